/*
 * Declares one asynchronous check that takes an i_2 argument and completes with a TaskResult
 * carrying no value.
 */
package auth;

import tasks.TaskResult;

public interface CertDataApi {
    TaskResult<Void> checkCertData(com.google.android.gms.common.internal.i_2 data);
}
