package nic.ap.epos;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * What the screens added beside the first ones share: the toolbar with its title, the footer,
 * the back target, and the dialogs of the entry forms.
 */
public class SimpleScreen extends AppCompatActivity {

    protected SharedPreferences prefs;

    /** Sets the layout, toolbar and footer; service calls may then run on this thread. */
    protected void setUp(int layout, String title) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        setContentView(layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView footer = (ScrollTextView) findViewById(R.id.scrolltext);
        if (footer != null) {
            footer.setText(R.string.footer);
            footer.startScroll();
        }
    }

    /** The screen back leads to; null keeps the default. */
    protected Class<?> backTarget() {
        return null;
    }

    /** Starts the screen as the others do when they leave: on a cleared top, then finishes. */
    protected void startCleared(Class<?> target) {
        Intent intent = new Intent(getBaseContext(), target);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void showMessage(String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(R.mipmap.alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", onOk)
                .create().show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Class<?> target = backTarget();
        if (target == null) {
            super.onBackPressed();
        } else {
            startCleared(target);
        }
    }
}
