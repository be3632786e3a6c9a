/*
 * Shows the volunteer sales for the CLU id saved in the default shared preferences, fetched in the
 * background and listed as rows of serial number, commodity, unit type, existing RC number and
 * issued quantity. onCreate reads the id and starts LoadSalesTask, whose onPostExecute fills five
 * parallel string lists and attaches a SalesAdapter that reads them by position. A server message
 * other than "Success", a null response or an exception while parsing opens an alert whose button
 * leads to Vol_Entry_Vol_Cards. Back and up navigation also return there, after saving a marker
 * string in the preferences.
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
import model.JsonNode;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Volunteer_Sales extends AppCompatActivity {
   /**
    * Inner, not static, so it reads the activity's lists directly; each row index maps to the same
    * index in every list, so all five must hold the same number of entries.
    */
   public class SalesAdapter extends BaseAdapter {
      private Context context;
      LayoutInflater inflater;

      public SalesAdapter(Context context) {
         this.context = context;
         inflater = LayoutInflater.from(context);
      }

      @Override
      public int getCount() {
         // The row count comes from commodityNames alone, which works because onPostExecute adds
         // to every list once per row.
         return commodityNames.size();
      }

      @Override
      public Object getItem(int position) {
         // Returns the index itself rather than a row object; callers get the row data from the
         // activity's lists.
         return position;
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
         SalesAdapter.ViewHolder holder = null;
         // Inflation and the findViewById lookups happen only for a new row view; a recycled view
         // carries its ViewHolder as its tag, so scrolling reuses the lookups.
         if (convertView == null) {
            holder = new SalesAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.volunteer_sales, null);
            holder.serialNoView = (TextView)convertView.findViewById(R.id.text_sno);
            holder.commodityView = (TextView)convertView.findViewById(R.id.text_comm);
            holder.unitTypeView = (TextView)convertView.findViewById(R.id.text_unittype);
            holder.existingRcView = (TextView)convertView.findViewById(R.id.text_exi_rc);
            holder.issuedView = (TextView)convertView.findViewById(R.id.text_issued);

            convertView.setTag(holder);
         } else {
            holder = (SalesAdapter.ViewHolder) convertView.getTag();
         }
         // Every field is set on each call, so a recycled view never keeps text from the row it
         // showed before.
         holder.serialNoView.setText(serialNos.get(position));
         holder.commodityView.setText(commodityNames.get(position));
         holder.unitTypeView.setText(unitTypes.get(position));
         holder.existingRcView.setText(existingRcNumbers.get(position));
         holder.issuedView.setText(issuedAmounts.get(position));


         return convertView;
      }

      @Override
      public void notifyDataSetChanged() {
         super.notifyDataSetChanged();
      }

      public class ViewHolder {
         /**
          * Caches the five text views of one inflated row.
          */
         TextView serialNoView, commodityView, unitTypeView, existingRcView, issuedView;
      }
   }
   SalesAdapter adapter;
   /**
    * Parallel lists, one entry per row, rebuilt on each onPostExecute; serialNos holds 1-based
    * positions as text.
    */
   ArrayList<String> serialNos, existingRcNumbers, unitTypes, commodityNames,issuedAmounts, issuedQtys;
   ListView listView;
   /**
    * Holds the last fetch result, set on the background thread by doInBackground.
    */
   private JsonNode response;
   NumberFormat amountFormat;
   /**
    * commodityName, existingRcNumber, unitType and issuedQty are scratch values reused for each
    * row in the parsing loop; respMessage keeps the last message found.
    */
   private String cluId, respMessage, commodityName, existingRcNumber, unitType;
   private Double issuedQty;
   // Progress dialog
   protected ProgressDialog progressDialog;
   private androidx.appcompat.app.AlertDialog.Builder alertBuilder;

   private AppUtils connectionChecker;
   // preferences
   private SharedPreferences prefs;
   private SharedPreferences.Editor prefsEditor;

   /**
    * The Yes button sends a home-category intent, which brings the launcher forward without
    * calling finish on this activity; No only cancels the dialog.
    */
   private void showQuitDialog() {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Confirmation");
      builder.setIcon(R.mipmap.error);
      builder.setMessage("Are you sure to quit from this APP?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
         }
      }).setNegativeButton("No", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
         }
      });
      AlertDialog quitAlert = builder.create();
      quitAlert.show();
   }

   private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
      @SuppressLint("WrongConstant")
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

         // Shows the tapped row's 1-based position, so the first row shows "1".
         Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();
      }
   };

   @Override
   public boolean onSupportNavigateUp() {
      // Routes the toolbar up arrow through the same path as the back key.
      onBackPressed();
      return true;
   }

   @Override
   public void onBackPressed() {
      Intent i = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
      // commit writes the marker synchronously before the next screen starts, so that screen can
      // read "volunteersales" under "checkstring" straight away.
      prefsEditor.putString("checkstring", "volunteersales").commit();
      i.addCategory(Intent.CATEGORY_HOME);
      // Clears the task so this screen is not left behind the entry screen.
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(i);
      finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
      // check connectivity
      connectionChecker = new AppUtils(this);
      alertBuilder.setCancelable(false);
      // Without a network the alert's OK finishes the activity, but onCreate still goes on below
      // and still starts the fetch.
      if (!connectionChecker.isNetworkConnected()) {
         alertBuilder.setIcon(R.mipmap.error);
         alertBuilder.setTitle("Internet Connection");
         alertBuilder
               .setMessage(
                     "Please Check Your Internet Connection")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,
                                      int which) {
                     finish();
                  }
               }).create().show();
      }
      // preference manager
      prefs = PreferenceManager.getDefaultSharedPreferences(this);
      prefsEditor = prefs.edit();
      int month = Calendar.getInstance().get(Calendar.MONTH);
      connectionChecker.getLocalizedMonthName(month);
      int year = Calendar.getInstance().get(Calendar.YEAR);
      // get user inputs
      cluId = prefs.getString("ed_clu_id", null);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         Window window = getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(Color.parseColor("#0f9efc"));
      }
      amountFormat = new DecimalFormat("#0.00");
      // The task starts before setContentView, yet listView is assigned in time: execute runs
      // onPreExecute at once on the main thread, while onPostExecute is posted to the main thread
      // and so runs only after onCreate returns.
      new Volunteer_Sales.LoadSalesTask().execute();
      setContentView(R.layout.list_volunteer_sales);

      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle("Volunteer Sales");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      ScrollTextView scrollText=(ScrollTextView) findViewById(R.id.scrolltext);
      scrollText.setText(R.string.footer);
      scrollText.startScroll();
      listView=(ListView)findViewById(R.id.list_vol_receipt);
      listView.setOnItemClickListener(itemClickListener);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.action_list, menu);
      return super.onCreateOptionsMenu(menu);
   }
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Also covers the paths of onPostExecute that leave the progress dialog showing, such as a
      // null response or an exception.
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
      }
   }
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      item.getItemId();

      //noinspection SimplifiableIfStatement
      if (id == R.id.action_home) {
         // Starts Main_Screen with request code 0; the quit item falls through to the superclass
         // after showing the dialog.
         startActivityForResult(new Intent(getApplicationContext(),
               Main_Screen.class), 0);
         return true;
      } else if (id == R.id.action_quit) {
         showQuitDialog();
      }
      return super.onOptionsItemSelected(item);
   }
   public class LoadSalesTask extends AsyncTask<String, JsonNode, JsonNode>{
      @Override
      protected JsonNode doInBackground(String... strings) {
         // Stores the result on the activity as well as returning it; a null from the service
         // passes through as null.
         Volunteer_Sales.this.response = ShopWebService.fetchVolunteerSales(Volunteer_Sales.this.cluId);
         if (Volunteer_Sales.this.response != null)
            return Volunteer_Sales.this.response;
         else
            return null;
      }

      @Override
      protected void onPreExecute() {
         // A fresh builder here replaces the one from onCreate, so the network-check settings do
         // not carry into the error alerts built later.
         alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(Volunteer_Sales.this);
         progressDialog = new ProgressDialog(Volunteer_Sales.this);
         progressDialog
               .setMessage("Processing Data...");
         // Not cancelable, so the user cannot dismiss it while the fetch is running.
         progressDialog.setCancelable(false);
         progressDialog.setTitle("Please Wait");
         (progressDialog).show();
      }

      @Override
      protected void onPostExecute(JsonNode result) {
         super.onPostExecute(result);
         // The lists are created before any branch, so they are empty rather than null when the
         // response is null or parsing fails.
         serialNos = new ArrayList<String>();
         commodityNames = new ArrayList<String>();
         existingRcNumbers = new ArrayList<String>();
         unitTypes = new ArrayList<String>();
         issuedQtys = new ArrayList<String>();
         issuedAmounts = new ArrayList<String>();
         try {
            if (result != null) {
               // Scans every child for respMessage; if several carry it, the last one wins.
               for (int i = 0; i < result.getPropertyCount(); i++) {
                  JsonNode resultJson = (JsonNode) result.getProperty(i);
                  System.out.println("livereponse====" + resultJson);
                  if (resultJson.hasProperty("respMessage")) {
                     respMessage = resultJson.getProperty("respMessage")
                           .toString();
                     System.out.println("respMessage==="+respMessage);
                  }
               }
               // The alert is shown but the rows are still built below, so the list can fill
               // behind it.
               if(!respMessage.equals("Success")){
                  AlertDialog.Builder builder = new AlertDialog.Builder(Volunteer_Sales.this);
                  builder.setTitle("Alert");
                  builder.setIcon(R.mipmap.error);
                  builder.setMessage(respMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(),Vol_Entry_Vol_Cards.class);
                        startActivity(intent);
                        finish();
                     }
                  });
                  AlertDialog alert = builder.create();
                  alert.show();
               }
               // Stops one short of the end, so the final child never becomes a row; with four
               // children, rows 1 to 3 are made from children 0 to 2.
               for(int i=0;i<result.getPropertyCount()-1;i++){
                  JsonNode resultJson = (JsonNode) result.getProperty(i);
                  // A key missing from a child shows blank or zero, not an earlier child's value.
                  commodityName = existingRcNumber = unitType = "";
                  issuedQty = 0.0;
                  if (resultJson.hasProperty("commodityName")) {
                     commodityName = resultJson.getProperty("commodityName").toString();
                  }
                  if (resultJson.hasProperty("existing_rc_number")) {
                     existingRcNumber = resultJson.getProperty("existing_rc_number").toString();
                  }
                  if (resultJson.hasProperty("unitType")) {
                     unitType = resultJson.getProperty("unitType").toString();
                  }
                  if (resultJson.hasProperty("issuedQty")) {
                     // A value that is not a number throws NumberFormatException here, which the
                     // catch below reports as a timeout alert.
                     issuedQty = Double.parseDouble(resultJson.getProperty("issuedQty").toString());
                  }
                  amountFormat = new DecimalFormat("#0.00");
                  serialNos.add(String.valueOf(i+1));
                  commodityNames.add(commodityName);
                  // "#0.00" keeps at least one integer digit and exactly two decimals, so an
                  // issuedQty of 2.5 is shown as "2.50" and the default 0.0 as "0.00".
                  issuedAmounts.add(amountFormat.format(issuedQty));
                  unitTypes.add(unitType);
                  existingRcNumbers.add(existingRcNumber);
               }
               // The progress dialog is dismissed here only after rows were built; the null and
               // exception branches leave it to onDestroy.
               progressDialog.dismiss();
            } else {

               // The OK button sets result 1 and returns to Vol_Entry_Vol_Cards, reusing an
               // existing instance through CLEAR_TOP with SINGLE_TOP.
               alertBuilder
                     .setMessage("Network Error. Please try later.")
                     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(
                              DialogInterface dialog,
                              int which) {
                           Intent i1 = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
                           i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                 | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                           startActivity(i1);
                           Volunteer_Sales.this.setResult(1);
                           Volunteer_Sales.this.finish();
                        }
                     }).create().show();
            }
         } catch (Exception e) {
            e.printStackTrace();

            // Reached by any exception in the parsing block, including a bad issuedQty, with the
            // same navigation as the null-response alert.
            alertBuilder
                  .setMessage("Request timed out.Please try again.")
                  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                     public void onClick(
                           DialogInterface dialog,
                           int which) {
                        Intent i1 = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
                        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                              | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i1);
                        Volunteer_Sales.this.setResult(1);
                        Volunteer_Sales.this.finish();
                     }
                  }).create().show();

         }
         // Runs on every path, so the list is attached even after an error alert, showing whatever
         // rows were added before it.
         try {
            adapter = new SalesAdapter(Volunteer_Sales.this);
            listView.setAdapter(adapter);
            AppUtils.fitListViewHeight(listView);
            adapter.notifyDataSetChanged();
         }
         catch (NullPointerException nu) {
            // A NullPointerException while attaching the adapter shows this message instead of
            // ending the activity.
            Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
         }
      }
   }

}
