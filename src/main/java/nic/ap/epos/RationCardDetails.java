/*
 * Shows a ration card's details screen. It reads the card number saved in shared preferences and
 * fetches the member records through ShopWebService in a background task, then requests the
 * authentication, entitlement, current-month and history records one after another from
 * onPostExecute. Every response is unwrapped the same way: its last property is taken as the
 * container, its respMessage must equal "success" (ignoring case), and all but the container's
 * final two properties are read as records into parallel string lists. Five BaseAdapter inner
 * classes read those lists straight from the activity's fields, so each list must be built before
 * its adapter is set. Error paths and back navigation both lead to RCEntry.
 */
package nic.ap.epos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ShopWebService;
import model.JsonNode;
import app.device.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * All fetched data lives in fields of this activity instance. FetchDataTask writes them, and the
 * inner adapters read them when they are asked for rows, so nothing is passed between them as
 * arguments.
 */
public class RationCardDetails extends AppCompatActivity {

    // Web Service Variables
    private JsonNode response;
    /**
     * Card number read from the "RCnumber" preference in onCreate, or null if none was saved. The
     * same value is passed to all five web service calls and is shown in the header.
     */
    private String rcNumber;
    /**
     * Scratch values for the member record being parsed, overwritten on each loop pass. After
     * parsing they hold the last record's values, and the header (district, office, month, year,
     * shop) shows that last record.
     */
    private String memberName;
    private String memberAge;
    private String memberStatus;
    private String memberRelation;
    private String memberAadhar;
    private String distName;
    private String officeName;
    private String year;
    /**
     * Parsed with Integer.parseInt. A non-numeric value throws, and the member section's catch
     * then shows the try-again dialog.
     */
    private int memberMonth;

    /**
     * Scratch values for the authentication record being parsed. Only the per-row values are
     * copied into the auth lists; month and year go to the section header.
     */
    private String authShop;
    private String authType;
    private String authMember;
    private String authErrorCode;
    private String authErrorDesc;
    private String authDate;
    private String authTotal;
    /**
     * Numeric month of an authentication record, converted to a month name for the header on each
     * pass.
     */
    private int authMonth;
    private String authYear;

    /**
     * Scratch values for one entitlement record. totalQuantity holds the parsed number before it
     * is formatted into entitlementTotals.
     */
    private String commNameEng;
    private String unitType;
    private Double totalQuantity;

    /**
     * Scratch values for one current-month transaction. The quantity is parsed as a Double, and
     * the time is reformatted before it is stored.
     */
    private String currentName;
    private String currentShop;
    private String currentCommName;
    private Double currentAvailQty;
    private String currentAvailTime;

    /**
     * Scratch values for one history transaction. Month and year stay strings and are copied into
     * the lists unchanged.
     */
    private String transName;
    private String transShop;
    private String transCommName;
    private String transMonth;
    private String transYear;
    private String transAvailTime;
    private Double transAvailQty;


    /**
     * Shown in onPreExecute and dismissed by each section's success branch. onDestroy also
     * dismisses it if it is still visible.
     */
    protected ProgressDialog progressDialog;
    /**
     * One builder shared by every error dialog in this screen. Each use calls setMessage and
     * setPositiveButton again, which replace the previous message and button before create()
     * builds the dialog.
     */
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    /**
     * Default shared preferences. They supply the card number and are written to in onBackPressed.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Helper built in onCreate. It is used for the network check and for the month names.
     */
    private AppUtils utils;
    /**
     * Section containers whose visibility follows each section's respMessage: VISIBLE on
     * "success", GONE otherwise. A null response leaves the visibility as it was.
     */
    private LinearLayout authLayout;
    private LinearLayout currentLayout;
    private LinearLayout entitleLayout;
    private LinearLayout transLayout;
    /**
     * Shop number from the last member record, shown in the header.
     */
    private String shopNo;

    /**
     * Header fields, looked up by id again on every record pass. The last record's values are what
     * remain on screen.
     */
    private TextView rcNumberText, distText, officeText, monthText, yearText, shopNoText, authMonthText, authYearText;
    /**
     * Starts as two decimals in onCreate, but every quantity section replaces it with a
     * three-decimal format before formatting, so quantities display as, for example, 12.5 ->
     * "12.500".
     */
    private NumberFormat numberFormat;

    /**
     * Created in onPostExecute only after their lists are filled. Each one reads the activity's
     * list fields at the moment a row is drawn.
     */
    MemberAdapter memberAdapter;
    EntitlementAdapter entitleAdapter;
    AuthAdapter authAdapter;
    CurrentMonthAdapter currentMonthAdapter;
    TransHistoryAdapter transAdapter;


    // listViews
    ListView memberList, entitleList,authList,currentMonthList,transList;

    // ArrayList for member details

    ArrayList<String> memberSnos;
    /**
     * Parallel member lists: index i of every list belongs to record i. memberNames.size() is the
     * row count, so all six lists must have at least that many entries.
     */
    ArrayList<String> memberNames;
    ArrayList<String> memberAges;
    ArrayList<String> memberStatuses;
    ArrayList<String> memberRelations;
    ArrayList<String> memberAadhars;


