package signin.internal;

/**
 * A callbacks base with no logic of its own; onSignInResult stays for subclasses to supply.
 */
public abstract class SignInCallbacksImpl extends SignInCallbacksStub {
    public SignInCallbacksImpl() {
    }
}
