/*
 * Shows the details of one shop whose number is stored under "shop" in the default shared
 * preferences. onCreate reads that number, binds the text views and starts FetchShopDetailsTask.
 * The task shows a progress dialog and calls ShopWebService.getFpsDetails on a worker thread. Back
 * on the main thread it checks the response message and then fills the views, opens
 * NoData_ShopDetails, or shows an error dialog that leads to Public_Activity. Back and Up both
 * leave through onBackPressed, which records "FpsDetails" under "checkstring" before reopening
 * Shop_No_Shop_details.
 */
package nic.ap.epos;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ShopWebService;

import app.device.AppUtils;

import model.JsonNode;

public class ShopDetails extends AppCompatActivity {
    /**
     * Read from preferences in onCreate and may be null; when it is null the task makes no web
     * call and the network-error dialog follows.
     */
    private String shopNumber;
    /**
     * These strings hold the text of the response record's properties exactly as received;
     * onPostExecute fills them and then copies them into the matching views.
     */
    private String delName;
    private String defaultText;
    private String terminalId;
    private String totalCards;
    private String fpsStatus;
    private String officeName;
    private String nomineeOne;
    private String nomineeTwo;
    private String distName;
    private String cardsDistributed;

    /**
     * Parsed from the record's "month" and "year" properties; text that is not an integer throws
     * and ends in the "No Data Found" dialog.
     */
    private int month;
    private int year;

    private TextView shopNumberView;
    private TextView distShopView;
    private TextView officeShopView;
    private TextView nomineeOneView;
    private TextView nomineeTwoView;
    private TextView cardsDistView;
    private TextView cardsNotDistView;
    private TextView delNameView;
    private TextView terminalIdView;
    private TextView statusView;
    private TextView totalCardsView;

