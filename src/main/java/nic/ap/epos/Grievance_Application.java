/*
 * Collects a citizen grievance, checks it on the device, sends it to a web service and then shows
 * the grievance ID the service reports back. The work runs in a fixed chain: onCreate starts
 * DistrictLoadTask, a district choice starts MandalLoadTask, the submit button starts
 * SubmitGrievanceTask, and a successful submit starts GrievanceIdTask. Each task shares the
 * activity's jsonNode, progressDialog and dialogDisplay fields, and replaces the dialog objects in
 * its onPreExecute. Each load task reads a status from the last child of the service response. Any
 * failure leads to a dialog whose OK button returns to Public_Activity.
 */
package nic.ap.epos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ShopWebService;
import model.JsonNode;
import app.device.AppUtils;
import app.device.ValidationDialogs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for item selection on all three spinners. onItemSelected tells them apart by comparing
 * the spinner reference, so one listener serves the grievance, district and mandal spinners.
 */
public class Grievance_Application extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Bound once in onCreate. They are read only when submit is pressed, so the values entered
     * stay in the views until then.
     */
    EditText nameEdit, mobileEdit, rationCardEdit, emailEdit, subjectEdit, addressEdit, grievanceEdit, shopNoEdit;
    Button submitButton;
    Spinner grievanceSpinner, districtSpinner, mandalSpinner;
    /**
     * Copied from the form by the submit listener just before SubmitGrievanceTask runs, and read
     * by that task's doInBackground. rationCard is read again later by GrievanceIdTask.
     */
    String name, mobile, rationCard, email, subject, grievanceText, grievanceType, address, district, mandal, shopNo;
    /**
     * district_code is set from the chosen spinner row before MandalLoadTask runs, and that task
     * sends it to the service. district_codeTemp only holds each code while DistrictLoadTask
     * parses the rows.
     */
    String district_name = "", district_code = "", mandal_name="", district_codeTemp = "";
    /**
     * district_names and mandal_names start with a placeholder at index 0, so their indexes match
     * spinner positions. district_codes has no placeholder.
     */
    ArrayList<String> district_names, district_codes, mandal_names;
    /**
     * Starts at 0 and stays 0 until GrievanceIdTask parses an id. A value of 0 means no ID was
     * found.
     */
    int grievanceId;
    /**
     * Hold the last spinner positions picked, where 0 means the placeholder is selected.
     */
    int selectedDistrict = 0, selectedmandal = 0;
    String pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private SharedPreferences preferences;
    private AppUtils connectionChecker;
    /**
     * Reassigned in each task's onPreExecute, so messages and buttons set by an earlier task do
     * not carry over.
     */
    private androidx.appcompat.app.AlertDialog.Builder dialogDisplay;
    /**
     * Written by each task's doInBackground and holds the most recent service response.
     */
    private JsonNode jsonNode;
    /**
     * Only one progress dialog is tracked at a time. A task that starts replaces the reference,
     * and later dismiss calls act on the newest one.
     */
    private ProgressDialog progressDialog;
    private int successFlag = 0;
    /**
     * The activity itself, used so the listener objects can build dialogs.
     */
    final Context context = this;

    /**
     * Builds a dialog from the custom_dialog layout, which must contain the txt and dialogButton
     * views, and writes grievanceId into its message.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle("Grievance Success");

        TextView text = (TextView) dialog.findViewById(R.id.txt);
        text.setText("Please Note ID for Future Reference. Your Grievance ID is : " + grievanceId);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButton);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a fresh copy of this activity and finishes the current one. The next
                // grievance therefore starts with an empty form and newly loaded districts.
                Intent reload = new Intent(getApplicationContext(), Grievance_Application.class);
                startActivity(reload);
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Asks before leaving the app. The dialog cannot be dismissed by tapping outside it, so the
     * user has to pick Yes or No.
     */
    private void showQuitDialog() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("Confirmation");
        alertbox.setIcon(R.mipmap.error);
        alertbox.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes brings up the device home screen. This activity is not finished
                        // here; it simply goes to the background.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertbox.create();
        alert.show();
    }

    /**
     * Returns whether the number matches the pattern below. The pattern is compiled again on every
     * call.
     */
    public boolean isValidMobile(String phone) {
        boolean check;
        Pattern p;
        Matcher m;

        // Exactly ten digits, and the first must be 6 to 9. For example "9876543210" passes,
        // "5876543210" fails on its first digit, and "98765" fails on length.
        String MOBILE_PATTERN = "^[6-9][0-9]{9}$";

        p = Pattern.compile(MOBILE_PATTERN);

        m = p.matcher(phone);
        check = m.matches();

        if (!check) {
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Binds views, sets up the toolbar and status bar, checks the network, starts loading
     * districts, and sets up the submit listener and the fixed list of grievance types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.grievance_application);


        nameEdit = (EditText) findViewById(R.id.ed_grev_name);
        mobileEdit = (EditText) findViewById(R.id.ed_phn_no);
        rationCardEdit = (EditText) findViewById(R.id.ed_rc_no);
        emailEdit = (EditText) findViewById(R.id.ed_email_id);
        subjectEdit = (EditText) findViewById(R.id.ed_grev_subject);
        addressEdit = (EditText) findViewById(R.id.ed_address);
        grievanceEdit = (EditText) findViewById(R.id.ed_greivance);
        submitButton = (Button) findViewById(R.id.btn_submit);
        shopNoEdit = (EditText) findViewById(R.id.ed_shop_no);

        grievanceSpinner = (Spinner) findViewById(R.id.spin_grievance);
        grievanceSpinner.setOnItemSelectedListener(this);
        districtSpinner = (Spinner) findViewById(R.id.spin_district);
        districtSpinner.setOnItemSelectedListener(this);
        mandalSpinner = (Spinner) findViewById(R.id.spin_mandal);
        mandalSpinner.setOnItemSelectedListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Grievance Application");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor is only available from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
        connectionChecker = new AppUtils(this);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        dialogDisplay = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogDisplay.setCancelable(false);
        // Showing this dialog does not stop onCreate. The district load below still starts, and
        // only the OK button finishes the activity.
        if (!connectionChecker.isNetworkConnected()) {
            dialogDisplay
                    .setIcon(R.mipmap.error)
                    .setTitle("Internet Connection")
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        String rationCardNo = preferences.getString("RCnumber", null);

        // Runs once per activity instance. The district spinner has no adapter until this task's
        // onPostExecute runs.
        new DistrictLoadTask().execute();


        // The footer scrolls on its own and is not tied to the form.
        ScrollTextView scrollTextView = (ScrollTextView) findViewById(R.id.scrolltext);
        scrollTextView.setText(R.string.footer);
        scrollTextView.startScroll();

        // Checks the fields in a fixed order and stops at the first failure, showing a dialog for
        // that field only. Every field is trimmed, so input made only of spaces counts as empty.
        // SubmitGrievanceTask starts only when all checks pass.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameEdit.getText().toString().trim();
                if (name.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Name");
                    return;
                }
                mobile = mobileEdit.getText().toString().trim();
                if (mobile.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Mobile No.");
                    return;
                }
                // A non-empty number can still fail here. For example "12345" is rejected as
                // invalid rather than as empty.
                if (isValidMobile(mobile) == false) {
                    ValidationDialogs.showInvalidError(Grievance_Application.this, "Mobile No.");
                    return;
                }
                shopNo = shopNoEdit.getText().toString().trim();
                if (shopNo.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Shop No.");
                    return;
                }
                rationCard = rationCardEdit.getText().toString().trim();
                if (rationCard.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Ration Card No.");
                    return;
                }
                grievanceType = grievanceSpinner.getSelectedItem().toString().trim();
                // The placeholder test compares against the exact text added to the list below.
                // Renaming either string would let "-Select-" be submitted as a grievance type.
                if (grievanceSpinner.getSelectedItem().equals("-Select-")) {
                    ValidationDialogs.showNotSelectedError(Grievance_Application.this,"Grievance");
                    return;
                }
                district = districtSpinner.getSelectedItem().toString().trim();
                // "-Select District-" must match the placeholder that DistrictLoadTask puts at
                // index 0.
                if (districtSpinner.getSelectedItem().equals("-Select District-")) {
                    ValidationDialogs.showNotSelectedError(Grievance_Application.this,"District");
                    return;
                }
                mandal = mandalSpinner.getSelectedItem().toString().trim();
                // "Select Mandal" must match the placeholder that MandalLoadTask puts at index 0.
                if (mandalSpinner.getSelectedItem().equals("Select Mandal")) {
                    ValidationDialogs.showNotSelectedError(Grievance_Application.this,"Mandal");
                    return;
                }
                // The email is required. An empty value is reported as empty before the pattern
                // test, which would also reject it.
                email = emailEdit.getText().toString().trim();
                Pattern emailpattern = Pattern.compile(pattern);
                Matcher matcher = emailpattern.matcher(email);
                if (email.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Email-Id");
                    return;
                }
                if (email.matches(pattern) == false) {
                    ValidationDialogs.showInvalidError(Grievance_Application.this, "Email Id");
                    return;
                }
                subject = subjectEdit.getText().toString().trim();
                if (subject.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Subject");
                    return;
                }
                address = addressEdit.getText().toString().trim();
                if (address.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Address");
                    return;
                }
                grievanceText = grievanceEdit.getText().toString().trim();
                if (grievanceText.length() == 0) {
                    ValidationDialogs.showEmptyError(Grievance_Application.this, "Grievance");
                    return;
                }
                // The form fields were all set just above, so the task reads complete values.
                // District and mandal are sent as the names shown in the spinners, not as codes.
                new SubmitGrievanceTask().execute();

            }


        });

        // Index 0 is the placeholder that the submit check rejects. The other entries are sent as
        // the grievance type text.
        List<String> grievence = new ArrayList<>();
        grievence.add("-Select-");
        grievence.add("State Food Commission");
        grievence.add("Deepam");
        grievence.add("epds");
        grievence.add("ePos");
        grievence.add("ICDS");
        grievence.add("MDM");
        grievence.add("Meeseva");
        grievence.add("SCM");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, grievence);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grievanceSpinner.setAdapter(dataAdapter);
    }

    /**
     * Adds the action_list menu to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu);
        return (super.onCreateOptionsMenu(menu));
    }

    /**
     * Handles the home item by opening Main_Screen with request code 0 and reporting the item as
     * handled. The quit item shows the confirmation dialog and then still passes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            Intent in = new Intent(getApplicationContext(), Main_Screen.class);
            startActivityForResult(in, 0);
            return true;
        } else if (id == R.id.action_quit) {
            showQuitDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * A position of 0 on either spinner only records the position. Choosing the placeholder
     * district leaves the mandal list as it was.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        if (spinner == districtSpinner) {
            selectedDistrict = position;
            if (position > 0) {
                // district_codes has no placeholder entry, so it is one behind the spinner
                district_code = district_codes.get(position - 1).toString().trim();
                // Names keep their placeholder, so the spinner position is used directly. For
                // example, position 3 reads district_names[3] and district_codes[2].
                district_name = district_names.get(selectedDistrict).toString().trim();
                // Each real district choice fetches its mandals again. The new list then replaces
                // the mandal spinner's adapter, and its selection starts back at the placeholder.
                new MandalLoadTask().execute();
            }
        }
        if (spinner == mandalSpinner) {
            selectedmandal = position;
            if (position > 0) {
                // mandal_name is kept for reference only. Submit reads the mandal from the
                // spinner's selected item.
                mandal_name = mandal_names.get(selectedmandal).toString().trim();
            }

        }
    }

    /**
     * Fetches the district list off the UI thread and fills district_names and district_codes in
     * matching order. The placeholder goes only into the names list. The task always returns null,
     * and onPostExecute binds whatever names were collected.
     */
    public class DistrictLoadTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected void onPreExecute() {
            // A fresh builder keeps this task's failure dialog from reusing buttons set earlier.
            dialogDisplay = new androidx.appcompat.app.AlertDialog.Builder(Grievance_Application.this);
            progressDialog = new ProgressDialog(Grievance_Application.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

        @Override
        protected JsonNode doInBackground(String... params) {
            try {
                // Both lists are rebuilt from empty on each run, so repeated loads do not add
                // duplicates.
                jsonNode = ShopWebService.getDistInfo();
                district_names = new ArrayList<String>();
                district_codes = new ArrayList<String>();
                //CODE TO ADD SELECT TO DISTRICTS
                district_names.add("-Select District-");
                String districtNameResponse = "";
                try {
                    JsonNode dataresponse = null;
                    if (jsonNode != null) {

                        // the last child carries the response status
                        for (int i = 0; i < jsonNode.getPropertyCount(); i++) {
                            // After the loop, dataresponse holds the last child of the response.
                            // It stays null when the response has no children, and then the status
                            // stays empty and counts as a failure.
                            dataresponse = (JsonNode) jsonNode.getProperty(i);
                        }
                        if (dataresponse != null) {

                            // The status is read by name from that last child. Only the text
                            // "success", in any letter case, leads to parsing.
                            districtNameResponse = dataresponse.getProperty("respMessage").toString();
                        }

                        if (districtNameResponse.equalsIgnoreCase("success")) {
                            // Every property of the last child except the final two is read as a
                            // district row. For example, with 5 properties, indexes 0 to 2 become
                            // districts.
                            for (int i = 0; i < dataresponse.getPropertyCount() - 2; i++) {
                                JsonNode districtData = (JsonNode) dataresponse.getProperty(i);
                                district_name = districtData.getProperty("dist_name_en").toString();
                                district_codeTemp = districtData.getProperty("dcode").toString();
                                district_names.add(district_name);
                                district_codes.add(district_codeTemp);
                            }


                        } else {
                            // The service message becomes the dialog text. OK opens
                            // Public_Activity with CLEAR_TOP and SINGLE_TOP, sets result 1 and
                            // finishes this screen.
                            dialogDisplay.setMessage(districtNameResponse)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(i);
                                            setResult(1);
                                            finish();
                                        }
                                    });
                                // doInBackground runs off the UI thread, so the dialog has to be
                                // shown on the UI thread.
                                runOnUiThread(() -> dialogDisplay.create().show());
                        }
                    } else {
                        // A null response, whether from the call or from the outer catch, is
                        // reported as a network error with the same route back to Public_Activity.
                        dialogDisplay.setMessage("Network Error. Please try later.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(i);
                                        setResult(1);
                                        finish();
                                    }
                                });
                            runOnUiThread(() -> dialogDisplay.create().show());
                    }
                } catch (Exception ex) {
                    // A parse error inside the rows is only logged. Rows added before it stay in
                    // the lists and still reach the spinner.
                    ex.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
                jsonNode = null;
            }
            progressDialog.dismiss();
            return null;

        }

        /**
         * Binds the collected names, which is only the placeholder when loading failed. The
         * progress dialog is checked before dismissal because it may already be closed.
         */
        @Override
        protected void onPostExecute(JsonNode responseNode) {
            super.onPostExecute(responseNode);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, district_names);
            districtSpinner.setAdapter(districtAdapter);
        }
    }
    /**
     * Fetches the mandals for the current district_code and rebuilds mandal_names behind a
     * placeholder. Unlike the district task, a parse error here also shows a network-error dialog.
     */
    public class MandalLoadTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected void onPreExecute() {
            dialogDisplay = new androidx.appcompat.app.AlertDialog.Builder(Grievance_Application.this);
            progressDialog = new ProgressDialog(Grievance_Application.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

        @Override
        protected JsonNode doInBackground(String... params) {

            try {

                // district_code is set by onItemSelected before this task starts, so the request
                // uses the district just chosen.
                jsonNode = ShopWebService.getMandalInfo(district_code);
                mandal_names = new ArrayList<String>();
                mandal_names.add("Select Mandal");
                String responseError = "";
                try {
                    if (jsonNode != null) {
                        JsonNode dataresponse = null;
                        // The status comes from the last child, the same way as in
                        // DistrictLoadTask.
                        for (int i = 0; i < jsonNode.getPropertyCount(); i++) {
                            dataresponse = (JsonNode) jsonNode.getProperty(i);
                        }
                        if (dataresponse != null) {

                            responseError = dataresponse.getProperty("respMessage").toString();
                        }

                        if (responseError.equalsIgnoreCase("success")) {
                            // Every property except the final two becomes a mandal name, in the
                            // order the service returns them.
                            for (int i = 0; i < dataresponse.getPropertyCount() - 2; i++) {
                                JsonNode mandalRow = (JsonNode) dataresponse.getProperty(i);

                                mandal_name = mandalRow.getProperty("office_name_en").toString();
                                mandal_names.add(mandal_name);
                            }
                            progressDialog.dismiss();
                        } else {

                            // The service's own status text is shown. OK leaves for
                            // Public_Activity with result 1.
                            dialogDisplay.setMessage(responseError)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(i);
                                            setResult(1);
                                            finish();
                                        }
                                    });
                                runOnUiThread(() -> dialogDisplay.create().show());
                        }
                    } else {
                        dialogDisplay.setMessage("Network Error. Please try later.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(i);
                                        setResult(1);
                                        finish();
                                    }
                                });
                            runOnUiThread(() -> dialogDisplay.create().show());
                    }
                } catch (Exception ex) {
                    // An exception while reading the rows leaves the names parsed so far in the
                    // list and asks the user to return to Public_Activity.
                    ex.printStackTrace();
                    dialogDisplay.setMessage("Network Error.Please try again.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(i);
                                    setResult(1);
                                    finish();
                                }
                            });
                        runOnUiThread(() -> dialogDisplay.create().show());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                jsonNode = null;
            }
            // The response, or null after a failed call, is passed to onPostExecute. That method
            // does not use it and only binds mandal_names.
            return jsonNode;
        }

        @Override
        protected void onPostExecute(JsonNode responseNode) {
            super.onPostExecute(responseNode);

            progressDialog.dismiss();
            // Binding a new adapter resets the mandal selection, so a mandal chosen for an earlier
            // district is not kept.
            ArrayAdapter<String> mandalAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, mandal_names);
            mandalSpinner.setAdapter(mandalAdapter);
        }
    }
    /**
     * Sends the checked form fields to the service. On success it hands over to GrievanceIdTask;
     * otherwise it shows the failure status.
     */
    public class SubmitGrievanceTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected void onPreExecute() {
            dialogDisplay = new androidx.appcompat.app.AlertDialog.Builder(Grievance_Application.this);
            progressDialog = new ProgressDialog(Grievance_Application.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

        /**
         * All eleven values come from fields the submit listener set just before this task
         * started. Any exception turns the response into null.
         */
        @Override
        protected JsonNode doInBackground(String... params) {
            try {
                jsonNode = ShopWebService.getInsertedData(name, grievanceType, mobile, rationCard, email, subject, address, grievanceText, district, mandal, shopNo);
            } catch (Exception e) {
                e.printStackTrace();
                jsonNode = null;
            }
            return jsonNode;
        }

        @Override
        protected void onPostExecute(JsonNode responseNode) {
            super.onPostExecute(responseNode);
            // The dialog is checked first so an already closed progress dialog is not dismissed
            // twice.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The ID lookup starts once the insert call has returned a success status in its last
            // entry. It queries by the same ration card that was submitted.
            String status = ShopWebService.lastStatus(responseNode);
            if (status.equalsIgnoreCase("success")) {
                new GrievanceIdTask().execute();
            } else {
                // An empty status shows a generic network message, and any other status is shown
                // as given. The dialog's OK button only closes it, so the form keeps its values
                // for another try.
                dialogDisplay.setMessage(status.isEmpty() ? "Network Error. Please try later." : status).setPositiveButton("OK", null).create().show();
            }
            if(successFlag == 1) {
                Toast.makeText(getApplicationContext(), "Employee Added successfully..!", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Looks up the grievance ID by ration card after a successful submit, leaves it in
     * grievanceId, and shows the success dialog when one was found.
     */
    public class GrievanceIdTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected void onPreExecute() {
            dialogDisplay = new androidx.appcompat.app.AlertDialog.Builder(Grievance_Application.this);
            progressDialog = new ProgressDialog(Grievance_Application.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

        @Override
        protected JsonNode doInBackground(String... params) {
            try {
                // The lookup key is the ration card from the last submit, not the stored
                // "RCnumber" preference. No ID is known until this lookup finds one.
                grievanceId = 0;
                // A null response skips parsing and shows the network-error dialog below.
                jsonNode = ShopWebService.getGrievanceData(rationCard);
                String lookupStatus="";
                try {

                    JsonNode dataresponse = null;
                    if (jsonNode != null) {
                        // The last child holds both the status and the rows, as with the district
                        // and mandal responses.
                        for (int i = 0; i < jsonNode.getPropertyCount(); i++) {
                            dataresponse = (JsonNode) jsonNode.getProperty(i);
                        }
                        if (dataresponse != null) {

                            lookupStatus = dataresponse.getProperty("respMessage").toString();
                        }

                        if (lookupStatus.equalsIgnoreCase("success")) {
                            // Every row except the final two properties is parsed, and each parsed
                            // id overwrites the previous one. For example, rows with ids 12, 40
                            // and 57 leave grievanceId at 57.
                            for (int i = 0; i < dataresponse.getPropertyCount() - 2; i++) {
                                JsonNode grievanceRow = (JsonNode) dataresponse.getProperty(i);

                                // A non-numeric id throws NumberFormatException, which the inner
                                // catch swallows. grievanceId then keeps the last id parsed, 0 if
                                // none.
                                grievanceId = Integer.parseInt(grievanceRow.getProperty("id").toString());
                            }
                        } else {
                            // A non-success status leaves grievanceId at 0. The success dialog is
                            // then skipped, and this dialog takes the user back to
                            // Public_Activity.
                            dialogDisplay.setMessage(lookupStatus)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(i);
                                            setResult(1);
                                            finish();
                                        }
                                    });
                                runOnUiThread(() -> dialogDisplay.create().show());
                        }
                    } else {

                        dialogDisplay.setMessage("Network Error. Please try later.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(i);
                                        setResult(1);
                                        finish();
                                    }
                                });
                            runOnUiThread(() -> dialogDisplay.create().show());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
                jsonNode = null;
            }
            // The task always returns null. onPostExecute relies only on the grievanceId field.
            progressDialog.dismiss();
            return null;

        }

        @Override
        protected void onPostExecute(JsonNode responseNode) {
            super.onPostExecute(responseNode);
            // The success dialog shows only an ID that the lookup found; the failure paths show
            // their own dialogs.
            if (grievanceId != 0) {
                showSuccessDialog();
            }


        }
    }
}
