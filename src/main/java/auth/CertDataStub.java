/*
 * Binder stub for ICertData, registered under its descriptor string. Transaction 1 replies with
 * the certificate interface and transaction 2 with the count, each written after a no-exception
 * marker.
 */
package auth;

import android.os.Parcel;

import binder.BaseBinder;
import binder.BinderParcels;
import wrapper.IRemoteObject;

public abstract class CertDataStub extends BaseBinder implements ICertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            IRemoteObject certificate = getCertificate();
            reply.writeNoException();
            BinderParcels.writeInterface(reply, certificate);
            return true;
        } else if (code != 2) {
            // Any code other than 1 or 2 returns false and writes nothing to the reply.
            return false;
        } else {
            int count = getCount();
            reply.writeNoException();
            reply.writeInt(count);
            return true;
        }
    }
}
