/*
 * Factory for CertDataApi: create uses ApiKey.DEFAULT, and createWithOptions wraps the given key
 * in a new CertDataApiClient on every call.
 */
package auth;

import android.content.Context;

import client.CertDataApiClient;

public class CertDataClients {
    public static CertDataApi create(Context context) {
        return createWithOptions(context, ApiKey.DEFAULT);
    }

    public static CertDataApi createWithOptions(Context context, ApiKey apiKey) {
        return new CertDataApiClient(context, apiKey);
    }
}
