package signin.internal;

/**
 * A concrete callbacks class with no logic of its own; onSignInResult stays for subclasses to
 * supply.
 */
public class SignInCallbacksImpl extends SignInCallbacksStub {
    public SignInCallbacksImpl() {
    }
}
