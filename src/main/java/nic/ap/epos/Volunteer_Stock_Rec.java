/*
 * Fetches one cluster's volunteer stock from a web service and shows each stock row's commodity,
 * unit, closing balance, issued and received quantities in a list. onCreate reads the cluster id
 * from default shared preferences, starts LoadStockTask, and builds the toolbar and list view.
 * LoadStockTask shows a progress dialog and calls the service off the main thread. Back on the
 * main thread it reads respMessage, copies each row's fields into parallel string lists formatted
 * to two decimals, and binds StockAdapter, which reads those lists by position. Error dialogs and
 * back navigation both lead to Vol_Entry_Vol_Cards.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import api.ShopWebService;
import app.device.AppUtils;
import model.JsonNode;

public class Volunteer_Stock_Rec extends AppCompatActivity {

	protected ProgressDialog progressDialog;
	private String clusterId;
	private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
	private AppUtils appUtils;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefEditor;
	/**
	 * Holds the last service response. It is written on the background thread in doInBackground
	 * and is also passed to onPostExecute as its result.
	 */
	private JsonNode stockResponse;
	/**
	 * responseMessage keeps the respMessage of the last response entry that has one; unitType and
	 * commodityName are scratch values that are reset for each row in onPostExecute.
	 */
	private String responseMessage,unitType,commodityName;
	private Double closingBalance,issuedQty,receivedQty;
	NumberFormat decimalFormat;

	/**
	 * serialNumbers, commodityNames, unitTypes, closingBalances, issuedQtys and receivedQtys each
	 * get exactly one entry per parsed row, at the same index; StockAdapter reads them by
	 * position, so they must stay equal in length.
	 */
	ArrayList<String> serialNumbers, commodityNames, unitTypes, extraList, closingBalances, issuedQtys, receivedQtys;
	ListView receiptListView;
	Volunteer_Stock_Rec.StockAdapter stockAdapter;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressLint("WrongConstant")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Shows the 1-based row number, so tapping the first row shows "1". The raw duration
			// value 300 is what the lint suppression covers.
			Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();

		}
	};

	/**
	 * On Yes, launches the home-screen intent, which moves the app to the background without
	 * finishing this activity. No just closes the dialog.
	 */
	private void showQuitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(Volunteer_Stock_Rec.this);
		builder.setTitle("Confirmation");
		builder.setIcon(R.mipmap.error);
		builder.setMessage("Are you sure to quit from this APP?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent startMain = new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(startMain);
					}

				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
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
	 * Goes to Vol_Entry_Vol_Cards rather than the previous back-stack entry, clearing the task so
	 * this screen is not left behind.
	 */
	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
		// commit writes synchronously, so the flag is stored before the next activity is started.
		prefEditor.putString("checkstring","volunteerstock");
		prefEditor.commit();
		myIntent.addCategory(Intent.CATEGORY_HOME);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
		appUtils = new AppUtils(Volunteer_Stock_Rec.this);
		dialogBuilder.setCancelable(false);
		// The dialog only informs the user; onCreate continues and the stock request below is
		// still started. OK finishes the activity.
		if (!appUtils.isNetworkConnected()) {
			dialogBuilder.setIcon(R.mipmap.error);
			dialogBuilder.setTitle("Internet Connection");
			dialogBuilder.setMessage("Please Check Your Internet Connection")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create().show();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefEditor = prefs.edit();
		Calendar myCal = Calendar.getInstance();
		int month = myCal.get(Calendar.MONTH);
		appUtils.getLocalizedMonthName(month);
		Calendar myCal2 = Calendar.getInstance();
		int year = myCal2.get(Calendar.YEAR);

		// Null if the key is absent; the value is passed unchanged to the service call.
		clusterId = prefs.getString("ed_clu_id", null);
		String commodity = prefs.getString("st_spin_comm", null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#0f9efc"));
		}
		// Two fixed decimals with no grouping separator: 1234.5 becomes "1234.50" and 3 becomes
		// "3.00".
		decimalFormat = new DecimalFormat("#0.00");
		// Started before setContentView. onPreExecute runs synchronously inside execute, but
		// onPostExecute is posted to the main thread and cannot run until onCreate returns, so
		// receiptListView is assigned by then.
		new Volunteer_Stock_Rec.LoadStockTask()
				.execute();

		setContentView(R.layout.list_volunteer_stock_rec);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setTitle("Volunteer Stock Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		ScrollTextView textView = (ScrollTextView) findViewById(R.id.scrolltext);
		textView.setText(R.string.footer);
		textView.startScroll();


		receiptListView = findViewById(R.id.list_vol_receipt);
		receiptListView.setOnItemClickListener(itemClickListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Dismissing a showing progress dialog here keeps it from outliving the activity's window.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_home:
				// Opens Main_Screen on top of this screen without finishing it.
				startActivityForResult(new Intent(getApplicationContext(), Main_Screen.class), 0);
				return true;

			case R.id.action_quit:

				showQuitDialog();
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * onPreExecute shows a non-cancelable progress dialog, doInBackground makes the network call
	 * on a worker thread, and onPostExecute parses the rows and binds them on the main thread.
	 */
	public class LoadStockTask extends AsyncTask<String, JsonNode, JsonNode> {

		@Override
		protected JsonNode doInBackground(String... params) {

			// Blocking web call. A null result is treated by onPostExecute as a network error.
			stockResponse = ShopWebService.getVolunteerStockDetails(clusterId);

			if (stockResponse != null) {
				return stockResponse;
			}
			return null;

		}

		@Override
		protected void onPostExecute(JsonNode result) {
			super.onPostExecute(result);
			// Fresh lists are made on every run, so a repeated load replaces the rows instead of
			// appending to them.
			serialNumbers = new ArrayList<String>();
			commodityNames = new ArrayList<String>();
			unitTypes= new ArrayList<String>();
			extraList= new ArrayList<String>();
			closingBalances= new ArrayList<String>();
			issuedQtys= new ArrayList<String>();
			receivedQtys= new ArrayList<String>();
			try {

				if (result != null) {
					// Scans every entry for respMessage; when several entries carry one, the last
					// one wins.
					for (int i = 0; i < result.getPropertyCount(); i++) {

						JsonNode jObj = (JsonNode) result.getProperty(i);
						System.out.println("livereponse====" + jObj);

						if (jObj.hasProperty("respMessage")) {
							responseMessage = jObj.getProperty("respMessage").toString();
							System.out.println("respMessage===" + responseMessage);
						}
					}
					// Any message other than exactly "Success" is shown in an alert whose Ok
					// returns to Vol_Entry_Vol_Cards; the row parsing below still runs in the
					// meantime.
					if(!responseMessage.equals("Success"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Volunteer_Stock_Rec.this);
						builder.setTitle("Alert");
						builder.setIcon(R.mipmap.alert);
						builder.setMessage(responseMessage).setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										Intent intent = new Intent(getApplicationContext(), Vol_Entry_Vol_Cards.class);
										startActivity(intent);
										finish();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}


					// The last element is skipped: only result.getPropertyCount() - 1 rows are read, so the
					// final array entry is treated as the one carrying respMessage and never
					// becomes a list row. With a three-element array, rows 0 and 1 are shown with
					// serial numbers 1 and 2.
					for (int i = 0; i < result.getPropertyCount() - 1; i++) {
						JsonNode jObj = (JsonNode) result.getProperty(i);
						System.out.println("livereponse====" + jObj);

						// Fields missing from a row show blank or zero, not the previous row's
						// values.
						commodityName = unitType = "";
						closingBalance = issuedQty = receivedQty = 0.0;
						if (jObj.hasProperty("cb")) {
							// Quantities arrive as text and are parsed with Double.parseDouble. A
							// non-numeric value throws, which lands in the catch below with the
							// timeout message.
							closingBalance = Double.parseDouble(jObj.getProperty("cb").toString());
						}
						if (jObj.hasProperty("commodityName")) {
							commodityName = jObj.getProperty("commodityName").toString();
						}
						if(jObj.hasProperty("unitType"))
						{
							unitType = jObj.getProperty("unitType").toString();

						}
						if(jObj.hasProperty("issuedQty"))
						{
							issuedQty = Double.parseDouble(jObj.getProperty("issuedQty").toString());

						}
						if(jObj.hasProperty("receivedQty"))
						{
							receivedQty = Double.parseDouble(jObj.getProperty("receivedQty").toString());

						}
						decimalFormat = new DecimalFormat("#0.00");


						// Serial numbers are 1-based: index 0 shows "1".
						serialNumbers.add(String.valueOf((i+1)));
						commodityNames.add(commodityName);
						unitTypes.add(unitType);
						closingBalances.add(decimalFormat.format(closingBalance));
						receivedQtys.add(decimalFormat.format(receivedQty));
						issuedQtys.add( decimalFormat.format(issuedQty));

					}
					progressDialog.dismiss();

				} else {
					// A null result means the service returned nothing. OK goes back to
					// Vol_Entry_Vol_Cards, reusing an existing instance through CLEAR_TOP with
					// SINGLE_TOP, and sets result code 1 before finishing.
					dialogBuilder.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent myIntent = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
									myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(myIntent);
									setResult(1);
									finish();
								}
							}).create().show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the parsing above, such as an unparsable number, reaches this
				// dialog, which navigates the same way as the network-error path.
				dialogBuilder.setMessage("Request timed out.Please try again.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent myIntent = new Intent(getBaseContext(), Vol_Entry_Vol_Cards.class);
								myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(myIntent);
								setResult(1);
								finish();
							}
						}).create().show();

			}
			try {
				// The adapter is attached on every path, including after errors. When the lists
				// are empty, the list simply shows no rows.
				stockAdapter = new StockAdapter(Volunteer_Stock_Rec.this);
				receiptListView.setAdapter(stockAdapter);
				AppUtils.fitListViewHeight(receiptListView);
				stockAdapter.notifyDataSetChanged();

			} catch (NullPointerException e) {

				Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {
			// A fresh builder is made for each load, so the dialogs in onPostExecute do not
			// inherit the icon, title or non-cancelable setting from the network check in
			// onCreate.
			dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(Volunteer_Stock_Rec.this);
			progressDialog = new ProgressDialog(Volunteer_Stock_Rec.this);
			progressDialog.setMessage("Processing Data...");
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Please Wait");
			progressDialog.show();

		}
	}



	/**
	 * Binds the parallel lists to list rows. The row count comes from commodityNames, and every
	 * other list is read at the same index.
	 */
	public class StockAdapter extends BaseAdapter {

		private Context context;
		LayoutInflater inflater;

		public StockAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return commodityNames.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, rather than a row object, so callers get no row
			// data from it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {

			TextView commodityView, unitTypeView, closingBalanceView, issuedQtyView, receivedQtyView,serialNoView;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each row view is inflated once and its TextViews are cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.volunteer_stock_rec, null);
				viewHolder.serialNoView = convertView.findViewById(R.id.text_sno);
				viewHolder.commodityView = convertView.findViewById(R.id.text_comm_name);
				viewHolder.unitTypeView = convertView.findViewById(R.id.text_unit_type);
				viewHolder.closingBalanceView = convertView.findViewById(R.id.text_cb);
				viewHolder.issuedQtyView = convertView.findViewById(R.id.text_issue_qty);
				viewHolder.receivedQtyView = convertView.findViewById(R.id.text_rec_qty);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			// All six lists are indexed by position, so any list shorter than commodityNames would
			// throw an IndexOutOfBoundsException here.
			viewHolder.serialNoView.setText(serialNumbers.get(position));
			viewHolder.commodityView.setText(commodityNames.get(position));
			viewHolder.unitTypeView.setText(unitTypes.get(position));
			viewHolder.closingBalanceView.setText(closingBalances.get(position));
			viewHolder.issuedQtyView.setText(issuedQtys.get(position));
			viewHolder.receivedQtyView.setText(receivedQtys.get(position));

			return convertView;

		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}
}
