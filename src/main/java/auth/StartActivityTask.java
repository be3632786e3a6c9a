/*
 * Deferred task that, when executed, launches its intent from the given Activity with the stored
 * request code, and does nothing if the intent is null.
 */
package auth;

import android.app.Activity;
import android.content.Intent;

final class StartActivityTask extends ActivityTask {
    final Intent intent;
    final int requestCode;
    final Activity activity;
    StartActivityTask(Intent intent, Activity activity, int requestCode) {
        super();
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void execute() {
        if (intent != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }

    }
}
