/*
 * A binder stub under a fixed interface descriptor that decodes incoming callback transactions by
 * code. For every handled code, it reads the payload in order, writes an empty exception to the
 * reply and returns true. Only code 8 reaches onSignInResult, which subclasses implement. Unknown
 * codes return false.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.BaseStub;
import binder.ParcelCodec;
import connection.ConnectionResult;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor string must equal the one the calling side uses, or its transactions will
        // not match this stub.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only the auth response (code 8) is forwarded; the other payloads are read and dropped.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
            case 3:
                ParcelCodec.createParcelable(data, ConnectionResult.CREATOR);
                // Both parcelables are read in sequence because they are written back-to-back in
                // the data parcel.
                ParcelCodec.createParcelable(data, SignInResult.CREATOR);
                break;
            case 4:
            case 6:
                ParcelCodec.createParcelable(data, Status.CREATOR);
                break;
            case 7:
                ParcelCodec.createParcelable(data, Status.CREATOR);
                ParcelCodec.createParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                this.onSignInResult(ParcelCodec.createParcelable(data, AuthResponse.CREATOR));
                break;
            case 9:
                ParcelCodec.createParcelable(data, ScopeResult.CREATOR);
                break;
            default:
                // False reports the code as unhandled and leaves the reply untouched.
                return false;
        }

        // Written for every handled code, even those whose payload is dropped, so the caller sees
        // the call succeed.
        reply.writeNoException();
        return true;
    }
}
