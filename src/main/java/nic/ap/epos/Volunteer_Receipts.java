/*
 * Shows a list of the commodity receipts recorded for the cluster whose id is stored in default
 * shared preferences under "ed_clu_id". onCreate starts ReceiptsLoadTask, which shows a progress
 * dialog and fetches the receipts from ShopWebService on a background thread. On the UI thread it
 * then fills six parallel string lists when the response message is exactly "Success".
 * ReceiptsAdapter then binds four of those lists to list rows by position. Failures, non-success
 * messages, the back key and the toolbar up arrow all lead back to Vol_Entry_Vol_Cards.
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
import android.os.Build;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ShopWebService;
import app.device.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import model.JsonNode;

/**
 * The list fields are shared state: ReceiptsLoadTask writes them and ReceiptsAdapter reads them,
 * so the adapter is only built after onPostExecute has assigned fresh lists.
 */
public class Volunteer_Receipts extends AppCompatActivity {
    private SharedPreferences prefs;
    private AppUtils network;
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    private SharedPreferences.Editor prefsEditor;
    protected ProgressDialog progressDialog;
    private JsonNode response;
    /**
     * The per-entry values are fields, not loop locals, so an entry that lacks a property keeps
     * the value parsed from the previous entry.
     */
    private String cluId, commodityName, unitType, volunteerId, volunteerName,respMessage;
    private Double receivedQty;
    /**
     * Formats quantities with at least one integer digit and exactly two decimals, for example
     * 12.5 becomes "12.50" and 0.4 becomes "0.40".
     */
    NumberFormat quantityFormat;
    ReceiptsAdapter adapter;
    /**
     * Index i in each of the six lists describes the same receipt, because one loop iteration
     * appends to all six together and keeps their sizes equal.
     */
    ArrayList<String> serialNumbers;
    ArrayList<String> commodityNames;
    ArrayList<String> receivedQtys;
    ArrayList<String> unitTypes;
    ArrayList<String> volunteerIds;
    ArrayList<String> volunteerNames;

    ListView listView;

    /**
     * Yes launches the home screen through a HOME-category intent without calling finish, so the
     * app moves to the background rather than closing; No only dismisses the dialog.
     */
    private void showQuitDialog() { // custom yes/no dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(
                Volunteer_Receipts.this);
        builder.setTitle("Confirmation");
        builder.setIcon(R.mipmap.error);
        builder.setMessage("Are you sure to quit from this APP?").setCancelable(false)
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
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * commit writes the "checkstring" marker synchronously, so it is stored before
     * Vol_Entry_Vol_Cards is started and this activity finishes.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
        prefsEditor.putString("checkstring", "volunteerreceipts").commit();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        network = new AppUtils(Volunteer_Receipts.this);
        alertBuilder.setCancelable(false);
        // With no connection, a non-cancelable dialog is shown and OK finishes the activity, while
        // the code below, including the load task, still runs.
        if (!network.isNetworkConnected()) {
            alertBuilder.setIcon(R.mipmap.error);
            alertBuilder.setTitle("Internet Connection");
            alertBuilder.setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        int month = Calendar.getInstance().get(Calendar.MONTH);
        network.getLocalizedMonthName(month);
        Calendar.getInstance().get(Calendar.YEAR);
        // cluId is null when "ed_clu_id" was never stored, and it is passed unchanged to the web
        // service call.
        cluId = prefs.getString("ed_clu_id", null);
        prefs.getString("st_spin_comm", null);

       // setStatusBarColor exists only from API 21 (Lollipop), hence the version guard.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));

        }

        quantityFormat = new DecimalFormat("#0.00");
        // Async task to load the cluster's volunteer receipts
        new ReceiptsLoadTask().execute();

