/*
 * Shows the mid-day meal (MDM) details and the allotment and receipt records for the shop whose id
 * is stored under the "shop" key in the default shared preferences. onCreate checks the network,
 * reads that id, builds the screen and starts FetchDataTask. FetchDataTask fetches the detail rows
 * in the background, and its onPostExecute parses them into parallel lists. It then fetches and
 * parses the allotment rows the same way and attaches one adapter to each ListView. Both adapters
 * are inner classes that read those activity-level lists by position, so the lists must be filled
 * before setAdapter is called. Any failure shows a dialog whose OK returns to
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
import app.device.AppUtils;
import model.JsonNode;

public class MDM_Details extends AppCompatActivity {

	/**
	 * Default shared preferences. The editor below writes the "checkstring" flag when the user
	 * navigates back.
	 */
	private SharedPreferences prefs;
	private AppUtils networkHelper;
	private SharedPreferences.Editor prefsEditor;

	protected ProgressDialog progressDialog;
	private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
	private JsonNode responseData;
	/**
	 * Id read from the "shop" preference, or null if that key is absent. It is passed to both web
	 * service calls and shown in the header.
	 */
	private String shopId;

	private TextView shopNumberView;
	private TextView monthView;
	private TextView yearView;

	/**
	 * Scratch values for a single parsed row. Each loop pass overwrites them, so after parsing
	 * they hold the last row's values.
	 */
	private String sNo;
	private String schoolId;
	private String schoolName;
	private String hmName;
	private String shgName;
	private String riceAllot;
	private String sanPadsAllot;
	private int month;
	private String year;
	private String shopNo;
	private String allotSchoolId;
	private String commName;
	private String allotment;
	private String received;

	/**
	 * Parallel lists for the detail rows, rebuilt on every onPostExecute. Index i in each list
	 * belongs to the same row, and DetailsAdapter takes its count from schoolIdList.
	 */
	ArrayList<String> sNoList;
	ArrayList<String> schoolIdList;
	ArrayList<String> schoolNameList;
	ArrayList<String> hmNameList;
	ArrayList<String> shgNameList;
	ArrayList<String> riceAllotList;
	ArrayList<String> sanPadsAllotList;
	/**
	 * Parallel lists for the allotment and receipt rows, indexed the same way. AllotAdapter takes
	 * its count from shopNoList.
	 */
	ArrayList<String> shopNoList;
	ArrayList<String> allotSchoolIdList;
	ArrayList<String> commNameList;
	ArrayList<String> allotmentList;
	ArrayList<String> receivedList;

	ListView allotListView;
	ListView detailsListView;
	DetailsAdapter detailsAdapter;
	AllotAdapter allotAdapter;



	//On Click Dialog
	private void showQuitDialog() {
		// Yes sends a HOME intent, which brings the launcher to the front without finishing this
		// activity. No only cancels the dialog.
		AlertDialog.Builder quitBuilder = new AlertDialog.Builder(MDM_Details.this);
		quitBuilder.setTitle("Confirmation");
		quitBuilder.setIcon(R.mipmap.error);
		quitBuilder.setMessage("Are you sure to quit from this APP?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(
						Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		quitBuilder.create().show();
	}

	//Toolbar up navigation behaves like the back button
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	@Override
	public void onBackPressed(){
		// Back always returns to Shop_No_Shop_details rather than popping the stack. commit()
		// writes "checkstring" synchronously, so the value is stored before that activity starts.
		Intent intent=new Intent(getBaseContext(),Shop_No_Shop_details.class);
		prefsEditor.putString("checkstring", "mdm");
		prefsEditor.commit();
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}



	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		alertBuilder=new androidx.appcompat.app.AlertDialog.Builder(MDM_Details.this);
			networkHelper=new AppUtils(this);
			alertBuilder.setCancelable(false);
			// When there is no connection, the OK button finishes the activity. onCreate still
			// continues, however, and still starts the fetch below.
			if(!networkHelper.isNetworkConnected()){
				alertBuilder.setIcon(R.mipmap.error);
				alertBuilder.setTitle("Internet Connection");
				alertBuilder.setMessage("Please Check Your Internet Connection").
				setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						finish();
					}

				}).create().show();
			}

		prefs=PreferenceManager.getDefaultSharedPreferences(MDM_Details.this);
		prefsEditor=prefs.edit();
		shopId=prefs.getString("shop", null);

		// setStatusBarColor exists only from API 21, and it needs
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = MDM_Details.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#0f9efc"));
		}
		setContentView(R.layout.list_mdm_details);

		
		// The task is started before the header views are looked up. This works because
		// onPostExecute is posted to the UI thread and cannot run until onCreate has returned, by
		// which time the views are assigned.
		new FetchDataTask().execute();

		shopNumberView = (TextView)findViewById(R.id.text_shop_number);
		monthView = (TextView)findViewById(R.id.text_month);
		yearView = (TextView)findViewById(R.id.text_year);

		/**
		 * Propagate the toolbar to the action bar
		 */
		Toolbar toolBar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);

		getSupportActionBar().setTitle("MDM Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		/**
		 * Scroll Text
		 */
		ScrollTextView footer = (ScrollTextView)findViewById(R.id.scrolltext);
		footer.setText(R.string.footer);
		footer.startScroll();

		// Both lists get click listeners that only toast the 1-based row number.
		detailsListView = (ListView)findViewById(R.id.lv_mdm_details);
		detailsListView.setOnItemClickListener(detailsItemClickListener);

		allotListView = (ListView)findViewById(R.id.lv_mdm_allot_rec);
		allotListView.setOnItemClickListener(allotItemClickListener);


	}

	/**
	 * Add Option Items for the toolbar; 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Make the progress dialog invisible after destroying the activity
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Dismissing the progress dialog here stops a dialog that is still showing from outliving
		// the activity window.
		if(progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Action to be performed when the OptionsItem is clicked.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		int id = item.getItemId();

		// Home opens Main_Screen with request code 0. Quit only shows the confirmation dialog and
		// then falls through to the superclass result.
		if (id == R.id.action_home) {
			Intent markIntent = new Intent(getApplicationContext(),
					Main_Screen.class);
			startActivityForResult(markIntent, 0);
			return true;
		}
		else if(id == R.id.action_quit) {
			showQuitDialog();

		}

		return super.onOptionsItemSelected(item);
	}

	private AdapterView.OnItemClickListener detailsItemClickListener=new AdapterView.OnItemClickListener() {

		@SuppressLint("WrongConstant")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Context context = getApplicationContext();
			// position is 0-based, so tapping the first row shows "1".
			CharSequence text = ""+(position+1);
			int duration = 300;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();


		}
	};

	private AdapterView.OnItemClickListener allotItemClickListener=new AdapterView.OnItemClickListener() {

		@SuppressLint("WrongConstant")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Context context = getApplicationContext();
			// This listener mirrors the details listener: position 2 shows "3".
			CharSequence text = ""+(position+1);
			int duration = 300;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();


		}
	};

	/**
	 * Runs the detail request off the UI thread. The params are unused, and the shop id is read
	 * from the activity field instead.
	 */
	public class FetchDataTask extends AsyncTask<String, JsonNode, JsonNode> {

		@Override
		protected JsonNode doInBackground(String... params) {

			// The result is also kept in responseData. A null return is what onPostExecute treats
			// as a network error.
			responseData = ShopWebService.getMdmDetails(shopId);

			if (responseData != null) {
				return responseData;
			} else
				return null;


		}

		@Override
		protected void onPreExecute() {
			/**
			 * Progress Dialog for User Interaction
			 */
			alertBuilder=new androidx.appcompat.app.AlertDialog.Builder(MDM_Details.this);
			// Shown before the request starts and non-cancelable, so the user cannot interact
			// while data loads. The success branches below dismiss it.
			progressDialog=new ProgressDialog(MDM_Details.this);
			progressDialog.setMessage("Processing Data...");
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Please Wait");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(JsonNode result) {
			super.onPostExecute(result);

			// The lists are recreated here, so each run starts from empty and never appends to an
			// earlier result.
			sNoList = new ArrayList<String>();
			schoolIdList = new ArrayList<String>();
			schoolNameList = new ArrayList<String>();
			hmNameList = new ArrayList<String>();
			shgNameList = new ArrayList<String>();
			riceAllotList = new ArrayList<String>();
			sanPadsAllotList = new ArrayList<String>();

			JsonNode response = null;
			String respMessage = "";

			try {
				if(result != null){
					// the last property holds the response status
					for (int i = 0; i < result.getPropertyCount(); i++){
						response=(JsonNode)result.getProperty(i);
					}
					if(response != null){
						respMessage = response.getProperty("respMessage").toString();
					}

					if(respMessage.equalsIgnoreCase("success")){
						// the last two properties are not detail rows
						for(int i = 0; i < ((response.getPropertyCount())-2) ; i++){
							JsonNode jresJsonNode = (JsonNode)response.getProperty(i);

							sNo = jresJsonNode.getProperty("s_no").toString();
							schoolId = jresJsonNode.getProperty("school_id").toString();
							schoolName = jresJsonNode.getProperty("school_name").toString();
							hmName = jresJsonNode.getProperty("hm_name").toString();
							shgName = jresJsonNode.getProperty("shg_name").toString();
							riceAllot = jresJsonNode.getProperty("rice_allot").toString();
							sanPadsAllot = jresJsonNode.getProperty("san_pads_allot").toString();
							// month must parse as an integer. A non-numeric value throws
							// NumberFormatException, which the catch below reports as a timeout.
							month = Integer.parseInt(jresJsonNode.getProperty("month").toString());
							year = jresJsonNode.getProperty("year").toString();


							sNoList.add(sNo);
							schoolIdList.add(schoolId);
							schoolNameList.add(schoolName);
							hmNameList.add(hmName);
							shgNameList.add(shgName);
							riceAllotList.add(riceAllot);
							sanPadsAllotList.add(sanPadsAllot);


							String monthName = networkHelper.getEnglishMonthName(month);

							// The header is rewritten for every row, so it shows the shop id and
							// the month and year of the last row. With zero rows the header keeps
							// its layout text.
							shopNumberView.setText(shopId);
							monthView.setText(monthName);
							yearView.setText(year);

						}
						progressDialog.dismiss();


					}
					else{
						// A non-success respMessage is shown as the dialog text. OK goes back to
						// Shop_No_Shop_details with CLEAR_TOP|SINGLE_TOP, sets result 1 and
						// finishes.
						Dialog alertDialog2 = alertBuilder
								.setMessage(respMessage)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												Intent intent = new Intent(getBaseContext(),
														Shop_No_Shop_details.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
												startActivity(intent);
												setResult(1);
												finish(); 
											}
										}).create();
						alertDialog2.show();
					}
				}
				else{
					Dialog alertDialog2 = alertBuilder
							.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent(getBaseContext(),
													Shop_No_Shop_details.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											startActivity(intent);
											setResult(1);
											finish(); 
										}
									}).create();
					alertDialog2.show();

				}

			} catch (Exception e) {
				// Any exception thrown while parsing, such as a ClassCastException or a
				// NumberFormatException, ends up here. The user sees a timeout message with the
				// same return-to-shop-list action.
				e.printStackTrace();
				Dialog alertDialog2 = alertBuilder.setMessage("Request timed out.Please try again.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										Intent intent = new Intent(getBaseContext(),
												Shop_No_Shop_details.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
										startActivity(intent);
										setResult(1);
										finish(); 
									}
								}).create();
				alertDialog2.show();
			}

			try {
				// This runs whatever the outcome above. After a failure the adapter is built over
				// the freshly created empty lists, so it reports zero rows.
				detailsAdapter = new DetailsAdapter(MDM_Details.this);
				detailsListView.setAdapter(detailsAdapter);
				AppUtils.fitListViewHeight(detailsListView);
				detailsAdapter.notifyDataSetChanged();
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
			}




			//=================Allotment & Receipt Details Coding Starts Here====================
			JsonNode allotResult = null; 
			// This second request is made synchronously inside onPostExecute. Its rows are
			// therefore parsed before the allotment adapter is attached below.
			allotResult = ShopWebService.getMdmAllotRecBean(shopId);

			JsonNode allotResponse = null;
			String allotRespMessage = "";

			shopNoList = new ArrayList<String>();
			allotSchoolIdList = new ArrayList<String>();
			commNameList = new ArrayList<String>();
			allotmentList = new ArrayList<String>();
			receivedList = new ArrayList<String>();

			try {
				if(allotResult != null){
					// As with the details, the last property of the result holds respMessage and
					// the rows.
					for (int i = 0; i < allotResult.getPropertyCount(); i++){
						allotResponse=(JsonNode)allotResult.getProperty(i);
					}
					if(allotResponse != null){
						allotRespMessage = allotResponse.getProperty("respMessage").toString();
					}

					if(allotRespMessage.equalsIgnoreCase("success")){

						// The same two-property exclusion applies here. For example, 4 properties
						// give rows 0 and 1.
						for(int i = 0; i < ((allotResponse.getPropertyCount() -2 )) ; i++){
							JsonNode jresJsonNode = (JsonNode)allotResponse.getProperty(i);

							shopNo = jresJsonNode.getProperty("shopno").toString();
							allotSchoolId = jresJsonNode.getProperty("school_id").toString();
							commName = jresJsonNode.getProperty("comm_name").toString();
							allotment = jresJsonNode.getProperty("allotment").toString();
							received = jresJsonNode.getProperty("received").toString();

							shopNoList.add(shopNo);
							allotSchoolIdList.add(allotSchoolId);
							commNameList.add(commName);
							allotmentList.add(allotment);
							receivedList.add(received);

						}
						progressDialog.dismiss();

					}
					else{
						// Unlike the details request, a non-success response here only shows a
						// toast and keeps the activity open, with an empty allotment list.
						Toast.makeText(getApplicationContext(), "Allotment Data Not Available", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Dialog alertDialog4 = alertBuilder
							.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent(getBaseContext(),
													Shop_No_Shop_details.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											startActivity(intent);
											setResult(1);
											finish();
										}
									}).create();
					alertDialog4.show();
				}
			}catch(Exception e){
				e.printStackTrace();
				Dialog alertDialog11 = alertBuilder
						.setMessage("Network Error.Please try again.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										Intent intent = new Intent(getBaseContext(),
												Shop_No_Shop_details.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
										startActivity(intent);
										setResult(1);
										finish();
									}
								}).create();
				alertDialog11.show();
			}


			try {
				// Attached after the allotment parsing, so getCount sees the lists filled above.
				allotAdapter = new AllotAdapter(MDM_Details.this);
				allotListView.setAdapter(allotAdapter);
				AppUtils.fitListViewHeight(allotListView);
				allotAdapter.notifyDataSetChanged();
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
			}

		}

	}

