/*
 * Builds and shows modal Android alert dialogs for form validation: each field helper composes a
 * title and message from the field name and passes false to showAlert, so they all show the alert
 * icon.
 */
package app.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import nic.ap.epos.R;

public class ValidationDialogs {
    public static void showEmptyError(Context context, String fieldName) {
        showAlert(context, fieldName + " empty", "Please Enter " + fieldName, Boolean.FALSE);
    }

    public static void showNotSelectedError(Context context, String fieldName) {
        showAlert(context, fieldName + " not selected", "Please Select " + fieldName, Boolean.FALSE);
    }

    public static void showInvalidError(Context context, String fieldName) {
        showAlert(context, fieldName + " not valid", "Please Enter Valid " + fieldName, Boolean.FALSE);
    }


    public static void showAlert(Context context, String title, String message, Boolean isSuccess) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        // A null isSuccess leaves the dialog without an icon; true picks the success icon, false
        // the alert icon.
        if (isSuccess != null) {
            alert.setIcon(isSuccess ? R.mipmap.success : R.mipmap.alert);
        }
        // Back presses and outside touches do not dismiss it, so it closes only through OK, whose
        // handler cancels it.
        alert.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
