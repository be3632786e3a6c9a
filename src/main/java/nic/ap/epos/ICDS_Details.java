/*
 * Shows, for the shop number saved in preferences, two tables: per-centre ICDS commodity
 * quantities and allotment versus received figures. On creation the screen checks connectivity,
 * sets up the toolbar and footer, and starts LoadDataTask. The task fetches the details response
 * in the background. Its onPostExecute parses that response into parallel string lists and binds
 * them through DetailsAdapter, then fetches and binds the allotment data through AllotmentAdapter.
 * Both adapters read the activity's lists directly, so the lists must be filled before an adapter
 * is attached. Failures show a dialog whose OK button returns to Shop_No_ICDS_Details and finishes
 * this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import api.ShopWebService;
import model.JsonNode;
import app.device.AppUtils;

/**
 * Each adapter is an inner class that reads the outer activity's lists, so one LoadDataTask run
 * drives both tables.
 */
public class ICDS_Details extends AppCompatActivity {

	private SharedPreferences prefs;
	private AppUtils appUtils;
	private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Scratch fields for the row being parsed. They are overwritten on each loop pass, so after
	 * parsing they hold the last row's values.
	 */
	private String shopNo, detailShopNo, awcNo, awcName, employeeName, rice,
			redDal, poil, salt, chanaWhole;
	private String allotShopNo, allotAwcId, commName, allotment, received,year;
	private TextView shopNoView, monthView,yearView;
	private  int month;
	/**
	 * Parallel lists: index i in every list belongs to the same row. They are appended together in
	 * one loop, and the adapters index all of them by the same position.
	 */
	ArrayList<String> serialNumbers, shopNumbers, awcNumbers, awcNames,
			employeeNames, riceList, redDalList, poilList, saltList,
			chanaWholeList;
	ArrayList<String> allotShopNumbers, allotAwcIds, commNames, allotments,
			receivedList;

	// Icds Details
	ListView detailsListView;
	DetailsAdapter detailsAdapter;
	// Allotment Receive List
	ListView allotListView;
	AllotmentAdapter allotAdapter;

	/**
	 * Set by doInBackground and also returned from it; onPostExecute works on the returned value,
	 * not on this field.
	 */
	private JsonNode response;

	// Item Click Details
	private AdapterView.OnItemClickListener detailsItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@SuppressLint("WrongConstant")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shows the tapped row's 1-based position; the first row (position 0) shows "1".
			position = position + 1;

