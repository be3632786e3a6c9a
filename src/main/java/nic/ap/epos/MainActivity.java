/*
 * Fetches today's ration-card and shop statistics in the background and shows them in twelve text
 * views. onCreate binds the views, warns when no network is found, sets up the toolbar, status bar
 * and scrolling footer, then starts DataLoadTask. The task's onPreExecute shows a progress dialog
 * and builds a fresh alert builder. doInBackground stores the service reply in the shared response
 * field, and onPostExecute either fills the views from it or shows an error dialog whose OK leads
 * to Public_Activity. Back and up navigation also return to Public_Activity, and onDestroy clears
 * the default shared preferences.
 */
package nic.ap.epos;

import android.app.AlertDialog;
import android.app.Dialog;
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
import app.device.NumberFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import model.JsonNode;

public class MainActivity extends AppCompatActivity {

    /**
     * Serves both the connectivity check in onCreate and the date and month-name formatting in
     * onPostExecute.
     */
    private AppUtils networkChecker;
    /**
     * Kept only so onDestroy can clear every key of the default preferences file.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Built in onCreate for the no-network warning and replaced in onPreExecute; every error
     * dialog in onPostExecute is created from it.
     */
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    /**
     * Written on the background thread by doInBackground; onPostExecute reads its own parameter,
     * which holds the same reference.
     */
    private JsonNode response;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute; AsyncTask runs
     * onPreExecute before the background work, so it exists when onPostExecute runs.
     */
    protected ProgressDialog progressDialog;
    /**
     * Raw toString values of the statistics entry last processed in onPostExecute.
     */
    private String totalCards, availCards, portCards, totalShops, activeShops, todayTrans, cashlessTrans, updateTime,
            monthTrans, year;
    /**
     * Numeric month from the reply, turned into an English month name for display.
     */
    private int month;
    private TextView totalCardsView, availCardsView, portCardsView, totalShopsView, activeShopsView, monthTransPerView,
            monthTransView, todayTransView, cashlessTransView, yearView, monthView, updateTimeView;
    /**
     * Used to work out the share of available cards among all cards.
     */
    private float totalCardsValue,availCardsValue,availPercent;

