/*
 * Mutable holder for a set of Scope values, exposed directly as a public field.
 */
package auth;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class RequestScopes {
    public Set<Scope> scopes;
}
