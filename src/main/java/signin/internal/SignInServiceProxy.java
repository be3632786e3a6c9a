/*
 * A client-side proxy for a remote service, bound to a fixed interface descriptor. Each method
 * obtains a data parcel, writes its arguments in a fixed order and sends a transaction under its
 * own code: 7, 9 or 12. The service must read the arguments in the same order.
 */
package signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelCodec;

public final class SignInServiceProxy extends BaseProxy {
    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void sendCode(int code) throws RemoteException {
        Parcel data = this.obtainData();
        data.writeInt(code);
        this.transact(7, data);
    }

    public final void sendAccountRequest(com.google.android.gms.common.internal.g_2 accountAccessor, int id, boolean flag) throws RemoteException {
        Parcel data = this.obtainData();
        // The order is the accessor binder, then the int id, then the boolean, and it must not
        // change.
        ParcelCodec.writeStrongInterface(data, accountAccessor);
        data.writeInt(id);
        ParcelCodec.writeBoolean(data, flag);
        this.transact(9, data);
    }

    public final void sendResolveRequest(ResolveRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelCodec.writeParcelable(data, request);
        // The callbacks object is written as a binder interface after the request, so the remote
        // side receives a reference it can call into.
        ParcelCodec.writeStrongInterface(data, callbacks);
        this.transact(12, data);
    }
}
