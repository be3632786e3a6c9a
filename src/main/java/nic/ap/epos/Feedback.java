/*
 * Collects a feedback form (mobile number, ration card number, feedback type, email and text) and
 * sends it to the web service. Pressing submit checks the fields in a fixed order and stops at the
 * first failure with a validation dialog. Only when every check passes does it start
 * SubmitFeedbackTask, which reads the values kept in the activity's fields. The task shows a
 * blocking progress dialog and calls the service off the main thread. From the reply's status it
 * either opens a success dialog that restarts the form or shows the error text. Back, the up arrow
 * and the menu items lead to other screens.
 */
package nic.ap.epos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.device.ValidationDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ShopWebService;
import model.JsonNode;

public class Feedback extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    protected ProgressDialog progressDialog;
    EditText rationCardInput,emailInput,mobileInput,feedbackInput;
    Spinner feedbackTypeSpinner;
    Button submitButton;
    /**
     * Trimmed form values, filled in by the submit click handler and passed unchanged to the
     * service call.
     */
    String feedbackType,email,mobile,rationCardNo,feedbackText;
    private int addedStatus=0;
    private JsonNode response;
    /**
     * Built in onPreExecute and used in onPostExecute to show a status other than success.
     */
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * The dialog cannot be cancelled, so only Yes or No closes it. Yes brings up the device home
     * screen without finishing this activity; No just dismisses the dialog.
     */
    private void showQuitConfirmation()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Feedback.this);
        builder.setTitle("Confirmation");
        builder.setIcon(R.mipmap.error); // set your icon here
        builder.setMessage("Are you sure to quit from this APP?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0,int arg1)
                    {
                        arg0.cancel();
                    }
                });
        builder.create().show();
    }
    private void showSuccessDialog()
    {
        // The dialog cannot be cancelled. OK starts a new Feedback screen and finishes this one,
        // so the user gets an empty form after a successful submit.
        AlertDialog.Builder builder = new AlertDialog.Builder(Feedback.this);
        builder.setTitle("Feedback");
        builder.setIcon(R.mipmap.success); // set your icon here
        builder.setMessage("Submitted Successfully").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        Intent intent = new Intent(getApplicationContext(),Feedback.class);
                        startActivity(intent);
                        finish();
                    }
                });
        builder.create().show();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Accepts exactly ten digits starting with 6, 7, 8 or 9: "9876543210" matches, while
     * "5876543210" and the nine-digit "987654321" do not. The pattern is compiled on each call.
     */
    public boolean isValidMobile(String mobile) {
        Pattern p = Pattern.compile("^[6-9][0-9]{9}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
    @Override
    public void onBackPressed() {
        Intent mybackIntent = new Intent(getBaseContext(), Public_Activity.class);
        mybackIntent.addCategory(Intent.CATEGORY_HOME);
        mybackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mybackIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        rationCardInput = (EditText) findViewById(R.id.ed_rc_no);
        emailInput = (EditText) findViewById(R.id.ed_email_id);
        mobileInput = (EditText) findViewById(R.id.ed_phn_no);
        feedbackInput = (EditText) findViewById(R.id.ed_feedback);
        feedbackTypeSpinner = (Spinner) findViewById(R.id.spin_feedback_type);
        feedbackTypeSpinner.setOnItemSelectedListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView scrollText = (ScrollTextView) findViewById(R.id.scrolltext);
        scrollText.setText(R.string.footer);
        scrollText.startScroll();
        // setStatusBarColor exists from API 21 on, and the status bar takes the colour only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
// Validates the form and submits the feedback
        submitButton.setOnClickListener(new View.OnClickListener() {

            // Checks run in this order: mobile empty, mobile format, ration card empty, feedback
            // type still on the placeholder, email empty, email format, feedback empty. Each
            // failure shows one dialog and stops, so only the first problem is reported. For
            // example, an empty ration card together with an empty email reports only the ration
            // card.
            public void onClick(View arg0) {
                mobile = mobileInput.getText().toString().trim();
                if (mobile.length() == 0) {
                    ValidationDialogs.showEmptyError(Feedback.this, "Mobile No.");
                } else if (isValidMobile(mobile)) {
                    rationCardNo = rationCardInput.getText().toString().trim();
                    if (rationCardNo.length() == 0) {
                        ValidationDialogs.showEmptyError(Feedback.this, "Ration Card No.");
                    }else {
                        feedbackType = feedbackTypeSpinner.getSelectedItem().toString().trim();
                        // Compares against the placeholder that onCreate adds as the spinner's
                        // first entry. It is also the initial selection, so the user must pick a
                        // real type.
                        if (feedbackTypeSpinner.getSelectedItem().equals("-Select-")) {
                            ValidationDialogs.showNotSelectedError(Feedback.this, "Feedback Type");
                        } else {
                            email = emailInput.getText().toString().trim();
                            Matcher matcher;
                            Pattern pattern = Pattern.compile(emailPattern);
                            matcher = pattern.matcher(email);
                            if (email.length() == 0) {
                                ValidationDialogs.showEmptyError(Feedback.this, "Email-Id");
                            } else if (!email.matches(emailPattern)) {
                                ValidationDialogs.showInvalidError(Feedback.this, "Email Id");
                            } else {
                                feedbackText = feedbackInput.getText().toString().trim();
                                if (feedbackText.length() == 0) {
                                    ValidationDialogs.showEmptyError(Feedback.this, "Feedback");
                                } else {
                                    // The field values were set above on the main thread before
                                    // execute(), and the task reads them in doInBackground. The
                                    // success dialog opens once the service has answered.
                                    new SubmitFeedbackTask().execute();
                                }
                            }
                        }
                    }
                }
                else {
                    ValidationDialogs.showInvalidError(Feedback.this, "Mobile No.");
                }
            }
        });

        // Spinner entries. "-Select-" at index 0 is the placeholder that submit rejects, so its
        // text must match the check in the click handler.
        List<String> list = new ArrayList<>();
        list.add("-Select-");
        list.add("New Requirement");
        list.add("Required Improvement");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        feedbackTypeSpinner.setAdapter(dataAdapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            // Home opens Main_Screen with request code 0 and consumes the event. Quit shows the
            // confirmation and then still falls through to the superclass.
            Intent nextScreen = new Intent(getApplicationContext(),Main_Screen.class);
            startActivityForResult(nextScreen, 0);
            return true;
        }
        else if (id == R.id.action_quit) {
            showQuitConfirmation();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    /**
     * Each execution sends one submission, using the values held in the activity's fields when
     * doInBackground runs.
     */
    public class SubmitFeedbackTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... params) {
            try {
                // Any exception from the service call becomes a null reply, so onPostExecute
                // handles a failed call the same way as a missing reply.
                response = ShopWebService.insertFeedbackData(feedbackType,email,mobile,rationCardNo,feedbackText);
            } catch (Exception ex) {
                ex.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(JsonNode result) {
        	super.onPostExecute(result);
            // Dismisses the progress dialog only while it is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The reply's last entry carries its status; any other reply, or none, is reported.
            String status = ShopWebService.lastStatus(result);
            // The comparison ignores case, so "SUCCESS" also counts. An empty status shows the
            // generic network message, and any other text is shown as received. The OK button has
            // no listener, so it only closes the dialog and the form stays filled for another try.
            if (status.equalsIgnoreCase("success")) {
                showSuccessDialog();
            } else {
                alertBuilder.setMessage(status.isEmpty() ? "Network Error. Please try later." : status).setPositiveButton("OK", null).create().show();
            }
            if (addedStatus == 1) {
                Toast.makeText(getApplicationContext(), "Employee Added successfully..!", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        protected void onPreExecute() {
            // Both objects are created on the main thread before the background call, because
            // onPostExecute uses them. The progress dialog cannot be cancelled while the
            // submission runs.
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(Feedback.this);
            progressDialog = new ProgressDialog(Feedback.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }
}
