/*
 * Deferred task that, when executed, asks the host to start the held intent for a result; a null
 * intent makes execute do nothing.
 */
package auth;

import android.content.Intent;

final class StartActivityRequestTask extends ActivityTask {
    final Intent intent;
    final com.google.android.gms.common.api.internal.i_2 host;

    StartActivityRequestTask(Intent intent, com.google.android.gms.common.api.internal.i_2 host, int requestCode) {
        super();
        this.intent = intent;
        this.host = host;
    }

    @Override
    public final void execute() {
        if (intent != null) {
            this.host.startActivityForResult(intent, 2);
        }

    }
}