        // The layout is set after the task is started; this still works because onPostExecute is
        // posted to the main thread and cannot run before onCreate returns, by which point
        // listView is assigned.
        setContentView(R.layout.list_volunteer_receipts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Volunteer Receipts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ScrollTextView scrollTextView = (ScrollTextView) findViewById(R.id.scrolltext);
        scrollTextView.setText(R.string.footer);
        scrollTextView.startScroll();
        listView = (ListView) findViewById(R.id.list_vol_receipt);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Shows the 1-based row number, so tapping the first row (position 0) shows "1".
            Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();
        }
    };

    /**
     * Takes no real parameters; the cluster id comes from the cluId field read in onCreate.
     */
    public class ReceiptsLoadTask extends AsyncTask<String, JsonNode, JsonNode> {
        protected void onPreExecute() {
            // A fresh builder replaces the one used for the connectivity dialog, so the error
            // dialogs built later carry no icon or title from it.
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(Volunteer_Receipts.this);
            progressDialog = new ProgressDialog(Volunteer_Receipts.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

        @Override
        protected JsonNode doInBackground(String... params) {

            response = ShopWebService.getClusterReceipts(cluId);
            System.out.println("response=========" + response);

            if (response != null) {
                return response;
            } else {
                return null;
            }

        }

        /**
         * Works in two passes: the first scans every entry and keeps the last respMessage it
         * finds, and only if that equals "Success" does the second pass read every entry except
         * the final one. For example, with four entries, entries 0 to 2 become rows numbered 1 to
         * 3 and entry 3 only supplies the message.
         */
        protected void onPostExecute(final JsonNode result) {
            super.onPostExecute(result);
            serialNumbers = new ArrayList<String>();
            commodityNames = new ArrayList<String>();
            receivedQtys = new ArrayList<String>();
            unitTypes = new ArrayList<String>();
            volunteerIds = new ArrayList<String>();
            volunteerNames = new ArrayList<String>();
            // 1-based serial shown in the first column, incremented once per row added.
            int serialno = 1;
            try {
                if (result != null) {
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        JsonNode livereponse = (JsonNode) result.getProperty(i);
                        System.out.println("livereponse====" + livereponse);
                        if (livereponse.hasProperty("respMessage")) {
                            respMessage = livereponse.getProperty("respMessage").toString();
                            System.out.println("respMessage===" + respMessage);
                        }
                        }
                        // The comparison is exact and case-sensitive; any other message text is
                        // shown as-is in the alert below.
                        if(respMessage.equals("Success"))
                        {

                            // the last entry only carries the response message
                            for (int i = 0; i < result.getPropertyCount()-1; i++) {
                                JsonNode livereponse = (JsonNode) result.getProperty(i);
                                System.out.println("livereponse====" + livereponse);
                                if (livereponse.hasProperty("commodityName")) {
                                    commodityName = livereponse.getProperty("commodityName").toString();
                                }
                                if (livereponse.hasProperty("receivedQty")) {
                                    // A non-numeric quantity makes parseDouble throw
                                    // NumberFormatException, which lands in the outer catch and
                                    // shows the timeout dialog.
                                    receivedQty = Double.parseDouble(livereponse.getProperty("receivedQty").toString());
                                }
                                if (livereponse.hasProperty("unitType")) {
                                    unitType = livereponse.getProperty("unitType").toString();
                                }
                                if (livereponse.hasProperty("volunteerId")) {
                                    volunteerId = livereponse.getProperty("volunteerId").toString();
                                }
                                if (livereponse.hasProperty("volunteerName")) {
                                    volunteerName = livereponse.getProperty("volunteerName").toString();
                                }

                                quantityFormat = new DecimalFormat("#0.00");
                                serialNumbers.add(String.valueOf(serialno));
                                commodityNames.add(commodityName);
                                // For example, a receivedQty of "7" parses to 7.0 and is stored as
                                // "7.00".
                                receivedQtys.add( quantityFormat.format(receivedQty));
                                unitTypes.add(unitType);
                                volunteerIds.add(volunteerId);
                                volunteerNames.add(volunteerName);

                                serialno++;
                            }

                        }
                        else
                        {


                        // For a non-success message, OK opens Vol_Entry_Vol_Cards and finishes
                        // this activity; the lists stay empty.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Volunteer_Receipts.this);
                        builder.setTitle("Alert");
                        builder.setIcon(R.mipmap.alert);
                        builder.setMessage(respMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(), Vol_Entry_Vol_Cards.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.create().show();


                        }

                    // The progress dialog is dismissed here only on the non-null path; on the
                    // other paths it stays until onDestroy dismisses it when the activity
                    // finishes.
                    progressDialog.dismiss();

                } else {
                    // A null result means the service gave no reply; OK returns to
                    // Vol_Entry_Vol_Cards, reusing an existing instance in the task through
                    // CLEAR_TOP and SINGLE_TOP, and sets result code 1 before finishing.
                    alertBuilder.setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getBaseContext(),
                                            Vol_Entry_Vol_Cards.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    setResult(1);
                                    finish();
                                }
                            }).create().show();
                }
            } catch (Exception e) {
                // Any exception thrown while reading the response is reported as a timeout, with
                // the same navigation as the network-error case.
                e.printStackTrace();
                alertBuilder.setMessage("Request timed out.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(getBaseContext(),
                                        Vol_Entry_Vol_Cards.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
            }
            // The adapter is attached on every path. Since the lists were created at the start of
            // this method, a failed load shows zero rows, and any NullPointerException here is
            // reported as a toast instead of a crash.
            try {
                adapter = new ReceiptsAdapter(Volunteer_Receipts.this);
                listView.setAdapter(adapter);
                AppUtils.fitListViewHeight(listView);
                adapter.notifyDataSetChanged();
            } catch (NullPointerException npe) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Reads the activity's lists directly instead of copying them, and takes the row count from
     * commodityNames.
     */
    public class ReceiptsAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;


        public ReceiptsAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return commodityNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a row object; callers get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.volunteer_receipts, null);

                holder.serialNo = (TextView) convertView.findViewById(R.id.text_sno);
                holder.commodity = (TextView) convertView.findViewById(R.id.text_comm);
                holder.quantity = (TextView) convertView.findViewById(R.id.text_rec_qty);
                holder.unitTypeView = (TextView) convertView.findViewById(R.id.text_unit_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.serialNo.setText(serialNumbers.get(position));
            holder.commodity.setText(commodityNames.get(position));
            holder.quantity.setText(receivedQtys.get(position));
            holder.unitTypeView.setText(unitTypes.get(position));

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds one row's TextViews so they are looked up once per inflated view.
         */
        public class ViewHolder {
            TextView serialNo;
            TextView commodity;
            TextView quantity;
            TextView unitTypeView;

        }
    }

    /**
     * Adds the action_list menu, whose home and quit items are handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing avoids leaking its window when the activity is
        // destroyed mid-load or after an error.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }  @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (item.getItemId()) {
            case R.id.action_home: {
                Intent intent = new Intent(getApplicationContext(), Main_Screen.class);
                startActivityForResult(intent, 0);
                return true;
            }
            case R.id.action_quit: {
                showQuitDialog();
                break;
            }

        }


        return super.onOptionsItemSelected(item);
    }
}
