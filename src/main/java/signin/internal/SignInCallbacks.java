/*
 * Binder interface with one callback that receives a sign-in AuthResponse.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(AuthResponse response);
}