    /**
     * Total cards minus distributed cards, kept as text so it can go straight into a TextView.
     */
    private String cardsNotDistributed;
    /**
     * Set non-cancelable in onCreate; the error paths below create new builders, and those keep
     * the default cancelable setting.
     */
    private AlertDialog.Builder alertBuilder;
    /**
     * Written by doInBackground on the worker thread; onPostExecute receives the same object as
     * its parameter, which hides this field inside that method.
     */
    JsonNode shopData = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Created and shown in onPreExecute and dismissed only after a non-null response is handled;
     * paths that finish the activity first rely on onDestroy to cancel it.
     */
    ProgressDialog progressDialog;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        Intent nextIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
        // commit writes synchronously, so the value is stored before the next activity is started.
        editor.putString("checkstring", "FpsDetails").commit();
        nextIntent.addCategory(Intent.CATEGORY_HOME);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ShopDetails.this.startActivity(nextIntent);
        ShopDetails.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_det_rep);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Shop Details");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The same default store in which Shop_No_ICDS_Details saves "shop" and from which it
        // reads "checkstring".
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        alertBuilder = new android.app.AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);

        shopNumber = prefs.getString("shop", null);
        editor = prefs.edit();


        shopNumberView = (TextView) findViewById(R.id.text_shop_number);
        shopNumberView.setText(shopNumber);
        ScrollTextView tv = (ScrollTextView) findViewById(R.id.scrolltext);
        tv.setText(R.string.footer);
        tv.startScroll();

        try {
            // setStatusBarColor exists only from Lollipop on, so older devices keep the default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#0f9efc"));
            }

            AppUtils connectionChecker = new AppUtils(this);
            // The dialog does not stop onCreate: the views are still bound and the fetch still
            // starts, and only pressing OK finishes the activity.
            if (!(connectionChecker.isNetworkConnected())) {
                alertBuilder.setIcon(R.mipmap.error);
                alertBuilder.setTitle("Internet Connection");
                alertBuilder
                        .setMessage("Please Check Your Internet Connection")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ShopDetails.this.finish();
                                    }

                                }).create().show();
            }

            delNameView = (TextView) findViewById(R.id.text_del_name);
            terminalIdView = (TextView) findViewById(R.id.text_ter_id);
            statusView = (TextView) findViewById(R.id.text_status);
            totalCardsView = (TextView) findViewById(R.id.text_tot_Cards);
            distShopView = (TextView) findViewById(R.id.text_dist_shop);
            nomineeOneView = (TextView) findViewById(R.id.text_nom_one);
            nomineeTwoView = (TextView) findViewById(R.id.text_nom_two);
            officeShopView = (TextView) findViewById(R.id.text_office_shop);
            cardsDistView = (TextView) findViewById(R.id.text_cards_dist);
            cardsNotDistView = (TextView) findViewById(R.id.text_cards_not_dist);
            TextView month_no = (TextView) findViewById(R.id.text_month);
            TextView year_no = (TextView) findViewById(R.id.text_year);


            // onPreExecute runs here on the main thread and doInBackground then runs on a worker
            // thread; the views must be bound before this point because onPostExecute writes to
            // them.
            new FetchShopDetailsTask().execute();

        } catch (Exception e) {
            // Any exception from the setup above is shown with its message; OK returns to
            // MainActivity, clears the activities above it and sets result 1 before finishing.
            e.printStackTrace();
            alertBuilder = new android.app.AlertDialog.Builder(this);
            alertBuilder
                    .setMessage(e.getMessage())
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent nextIntent = new Intent(getBaseContext(),
                                            MainActivity.class);
                                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    ShopDetails.this.startActivity(nextIntent);
                                    ShopDetails.this.setResult(1);
                                    ShopDetails.this.finish();
                                }
                            }).create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a progress dialog that is still showing, which happens when the task finished
        // this activity without dismissing it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Intent home;
        // action_home returns at once, while action_quit breaks out, so the item still reaches the
        // superclass after the dialog opens.
        switch (item.getItemId()) {
            case R.id.action_home:
                home = new Intent(getApplicationContext(),Main_Screen.class);
                startActivityForResult(home,0);
                return true;
            case R.id.action_quit:
                showQuitDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Yes sends a home-category main intent, which brings up the launcher; this activity is not
     * finished and stays in its task.
     */
    private void showQuitDialog(){
        AlertDialog.Builder quitbuilder = new AlertDialog.Builder(this);
        quitbuilder.setTitle("Confirmation");
        quitbuilder.setIcon(R.mipmap.error);
        quitbuilder.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog quit = quitbuilder.create();
        quit.show();

    }

    /**
     * execute() is called with no arguments, so urls is empty and unused, and no progress is
     * published.
     */
    public class FetchShopDetailsTask extends
            AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... urls) {
            try {
                // Without a shop number no call is made and shopData keeps its initial null.
                if (shopNumber != null) {
                    shopData = ShopWebService.getFpsDetails(shopNumber);
                }
            } catch (Exception e) {
                // Any failure of the service call is treated the same as an empty response.
                e.printStackTrace();
                shopData = null;
            }

            if (shopData != null) {
                return shopData;
            } else
                return null;
        }

        @Override
        protected void onPostExecute(JsonNode shopData) {
            super.onPostExecute(shopData);
            try {
                if (shopData != null) {
                    JsonNode results = null;

                    // Leaves results pointing at the last property, so respMessage is read from
                    // the final record only; with two records it comes from index 1, and with none
                    // results stays null.
                    for (int i = 0; i < shopData.getPropertyCount(); i++)
                        results = (JsonNode) shopData.getProperty(i);

                    String msg = "";

                    // With no records msg stays empty, fails the success test, and only the
                    // progress dialog is dismissed.
                    if(results!=null){
                         msg = results.getProperty("respMessage")
                                .toString();
                    }


                    // The comparison ignores case, so "SUCCESS" also passes; any other message
                    // leaves the views empty.
                    if (msg.equalsIgnoreCase("success")) {



                        // Records are handled in order, and each one with more than three
                        // properties overwrites the fields and views, so the last such record is
                        // what stays on screen.
                        for (int i = 0; i < shopData.getPropertyCount(); i++) {
                            JsonNode card = (JsonNode) shopData.getProperty(i);
                            // a record with only three fields carries no shop data
                            if (card.getPropertyCount() == 3) {
                                Intent i1 = new Intent(getApplicationContext(), NoData_ShopDetails.class);
                                ShopDetails.this.startActivity(i1);
                                ShopDetails.this.finish();
                                return;
                            } else {
                                if (card.getPropertyCount() > 3) {
                                    delName = card.getProperty("del_name").toString();
                                    defaultText = "NA";
                                    terminalId = card.getProperty("terminal_id").toString();
                                    totalCards = card.getProperty("total_Cards").toString();
                                    fpsStatus = card.getProperty("fps_status").toString();
                                    officeName = card.getProperty("office_name").toString();
                                    nomineeOne = card.getProperty("nominee_one").toString();
                                    nomineeTwo = card.getProperty("nominee_two").toString();
                                    distName = card.getProperty("dist_name").toString();
                                    cardsDistributed = card.getProperty("cards_distr").toString();

                                    month = Integer.parseInt(card.getProperty("month").toString());
                                    year = Integer.parseInt(card.getProperty("year").toString());

                                    // The counts are parsed as ints and subtracted: for example,
                                    // total_Cards "500" and cards_distr "320" give 180, stored as
                                    // "180". Non-numeric text throws NumberFormatException, which
                                    // the catch below handles.
                                    int totCards=Integer.parseInt(totalCards);
                                    int cardsDist=Integer.parseInt(cardsDistributed);
                                    int cardsNotDist=totCards-cardsDist;

                                    cardsNotDistributed=String.valueOf(cardsNotDist);


                                }
                                
                                // Reached for every record whose property count is not three; a
                                // record with fewer properties skips parsing but still repaints
                                // the views with the values already held.
                                cardsNotDistView.setText(String.valueOf(cardsNotDistributed));
                                cardsNotDistView.setSelected(true);
                                distShopView.setText(distName);
                                distShopView.setSelected(true);
                                officeShopView.setText(officeName);
                                officeShopView.setSelected(true);
                                nomineeOneView.setText(nomineeOne);
                                nomineeOneView.setSelected(true);
                                nomineeTwoView.setText(nomineeTwo);
                                nomineeTwoView.setSelected(true);
                                cardsDistView.setText(cardsDistributed);
                                cardsDistView.setSelected(true);
                                cardsNotDistView.setText(cardsNotDistributed);
                                cardsNotDistView.setSelected(true);
                                delNameView.setText(delName);
                                delNameView.setSelected(true);
                                terminalIdView.setText(terminalId);
                                terminalIdView.setSelected(true);
                                statusView.setText(fpsStatus);
                                statusView.setSelected(true);
                                totalCardsView.setText(totalCards);
                                totalCardsView.setSelected(true);
                                distShopView.setText(distName);
                                distShopView.setSelected(true);
                                distShopView.setText(distName);
                                distShopView.setSelected(true);

                            }
                        }

                    }

                    // Skipped when an exception is thrown above or when the three-property branch
                    // returns early.
                    progressDialog.dismiss();
                } else {
                    // A null result covers both a missing shop number and a failed service call;
                    // OK opens Public_Activity and sets result 1.
                    alertBuilder = new android.app.AlertDialog.Builder(ShopDetails.this);
                    alertBuilder
                            .setMessage("Network Error.Please try later.")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent nextIntent = new Intent(getBaseContext(),
                                                    Public_Activity.class);
                                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            ShopDetails.this.startActivity(nextIntent);
                                            ShopDetails.this.setResult(1);
                                            ShopDetails.this.finish();
                                        }
                                    }).create().show();

                }
            } catch (Exception e) {
                // Any exception while reading the response or filling the views ends here, taking
                // the same route to Public_Activity but with a "No Data Found" message.
                e.printStackTrace();
                System.out.println("e=========" +e);
                alertBuilder = new AlertDialog.Builder(ShopDetails.this);
                alertBuilder
                        .setMessage("No Data Found")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent nextIntent = new Intent(getBaseContext(),
                                                Public_Activity.class);
                                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        ShopDetails.this.startActivity(nextIntent);
                                        ShopDetails.this.setResult(1);
                                        ShopDetails.this.finish();
                                    }
                                }).create().show();
            }
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; the dialog cannot be cancelled, so
            // the screen stays blocked until a result is handled.
            super.onPreExecute();
            progressDialog = new ProgressDialog(ShopDetails.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }

}
