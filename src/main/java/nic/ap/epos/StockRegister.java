/*
 * Shows a shop's monthly stock register as a list with one row per commodity, giving allotted,
 * opening, received, issued and closing quantities. onCreate reads the shop number from the
 * default shared preferences and starts LoadStockTask. That task fetches stock rows from
 * ShopWebService in the background and parses each row into ten parallel string lists. Back on the
 * main thread it binds those lists through StockAdapter, then fills the header with dist_name,
 * off_name, month, year and shop number using a second ShopWebService call. The lists are state
 * shared by the task and the adapter, and every failed lookup shows a dialog whose OK returns to
 * Shop_No_Shop_details.
 */
package nic.ap.epos;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.device.AppUtils;
import api.ShopWebService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import model.JsonNode;

public class StockRegister extends AppCompatActivity {
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private JsonNode response;
    private String shopNumber;
    protected ProgressDialog progressDialog;
    /**
     * Scratch fields for the stock row being parsed; onPostExecute overwrites them for each row,
     * so after the loop they hold the last row's values.
     */
    private String commodity, units, distName, offName, year;
    /**
     * Quantities of the current row, reset to 0.0 before each row and formatted into the string
     * lists below.
     */
    private Double allottedQty, openingBalance, regularReceived, extraReceived, movedReceived, issuedQty, closingBalance;
    /**
     * Numeric month of the last parsed row, turned into a month name for the header.
     */
    private int month;
    private TextView shopNumberView, offNameView, distView, monthView, yearView;
    TableRow row;
    NumberFormat decimalFormat;
    /**
     * Ten parallel lists, one entry per stock row, filled together in onPostExecute and read by
     * position in StockAdapter.getView, so they must always have equal length.
     */
    ArrayList<String> serialNos;
    ArrayList<String> commodities;
    ArrayList<String> unitsList;
    ArrayList<String> allottedList;
    ArrayList<String> openingList;
    ArrayList<String> regularList;
    ArrayList<String> extraList;
    ArrayList<String> movedList;
    ArrayList<String> issuedList;
    ArrayList<String> closingList;
    ListView lv;
    StockAdapter adapter;
    private AppUtils helper;

