/*
 * Validates a mobile number and a message, then sends the message as an SMS through SmsManager.
 * The checks run in order: number format, non-empty text, then the SEND_SMS permission. Only when
 * all three pass is the message sent, and then only the message field is cleared, so the number
 * stays for another send.
 */
package nic.ap.epos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Sends a text message from the device to the number given. */
public class SendSMS extends SimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.send_sms, "Send SMS");
        final EditText number = (EditText) findViewById(R.id.ed_phn_no);
        final EditText message = (EditText) findViewById(R.id.ed_message);
        Button send = (Button) findViewById(R.id.btn_send);
        send.setOnClickListener(v -> {
            String to = number.getText().toString().trim();
            String text = message.getText().toString().trim();
            // Takes ten digits starting with 6 to 9, after trimming; for example "9876543210"
            // passes, while "5876543210" or a nine-digit entry fails.
            if (!to.matches("^[6-9][0-9]{9}$")) {
                showMessage("Invalid Number", "Please Enter Valid Mobile No.", (dialog, which) -> dialog.cancel());
            } else if (text.isEmpty()) {
                showMessage("Empty Message", "Please Enter Message", (dialog, which) -> dialog.cancel());
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The tap ends here; the message goes out only on a later tap, once the permission
                // is held.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 1);
            } else {
                // With a null service centre the default one is used, and with null intents no
                // sent or delivery status comes back, so the toast does not confirm delivery.
                SmsManager.getDefault().sendTextMessage(to, null, text, null, null);
                Toast.makeText(this, "Message Sent", Toast.LENGTH_SHORT).show();
                message.setText("");
            }
        });
    }

    @Override
    protected Class<?> backTarget() {
        return Main_Screen.class;
    }
}
