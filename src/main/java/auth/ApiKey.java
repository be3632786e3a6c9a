/*
 * Identifies an API by an optional name, used for equality, hashing and export as a Bundle.
 * DEFAULT comes from a builder with no name set, so its apiName is null.
 */
package auth;

import android.os.Bundle;

public class ApiKey implements com.google.android.gms.common.api.a_2.d_2 {
    public static final ApiKey DEFAULT = builder().build();
    private final String apiName;

    public static class ApiKeyBuilder {
        private String apiName;

        ApiKeyBuilder(BuilderAccess access) {
        }

        public ApiKey build() {
            return new ApiKey(apiName, null);
        }
    }

    ApiKey(String apiName, ApiKeyAccess access) {
        this.apiName = apiName;
    }

    public static ApiKeyBuilder builder() {
        return new ApiKeyBuilder(null);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null name gives an empty Bundle rather than one holding a null "api" entry.
        if (apiName != null) {
            bundle.putString("api", apiName);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        // Equality and the hash both depend only on apiName, so any two keys with null names are
        // equal.
        return ObjectUtils.equal(apiName, ((ApiKey) obj).apiName);
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hash(apiName);
    }
}