    /**
     * Row taps only show the tapped row's 1-based number; nothing is opened.
     */
    private AdapterView.OnItemClickListener lvClickListener = new AdapterView.OnItemClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For position 0 the text is "1", matching the serial number column.
            Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();
        }
    };

    /**
     * Builds a non-cancelable Yes/No confirmation shown from the quit menu item.
     */
    private void showQuitDialog(){
        AlertDialog.Builder alertDialogBuilder  =  new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Confirmation");
        alertDialogBuilder.setIcon(R.mipmap.error);
        // Yes launches the home screen through ACTION_MAIN with CATEGORY_HOME; this activity
        // itself is not finished here.
        alertDialogBuilder.setMessage("Are you sure to quit from this APP?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        }).setNegativeButton("No",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Routes the toolbar up arrow through onBackPressed so both exits behave the same way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed(){
        // Back leaves for Shop_No_Shop_details in a cleared task instead of returning to the
        // previous screen on the stack.
        Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
        // commit() writes synchronously, so the value is stored before Shop_No_Shop_details starts
        // and reads it.
        editor.putString("checkstring", "StockRegister").commit();
        intent.addCategory(Intent.CATEGORY_HOME);
        // CLEAR_TASK together with the NEW_TASK-less start clears the existing task before the
        // target starts, and finish removes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable builder used for the offline dialog; LoadStockTask.onPreExecute later
        // replaces it with a fresh one.
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(StockRegister.this);
        helper = new AppUtils(StockRegister.this);

        dialogBuilder.setCancelable(false);

        // When offline the dialog is shown, but onCreate still goes on and starts the load; only
        // OK finishes the activity.
        if (!helper.isNetworkConnected()) {
            dialogBuilder
                    .setIcon(R.mipmap.error)
                    .setTitle("Internet Connection")
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .create()
                    .show();
        }
        // prefs supplies the shop number, and editor is kept for onBackPressed.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);// get data
        editor = prefs.edit();// set data

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        helper.getLocalizedMonthName(month);
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        // A missing "shop" key gives null, which is passed unchanged to both ShopWebService calls.
        shopNumber = prefs.getString("shop", null);

        // setStatusBarColor exists only from Lollipop on, so the colour is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));

        }
        // Two-decimal format; onPostExecute replaces it with a three-decimal one before any
        // quantity is formatted.
        decimalFormat = new DecimalFormat("#0.00");
        // execute runs onPreExecute right away on the main thread, which shows the progress
        // dialog. onPostExecute is posted back to the main thread and runs only after onCreate
        // returns, so the setContentView and lv lookup below are already done when it uses them.
        new LoadStockTask().execute();
        setContentView(R.layout.list_stock_reg_layout);
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stock Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView marqueeTextView = (ScrollTextView) findViewById(R.id.scrolltext);
        marqueeTextView.setText(R.string.footer);
        marqueeTextView.startScroll();

        // lv must be set before onPostExecute reaches setAdapter.
        lv = (ListView) findViewById(R.id.list_stock_details);
        lv.setOnItemClickListener(lvClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
		
		MenuInflater inflater = getMenuInflater();
	    // action_list supplies the action_home and action_quit items handled in
	    // onOptionsItemSelected.
	    inflater.inflate(R.menu.action_list, menu);
		
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Fetches the shop's stock off the main thread, then fills the row lists and header views on
     * the main thread. Every outcome either dismisses progressDialog on success or shows a dialog
     * whose OK returns to Shop_No_Shop_details.
     */
    public class LoadStockTask extends AsyncTask<String, JsonNode, JsonNode> {
        /**
         * Runs on a worker thread. It returns the service result, or null, and null is read in
         * onPostExecute as a network error.
         */
        @Override
        protected JsonNode doInBackground(String... args) {
            response = ShopWebService.getShopStockDetails(shopNumber);
            if (response != null)
                return response;
            else
                return null;
        }

        @Override
        protected void onPostExecute(JsonNode response) {
            super.onPostExecute(response);
            // Fresh lists on each run, so rows from an earlier load never remain.
            serialNos = new ArrayList<String>();
            commodities = new ArrayList<String>();
            unitsList = new ArrayList<String>();
            allottedList = new ArrayList<String>();
            openingList = new ArrayList<String>();
            movedList = new ArrayList<String>();
            regularList = new ArrayList<String>();
            extraList = new ArrayList<String>();
            issuedList = new ArrayList<String>();
            closingList = new ArrayList<String>();

            try {
                if (response != null) {
                    // the last entry carries the response status
                    JsonNode json_response = null;
                    String responseMessage = "";
                    // Only the last property survives the loop. With no properties json_response
                    // stays null and responseMessage stays "", which is not "success", so the else
                    // branch shows a dialog with an empty message.
                    for (int i = 0; i < response.getPropertyCount(); i++)
                        json_response = (JsonNode) response.getProperty(i);
                    if (json_response != null)
                        responseMessage = json_response.getProperty("respMessage").toString();

                    if (responseMessage.equalsIgnoreCase("success")) {
                        // stock rows start at index 2
                        for (int i = 2; i < json_response.getPropertyCount(); i++) {
                            JsonNode idResponse = (JsonNode) json_response.getProperty(i);
                            row = new TableRow(StockRegister.this);
                            // A key that the row lacks shows blank or zero, not the previous row's
                            // value.
                            commodity = units = "";
                            allottedQty = openingBalance = regularReceived = extraReceived = movedReceived = issuedQty = closingBalance = 0.0;

                            if(idResponse.hasProperty("commodity"))
                                commodity = idResponse.getProperty("commodity").toString();

                            if(idResponse.hasProperty("units"))
                                units = idResponse.getProperty("units").toString();

                            // Double.parseDouble throws NumberFormatException on non-numeric text.
                            // That jumps to the catch below, and rows already added stay in the
                            // lists and are still shown by the adapter.
                            if(idResponse.hasProperty("alloted_qty"))
                                allottedQty = Double.parseDouble(idResponse.getProperty("alloted_qty").toString());

                            if(idResponse.hasProperty("ob_qty"))
                                openingBalance = Double.parseDouble(idResponse.getProperty("ob_qty").toString());

                            if(idResponse.hasProperty("rec_regular"))
                                regularReceived = Double.parseDouble(idResponse.getProperty("rec_regular").toString());

                            if(idResponse.hasProperty("rec_extra"))
                                extraReceived = Double.parseDouble(idResponse.getProperty("rec_extra").toString());

                            if(idResponse.hasProperty("rec_moved"))
                                movedReceived = Double.parseDouble(idResponse.getProperty("rec_moved").toString());

                            if(idResponse.hasProperty("issued_qty"))
                                issuedQty = Double.parseDouble(idResponse.getProperty("issued_qty").toString());

                            if(idResponse.hasProperty("cb_qty"))
                                closingBalance = Double.parseDouble(idResponse.getProperty("cb_qty").toString());

                            // month and year are read without a hasProperty check, unlike the
                            // quantity keys above.
                            month = Integer.parseInt(idResponse.getProperty("month").toString());
                            year = idResponse.getProperty("year").toString();

                            // Three decimals with at least one integer digit, so 12.5 becomes
                            // "12.500" and 0.0 becomes "0.000".
                            decimalFormat = new DecimalFormat("#0.000");

                            // Property index 2 is the first row, so it gets serial "1", index 3
                            // gets "2", and so on.
                            serialNos.add(String.valueOf(i-1));
                            commodities.add(commodity);
                            unitsList.add(units);
                            allottedList.add(decimalFormat.format(allottedQty));
                            openingList.add(decimalFormat.format(openingBalance));
                            regularList.add(decimalFormat.format(regularReceived));
                            extraList.add(decimalFormat.format(extraReceived));
                            movedList.add(decimalFormat.format(movedReceived));
                            issuedList.add(decimalFormat.format(issuedQty));
                            closingList.add(decimalFormat.format(closingBalance));

                            // The header views are set on every pass, so the month and year of the
                            // last row are what remain.
                            String monthName = helper.getEnglishMonthName(month);

                            monthView = (TextView) findViewById(R.id.text_month);
                            monthView.setText(monthName);
                            yearView = (TextView) findViewById(R.id.text_year);
                            yearView.setText(year);
                        }
                        // Only this success path dismisses the progress dialog at this point; the
                        // failure dialogs below leave it showing.
                        progressDialog.dismiss();
                    } else {
                        // Shows the server's own respMessage text, then returns to
                        // Shop_No_Shop_details, reusing an existing instance of it when one is on
                        // top.
                        dialogBuilder.setMessage(responseMessage).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
                    }
                } else {
                    // A null response from doInBackground is treated as a network failure.
                    dialogBuilder.setMessage("Network Error. Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            setResult(1);
                            finish();
                        }
                    }).create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dialogBuilder.setMessage("Request timed out.Please try again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        setResult(1);
                        finish();
                    }
                }).create().show();
            }
            // Runs after every branch above, so the list shows whatever rows were collected,
            // possibly none.
            try {
                adapter = new StockAdapter(StockRegister.this);
                lv.setAdapter(adapter);
                AppUtils.fitListViewHeight(lv);
                adapter.notifyDataSetChanged();
            } catch (NullPointerException npe) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
            // Second lookup, for the header details; it runs here in onPostExecute, not in
            // doInBackground.
            JsonNode idResponse = ShopWebService.getFpsDetails(shopNumber);
            try {
                Dialog alert = null;
                if (idResponse != null) {
                    JsonNode json_response = null;
                    // Same convention as the stock response: the status is read from the last
                    // property.
                    for(int i = 0; i < idResponse.getPropertyCount(); i++)
                        json_response = (JsonNode) idResponse.getProperty(i);

                    String responseMessage = "";

                    if(json_response != null)
                        responseMessage = json_response.getProperty("respMessage").toString();

                    if(responseMessage.equalsIgnoreCase("success")) {
                        // Walks every property, the status entry included, and each one must carry
                        // dist_name and off_name. The header therefore keeps the last entry's
                        // values.
                        for (int i = 0; i < idResponse.getPropertyCount(); i++) {
                            JsonNode shopRow = (JsonNode) idResponse.getProperty(i);
                            distName = shopRow.getProperty("dist_name").toString();
                            offName = shopRow.getProperty("off_name").toString();

                            distView = (TextView) findViewById(R.id.text_dist_stock);
                            distView.setText(distName);
                            offNameView = (TextView) findViewById(R.id.text_off_name_stock);
                            offNameView.setText(offName);
                            shopNumberView = (TextView) findViewById(R.id.text_shop_number);
                            shopNumberView.setText(shopNumber);
                            // Dismissed once per entry; after the first call the rest have no
                            // further effect.
                            progressDialog.dismiss();
                        }
                        // The return is required because alert is still null on this path, and
                        // falling through to alert.show() below would throw.
                        return;
                    }
                    else {
                        // Only created here; both non-success branches share the single show()
                        // call after the if.
                        alert = dialogBuilder.setMessage("Inactive Number").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                setResult(1);
                                finish();
                            }
                        }).create();
                    }
                }
                else{
                    alert = dialogBuilder.setMessage("Network Error. Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            setResult(1);
                            finish();
                        }
                    }).create();
                }
                // Shows whichever failure dialog was built in the branch above.
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
                dialogBuilder.setMessage("Network Error.Please try again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        setResult(1);
                        finish();
                    }
                }).create().show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Fresh builder, so the dialogs this task builds use default settings and not the
            // setCancelable(false) set in onCreate.
            dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(StockRegister.this);
            // Non-cancelable, so the user cannot dismiss it while the load runs; it is closed by
            // the success paths or by onDestroy.
            progressDialog = new ProgressDialog(StockRegister.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Inner adapter with no data of its own; it reads the outer activity's parallel lists, so they
     * must be filled before the ListView asks for rows.
     */
    public class StockAdapter extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;

        public StockAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        /**
         * commodities sets the row count, and every other list must hold at least this many
         * entries or getView throws IndexOutOfBoundsException.
         */
        public int getCount() {
            return commodities.size();
        }

        /**
         * Returns the position itself, since no per-row object exists.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views; the ViewHolder stored as the tag avoids repeating the ten
         * findViewById lookups on each bind.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View v = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the root's layout params from the XML are not
                // applied.
                v = inflater.inflate(R.layout.stock_reg_rep, null);

                holder.serialNo = (TextView) v.findViewById(R.id.text_sno_sk);
                holder.commodityText = (TextView) v.findViewById(R.id.text_com_sk);
                holder.unitsText = (TextView) v.findViewById(R.id.text_units_sk);
                holder.allottedText = (TextView) v.findViewById(R.id.text_alloted_sk);
                holder.openingText = (TextView) v.findViewById(R.id.text_ob_sk);
                holder.regularText = (TextView) v.findViewById(R.id.text_rec_reg_sk);
                holder.extraText = (TextView) v.findViewById(R.id.text_rec_xtra_sk);
                holder.movedText = (TextView) v.findViewById(R.id.text_rec_moved_sk);
                holder.issuedText = (TextView) v.findViewById(R.id.text_issued_qty_sk);
                holder.closingText = (TextView) v.findViewById(R.id.text_cb_qty_sk);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Every field is rebound on each call, so a recycled view never keeps text from a
            // previous row.
            holder.serialNo.setText(serialNos.get(position));
            holder.commodityText.setText(commodities.get(position));
            holder.unitsText.setText(unitsList.get(position));
            holder.allottedText.setText(allottedList.get(position));
            holder.openingText.setText(openingList.get(position));
            holder.regularText.setText(regularList.get(position));
            holder.extraText.setText(extraList.get(position));
            holder.movedText.setText(movedList.get(position));
            holder.issuedText.setText(issuedList.get(position));
            holder.closingText.setText(closingList.get(position));
            return v;
        }

        /**
         * Only delegates to BaseAdapter, so the ListView redraws from the current list contents.
         */
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Caches the ten TextViews of one row view, matching the column order of the ten lists.
         */
        public class ViewHolder {
            TextView serialNo;
            TextView commodityText;
            TextView unitsText;
            TextView allottedText;
            TextView openingText;
            TextView regularText;
            TextView extraText;
            TextView movedText;
            TextView issuedText;
            TextView closingText;
        }
    }
	
	/**
	 * Handles the two items inflated from action_list; any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_home) {
			// Opens Main_Screen with request code 0 and reports the item as handled.
			startActivityForResult(new Intent(getApplicationContext(),
					Main_Screen.class), 0);
			return true;
		}
		else {if (id == R.id.action_quit) {
			showQuitDialog();
		}
		}

		return super.onOptionsItemSelected(item);
	}

}