    /**
     * The Yes button brings up the device home screen without finishing this activity, so it stays
     * in its task; No only dismisses the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirmation");
        alertDialog.setIcon(R.mipmap.error);
        alertDialog.setMessage("Are you sure to quit from this APP?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        MainActivity.this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Opens Public_Activity and finishes this screen instead of returning to the previous
        // activity.
        Intent intent = new Intent(getBaseContext(), Public_Activity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        setContentView(R.layout.activity_main);

        totalCardsView = (TextView) findViewById(R.id.text_tot_cards);
        availCardsView = (TextView) findViewById(R.id.text_avail_cards);
        portCardsView = (TextView) findViewById(R.id.text_port_cards);
        totalShopsView = (TextView) findViewById(R.id.text_tot_shops);
        activeShopsView = (TextView) findViewById(R.id.text_active_cards);
        monthTransPerView = (TextView) findViewById(R.id.text_month_trans_per);
        monthTransView = (TextView) findViewById(R.id.text_month_trans);
        todayTransView = (TextView) findViewById(R.id.text_tod_trans);
        cashlessTransView = (TextView) findViewById(R.id.text_cashless_trans);
        monthView = (TextView) findViewById(R.id.text_month);
        yearView = (TextView) findViewById(R.id.text_year);
        updateTimeView = (TextView) findViewById(R.id.text_upd_time);
        networkChecker = new AppUtils(this);
        // The dialog does not block; the data load below still starts, and OK finishes the
        // activity.
        if (!networkChecker.isNetworkConnected()) {
            alertBuilder.setIcon(R.mipmap.error);
            alertBuilder.setTitle("Internet Connection");
            alertBuilder.setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.finish();
                        }
                    }).create().show();
        }
        // Any exception while setting up the toolbar or footer is only printed, and it skips the
        // DataLoadTask start at the end of this block.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("PDS Transactions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            ScrollTextView scrollText = (ScrollTextView) findViewById(R.id.scrolltext);
            scrollText.setText(R.string.footer);
            scrollText.startScroll();

            // setStatusBarColor exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#369ad9"));
            }
            // Runs with no arguments; doInBackground ignores its params.
            new DataLoadTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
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
        // commit writes synchronously and wipes every key in the default preferences file, which
        // Main_Screen also clears when it is destroyed.
        prefsEditor.clear().commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int itemId = item.getItemId();
        // The Home item opens Main_Screen with request code 0; Quit shows the confirmation dialog
        // and then falls through to the superclass.
        if (itemId == R.id.action_home) {
            Intent intent = new Intent(getApplicationContext(), Main_Screen.class);
            startActivityForResult(intent, 0);
            return true;
        } else if (itemId == R.id.action_quit) {
            showQuitDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the statistics off the main thread; all UI work happens in onPreExecute and
     * onPostExecute on the main thread.
     */
    public class DataLoadTask extends
            AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... params) {
            // Any exception from the service call becomes null, which onPostExecute reports as a
            // network error.
            try {
                response = ShopWebService.getTodaysStatistics();
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        protected void onPostExecute(JsonNode result) {
            super.onPostExecute(result);
            // Dismissed first, so the spinner goes away whichever branch follows.
            progressDialog.dismiss();
            Dialog alertDialog = null;
            try {
                if (result != null) {
                    // keep the last child of the response
                    JsonNode jsonNode = null;
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        jsonNode = (JsonNode) result.getProperty(i);
                    }
                    // Stays empty when the reply has no children; the success check then fails and
                    // an alert with an empty message is shown.
                    String respmsg = "";
                    if (jsonNode != null) {
                        respmsg = jsonNode.getProperty("respMessage").toString();
                    }
                    // Because respmsg is empty when jsonNode is null, entering this branch means
                    // jsonNode is non-null.
                    if (respmsg.equalsIgnoreCase("success")) {
                        // entries from index 2 on hold the statistics
                        for (int i = 2; i < jsonNode.getPropertyCount(); i++) {
                            // Each entry overwrites the fields and all views, so only the last
                            // entry stays on screen; with fewer than three children nothing is
                            // updated and the views keep their layout text.
                            JsonNode node = (JsonNode) jsonNode.getProperty(i);
                            totalCards = node.getProperty("total_cards").toString();
                            availCards = node.getProperty("avail_cards").toString();
                            portCards = node.getProperty("port_cards").toString();
                            totalShops = node.getProperty("total_shops").toString();
                            activeShops = node.getProperty("active_shops").toString();
                            todayTrans = node.getProperty("today_trans").toString();
                            cashlessTrans = node.getProperty("cashless_trans").toString();
                            updateTime = node.getProperty("update_time").toString();
                            monthTrans = node.getProperty("month_trans").toString();
                            // A non-numeric month throws NumberFormatException, which the outer
                            // catch turns into the retry dialog.
                            month = Integer.parseInt(node.getProperty("month").toString());
                            year = node.getProperty("year").toString();
                            totalCardsValue=Float.parseFloat(totalCards);
                            availCardsValue=Float.parseFloat(availCards);
                            // Example: total "200" and available "150" give 150/200*100 = 75.0; a
                            // total of "0" yields Infinity or NaN from float division instead of
                            // an exception.
                            availPercent=(availCardsValue/totalCardsValue)*100;
                            BigDecimal bigDecimal = NumberFormatter.roundTo(availPercent,2);
                            // Parsing and reformatting with the same pattern rewrites the value in
                            // that exact layout; a string that does not match throws
                            // ParseException and ends in the catch branch.
                            String updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updateTime));
                            String date = networkChecker.formatDateTime(updatetime);
                            String m = networkChecker.getEnglishMonthName(month);
                            totalCardsView.setText(totalCards);
                            availCardsView.setText(availCards);
                            portCardsView.setText(portCards);
                            totalShopsView.setText(totalShops);
                            activeShopsView.setText(activeShops);
                            // This view shows the rounded available-card percentage, not a month
                            // figure.
                            monthTransPerView.setText(String.valueOf(bigDecimal));
                            monthTransView.setText(monthTrans);
                            todayTransView.setText(todayTrans);
                            cashlessTransView.setText(cashlessTrans);
                            monthView.setText(m);
                            yearView.setText(year);
                            updateTimeView.setText(date);


                        }
                    } else {
                        // A reply other than success shows the server's message; OK opens
                        // Public_Activity, clearing activities above it, sets result 1 and
                        // finishes.
                        alertBuilder.setMessage(respmsg).
                                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getBaseContext(), Public_Activity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        setResult(1);
                                        finish();
                                    }
                                });
                        alertDialog = alertBuilder.create();
                        alertDialog.show();

                    }
                } else {
                    // Reached when doInBackground caught an exception or the service returned
                    // null.
                    alertBuilder.setMessage("Network Error. Please try later.").
                            setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), Public_Activity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    setResult(1);
                                    finish();
                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading or parsing the reply lands here and shows the same
                // return-to-Public_Activity dialog.
                alertBuilder.setMessage("Network Error.Please try again.").
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), Public_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
            }
        }

        protected void onPreExecute() {
            // A new builder per run, so dialogs in onPostExecute do not reuse buttons set on an
            // earlier builder.
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

    }

}