/**
 * Binds one detail row per index of the activity's parallel detail lists to the mdm_details
 * layout. As an inner class it reads those lists directly, so it shows whatever they hold when the
 * ListView asks for views.
 */
public class DetailsAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Context context;

		public DetailsAdapter(Context context) {

			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			// The count comes from schoolIdList. The other six detail lists are filled in the same
			// loop and so have the same size.
			return schoolIdList.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row data. Callers must look rows up in the
			// lists.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}


		public View getView(int position,View convertView,ViewGroup parent) {

			DetailsViewHolder holder;
			// Inflating only when no recycled view is given, and keeping the holder in the view's
			// tag, means the findViewById lookups run once per created row view.
			if (convertView == null) {
				holder = new DetailsViewHolder();

				convertView = inflater.inflate(R.layout.mdm_details,null);
				holder.snoView = (TextView) convertView.findViewById(R.id.text_sno);
				holder.schoolIdView = (TextView) convertView.findViewById(R.id.text_school_id);
				holder.schoolNameView = (TextView) convertView.findViewById(R.id.text_school_name);
				holder.hmNameView = (TextView) convertView.findViewById(R.id.text_hm_name);
				holder.shgNameView = (TextView) convertView.findViewById(R.id.text_shg_name);
				holder.riceAllotView = (TextView) convertView.findViewById(R.id.text_rice_allot);
				holder.sanPadsAllotView = (TextView) convertView.findViewById(R.id.text_sani_pads_allot);

				convertView.setTag(holder);

			} else {
				holder = (DetailsViewHolder) convertView.getTag();
			}

			// Every field is set on each call, because a recycled view still shows the values of
			// the row it last displayed.
			holder.snoView.setText(sNoList.get(position));
			holder.schoolIdView.setText(schoolIdList.get(position));
			holder.schoolNameView.setText(schoolNameList.get(position));
			holder.hmNameView.setText(hmNameList.get(position));
			holder.shgNameView.setText(shgNameList.get(position));
			holder.riceAllotView.setText(riceAllotList.get(position));
			holder.sanPadsAllotView.setText(sanPadsAllotList.get(position));


			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Caches the seven TextViews of one row view so a rebind skips the lookups.
		 */
		public class DetailsViewHolder {
			TextView snoView;
			TextView schoolIdView;
			TextView schoolNameView;
			TextView hmNameView;
			TextView shgNameView;
			TextView riceAllotView;
			TextView sanPadsAllotView;
		}
	}

/**
 * Binds one allotment and receipt row per index of the activity's allotment lists to the
 * mdm_allot_rec_details layout, using the same holder pattern as DetailsAdapter.
 */
public class AllotAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context context;

	public AllotAdapter(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		// The count comes from shopNoList, which is filled in step with the other four allotment
		// lists.
		return shopNoList.size();
	}

	public Object getItem(int position) {
		// As in DetailsAdapter, the item is just the position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position,View convertView,ViewGroup parent) {

		AllotViewHolder holder;
		// A new holder is created only for a freshly inflated view. Recycled views reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new AllotViewHolder();

			convertView = inflater.inflate(R.layout.mdm_allot_rec_details,null);
			holder.shopNoView = (TextView) convertView.findViewById(R.id.text_shop_no_all);
			holder.schoolIdView = (TextView) convertView.findViewById(R.id.text_school_id_all);
			holder.commNameView = (TextView) convertView.findViewById(R.id.text_comm_name_all);
			holder.allotView = (TextView) convertView.findViewById(R.id.text_allot_all);

			holder.receivedView = (TextView) convertView.findViewById(R.id.text_received_all);

			convertView.setTag(holder);

		} else {
			holder = (AllotViewHolder) convertView.getTag();
		}

		holder.shopNoView.setText(shopNoList.get(position));
		// The school id comes from allotSchoolIdList, which is kept separate from the detail rows'
		// schoolIdList.
		holder.schoolIdView.setText(allotSchoolIdList.get(position));
		holder.commNameView.setText(commNameList.get(position));
		holder.allotView.setText(allotmentList.get(position));
		holder.receivedView.setText(receivedList.get(position));


		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the five TextViews of one allotment row view.
	 */
	public class AllotViewHolder {
		TextView shopNoView;
		TextView schoolIdView;
		TextView commNameView;
		TextView allotView;
		TextView receivedView;

	}
}

}