    // ArrayList for authentication details
    ArrayList<String> authSnos;
    /**
     * Parallel authentication lists filled in the same loop pass. AuthAdapter takes its row count
     * from authMembers.
     */
    ArrayList<String> authShopNos;
    ArrayList<String> authTypes;
    ArrayList<String> authMembers;
    ArrayList<String> authErrorCodes;
    ArrayList<String> authErrorDescs;
    ArrayList<String> authDates;
    ArrayList<String> authTotals;

    // ArrayList for entitlement details

    ArrayList<String> entitlementCommNames;
    /**
     * Parallel entitlement lists. entitlementCommNames gives the row count, and entitlementTotals
     * holds already-formatted quantities.
     */
    ArrayList<String> entitlementUnits;
    ArrayList<String> entitlementTotals;

    // ArrayList for Current Transaction details
    ArrayList<String> currentMonthSnos;
    /**
     * Parallel current-month lists. currentMonthNames gives the row count, and the quantity and
     * time lists hold display-ready strings.
     */
    ArrayList<String> currentMonthShops;
    ArrayList<String> currentMonthNames;
    ArrayList<String> currentMonthCommNames;
    ArrayList<String> currentMonthQtys;
    ArrayList<String> currentMonthAvailTimes;


    // ArrayList for Transaction History details
    ArrayList<String> transSnos;
    /**
     * Parallel history lists. transNames gives the row count, and all eight lists are appended
     * together in each loop pass.
     */
    ArrayList<String> transShops;
    ArrayList<String> transNames;
    ArrayList<String> transCommNames;
    ArrayList<String> transQtys;
    ArrayList<String> transMonths;
    ArrayList<String> transYears;
    ArrayList<String> transAvailTimes;