			Toast.makeText(ICDS_Details.this.getApplicationContext(),
					"" + position, 300).show();

		}
	};

	// Item Click Allot
	private AdapterView.OnItemClickListener allotItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@SuppressLint("WrongConstant")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same 1-based position toast as the details list, for the allotment table.
			position = position + 1;

			Toast.makeText(ICDS_Details.this.getApplicationContext(),
					"" + position, 300).show();

		}
	};

	/**
	 * The data task is started before the views are looked up. This works because onPostExecute is
	 * delivered on the main thread, which cannot happen until onCreate has returned and the view
	 * fields are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Internet Connection
		alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
		appUtils = new AppUtils(this);

		alertBuilder.setCancelable(false);
		// When offline, a non-cancelable dialog is shown whose OK finishes the activity. onCreate
		// still continues and starts the load task.
		if (!appUtils.isNetworkConnected()) {
			alertBuilder.setIcon(R.mipmap.error);
			alertBuilder.setTitle("Internet Connection");
			alertBuilder
					.setMessage("Please Check Your Internet Connection")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					}).create().show();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// The shop number chosen on the previous screen; it stays null if the "shop" key was never
		// written, and it is passed as is to both web requests.
		shopNo = prefs.getString("shop", null);

		// top color set
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The status bar colour is set only on Lollipop and later, because setStatusBarColor
			// needs that API level.
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#0f9efc"));
		}

		setContentView(R.layout.list_icds_details);

		new LoadDataTask().execute();

		shopNoView = (TextView) findViewById(R.id.text_shop_number);
		monthView = (TextView) findViewById(R.id.text_month);
		yearView =  (TextView) findViewById(R.id.text_year);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		getSupportActionBar().setTitle("ICDS Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Footer Text scroll
		ScrollTextView scrollText = (ScrollTextView) findViewById(R.id.scrolltext);
		scrollText.setText(R.string.footer);

		scrollText.startScroll();

		// icds details list view
		detailsListView = (ListView) findViewById(R.id.lv_icds_details);
		// Both lists get listeners here; their adapters are attached later, in onPostExecute.
		detailsListView.setOnItemClickListener(detailsItemClickListener);

		// icds allotment and Received list view
		allotListView = (ListView) findViewById(R.id.lv_icds_allot_rec);
		allotListView.setOnItemClickListener(allotItemClickListener);
	}

	/**
	 * Non-cancelable confirmation dialog. "Yes" sends a HOME intent, which brings the launcher
	 * forward without finishing this activity; "No" just cancels the dialog.
	 */
	private void showQuitDialog() {
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
		quitDialog.setTitle("Confirmation");
		quitDialog.setIcon(R.mipmap.error);
		quitDialog.setMessage("Are you sure to quit from this APP?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog2, int id) {
								Intent homeIntent = new Intent(Intent.ACTION_MAIN);
								homeIntent.addCategory(Intent.CATEGORY_HOME);
								homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(homeIntent);

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog2, int id) {
								dialog2.cancel();
							}
						});

		AlertDialog alert = quitDialog.create();
		alert.show();
	}

	// Up Navigate Shop No screen
	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation reuses the back logic, so both lead to the shop-number screen.
		onBackPressed();
		return true;
	}

	// Back Navigate Shop No Screen
	@Override
	public void onBackPressed() {
		// Goes back to Shop_No_ICDS_Details instead of the previous activity, then finishes this
		// one.
		Intent i = new Intent(getBaseContext(), Shop_No_ICDS_Details.class);
		// commit() writes the "checkstring" flag synchronously, so the value is stored before the
		// next activity starts and reads it.
		prefsEditor.putString("checkstring", "icds").commit();
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	// Toolbar menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inf = getMenuInflater();
		inf.inflate(R.menu.action_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home opens Main_Screen with request code 0 and consumes the event. Quit shows the
	 * confirmation, then falls through to the superclass handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		switch (item.getItemId()) {
		case R.id.action_home:
			Intent x = new Intent(getApplicationContext(), Main_Screen.class);
			startActivityForResult(x, 0);
			return true;
		case R.id.action_quit:
			showQuitDialog();
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Shared by LoadDataTask, which creates and dismisses it, and onDestroy, which dismisses it if
	 * it is still showing.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Runs one fetch-parse-bind cycle. doInBackground fetches only the details; the allotment
	 * fetch and all parsing happen in onPostExecute.
	 */
	public class LoadDataTask extends AsyncTask<String, JsonNode, JsonNode> {

		@Override
		protected void onPreExecute() {

			// A fresh builder replaces the one from onCreate, so the error dialogs built later
			// carry none of its icon, title or non-cancelable setting.
			alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(
					ICDS_Details.this);
			progressDialog = new ProgressDialog(ICDS_Details.this);
			progressDialog.setMessage("Processing Data...");
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Please Wait");
			progressDialog.show();

		}

		@Override
		protected JsonNode doInBackground(String... args) {

			// A null result means no response; onPostExecute treats null as a network error.
			response = ShopWebService.getIcdsData(shopNo);

			if (response != null) {

				return response;
			} else {

				return null;
			}

		}

		/**
		 * Parsing and binding run inside separate try blocks. A failure while parsing the details
		 * still lets the details binding and the whole allotment step run afterward.
		 */
		@Override
		protected void onPostExecute(JsonNode resp) {
			super.onPostExecute(resp);

			// New lists on every run, so rows from an earlier run never remain.
			serialNumbers = new ArrayList<String>();
			shopNumbers = new ArrayList<String>();
			awcNumbers = new ArrayList<String>();
			awcNames = new ArrayList<String>();
			employeeNames = new ArrayList<String>();
			riceList = new ArrayList<String>();
			redDalList = new ArrayList<String>();
			poilList = new ArrayList<String>();
			saltList = new ArrayList<String>();
			chanaWholeList = new ArrayList<String>();

			try {

				if (resp != null) {
					JsonNode jPersonDetails = null;
					// Only the last property survives this loop. For a response with 3 properties,
					// jPersonDetails ends as property 2.
					for (int i = 0; i < resp.getPropertyCount(); i++) {

						jPersonDetails = (JsonNode) resp.getProperty(i);

					}

					String msg;

					if (jPersonDetails != null) {
						// If respMessage is missing, getProperty returns null and toString throws;
						// the catch below then shows the timed-out dialog.
						msg = jPersonDetails.getProperty("respMessage").toString();
					} else {
						msg = "";
					}
					// The comparison ignores case. When there are no properties at all, msg is ""
					// and the else branch shows a dialog with an empty message.
					if (msg.equalsIgnoreCase("success")) {

						// Every property except the last two is read as a row record. With 5
						// properties, indices 0 to 2 become rows 1 to 3.
						for (int i = 0; i < jPersonDetails.getPropertyCount() - 2; i++) {

							JsonNode jPersonDetail = (JsonNode) jPersonDetails.getProperty(i);

							detailShopNo = jPersonDetail.getProperty("shop_no")
									.toString();

							awcNo = jPersonDetail.getProperty("awc_no").toString();

							awcName = jPersonDetail.getProperty("awc_name").toString();

							employeeName = jPersonDetail.getProperty("employee_nmae")
									.toString();

							rice = jPersonDetail.getProperty("rice").toString();

							redDal = jPersonDetail.getProperty("rd_dal").toString();

							poil = jPersonDetail.getProperty("poil").toString();

							salt = jPersonDetail.getProperty("salt").toString();

							chanaWhole = jPersonDetail.getProperty("chana_whole")
									.toString();

							// A month value that is not an integer throws NumberFormatException,
							// which the surrounding catch turns into the timed-out dialog.
							month = Integer.parseInt(jPersonDetail.getProperty("month").toString());

							year = jPersonDetail.getProperty("year").toString();

							serialNumbers.add(String.valueOf(i + 1));

							shopNumbers.add(detailShopNo);

							awcNumbers.add(awcNo);

							awcNames.add(awcName);

							employeeNames.add(employeeName);

							riceList.add(rice);

							redDalList.add(redDal);

							poilList.add(poil);

							saltList.add(salt);

							chanaWholeList.add(chanaWhole);

							String monthName = appUtils.getEnglishMonthName(month);

							// The header is set on every pass, so it shows the last row's month
							// and year with the shop number from preferences.
							shopNoView.setText(shopNo);
							monthView.setText(monthName);
							yearView.setText(year);

						}

						// The progress dialog is dismissed here only after every details row has
						// parsed.
						progressDialog.dismiss();

					} else {

						// A non-success message is shown as is; its OK returns to
						// Shop_No_ICDS_Details with CLEAR_TOP|SINGLE_TOP, sets result 1 and
						// finishes.
						final Dialog alertDialog;
						alertDialog = alertBuilder
								.setMessage(msg)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent i = new Intent(getBaseContext(),
												Shop_No_ICDS_Details.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_SINGLE_TOP);
										startActivity(i);
										setResult(1);

										finish();

									}
								}).create();
						alertDialog.show();

					}

				} else {
					// A null details response gets the same return-and-finish dialog with a fixed
					// network message.
					final Dialog alertDialog;
					alertDialog = alertBuilder
							.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(getBaseContext(),
											Shop_No_ICDS_Details.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(i);
									setResult(1);

									finish();
								}
							}).create();
					alertDialog.show();

				}
			}

			catch (Exception e) {
				// Any exception thrown during details parsing ends up here, including nulls or bad
				// numbers in single fields.
				e.printStackTrace();

				final Dialog alertDialog;
				alertDialog = alertBuilder
						.setMessage("Request timed out.Please try again.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(getBaseContext(),
										Shop_No_ICDS_Details.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(i);
								setResult(1);

								finish();

							}
						}).create();
				alertDialog.show();

			}

			// Bind ICDS details list
			try {
				// Binding runs even after a failed parse. It then shows the rows collected before
				// the failure, or none.
				detailsAdapter = new DetailsAdapter(ICDS_Details.this);
				detailsListView.setAdapter(detailsAdapter);

				AppUtils.fitListViewHeight(detailsListView);

				detailsAdapter.notifyDataSetChanged();
			} catch (NullPointerException ne) {
				Toast.makeText(getApplicationContext(),
						"No records found...",
						Toast.LENGTH_LONG).show();
			}

			// Allotment and received details
			JsonNode allotResponse = ShopWebService.getIcdsAllotReceive(shopNo);
			// The allotment response on the preceding statement is fetched inside onPostExecute,
			// after the details table is bound. These five lists are rebuilt for each run.
			allotShopNumbers = new ArrayList<String>();
			allotAwcIds = new ArrayList<String>();
			commNames = new ArrayList<String>();
			allotments = new ArrayList<String>();
			receivedList = new ArrayList<String>();

			try {

				if (allotResponse != null) {
					JsonNode jPersonDetails = null;
					for (int i = 0; i < allotResponse.getPropertyCount(); i++) {

						jPersonDetails = (JsonNode) allotResponse.getProperty(i);

					}

					String msg;

					if (jPersonDetails != null) {
						msg = jPersonDetails.getProperty("respMessage").toString();
					} else {
						msg = "";
					}
					if (msg.equalsIgnoreCase("success")) {

						// Same shape as the details response: the last top-level property holds
						// the rows, and its last two properties are not treated as rows.
						for (int i = 0; i < jPersonDetails.getPropertyCount() - 2; i++) {

							JsonNode jPersonDetail = (JsonNode) jPersonDetails.getProperty(i);

							allotShopNo = jPersonDetail.getProperty("shop_no").toString();

							allotAwcId = jPersonDetail.getProperty("awc_id").toString();

							commName = jPersonDetail.getProperty("comm_name").toString();

							allotment = jPersonDetail.getProperty("allotment").toString();

							received = jPersonDetail.getProperty("received").toString();

							allotShopNumbers.add(allotShopNo);

							allotAwcIds.add(allotAwcId);

							commNames.add(commName);

							allotments.add(allotment);

							receivedList.add(received);

						}

						// This second dismiss only runs on the allotment success path.
						progressDialog.dismiss();

					} else {

						// Unlike the details step, a non-success message here only shows a toast
						// and keeps the screen open.
						Toast.makeText(getApplicationContext(),
								"Allotment Data Not Available",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null allotment response returns to the shop-number screen, the same way a
					// details failure does.
					final Dialog alertDialog;
					alertDialog = alertBuilder
							.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(getBaseContext(),
											Shop_No_ICDS_Details.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(i);
									setResult(1);

									finish();
								}
							}).create();
					alertDialog.show();

				}
			}

			catch (Exception e) {
				// Parsing errors in the allotment rows lead to a return-and-finish dialog with a
				// network message.
				e.printStackTrace();

				final Dialog alertDialog;
				alertDialog = alertBuilder
						.setMessage("Network Error.Please try again.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(getBaseContext(),
										Shop_No_ICDS_Details.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(i);
								setResult(1);

								finish();

							}
						}).create();
				alertDialog.show();
			}

			try {

				// The adapter reads the five allotment lists, so it is attached after they are
				// filled.
				allotAdapter = new AllotmentAdapter(ICDS_Details.this);
				allotListView.setAdapter(allotAdapter);

				AppUtils.fitListViewHeight(allotListView);

				allotAdapter.notifyDataSetChanged();

			} catch (NullPointerException ne) {
				Toast.makeText(getApplicationContext(),
						"No records found...",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * The progress dialog is dismissed if it is still up when the activity is destroyed, for
	 * example after a failure path skipped the dismiss.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss(); // dismiss dialog on destroy which will
										// prevent window leak
	}

	/**
	 * Adapter over the ten detail lists; it holds no data of its own.
	 */
	public class DetailsAdapter extends BaseAdapter {// Custom Adapter Class

		private Context context;

		LayoutInflater inflater;

		public DetailsAdapter(Context context) {
			// Pass Context
			this.context = context;

			inflater = LayoutInflater.from(context);
		}

		/**
		 * The row count comes from awcNumbers alone, so every other detail list must have at least
		 * as many entries or getView fails.
		 */
		@Override
		public int getCount() {
			// Number of rows in the list
			return awcNumbers.size();
		}

		/**
		 * Returns the position itself, not row data; the click listeners use only the position.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's TextViews so recycled rows skip the findViewById lookups.
		 */
		public class DetailsViewHolder {
			TextView serialText, shopNoText, awcNoText, awcNameText,
					employeeNameText, riceText, redDalText, poilText, saltText,
					chanaWholeText;
		}

		// Populates one row of the ListView
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in its tag is reused.
			DetailsViewHolder holder = null;
			if (view == null) {
				holder = new DetailsViewHolder();

				view = inflater.inflate(R.layout.icds_details, null);

				// Locate the TextViews in icds_details.xml
				holder.serialText = (TextView) view
						.findViewById(R.id.text_sno);
				holder.shopNoText = (TextView) view
						.findViewById(R.id.text_sh_no);
				holder.awcNoText = (TextView) view
						.findViewById(R.id.text_awc_no);
				holder.awcNameText = (TextView) view
						.findViewById(R.id.text_awc_name);
				holder.employeeNameText = (TextView) view
						.findViewById(R.id.text_emp_name);
				holder.riceText = (TextView) view.findViewById(R.id.text_rice);
				holder.redDalText = (TextView) view
						.findViewById(R.id.text_rg_dal);
				holder.poilText = (TextView) view.findViewById(R.id.text_poil);
				holder.saltText = (TextView) view.findViewById(R.id.text_salt);
				holder.chanaWholeText = (TextView) view
						.findViewById(R.id.text_chana_whole);

				// The tag is what makes the holder available on the recycle path below.
				view.setTag(holder);
			} else {
				holder = (DetailsViewHolder) view.getTag();
			}

			// Every field is rebound on each call, because a recycled view still shows the values
			// of the row it last displayed.
			holder.serialText.setText(serialNumbers.get(position));
			holder.shopNoText.setText(shopNumbers.get(position));
			holder.awcNoText.setText(awcNumbers.get(position));
			holder.awcNameText.setText(awcNames.get(position));
			holder.employeeNameText.setText(employeeNames.get(position));
			holder.riceText.setText(riceList.get(position));
			holder.redDalText.setText(redDalList.get(position));
			holder.poilText.setText(poilList.get(position));
			holder.saltText.setText(saltList.get(position));
			holder.chanaWholeText.setText(chanaWholeList.get(position));

			return view;

		}

		/**
		 * Only delegates to BaseAdapter, so observers see one change event.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter over the five allotment lists, following the same pattern as DetailsAdapter.
	 */
	public class AllotmentAdapter extends BaseAdapter {// Custom Adapter Class

		private Context context;

		LayoutInflater inflater;

		public AllotmentAdapter(Context context) {
			// Pass Context
			this.context = context;

			inflater = LayoutInflater.from(context);
		}

		/**
		 * allotShopNumbers sets the row count; the other four lists are appended in the same loop,
		 * so their sizes match.
		 */
		@Override
		public int getCount() {
			// Number of rows in the list
			return allotShopNumbers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class AllotmentViewHolder {
			TextView shopNoText, awcIdText, commNameText, allotmentText,
					receivedText;
		}

		// Populates one row of the ListView
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Same holder reuse as DetailsAdapter, with the allotment row layout.
			AllotmentViewHolder holder = null;
			if (view == null) {
				holder = new AllotmentViewHolder();
				view = inflater.inflate(R.layout.icds_allot_rec_details, null);

				// Locate the TextViews in icds_allot_rec_details.xml
				holder.shopNoText = (TextView) view
						.findViewById(R.id.text_shop_no_all);
				holder.awcIdText = (TextView) view
						.findViewById(R.id.text_awc_id);
				holder.commNameText = (TextView) view
						.findViewById(R.id.text_comm_name_all);
				holder.allotmentText = (TextView) view
						.findViewById(R.id.text_allot_all);
				holder.receivedText = (TextView) view
						.findViewById(R.id.text_received_all);

				view.setTag(holder);
			} else {

				holder = (AllotmentViewHolder) view.getTag();
			}

			// Each field is rebound on every call, so recycled rows never keep values from another
			// row.
			holder.shopNoText.setText(allotShopNumbers.get(position));
			holder.awcIdText.setText(allotAwcIds.get(position));
			holder.commNameText.setText(commNames.get(position));
			holder.allotmentText.setText(allotments.get(position));
			holder.receivedText.setText(receivedList.get(position));

			return view;

		}

		/**
		 * Only delegates to the base implementation.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
