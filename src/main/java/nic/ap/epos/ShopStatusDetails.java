/*
 * Shows the status of one shop whose number is read from default shared preferences under the key
 * "shop". onCreate sets up the toolbar and the shop-number view, then starts LoadShopDataTask.
 * That task fetches the shop details in doInBackground. Its onPostExecute then calls three more
 * ShopWebService lookups one after another (logins, authentication counts, monthly allotment),
 * fills the header TextViews and thirteen parallel string lists, and binds AllotmentAdapter to the
 * ListView. A failed lookup shows a dialog whose OK returns to Shop_No_Shop_details, and back
 * navigation records "checkstring" in preferences before going to that screen.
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

import model.JsonNode;

public class ShopStatusDetails extends AppCompatActivity {
	
	/**
	 * Read from preferences key "shop" in onCreate, so it is null when the key is absent; it is
	 * passed unchanged to every ShopWebService call.
	 */
	private String shopNo;
	private String district;
	private String office;
	private String status;
	private String dealer;
	private String nominee;
	private String deviceId;
	/**
	 * Raw strings from the login lookup; they are shown as received, without parsing.
	 */
	private String totalLoginDays;
	private String todFirstLogin;
	
	/**
	 * Authentication counts, kept as the strings the service returns.
	 */
	private String totalCount;
	private String successCount;
	private String failureCount;
	
	/**
	 * Scratch values overwritten for every monthly row while the allotment lists are built; after
	 * a full parse they hold the last row's values.
	 */
	private String year;
	private int month;
	/**
	 * Boxed doubles parsed from each monthly row, reused row after row and formatted into the
	 * matching lists below.
	 */
	private Double allotRice;
	private Double allotWheat;
	private Double allotSugar;
	private Double allotRagi;
	private Double allotJowar;
	private Double saleRice;
	private Double saleWheat;
	private Double saleRagi;
	private Double saleSugar;
	private Double saleJowar;

	/**
	 * Thirteen parallel lists with one entry per monthly row, all appended in the same loop
	 * iteration, so index i in each list describes the same row. AllotmentAdapter takes its count
	 * from monthNameList and indexes every list by position, so all of them must be the same
	 * length.
	 */
	ArrayList<String> serialNoList;
	ArrayList<String> monthNameList;
	ArrayList<String> yearList;
	ArrayList<String> allotRiceList;
	ArrayList<String> allotWheatList;
	ArrayList<String> allotSugarList;
	ArrayList<String> allotRagiList;
	ArrayList<String> allotJowarList;
	ArrayList<String> saleRiceList;
	ArrayList<String> saleWheatList;
	ArrayList<String> saleSugarList;
	ArrayList<String> saleRagiList;
	ArrayList<String> saleJowarList;

	/**
	 * Created with a two-decimal pattern in onCreate, but replaced with a three-decimal pattern
	 * while allotment rows are built, so list values show 12.5 as "12.500".
	 */
	NumberFormat decimalFormat;
	/**
	 * Shown in onPreExecute. It is dismissed in the success branches, or in onDestroy if it is
	 * still showing.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Written by doInBackground on the worker thread and handed to onPostExecute as its argument.
	 */
	private JsonNode shopResponse;
	/**
	 * One builder shared by every error dialog. Each error path sets the message and positive
	 * button on this same builder and then calls create.
	 */
	private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
	private AppUtils utils;
	private SharedPreferences preferences;
	/**
	 * Created in onCreate; onBackPressed uses it, so it must exist before back can be pressed.
	 */
	private SharedPreferences.Editor editor;
	ListView allotmentList;
	AllotmentAdapter allotmentAdapter;

 	TextView shopNoView;
 	TextView districtView;
 	TextView officeView;
 	TextView statusView;
 	TextView dealerView;
 	TextView nomineeView;
 	TextView deviceIdView;
 	
 	TextView snoDownloadView; 	
 	TextView totalLoginView;
 	TextView todLoginView;
 	
 	TextView successView;
 	TextView failureView;
 	TextView totalView;

 	/**
 	 * Adapts the listener interface to onAllotmentItemClick so onCreate can attach it to the
 	 * allotment ListView.
 	 */
 	private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> onAllotmentItemClick(parent, view, position, id);
 	
	/**
	 * Shows the 1-based row number, so tapping the first row toasts "1".
	 */
	private void onAllotmentItemClick(AdapterView parent, View view, int position, long id) {
		Toast.makeText(getApplicationContext(),""+(position+1), Toast.LENGTH_SHORT).show();
	}

	/**
	 * "Yes" starts the MAIN/HOME intent, which brings the home screen to the front without
	 * finishing this activity. "No" only cancels the dialog.
	 */
	private void showQuitConfirmation() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); 
        alertDialog.setTitle("Confirmation");
        alertDialog.setIcon(R.mipmap.error);
        alertDialog.setMessage("Are you sure to quit from this APP?").setCancelable(false)
            .setPositiveButton("Yes",  (dialog, which) -> {          		 	
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
         	 }) 
         .setNegativeButton("No",new DialogInterface.OnClickListener() {
        	  public void onClick(DialogInterface dialog,int id) {
        		  dialog.cancel();
        	  }
        	  }); 
        alertDialog.create().show();
		
	}

	/**
	 * The toolbar's up arrow takes the same path as the system back button.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	
	@Override
    public void onBackPressed() {
		// Instead of the default pop, this opens Shop_No_Shop_details explicitly, with CLEAR_TOP
		// and CLEAR_TASK, and then finishes.
		Intent i = new Intent(getBaseContext(),Shop_No_Shop_details.class);
		// commit writes synchronously, so "shopstatusdetails" is already stored under
		// "checkstring" when the next screen starts and reads it.
		editor.putString("checkstring","shopstatusdetails").commit();
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();       
    }
	
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
		 // The steps below run in order: status bar, helpers, a network check, preferences, layout
		 // and toolbar, then the task, then the views the task's callbacks use.
		 super.onCreate(savedInstanceState);

	        // setStatusBarColor exists only from API 21, so older devices keep the default status
	        // bar.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            Window window = getWindow();
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.setStatusBarColor(Color.parseColor("#0f9efc"));
	        }

		 
	     utils = new AppUtils(ShopStatusDetails.this);
	     decimalFormat = new DecimalFormat("#0.00");
	     dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
	     // Dialogs built from this builder cannot be dismissed with back; the only exit is the OK
	     // button.
	     dialogBuilder.setCancelable(false);
	     
	     // When offline, a dialog is shown whose OK finishes the activity. onCreate still carries
	     // on, so the layout is set and the task is started anyway.
	     if (!utils.isNetworkConnected()) {
			 dialogBuilder.setIcon(R.mipmap.error);
			 dialogBuilder.setTitle("Internet Connection");
			 dialogBuilder.setMessage("Please Check Your Internet Connection")
			 .setPositiveButton("OK",new android.content.DialogInterface.OnClickListener() {
			    	 	@Override
						public void onClick(DialogInterface dialog, int which) {
			    	 		ShopStatusDetails.this.finish();
							return;
			    	 	}
			    	 }).create().show();
			}
	     
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// The default is null, so a missing key gives shopNo null, which both the header view and
		// the web-service calls receive.
		shopNo = preferences.getString("shop",null);

		// Must come before every findViewById here and in the task's callbacks, which all look up
		// views in this layout.
		setContentView(R.layout.list_shop_status_details);
            
	     Toolbar myToolbar = findViewById(R.id.toolbar);
	     setSupportActionBar(myToolbar);    
	     getSupportActionBar().setTitle("Shop Details");
	     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	     getSupportActionBar().setDisplayShowHomeEnabled(true);
	
	     // execute runs onPreExecute at once on this thread. onPostExecute is later posted to the
	     // main thread, so it cannot run before onCreate returns, and allotmentList is assigned
	     // below before it is used.
	     new LoadShopDataTask().execute();

	     shopNoView = findViewById(R.id.text_shop_no_main);
	     shopNoView.setText(shopNo);
	     
	     allotmentList = findViewById(R.id.lv_shop_allotment_det);
	     allotmentList.setOnItemClickListener(itemClickListener);
	     
	}
	
	 @Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		 // Inflates the action_list menu; onOptionsItemSelected handles its quit and home items.
		 getMenuInflater().inflate(R.menu.action_list, menu); 
		 return super.onCreateOptionsMenu(menu); 
	}

	/**
	 * Only the first lookup runs in doInBackground; the other three lookups and all view updates
	 * run in onPostExecute. execute is called with no arguments, so passCode is empty.
	 */
	public class LoadShopDataTask extends AsyncTask<String,JsonNode,JsonNode>{

		@Override
		protected void onPreExecute() {
			// Replaces the builder from onCreate with a new one that is not marked non-cancelable,
			// so this task's error dialogs keep the builder's default cancelable behaviour.
			dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ShopStatusDetails.this);
			progressDialog = new ProgressDialog(ShopStatusDetails.this);
		    progressDialog.setMessage("Processing Data...");
		    // The progress dialog can't be dismissed by the user; only code closes it.
		    progressDialog.setCancelable(false);
		    progressDialog.setTitle("Please Wait");
		    progressDialog.show();
		}

		
		@Override
		protected JsonNode doInBackground(String... passCode) {		

			// Any exception from the service call is printed and turned into null, which makes
			// onPostExecute show the "Network Error. Please try later." dialog.
			try {  
				shopResponse = api.ShopWebService.getFpsDetails(shopNo);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				shopResponse = null;
			}			
			return shopResponse;
		}
		
		@Override
		protected void onPostExecute(JsonNode jsonResponse)
		{			
		 	// The four result blocks that follow are independent of one another. Each has its own
		 	// try/catch and error dialog, so a failure in one does not stop the later lookups from
		 	// running.
		 	super.onPostExecute(jsonResponse);
		 try
			{		 
				Dialog alert;
				if(jsonResponse != null)
				{
					// After the loop, jsonObject is the last entry, and only its respMessage
					// decides success. If there are no entries, jsonObject stays null,
					// responseValue stays "" and the "Inactive Number" branch runs.
					JsonNode jsonObject = null;

					for(int i=0; i< jsonResponse.getPropertyCount(); i++)
					{
						jsonObject = (JsonNode)jsonResponse.getProperty(i);
					}

					String responseValue="";
					if(jsonObject != null) {
						if (jsonObject.getProperty("respMessage") != null) {
							responseValue = jsonObject.getProperty("respMessage").toString();
						}
					}

					if(responseValue.equalsIgnoreCase("success"))
					{
						// Every entry writes to the same views, so with several entries the last
						// one's values are what stay on screen. A missing property makes toString
						// throw NullPointerException, which the catch below handles.
						for(int i=0; i< jsonResponse.getPropertyCount(); i++)
						{
							jsonObject = (JsonNode)jsonResponse.getProperty(i);
							district = jsonObject.getProperty("dist_name").toString();
							office = jsonObject.getProperty("off_name").toString();
							status = jsonObject.getProperty("status").toString();
							dealer = jsonObject.getProperty("dealer").toString();
							nominee = jsonObject.getProperty("nominee").toString();
							deviceId = jsonObject.getProperty("device_id").toString();

							districtView = findViewById(R.id.text_district);
							districtView.setText(district);
							officeView = findViewById(R.id.text_office);
							officeView.setText(office);
							statusView = findViewById(R.id.text_status);
							statusView.setText(status);
							dealerView = findViewById(R.id.text_dealer);
							dealerView.setText(dealer);
							nomineeView = findViewById(R.id.text_nominee);
							nomineeView.setText(nominee);

							deviceIdView = findViewById(R.id.text_device_id);
							deviceIdView.setText(deviceId);
							// Called once per entry. Dismissing a dialog that is already closed
							// has no further effect.
							progressDialog.dismiss();
						}
					}
					else
					{
						// OK reopens Shop_No_Shop_details with SINGLE_TOP and CLEAR_TOP, sets
						// RESULT_FIRST_USER and then finishes this activity. Every error dialog in
						// this class follows the same pattern.
						alert = dialogBuilder.setMessage("Inactive Number")
							.setPositiveButton("OK",(dialog, which) -> {
								Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);                                       
								loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                        startActivity(loadingIntent);
		                        setResult(RESULT_FIRST_USER);											            	            	
								finish();
						 	}).create();
				    	alert.show();	
					}
				}
				else
				{
					// Reached when doInBackground returned null, because the call failed or the
					// service returned nothing.
					alert = dialogBuilder.setMessage("Network Error. Please try later.")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);                                       
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    startActivity(loadingIntent);
		                    setResult(RESULT_FIRST_USER);											            	            	
							finish();
						}).create();			    	
				    alert.show();
				}
			}		
			catch(Exception e)
			{
				// Any exception thrown while reading the entries or filling the views ends up
				// here, under a third wording of the network message.
				e.printStackTrace();
				Dialog alertDialog = dialogBuilder.setMessage("Network Error.Please try again.")
					.setPositiveButton("OK",(dialog, which) -> {
						Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);                                       
						loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                startActivity(loadingIntent);
		                setResult(RESULT_FIRST_USER);											            	            		
						finish();
					}).create(); 
				alertDialog.show();					    						
			}
			
			
			// This lookup is called directly inside onPostExecute, which runs on the main thread,
			// so its result is ready before the next statement.
			JsonNode jsonObject2 = ShopWebService.getShopDealerNomLogins(shopNo);
			Dialog alert2;
			try
			{

			 if(jsonObject2 != null)
			 {
				 JsonNode jsonObject = null;

				// The same last-entry rule applies. Here respMessage is read without a null check,
				// so if that key is missing a NullPointerException goes to the catch and shows the
				// "try again" dialog.
				for(int i=0; i<jsonObject2.getPropertyCount(); i++)
				{
					jsonObject = (JsonNode)jsonObject2.getProperty(i);
				}
				
				String responseValue = "";
				if(jsonObject != null)
				{
					responseValue = jsonObject.getProperty("respMessage").toString();
				}

				if(responseValue.equalsIgnoreCase("success"))
				{
					JsonNode jsonObject1 = null;
					for(int i=0; i<jsonObject2.getPropertyCount(); i++)
					{
						jsonObject1 	= (JsonNode)jsonObject2.getProperty(i);
						totalLoginDays 	= jsonObject1.getProperty("tot_log_in_days").toString();
						todFirstLogin 	= jsonObject1.getProperty("tod_fir_login").toString();
						
						//SNo. Login Download
						
						snoDownloadView = findViewById(R.id.text_sno_dld);
						// Entry index 0 shows "1". Each iteration overwrites the same three views,
						// so several entries leave the last entry's number and values on screen.
						snoDownloadView.setText(String.valueOf(i+1));

						totalLoginView = findViewById(R.id.text_tot_log_dld);
						totalLoginView.setText(totalLoginDays);
						
						todLoginView = findViewById(R.id.text_tod_lo_dld);
						todLoginView.setText(todFirstLogin);

						progressDialog.dismiss();				
					}
				}
				else
				{
					// A non-success respMessage, or an empty response, shows "Inactive Number".
					alert2 = dialogBuilder.setMessage("Inactive Number")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);                                       
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    startActivity(loadingIntent);
		                    setResult(RESULT_FIRST_USER);											            	            	
							finish();						
						}).create();
		         alert2.show();	
	        	}
		}
			else
				{
					// The login service returned null.
					alert2 = dialogBuilder.setMessage("Network Error. Please try later.")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(loadingIntent);
							setResult(RESULT_FIRST_USER);
							finish();
						}).create();
    	            
    	         alert2.show();
	    }
	}catch(Exception e)
		{
			// Any exception while parsing logins or updating their views lands here.
			e.printStackTrace();
			
			Dialog alert3 = dialogBuilder.setMessage("Network Error.Please try again.")
				.setPositiveButton("OK",(dialog, which) -> {
					Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
					loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(loadingIntent);
	                setResult(RESULT_FIRST_USER);											            	            		
					finish();																	
				}).create();			
			alert3.show();			
	}
	 
			// The authentication lookup comes third and fills the success, failure and total
			// counts.
			JsonNode jsonObject3 = ShopWebService.getShopAuthenDetails(shopNo);
			Dialog alert4;
			try
			{
				
			 if(jsonObject3 != null)
				{
					JsonNode jsonObjectNm = null;

					for(int i=0; i<jsonObject3.getPropertyCount(); i++)
					{
						jsonObjectNm = (JsonNode)jsonObject3.getProperty(i);
						// Prints every entry to standard output while the loop looks for the last
						// one.
						System.out.println("livereponse_auth====" +jsonObjectNm);
					}

					String responseValue1 = "";
					if(jsonObjectNm != null)
					{
						responseValue1 = jsonObjectNm.getProperty("respMessage").toString();
					}

					if(responseValue1.equalsIgnoreCase("success"))
					{
						JsonNode jsonObject4 = null;
						for(int i=0; i<jsonObject3.getPropertyCount(); i++)
						{
							jsonObject4 = (JsonNode)jsonObject3.getProperty(i);
							// The hasProperty check covers only the success assignment. When the
							// property is absent, successCount keeps its earlier value (null on
							// first load), while failure and total are still read and shown.
							if(jsonObject4.hasProperty("success"))	
							successCount   =	jsonObject4.getProperty("success").toString();
							 failureCount  =  jsonObject4.getProperty("failure").toString();
							 totalCount    =  jsonObject4.getProperty("total").toString();

							//SNo. Authen Transaction
							successView = findViewById(R.id.text_success_auth);
							successView.setText(successCount);

							failureView = findViewById(R.id.text_failure_auth);
							failureView.setText(failureCount);
							
							totalView = findViewById(R.id.text_total_auth);
							totalView.setText(totalCount);

							// The dialog is dismissed here only on the success path. On error
							// paths it stays showing behind the error dialog until onDestroy
							// dismisses it.
							progressDialog.dismiss();				
						}
					}
					else
					{
						// A non-success respMessage from the authentication lookup shows the
						// "Inactive Number" dialog.
						alert4 = dialogBuilder.setMessage("Inactive Number")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(loadingIntent);
							setResult(RESULT_FIRST_USER);
							finish();
						}).create();
	    	            
	    	         alert4.show();	
	    	        	}
			}else
				{
					// The authentication service returned null.
					alert4 = dialogBuilder.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK",(dialog, which) -> {
								Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
								loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(loadingIntent);
								setResult(RESULT_FIRST_USER);
								finish();
							}).create();
	    	            
	    	         alert4.show();
		    }
		}catch(Exception e)
			{
				// Any exception from the authentication block, including a missing failure or
				// total property, lands here.
				e.printStackTrace();
				
				Dialog alert5 = dialogBuilder.setMessage("Network Error.Please try again.")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(loadingIntent);
							setResult(RESULT_FIRST_USER);											            	            		
							finish();																	
						}).create();			
				alert5.show();			
		}
	
	 // The monthly allotment lookup is parsed into fresh lists.
	 JsonNode jsonObjectAllotList = ShopWebService.getShopAllotmentDetails(shopNo);
	
	 // The lists are replaced with new instances rather than cleared. The adapter reads the
	 // activity's fields on every call, so it always sees whichever lists are current.
	 serialNoList = new ArrayList<String>();
	 monthNameList = new ArrayList<String>();
	 yearList = new ArrayList<String>();
	 allotRiceList = new ArrayList<String>();
	 allotWheatList = new ArrayList<String>();
	 allotSugarList = new ArrayList<String>();
	 allotRagiList = new ArrayList<String>();
	 allotJowarList = new ArrayList<String>();
	 saleRiceList = new ArrayList<String>();
	 saleWheatList = new ArrayList<String>();
	 saleSugarList = new ArrayList<String>();
	 saleRagiList = new ArrayList<String>();
	 saleJowarList = new ArrayList<String>();
	 
		Dialog alertAllot;
		try
		{
			
		 if(jsonObjectAllotList != null)
			{
				JsonNode jsonObject5 = null;

				// Monthly rows are read from this last entry only; earlier entries are passed
				// over.
				for(int i=0; i< jsonObjectAllotList.getPropertyCount(); i++)
				{
					jsonObject5 = (JsonNode)jsonObjectAllotList.getProperty(i);
				}

				String responseValue2 = "";
				if(jsonObject5 != null)
				{
					responseValue2 = jsonObject5.getProperty("respMessage").toString();
				}

				if(responseValue2.equalsIgnoreCase("success"))
				{
					// the monthly rows start at index 2 of the last entry
					JsonNode jsonObject6 = null;
					// With the last entry holding 5 properties, this loop reads indexes 2, 3 and
					// 4, giving three rows.
					for(int i=2; i< jsonObject5.getPropertyCount(); i++)
					{
							
						    jsonObject6	=  (JsonNode)jsonObject5.getProperty(i);
						    // parseInt and parseDouble throw NumberFormatException on non-numeric
						    // text. That ends the loop, and the rows already appended stay in the
						    // lists.
						    month 		= 	Integer.parseInt(jsonObject6.getProperty("month").toString());
						    year 		= 	jsonObject6.getProperty("year").toString();
						    allotRice 	= 	Double.parseDouble(jsonObject6.getProperty("allot_rice").toString());
							allotWheat 	= 	Double.parseDouble(jsonObject6.getProperty("allot_wheat").toString());	
							allotSugar 	= 	Double.parseDouble(jsonObject6.getProperty("allot_sugar").toString());	
							allotRagi 	= 	Double.parseDouble(jsonObject6.getProperty("allot_ragi").toString());	
							allotJowar 	= 	Double.parseDouble(jsonObject6.getProperty("allot_jowar").toString());	
							saleRice 	= 	Double.parseDouble(jsonObject6.getProperty("sale_rice").toString());	
							saleWheat 	=	Double.parseDouble(jsonObject6.getProperty("sale_wheat").toString());
							saleSugar	=	Double.parseDouble(jsonObject6.getProperty("sale_sugar").toString());
							saleRagi 	=	Double.parseDouble(jsonObject6.getProperty("sale_ragi").toString());
							saleJowar 	=	Double.parseDouble(jsonObject6.getProperty("sale_jawar").toString());
						
						   // Recreated on every row with three decimals, so 0 becomes "0.000" and
						   // 12.5 becomes "12.500".
						   decimalFormat = new DecimalFormat("#0.000");
							
							// The display name for the parsed month number comes from AppUtils.
							String monthName      = utils.getEnglishMonthName(month);
							
							// The serial number is i-1, so index 2 is shown as 1 and index 3 as 2,
							// numbering rows from 1.
							serialNoList.add(String.valueOf(i-1));
							monthNameList.add(monthName);
							yearList.add(year);	
							allotRiceList.add(decimalFormat.format(allotRice));
							allotWheatList.add(decimalFormat.format(allotWheat));
							allotJowarList.add(decimalFormat.format(allotJowar));
							allotRagiList.add(decimalFormat.format(allotRagi));
							allotSugarList.add(decimalFormat.format(allotSugar));
							saleRiceList.add(decimalFormat.format(saleRice));
							saleWheatList.add(decimalFormat.format(saleWheat));
							saleSugarList.add(decimalFormat.format(saleSugar));
							saleRagiList.add(decimalFormat.format(saleRagi));
							saleJowarList.add(decimalFormat.format(saleJowar));
						}
						// Dismissed once, after the loop, and only when respMessage was success.
						progressDialog.dismiss();				
					}
					else
					{
						// A non-success respMessage from the allotment lookup shows the "Inactive
						// Number" dialog.
						alertAllot = dialogBuilder.setMessage("Inactive Number")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(loadingIntent);
							setResult(RESULT_FIRST_USER);
							finish();
						}).create();
	    	            
	    	         alertAllot.show();	
	    	        	}
			}else
				{
					// The allotment service returned null.
					alertAllot = dialogBuilder.setMessage("Network Error. Please try later.")
							.setPositiveButton("OK",(dialog, which) -> {
								Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
								loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(loadingIntent);
								setResult(RESULT_FIRST_USER);
								finish();
							}).create();
	    	            
	    	         alertAllot.show();
		    }
		}catch(Exception e)
			{
				// A parse error on any row lands here, after earlier rows have already been added
				// to the lists.
				e.printStackTrace();
				
				Dialog alertAllotEx = dialogBuilder.setMessage("Network Error.Please try again.")
						.setPositiveButton("OK",(dialog, which) -> {
							Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
							loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(loadingIntent);
							setResult(RESULT_FIRST_USER);											            	            		
							finish();																	
						}).create();
				alertAllotEx.show();			
		}
		
			try
			{
			// Binding runs even after an error above, so whatever rows were parsed are shown. A
			// NullPointerException during binding shows a "No records found..." toast instead of
			// crashing.
			allotmentAdapter = new AllotmentAdapter(ShopStatusDetails.this);
			allotmentList.setAdapter(allotmentAdapter);
			allotmentAdapter.notifyDataSetChanged();
			}catch(NullPointerException ex)
			  {
			  Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
			  }

			// The same allotment service is called a second time. The lists are rebuilt from
			// scratch with the same parsing, then the adapter is bound again.
			JsonNode jsonObjectAllotList2 = ShopWebService.getShopAllotmentDetails(shopNo);
			
			 serialNoList = new ArrayList<String>();
			 monthNameList = new ArrayList<String>();
			 yearList = new ArrayList<String>();
			 allotRiceList = new ArrayList<String>();
			 allotWheatList = new ArrayList<String>();
			 allotSugarList = new ArrayList<String>();
			 allotRagiList = new ArrayList<String>();
			 allotJowarList = new ArrayList<String>();
			 saleRiceList = new ArrayList<String>();
			 saleWheatList = new ArrayList<String>();
			 saleSugarList = new ArrayList<String>();
			 saleRagiList = new ArrayList<String>();
			 saleJowarList = new ArrayList<String>();
			 
				Dialog alertAllotList2;
				try
				{
					
				 if(jsonObjectAllotList2 != null)
					{
						JsonNode jsonObject5 = null;

						// As before, only the last entry's respMessage and properties are used.
						for(int i=0; i< jsonObjectAllotList2.getPropertyCount(); i++)
						{
							jsonObject5 = (JsonNode)jsonObjectAllotList2.getProperty(i);
						}

						String responseValue2 = "";
						if(jsonObject5 != null)
						{
							responseValue2 = jsonObject5.getProperty("respMessage").toString();
						}

						if(responseValue2.equalsIgnoreCase("success"))
						{
							JsonNode jsonObject6 = null;
							// Rows start at index 2 here as well, so serial numbers again start at
							// 1.
							for(int i=2; i< jsonObject5.getPropertyCount(); i++)
							{
									
							    jsonObject6	= (JsonNode)jsonObject5.getProperty(i);
							    month 		= 	Integer.parseInt(jsonObject6.getProperty("month").toString());
							    year 		= 	jsonObject6.getProperty("year").toString();
							    allotRice 	= 	Double.parseDouble(jsonObject6.getProperty("allot_rice").toString());
							    allotWheat 	= 	Double.parseDouble(jsonObject6.getProperty("allot_wheat").toString());	
							    allotSugar 	= 	Double.parseDouble(jsonObject6.getProperty("allot_sugar").toString());	
							    allotRagi 	= 	Double.parseDouble(jsonObject6.getProperty("allot_ragi").toString());	
							    allotJowar 	= 	Double.parseDouble(jsonObject6.getProperty("allot_jowar").toString());	
							    saleRice 	= 	Double.parseDouble(jsonObject6.getProperty("sale_rice").toString());	
							    saleWheat 	=	Double.parseDouble(jsonObject6.getProperty("sale_wheat").toString());
							    saleSugar	=	Double.parseDouble(jsonObject6.getProperty("sale_sugar").toString());
							    saleRagi 	=	Double.parseDouble(jsonObject6.getProperty("sale_ragi").toString());
							    saleJowar 	=	Double.parseDouble(jsonObject6.getProperty("sale_jawar").toString());
								
								// The same three-decimal formatting as the first parse, so both
								// bindings show identical text for identical data.
								decimalFormat = new DecimalFormat("#0.000");
									
									String monthName      = utils.getEnglishMonthName(month);
									
									serialNoList.add(String.valueOf(i-1));
									monthNameList.add(monthName);
									yearList.add(year);	
									allotRiceList.add(decimalFormat.format(allotRice));
									allotWheatList.add(decimalFormat.format(allotWheat));
									allotJowarList.add(decimalFormat.format(allotJowar));
									allotRagiList.add(decimalFormat.format(allotRagi));
									allotSugarList.add(decimalFormat.format(allotSugar));
									saleRiceList.add(decimalFormat.format(saleRice));
									saleWheatList.add(decimalFormat.format(saleWheat));
									saleSugarList.add(decimalFormat.format(saleSugar));
									saleRagiList.add(decimalFormat.format(saleRagi));
									saleJowarList.add(decimalFormat.format(saleJowar));	
							}
							progressDialog.dismiss();				
						}
						else
						{
							// A non-success respMessage from the second allotment call shows
							// "Inactive Number".
							alertAllotList2 = dialogBuilder.setMessage("Inactive Number")
							.setPositiveButton("OK",(dialog, which) -> {
								Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
								loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(loadingIntent);
								setResult(RESULT_FIRST_USER);
								finish();
							}).create();
		    	            
		    	         alertAllotList2.show();	
		    	        	}
				}else
					{
						// The second allotment call returned null.
						alertAllotList2 = dialogBuilder.setMessage("Network Error. Please try later.")
								.setPositiveButton("OK",(dialog, which) -> {
									Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
									loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(loadingIntent);
									setResult(RESULT_FIRST_USER);
									finish();
								}).create();
		    	            
		    	         alertAllotList2.show();
			    }
			}catch(Exception e)
				{
					// Any exception from the second parse lands here; the rows parsed before it
					// stay in the lists.
					e.printStackTrace();
					
					Dialog alertAllotEx = dialogBuilder.setMessage("Network Error.Please try again.")
							.setPositiveButton("OK",(dialog, which) -> {
								Intent loadingIntent = new Intent(getBaseContext(), Shop_No_Shop_details.class);
								loadingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(loadingIntent);
								setResult(RESULT_FIRST_USER);											            	            		
								finish();																	
							}).create();				
					alertAllotEx.show();			
			}

					try
					{
					// A new adapter is bound to the rebuilt lists, replacing the one set above.
					allotmentAdapter = new AllotmentAdapter(ShopStatusDetails.this);
					allotmentList.setAdapter(allotmentAdapter);
					// Called after setAdapter, so the adapter it sees is the one just bound.
					AppUtils.fitListViewHeight(allotmentList);
					allotmentAdapter.notifyDataSetChanged();
					}catch(NullPointerException ex)
					  {
					  // Same fallback as the first binding: a NullPointerException becomes a
					  // toast.
					  Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
					  }
		
	}
	}



	/**
	 * Presents one ListView row per monthly allotment entry by reading the activity's parallel
	 * lists at the same position. Its row count is monthNameList.size().
	 */
	public class AllotmentAdapter extends BaseAdapter {

	    LayoutInflater inflater;
	    private Context context;
	    
	    /**
	     * Stores the context and prepares the inflater used in getView to build row views.
	     */
	    public AllotmentAdapter(Context context) {
	        this.context = context;
	        inflater = LayoutInflater.from(context);
	    }
	 
	    @Override
	    public int getCount() {
	        // Only monthNameList is counted, so each of the other twelve lists must hold at least
	        // this many entries, or getView throws IndexOutOfBoundsException.
	        return monthNameList.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself rather than row data; nothing in this class calls it for
	        // values.
	        return position;
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    /**
	     * Caches the thirteen TextViews of one row, so a recycled row needs no new findViewById
	     * calls.
	     */
	    public class AllotmentViewHolder {
	    	TextView serialNoText;TextView monthText;TextView yearText;TextView allotRiceText;TextView allotWheatText;TextView allotSugarText;TextView allotRagiText;TextView allotJowarText;TextView saleRiceText;TextView saleWheatText;TextView saleSugarText;
	    	TextView saleRagiText;TextView saleJowarText;
	    }
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	    	AllotmentViewHolder holder;
	        // A row view is inflated only when the ListView has none to recycle. A recycled view
	        // brings its holder back through setTag and getTag.
	        if (convertView == null) {
	            holder = new AllotmentViewHolder();
	            // Inflated with a null parent, so the row takes no layout parameters from the
	            // ListView.
	            convertView = inflater.inflate(R.layout.shop_status_allotment_details, null);
	    		// The background is set only on inflation; recycled rows keep the colour they
	    		// already have.
	    		convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));
	                  
	            holder.serialNoText		= convertView.findViewById(R.id.text_sno_all);
	            holder.monthText 		= convertView.findViewById(R.id.text_mon_all);
	            holder.yearText 		= convertView.findViewById(R.id.text_year_all);
	            holder.allotRiceText 	= convertView.findViewById(R.id.text_allot_rice_all);
	            holder.allotWheatText 	= convertView.findViewById(R.id.text_allot_wheat_all);
	            holder.allotSugarText 	= convertView.findViewById(R.id.text_allot_sugar_all);
	            holder.allotRagiText 	= convertView.findViewById(R.id.text_allot_ragi_all);
	            holder.allotJowarText 	= convertView.findViewById(R.id.text_allot_jowar_all);
	            holder.saleRiceText 	= convertView.findViewById(R.id.text_sale_rice_all);
	            holder.saleWheatText 	= convertView.findViewById(R.id.text_sale_wheat_all);
	            holder.saleSugarText 	= convertView.findViewById(R.id.text_sale_sugar_all);
	            holder.saleRagiText 	= convertView.findViewById(R.id.text_sale_ragi_all);
	            holder.saleJowarText 	= convertView.findViewById(R.id.text_sale_jowar_all);

	            
	            convertView.setTag(holder);
	        } else {
	            holder = (AllotmentViewHolder) convertView.getTag();
	        }
	        
	        // Every field is set on each call, new or recycled, so a recycled row shows none of
	        // its previous position's text.
	        holder.serialNoText.setText(serialNoList.get(position));
	        holder.monthText.setText(monthNameList.get(position));
	        holder.yearText.setText(yearList.get(position));
	        holder.allotRiceText.setText(allotRiceList.get(position));
	        holder.allotWheatText.setText(allotWheatList.get(position));
	        holder.allotSugarText.setText(allotSugarList.get(position));
	        holder.allotRagiText.setText(allotRagiList.get(position));
	        holder.allotJowarText.setText(allotJowarList.get(position));
	        holder.saleRiceText.setText(saleRiceList.get(position));
	        holder.saleWheatText.setText(saleWheatList.get(position));
	        holder.saleSugarText.setText(saleSugarList.get(position));
	        holder.saleRagiText.setText(saleRagiList.get(position));
	        holder.saleJowarText.setText(saleJowarList.get(position));
	        
	        return convertView;
	    }
	    
	    /**
	     * This override only calls the superclass, which tells the ListView to redraw from the
	     * current lists.
	     */
	    @Override
	    public void notifyDataSetChanged() {
	        super.notifyDataSetChanged();
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
	 		    
	    // Quit asks for confirmation and then falls through to the superclass. Home opens
	    // Main_Screen with request code 0 and returns true to mark the item as handled.
	    switch(item.getItemId()){
	    
	     case R.id.action_quit:
	    	 showQuitConfirmation();
	         break;
	         
	     case R.id.action_home :
	         Intent mainMenuScreen = new Intent(this.getApplicationContext(), Main_Screen.class);
	         startActivityForResult(mainMenuScreen, 0);
	         return true;
	     }		     		     
	     return super.onOptionsItemSelected(item);	  		 
	}
	/**
	 * Error paths never dismiss the progress dialog. When their OK button finishes the activity,
	 * this dismisses the dialog if it is still showing.
	 */
	@Override
    public void onDestroy() {
         super.onDestroy();
         if (progressDialog != null && progressDialog.isShowing()) {
        	 progressDialog.dismiss();
        	    }
        }

}
