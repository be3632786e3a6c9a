/*
 * Process-wide singleton holding the latest CertData, created lazily under the class lock. getData
 * returns null until the first update.
 */
package auth;

public final class CertDataHolder {
    private static final CertData DEFAULT;
    private static CertDataHolder instance;
    private CertData data;

    static {
        DEFAULT = new CertData(0, false, false, 0, 0);
    }

    private CertDataHolder() {
    }

    public static synchronized CertDataHolder getInstance() {
        if (instance == null) {
            instance = new CertDataHolder();
        }
        return instance;
    }

    public CertData getData() {
        return this.data;
    }

    /**
     * A null argument resets the data to a version-0 default. Otherwise only a strictly higher
     * version replaces the current data, so with version 3 held, an incoming version 3 is ignored.
     */
    public final synchronized void update(CertData certData) {
        if (certData == null) {
            this.data = DEFAULT;
        } else {
            CertData current = this.data;
            if (current == null || current.getVersion() < certData.getVersion()) {
                this.data = certData;
            }
        }
    }
}