    // Click listener for the Member Details ListView
    private AdapterView.OnItemClickListener memberItemListener
            = new AdapterView.OnItemClickListener() {
        // Shows the tapped row's 1-based number, which matches the S.No column built as j + 1. For
        // example, tapping the first row shows "1". The four listeners below behave the same for
        // their own lists.
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Toast.makeText(getApplicationContext(),
                    (position+1)+"",300).show();
        }
    };


    // Click listener for the Entitlement Details ListView
    private AdapterView.OnItemClickListener entitleItemListener
            = new AdapterView.OnItemClickListener() {
        // Same 1-based row toast for the entitlement list. Entitlement rows have no S.No column,
        // so the number is only the row's position.
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Toast.makeText(getApplicationContext(),
                    (position+1)+"",300).show();
        }
    };

    // Click listener for the Authentication Details ListView
    private AdapterView.OnItemClickListener authItemListener
            = new AdapterView.OnItemClickListener() {
        // Same 1-based row toast for the authentication list, matching its S.No column.
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Toast.makeText(getApplicationContext(),
                    (position+1)+"",300).show();
        }
    };

    // Click listener for the Current Month Transaction Details ListView
    private AdapterView.OnItemClickListener currentMonthItemListener
            = new AdapterView.OnItemClickListener() {
        // Same 1-based row toast for the current-month list, matching its S.No column.
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Toast.makeText(getApplicationContext(),
                    (position+1)+"",300).show();
        }
    };

    // Click listener for the Transaction History ListView
    private AdapterView.OnItemClickListener transItemListener
            = new AdapterView.OnItemClickListener() {
        // Same 1-based row toast for the history list, matching its S.No column.
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Toast.makeText(getApplicationContext(),
                    (position+1)+"",300).show();
        }
    };

    /**
     * Asks for confirmation before leaving. The dialog cannot be dismissed by tapping outside it
     * or by back, so the user must choose Yes or No.
     */
    private void showQuitDialog() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(RationCardDetails.this);
        alert.setTitle("Confirmation");
        alert.setIcon(R.mipmap.error);
        alert.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An ACTION_MAIN intent with CATEGORY_HOME brings the launcher to
                                // the front. This activity is not finished, so it stays in its
                                // task in the background.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        })

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes only the dialog and leaves the screen as it was.
                                dialog.cancel();

                            }
                        });

        AlertDialog alert1 = alert.create();
        alert1.show();
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so up and back both lead to RCEntry the
     * same way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour (super is not called): it opens RCEntry explicitly
        // and then finishes this screen.
        Intent i = new Intent(getBaseContext(), RCEntry.class);
        // commit() writes synchronously, so "rationcarddetails" is stored under "checkstring"
        // before RCEntry is started.
        prefsEditor.putString("checkstring", "rationcarddetails").commit();
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        // Removes this screen so returning from RCEntry does not show it again.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for the window to paint the status bar with that colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
        utils = new AppUtils(this);
        // Initial two-decimal format. The quantity sections replace it with three decimals before
        // any number is shown.
        numberFormat = new DecimalFormat("#0.00");
        alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(RationCardDetails.this);
        alertBuilder.setCancelable(false);

        // The check does not return early. Setup and the fetch below still run, and the activity
        // finishes only when OK is tapped.
        if(!utils.isNetworkConnected()){
            alertBuilder.setIcon(R.mipmap.error);
            alertBuilder.setTitle("Internet Connection")
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RationCardDetails.this.finish();
                        }
                    }).create().show();
        }

        // Must run before the card number is read below and before onBackPressed uses prefsEditor.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        rcNumber = prefs.getString("RCnumber", null);
        // The content view must be set before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.src_report_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // After setSupportActionBar, getSupportActionBar returns this toolbar's action bar, which
        // the next three calls configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ration Card Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // These containers are found before the task starts because onPostExecute shows or hides
        // them.
        authLayout = (LinearLayout)findViewById(R.id.ll_auth_details);
        currentLayout = (LinearLayout)findViewById(R.id.ll_cur_trans_details);
        entitleLayout = (LinearLayout)findViewById(R.id.lv_entitle);
        transLayout = (LinearLayout)findViewById(R.id.ll_trans_history);
        // Starting the task before the ListViews are found works because onPostExecute is
        // delivered through the main thread's queue, which runs only after onCreate returns. By
        // then every list field below is assigned.
        new FetchDataTask().execute();

        memberList = (ListView)findViewById(R.id.lv_mem_details);
        memberList.setOnItemClickListener(memberItemListener);

        entitleList = (ListView)findViewById(R.id.lv_entitle_details);
        entitleList.setOnItemClickListener(entitleItemListener);

        authList = (ListView)findViewById(R.id.lv_authen_details);
        authList.setOnItemClickListener(authItemListener);
        currentMonthList = (ListView)findViewById(R.id.lv_cur_mon_trans_details);
        currentMonthList.setOnItemClickListener(currentMonthItemListener);
        transList = (ListView)findViewById(R.id.lv_trans_history);
        transList.setOnItemClickListener(transItemListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the action_list menu. Its home and quit items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.action_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-visible progress dialog from staying attached to the
        // window of a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        // Home opens Main_Screen with request code 0 and consumes the event. Quit shows the
        // confirmation dialog and then falls through to the superclass handler.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                Intent intent = new Intent(getApplicationContext(), Main_Screen.class);
                startActivityForResult(intent, 0);

                return true;
            case R.id.action_quit:
                showQuitDialog();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the member records in doInBackground. onPostExecute parses them and then fetches and
     * parses the other four sections in turn. The params argument is not read; the card number
     * comes from rcNumber.
     */
    public class FetchDataTask extends AsyncTask<String, JsonNode, JsonNode> {

        @Override
        protected void onPreExecute() {
            // Replaces the builder made in onCreate, so dialogs raised by this task come from a
            // fresh builder, which does not carry the setCancelable(false) call made there.
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(RationCardDetails.this);
            progressDialog = new ProgressDialog(RationCardDetails.this);
            progressDialog.setMessage("Processing Data...");
            // Not cancellable, so the screen stays blocked until a success branch or onDestroy
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
        @Override
        protected JsonNode doInBackground(String... params) {
            // Any exception from the call becomes a null result, which onPostExecute treats as the
            // "try later" network error.
            try {
                response = ShopWebService.getRationCardDetails(rcNumber);

            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        /**
         * Runs five sections in a fixed order: members, authentication, entitlement, current
         * month, history. Each section makes fresh lists, parses inside one try, then binds its
         * adapter in a separate try. A failed section therefore still gets an adapter showing any
         * rows added before the failure, later sections still run, and more than one error dialog
         * can appear.
         */
        @Override
        protected void onPostExecute(JsonNode result) {

            super.onPostExecute(result);
            // Fresh lists on each run, so rows from an earlier run are never mixed with new ones.
            memberSnos = new ArrayList<String>();
            memberNames = new ArrayList<String>();
            memberAges = new ArrayList<String>();
            memberStatuses = new ArrayList<String>();
            memberRelations= new ArrayList<String>();
            memberAadhars = new ArrayList<String>();

            try {
                if (result != null) {

                    // the last property of the response holds the records and the status
                    JsonNode obj = null;
                    // Keeps only the last top-level property. For example, with three properties
                    // obj ends as index 2. With none, obj stays null and respMsg becomes "", which
                    // leads to the "Inactive Number" dialog.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        obj = (JsonNode) result.getProperty(i);
                    }
                    String respMsg = obj != null ? obj.getProperty("respMessage").toString() : "";
                    // The comparison ignores case, so "SUCCESS" or "Success" also counts as an
                    // active card.
                    if (respMsg.equalsIgnoreCase("success")) { // active status
                        // The container's final two properties are not records. For example, a
                        // count of 6 reads indices 0 to 3 as four members, and a count of 2 yields
                        // no rows.
                        for (int j = 0; j < obj.getPropertyCount() - 2; j++) {
                            // A property that is not a JsonNode fails this cast. The catch below
                            // handles it with the try-again dialog.
                            JsonNode data = (JsonNode) obj.getProperty(j);

                            memberName = data.getProperty("member").toString();
                            memberAge = data.getProperty("age").toString();
                            memberStatus = data.getProperty("status").toString();
                            memberRelation = data.getProperty("relation").toString();
                            memberAadhar = data.getProperty("aadhar").toString();

                            distName = data.getProperty("dist_name").toString();
                            officeName = data.getProperty("off_name").toString();
                            memberMonth = Integer.parseInt((data.getProperty("month").toString()));
                            year = data.getProperty("year").toString();
                            shopNo = data.getProperty("shop_no").toString();

                            // Passes the parsed month number to getEnglishMonthName and shows the
                            // returned name in the header.
                            String engMonth = utils.getEnglishMonthName(memberMonth);
                            // The header views are looked up and set on every pass, so the values
                            // that remain come from the last member record.
                            rcNumberText = (TextView)findViewById(R.id.text_rc_number);
                            rcNumberText.setText(rcNumber);
                            distText = (TextView)findViewById(R.id.text_dist);
                            distText.setText(distName);
                            officeText = (TextView)findViewById(R.id.text_office);
                            officeText.setText(officeName);
                            monthText = (TextView)findViewById(R.id.text_month);
                            monthText.setText(engMonth);
                            yearText = (TextView)findViewById(R.id.text_year);
                            yearText.setText(year);
                            shopNoText = (TextView)findViewById(R.id.text_shop_no);
                            shopNoText.setText(shopNo);

                            // S.No is the 1-based loop index: j = 0 gives "1", j = 3 gives "4".
                            memberSnos.add(String.valueOf(j + 1));
                            memberNames.add(memberName);
                            memberAges.add(memberAge);
                            memberStatuses.add(memberStatus);
                            memberRelations.add(memberRelation);
                            memberAadhars.add(memberAadhar);

                        }
                        // The member section dismisses the progress dialog only after every record
                        // has been added.
                        progressDialog.dismiss();
                    } else {
                        // A response whose respMessage is not "success" is reported as an inactive
                        // card. OK returns to RCEntry with result code 1.
                        alertBuilder.setMessage("Inactive Number")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                        // CLEAR_TOP with SINGLE_TOP reuses an RCEntry already in
                                        // the task and removes the activities above it instead of
                                        // stacking a new copy.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        // The result code is set before finish so that a caller
                                        // which started this screen for a result receives 1.
                                        RationCardDetails.this.setResult(1);
                                        RationCardDetails.this.finish();
                                    }
                                }).create().show();
                    }


                } else {
                    // A null response, either from a failed call or from one that returned null,
                    // leads back to RCEntry after OK.
                    alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    RationCardDetails.this.setResult(1);
                                    RationCardDetails.this.finish();

                                }
                            }).create().show();
                }

            } catch(Exception e){
                // Handles a parse failure, a failed cast or a missing view in the member section.
                // Processing continues with the sections below.
                e.printStackTrace();
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                RationCardDetails.this.setResult(1);
                                RationCardDetails.this.finish();

                            }
                        }).create().show();
            }
            try {
                // The adapter is made after the lists are filled, so getCount sees every parsed
                // row.
                memberAdapter = new MemberAdapter(RationCardDetails.this);
                memberList.setAdapter(memberAdapter);
                AppUtils.fitListViewHeight(memberList);
                memberAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                // A NullPointerException while binding is reported as a toast instead of ending
                // the screen.
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }

            /*Ration Card Authentication Details Post Execution*/
            JsonNode authResponse = ShopWebService.getRationCardAuthenticationDetails(rcNumber);
            // The authentication response fetched just above is unwrapped the same way as the
            // members: last property as container, respMessage check, then count minus two
            // records.
            authSnos = new ArrayList<String>();
            authShopNos = new ArrayList<String>();
            authTypes = new ArrayList<String>();
            authMembers = new ArrayList<String>();
            authErrorCodes = new ArrayList<String>();
            authErrorDescs = new ArrayList<String>();
            authDates = new ArrayList<String>();
            authTotals = new ArrayList<String>();

            try {
                if (authResponse != null) {

                    JsonNode obj = null;
                    for (int i = 0; i < authResponse.getPropertyCount(); i++) {
                        obj = (JsonNode) authResponse.getProperty(i);
                    }
                    String respMsg = obj != null ? obj.getProperty("respMessage").toString() : "";
                    // If the response had no properties, obj is null here. The
                    // NullPointerException goes to the catch below, which shows the try-again
                    // dialog.
                    int length = obj.getPropertyCount();
                    // Visibility of Authentication Details Layout
                    if (respMsg.equalsIgnoreCase("success")) {
                        // Shown only when respMessage is "success"; otherwise the whole
                        // authentication section is hidden.
                        authLayout.setVisibility(View.VISIBLE);

                        for (int j = 0; j < length - 2; j++) {
                            JsonNode data = (JsonNode) obj.getProperty(j);

                            authShop = data.getProperty("shop_no").toString();
                            authType = data.getProperty("auth_type").toString();
                            authMember = data.getProperty("member").toString();
                            authErrorCode = data.getProperty("error_code").toString();
                            authErrorDesc = data.getProperty("err_desc").toString();
                            authDate = data.getProperty("date").toString();
                            authTotal = data.getProperty("total").toString();
                            authMonth = Integer.parseInt((data.getProperty("month").toString()));
                            authYear = data.getProperty("year").toString();

                            // Converted to a month name for the section header, not for the row
                            // lists.
                            String engAuthMonth = utils.getEnglishMonthName(authMonth);

                            // S.No again comes from j + 1, so the first authentication row is "1".
                            authSnos.add(String.valueOf(j + 1));
                            authShopNos.add(authShop);
                            authTypes.add(authType);
                            authMembers.add(authMember);
                            authErrorCodes.add(authErrorCode);
                            authErrorDescs.add(authErrorDesc);
                            authDates.add(authDate);
                            authTotals.add(authTotal);
                            // The month and year header views are set on every pass, so they end
                            // up showing the last authentication record.
                            authMonthText = (TextView) findViewById(R.id.text_month_auth);
                            authMonthText.setText(engAuthMonth);
                            authYearText = (TextView) findViewById(R.id.text_year_auth);
                            authYearText.setText(authYear);

                        }
                        progressDialog.dismiss();
                    } else{
                        // A non-success response hides the section instead of raising a dialog,
                        // unlike the member section.
                        authLayout.setVisibility(View.GONE);
                    }

                } else {
                    alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    RationCardDetails.this.setResult(1);
                                    RationCardDetails.this.finish();

                                }
                            }).create().show();
                }

            } catch(Exception e){
                e.printStackTrace();
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                RationCardDetails.this.setResult(1);
                                RationCardDetails.this.finish();

                            }
                        }).create().show();
            }
            try {
                // Bound even after a hidden or failed section. With empty lists the adapter
                // reports zero rows.
                authAdapter = new AuthAdapter(RationCardDetails.this);
                authList.setAdapter(authAdapter);
                AppUtils.fitListViewHeight(authList);
                authAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }

            /* Entitlement Details Post Execution*/
            JsonNode entitleResponse = ShopWebService.getRationCardEntitlementDetails(rcNumber);
            // The entitlement response fetched just above is unwrapped like the others. Its rows
            // carry no S.No, so only three lists are kept.
            entitlementCommNames = new ArrayList<String>();
            entitlementUnits = new ArrayList<String>();
            entitlementTotals = new ArrayList<String>();

            try {
                if (entitleResponse != null) {

                    JsonNode obj = null;
                    for (int i = 0; i < entitleResponse.getPropertyCount(); i++) {
                        obj = (JsonNode) entitleResponse.getProperty(i);
                    }
                    String respMsg = obj != null ? obj.getProperty("respMessage").toString() : "";
                    // With no properties, obj is null here and the catch below shows the try-again
                    // dialog.
                    int length = obj.getPropertyCount();
                    // Visibility of Entitlement Details Layout
                    if (respMsg.equalsIgnoreCase("success")) {
                        // The entitlement section appears only for a "success" response and is
                        // hidden otherwise.
                        entitleLayout.setVisibility(View.VISIBLE);

                        for (int j = 0; j < length - 2; j++) {
                            JsonNode data = (JsonNode) obj.getProperty(j);

                            commNameEng = data.getProperty("comm_name_eng").toString();
                            unitType = data.getProperty("unit_type").toString();
                            // parseDouble throws on a non-numeric quantity. The catch then shows
                            // the try-again dialog, and the rows added so far stay in the lists.
                            totalQuantity = Double.parseDouble(data.getProperty("totalquantity").toString());
                            // Switches the shared field to three decimals. For example, 35.0
                            // becomes "35.000" and 1.5 becomes "1.500". Later sections format with
                            // the same pattern.
                            numberFormat = new DecimalFormat("#0.000");

                            entitlementCommNames.add(commNameEng);
                            entitlementUnits.add(unitType);
                            // Stores the formatted string, so EntitlementAdapter shows the text
                            // without formatting it again.
                            entitlementTotals.add(numberFormat.format(totalQuantity));

                        }
                        progressDialog.dismiss();
                    } else{
                        entitleLayout.setVisibility(View.GONE);
                    }

                } else {
                    alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    RationCardDetails.this.setResult(1);
                                    RationCardDetails.this.finish();

                                }
                            }).create().show();
                }

            } catch(Exception e){
                e.printStackTrace();
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                RationCardDetails.this.setResult(1);
                                RationCardDetails.this.finish();

                            }
                        }).create().show();
            }
            try {
                // Created after parsing so its row count reflects the filled entitlementCommNames.
                entitleAdapter = new EntitlementAdapter(RationCardDetails.this);
                entitleList.setAdapter(entitleAdapter);
                AppUtils.fitListViewHeight(entitleList);
                entitleAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }

            /*Current Month Transaction Details Post Execution ===================================*/
            JsonNode curMonthResponse = ShopWebService.getRcCurMonthTrans(rcNumber);
            // Fresh current-month lists for this run. currentMonthNames decides how many rows the
            // adapter shows.
            currentMonthSnos = new ArrayList<String>();
            currentMonthShops = new ArrayList<String>();
            currentMonthNames = new ArrayList<String>();
            currentMonthShops = new ArrayList<String>();
            currentMonthCommNames = new ArrayList<String>();
            currentMonthQtys = new ArrayList<String>();
            currentMonthAvailTimes = new ArrayList<String>();

            try {
                if (curMonthResponse != null) {

                    // Same unwrapping as the other sections: the last top-level property holds the
                    // records and the status.
                    JsonNode obj = null;
                    for (int i = 0; i < curMonthResponse.getPropertyCount(); i++) {
                        obj = (JsonNode) curMonthResponse.getProperty(i);
                    }
                    String respMsg = obj != null ? obj.getProperty("respMessage").toString() : "";
                    // "success" means the card has transactions this month; any other message
                    // hides the section.
                    if (respMsg.equalsIgnoreCase("success")) { // have transactions in current month
                        currentLayout.setVisibility(View.VISIBLE);

                        // As before, the final two properties of the container are skipped, so
                        // only count minus two rows are read.
                        for (int j = 0; j < obj.getPropertyCount() - 2; j++) {
                            JsonNode data = (JsonNode) obj.getProperty(j);

                            currentName = data.getProperty("name").toString();
                            currentShop = data.getProperty("shop").toString();
                            currentCommName = data.getProperty("comm_name").toString();
                            // The quantity must parse as a double; otherwise the catch below shows
                            // the try-again dialog.
                            currentAvailQty = Double.parseDouble(data.getProperty("avail_qty").toString());
                            currentAvailTime = data.getProperty("avail_time").toString();
                            // formatDateTimeDisplay turns the raw time into the text stored for
                            // display.
                            String formattedDate = AppUtils.formatDateTimeDisplay(currentAvailTime);
                            numberFormat = new DecimalFormat("#0.000");


                            // S.No is the 1-based loop index, added alongside the other five
                            // values so the lists stay aligned.
                            currentMonthSnos.add(String.valueOf(j + 1));
                            currentMonthNames.add(currentName);
                            currentMonthShops.add(currentShop);
                            currentMonthCommNames.add(currentCommName);
                            // Three decimals, for example 4.25 becomes "4.250".
                            currentMonthQtys.add(numberFormat.format(currentAvailQty));
                            currentMonthAvailTimes.add(formattedDate);

                        }
                        progressDialog.dismiss();
                    }else{
                        // Hides the current-month section when the response is not "success".
                        currentLayout.setVisibility(View.GONE);
                    }


                }else {
                    alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    RationCardDetails.this.setResult(1);
                                    RationCardDetails.this.finish();

                                }
                            }).create().show();
                }

            } catch(Exception e){
                e.printStackTrace();
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                RationCardDetails.this.setResult(1);
                                RationCardDetails.this.finish();

                            }
                        }).create().show();
            }
            try {
                // Bound after parsing. A NullPointerException here is reported as a "No records
                // found" toast.
                currentMonthAdapter = new CurrentMonthAdapter(RationCardDetails.this);
                currentMonthList.setAdapter(currentMonthAdapter);
                AppUtils.fitListViewHeight(currentMonthList);
                currentMonthAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }

            /*Transaction History Details Post Execution=========================================*/
            JsonNode transResponse = ShopWebService.getRcTransactionHistory(rcNumber);
            // Fresh history lists for this run. transNames decides how many rows the adapter
            // shows.
            transSnos = new ArrayList<String>();
            transShops = new ArrayList<String>();
            transNames = new ArrayList<String>();
            transShops = new ArrayList<String>();
            transCommNames = new ArrayList<String>();
            transQtys = new ArrayList<String>();
            transMonths = new ArrayList<String>();
            transYears = new ArrayList<String>();
            transAvailTimes = new ArrayList<String>();

            try {
                if (transResponse != null) {

                    // Same unwrapping as the other sections: the last top-level property holds the
                    // records and the status.
                    JsonNode obj = null;
                    for (int i = 0; i < transResponse.getPropertyCount(); i++) {
                        obj = (JsonNode) transResponse.getProperty(i);
                    }
                    String respMsg = obj != null ? obj.getProperty("respMessage").toString() : "";
                    // "success" means history exists; any other message hides the section.
                    if (respMsg.equalsIgnoreCase("success")) { // have transaction history
                        transLayout.setVisibility(View.VISIBLE);

                        // The final two properties are skipped, so for example a count of 5 gives
                        // three history rows.
                        for (int j = 0; j < obj.getPropertyCount() - 2; j++) {
                            JsonNode data = (JsonNode) obj.getProperty(j);

                            transName = data.getProperty("name").toString();
                            transShop = data.getProperty("shop").toString();
                            transCommName = data.getProperty("comm_name").toString();
                            // A non-numeric quantity throws. The catch below shows the try-again
                            // dialog, and rows already added stay in the lists.
                            transAvailQty = Double.parseDouble(data.getProperty("avail_qty").toString());
                            transMonth = data.getProperty("month").toString();
                            transYear = data.getProperty("year").toString();
                            transAvailTime = data.getProperty("avail_time").toString();
                            // The same date formatter as the current-month section, applied to
                            // each record's time.
                            String formattedDate = AppUtils.formatDateTimeDisplay(transAvailTime);
                            numberFormat = new DecimalFormat("#0.000");


                            transSnos.add(String.valueOf(j + 1));
                            transNames.add(transName);
                            transShops.add(transShop);
                            transCommNames.add(transCommName);
                            // Formatted with the three-decimal pattern, for example 2.0 becomes
                            // "2.000".
                            transQtys.add(numberFormat.format(transAvailQty));
                            transMonths.add(transMonth);
                            transYears.add(transYear);
                            transAvailTimes.add(formattedDate);

                        }
                        progressDialog.dismiss();
                    }else{
                        // Hides the history section when the response is not "success".
                        transLayout.setVisibility(View.GONE);
                    }


                }else {
                    alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    RationCardDetails.this.setResult(1);
                                    RationCardDetails.this.finish();

                                }
                            }).create().show();
                }

            } catch(Exception e){
                e.printStackTrace();
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), RCEntry.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                RationCardDetails.this.setResult(1);
                                RationCardDetails.this.finish();

                            }
                        }).create().show();
            }
            try {
                // The last section bound. It reads the history lists filled just above.
                transAdapter = new TransHistoryAdapter(RationCardDetails.this);
                transList.setAdapter(transAdapter);
                AppUtils.fitListViewHeight(transList);
                transAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Draws member rows from the activity's parallel lists, read when each row is drawn. getCount
     * uses memberNames, so any shorter member list makes getView throw IndexOutOfBoundsException
     * for the missing positions.
     */
    public class MemberAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public MemberAdapter(Context ctx){
            // The context is stored but only the inflater made from it is used below.
            context=ctx;
            inflater=LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return memberNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a member record. Callers needing data must
            // index the lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder viewHolder = null;

            // Inflates only when there is no recycled view. A recycled row reuses the TextViews
            // cached in its tag, avoiding repeated findViewById calls.
            if(convertView == null){
                viewHolder = new MemberViewHolder();
                convertView = inflater.inflate(R.layout.final_card_details,null);
                // The background is set only at inflation, and recycled rows keep it.
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));
                viewHolder.snoText = (TextView) convertView.findViewById(R.id.text_sno);
                viewHolder.memberText = (TextView) convertView.findViewById(R.id.text_mem);
                viewHolder.ageText = (TextView) convertView.findViewById(R.id.text_age);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.text_status);
                viewHolder.relationText = (TextView) convertView.findViewById(R.id.text_relation);
                viewHolder.aadharText = (TextView) convertView.findViewById(R.id.text_aadhar);
                // Caches the holder on the view so the else branch can recover it when the row is
                // recycled.
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (MemberViewHolder)convertView.getTag();
            }

            // Every field is set on each call because a recycled view still shows the values of
            // the row it was last used for.
            viewHolder.snoText.setText(memberSnos.get(position));
            viewHolder.memberText.setText(memberNames.get(position));
            viewHolder.ageText.setText(memberAges.get(position));
            viewHolder.statusText.setText(memberStatuses.get(position));
            viewHolder.relationText.setText(memberRelations.get(position));
            viewHolder.aadharText.setText(memberAadhars.get(position));

            return convertView;

        }

        /**
         * Holds the six TextViews of one member row so recycled rows skip the view lookups.
         */
        public class MemberViewHolder{
            TextView snoText;
            TextView memberText;
            TextView ageText;
            TextView statusText;
            TextView relationText;
            TextView aadharText;

        }

        /**
         * Only delegates to BaseAdapter, which tells the ListView to redraw from the current
         * lists.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

    }

    /**
     * Draws entitlement rows. The row count comes from entitlementCommNames, and entitlementUnits
     * and entitlementTotals must be at least as long.
     */
    public class EntitlementAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public EntitlementAdapter(Context ctx){
            context=ctx;
            inflater=LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return entitlementCommNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entitlement data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EntitlementViewHolder viewHolder = null;

            // Inflates only for a new row. Recycled rows take their holder from the tag.
            if(convertView == null){
                viewHolder = new EntitlementViewHolder();
                convertView = inflater.inflate(R.layout.entitlement_report,null);
                // Background applied once, at inflation.
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));
                viewHolder.commNameText = (TextView) convertView.findViewById(R.id.text_commodity_en);
                viewHolder.unitsText = (TextView) convertView.findViewById(R.id.text_units_en);
                viewHolder.totalQtyText = (TextView) convertView.findViewById(R.id.text_tot_qty_en);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (EntitlementViewHolder)convertView.getTag();
            }

            // Quantities arrive preformatted with three decimals, so they are shown as stored.
            viewHolder.commNameText.setText(entitlementCommNames.get(position));
            viewHolder.unitsText.setText(entitlementUnits.get(position));
            viewHolder.totalQtyText.setText(entitlementTotals.get(position));


            return convertView;

        }

        /**
         * Caches the three TextViews of an entitlement row.
         */
        public class EntitlementViewHolder{
            TextView commNameText;
            TextView unitsText;
            TextView totalQtyText;


        }

        /**
         * Delegates to BaseAdapter so the list redraws from the current fields.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

    }

    /**
     * Draws authentication rows. authMembers gives the count, and all eight auth lists must be at
     * least as long.
     */
    public class AuthAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public AuthAdapter(Context ctx){
            context=ctx;
            inflater=LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return authMembers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AuthViewHolder viewHolder = null;

            // New rows are inflated and their eight TextViews cached. Recycled rows reuse them
            // through the tag.
            if(convertView == null){
                viewHolder = new AuthViewHolder();
                convertView = inflater.inflate(R.layout.authentication_det_rep,null);
                // Background set only when the row is first inflated.
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));
                viewHolder.snoText = (TextView) convertView.findViewById(R.id.text_sno_auth);
                viewHolder.shopText = (TextView) convertView.findViewById(R.id.text_shop_auth);
                viewHolder.authTypeText = (TextView) convertView.findViewById(R.id.text_auth_type);
                viewHolder.memberText = (TextView) convertView.findViewById(R.id.text_mem_auth);
                viewHolder.errCodeText = (TextView) convertView.findViewById(R.id.text_err_code_auth);
                viewHolder.errDescText = (TextView) convertView.findViewById(R.id.text_err_desc_auth);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.text_date_auth);
                viewHolder.totalText = (TextView) convertView.findViewById(R.id.text_tot_auth);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (AuthViewHolder)convertView.getTag();
            }

            // All eight fields are rewritten so a recycled row shows no stale values.
            viewHolder.snoText.setText(authSnos.get(position));
            viewHolder.shopText.setText(authShopNos.get(position));
            viewHolder.authTypeText.setText(authTypes.get(position));
            viewHolder.memberText.setText(authMembers.get(position));
            viewHolder.errCodeText.setText(authErrorCodes.get(position));
            viewHolder.errDescText.setText(authErrorDescs.get(position));
            viewHolder.dateText.setText(authDates.get(position));
            viewHolder.totalText.setText(authTotals.get(position));

            return convertView;

        }

        /**
         * Holds the eight TextViews of one authentication row.
         */
        public class AuthViewHolder{
            TextView snoText;
            TextView shopText;
            TextView authTypeText;
            TextView memberText;
            TextView errCodeText;
            TextView errDescText;
            TextView dateText;
            TextView totalText;

        }

        /**
         * Delegates to BaseAdapter.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

    }

    /**
     * Draws current-month rows. currentMonthNames gives the count, and the other five lists must
     * be at least as long.
     */
    public class CurrentMonthAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public CurrentMonthAdapter(Context ctx){
            context=ctx;
            inflater=LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return currentMonthNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CurrentMonthViewHolder viewHolder = null;

            // Inflate and cache on first use; otherwise reuse the holder stored in the tag.
            if(convertView == null){
                viewHolder = new CurrentMonthViewHolder();
                convertView = inflater.inflate(R.layout.current_month_trans,null);
                // Background set only at inflation.
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));
                viewHolder.snoText = (TextView) convertView.findViewById(R.id.text_sno_cm);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name_cm);
                viewHolder.shopText = (TextView) convertView.findViewById(R.id.text_shop_cm);
                viewHolder.commNameText = (TextView) convertView.findViewById(R.id.text_comm_name_cm);
                viewHolder.availQtyText = (TextView) convertView.findViewById(R.id.text_avail_qty_cm);
                viewHolder.availTimeText = (TextView) convertView.findViewById(R.id.text_avail_time_cm);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CurrentMonthViewHolder)convertView.getTag();
            }

            // Quantity and time are shown as stored, already formatted during parsing.
            viewHolder.snoText.setText(currentMonthSnos.get(position));
            viewHolder.nameText.setText(currentMonthNames.get(position));
            viewHolder.shopText.setText(currentMonthShops.get(position));
            viewHolder.commNameText.setText(currentMonthCommNames.get(position));
            viewHolder.availQtyText.setText(currentMonthQtys.get(position));
            viewHolder.availTimeText.setText(currentMonthAvailTimes.get(position));

            return convertView;

        }

        /**
         * Holds the six TextViews of one current-month row.
         */
        public class CurrentMonthViewHolder{
            TextView snoText;
            TextView nameText;
            TextView shopText;
            TextView commNameText;
            TextView availQtyText;
            TextView availTimeText;

        }

        /**
         * Delegates to BaseAdapter.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

    }

    /**
     * Draws history rows. transNames gives the count, and the other seven lists must be at least
     * as long.
     */
    public class TransHistoryAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public TransHistoryAdapter(Context ctx){
            context=ctx;
            inflater=LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return transNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransHistoryViewHolder viewHolder = null;

            // Inflate and cache on first use; otherwise reuse the holder stored in the tag.
            if(convertView == null){
                viewHolder = new TransHistoryViewHolder();
                convertView = inflater.inflate(R.layout.transaction_details_report,null);
                // Background set only at inflation.
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));
                viewHolder.snoText = (TextView) convertView.findViewById(R.id.text_sno_th);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name_th);
                viewHolder.shopText = (TextView) convertView.findViewById(R.id.text_shop_th);
                viewHolder.commNameText = (TextView) convertView.findViewById(R.id.text_comm_name_th);
                viewHolder.availQtyText = (TextView) convertView.findViewById(R.id.text_avail_qty_th);
                viewHolder.monthText = (TextView) convertView.findViewById(R.id.text_month_th);
                viewHolder.yearText = (TextView) convertView.findViewById(R.id.text_year_th);
                viewHolder.availTimeText = (TextView) convertView.findViewById(R.id.text_avail_time_th);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (TransHistoryViewHolder)convertView.getTag();
            }

            // Month and year are shown as received. The quantity and time were formatted while
            // parsing.
            viewHolder.snoText.setText(transSnos.get(position));
            viewHolder.nameText.setText(transNames.get(position));
            viewHolder.shopText.setText(transShops.get(position));
            viewHolder.commNameText.setText(transCommNames.get(position));
            viewHolder.availQtyText.setText(transQtys.get(position));
            viewHolder.monthText.setText(transMonths.get(position));
            viewHolder.yearText.setText(transYears.get(position));
            viewHolder.availTimeText.setText(transAvailTimes.get(position));

            return convertView;

        }

        /**
         * Holds the eight TextViews of one history row.
         */
        public class TransHistoryViewHolder{
            TextView snoText;
            TextView nameText;
            TextView shopText;
            TextView commNameText;
            TextView availQtyText;
            TextView monthText;
            TextView yearText;
            TextView availTimeText;

        }

        /**
         * Delegates to BaseAdapter.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

    }

}
