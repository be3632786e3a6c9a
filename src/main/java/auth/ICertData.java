/*
 * Binder interface with two calls, one returning a certificate object and one an integer count;
 * CertDataStub serves both.
 */
package auth;

import android.os.IInterface;

import wrapper.IRemoteObject;

public interface ICertData extends IInterface {
    IRemoteObject getCertificate();

    int getCount();
}
