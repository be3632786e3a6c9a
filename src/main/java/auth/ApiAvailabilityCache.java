/*
 * Memoizes availability codes per integer API code in a SparseIntArray, where -1 means "not
 * cached" and 0 means available. resolveErrorCode checks the cache first. It then treats a code as
 * available if any higher code is cached as 0, and only then asks AvailabilityChecker. Every
 * result it reaches is stored, and clear empties the cache so the next call computes again.
 */
package auth;

import android.content.Context;
import android.util.SparseIntArray;

import availability.AvailabilityChecker;

public final class ApiAvailabilityCache {
    private AvailabilityChecker helper;
    private final SparseIntArray codes;
    public ApiAvailabilityCache(AvailabilityChecker helper) {
        this.codes = new SparseIntArray();
        com.google.android.gms.common.internal.h_2.i(helper);
        this.helper = helper;
    }
    public final int getCachedCode(Context context, int apiCode) {
        // The context argument is unused; the lookup depends only on apiCode and yields -1 when
        // nothing is stored.
        return this.codes.get(apiCode, -1);
    }
    public final int resolveErrorCode(Context context, com.google.android.gms.common.api.a_2.f_2 client) {
        com.google.android.gms.common.internal.h_2.i(context);
        com.google.android.gms.common.internal.h_2.i(client);
        // When client.s() is false, the result is 0 and the cache is left untouched.
        if (!client.s()) {
            return 0;
        } else {
            int apiCode = client.u();
            int code = this.getCachedCode(context, apiCode);
            if (code == -1) {
                int result = 0;
                int index = 0;

                // A higher version already cached as available means this one is available too
                while(true) {
                    if (index >= this.codes.size()) {
                        result = -1;
                        break;
                    }

                    int key = this.codes.keyAt(index);
                    // Example: with {7: 0} cached and apiCode 5, key 7 is higher and 0, so the
                    // loop breaks with result 0. Code 5 is then stored as 0 without calling the
                    // helper.
                    if (key > apiCode && this.codes.get(key) == 0) {
                        break;
                    }

                    ++index;
                }

                if (result == -1) {
                    result = this.helper.getAvailabilityCode(context, apiCode);
                }

                // Helper results are stored too, nonzero ones included, so a failing code is not
                // rechecked until clear runs.
                this.codes.put(apiCode, result);
                code = result;
            }

            return code;
        }
    }

    public final void clear() {
        this.codes.clear();
    }
}
