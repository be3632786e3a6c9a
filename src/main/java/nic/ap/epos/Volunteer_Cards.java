/*
 * Loads one cluster's volunteer card figures from the shop web service and shows them on a single
 * screen. onCreate reads the cluster id from the default shared preferences, starts CardsLoadTask,
 * then inflates the layout. The task fetches the data off the UI thread. Its onPostExecute either
 * fills the text views or shows an error dialog that leads back to Vol_Entry_Vol_Cards. The
 * progress dialog and the alert builder are fields shared by onCreate, the task and onDestroy, and
 * both Back and Up return to Vol_Entry_Vol_Cards after storing a "checkstring" preference.
 */
package nic.ap.epos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import model.JsonNode;

public class Volunteer_Cards extends AppCompatActivity {

	/**
	 * Holds the last "respMessage" value found in the response, and stays null if no entry carries
	 * one.
	 */
	private String responseMessage;
	/**
	 * Read from the "ed_clu_id" preference in onCreate; it is null when that key was never stored
	 * and is passed as is to the web service.
	 */
	private String clusterId;
	/**
	 * Created in the task's onPreExecute and dismissed in onPostExecute, and again in onDestroy if
	 * it is still showing, so a destroyed activity does not keep the dialog window.
	 */
	protected ProgressDialog progressDialog;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private AppUtils networkHelper;
	/**
	 * Set up in onCreate for the connectivity dialog, then replaced by a fresh builder in
	 * onPreExecute, so the later error dialogs do not carry the earlier icon, title or
	 * non-cancelable setting.
	 */
	private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
	NumberFormat decimalFormat;
	
	String district;
	String mandal;
	String fpsId;
	String volunteerId;
	String volunteerName;
	String volunteerCards;
	String selfDrawn;
	String volDrawn;
	String totalDrawn;
	
	TextView distView,mandalView, fpsIdView,volIdView, volNameView,volCardsView, selfView, volDrawnView, totalView;
	
	private JsonNode responseData;
	ArrayList<String> volunteerList;
	ArrayList<String> cardList;
	ArrayList<String> drawnList;
	ArrayList<String> fpsList;
	/**
	 * Yes opens the device home screen, which puts the app in the background without finishing
	 * this activity; No only closes the dialog.
	 */
	private void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirmation");
		builder.setIcon(R.mipmap.error);
	    builder
	        .setMessage("Are you sure to quit from this APP?")
	        .setCancelable(false)
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	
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
	 * Goes to Vol_Entry_Vol_Cards instead of simply popping back to the previous activity.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getBaseContext(),Vol_Entry_Vol_Cards.class);
		// commit writes synchronously, so the "checkstring" value is already stored when the next
		// screen starts and reads it.
		prefsEditor.putString("checkstring", "clusterdetails").commit();
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		this.alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
		 networkHelper = new AppUtils(this);
		 alertBuilder.setCancelable(false);
		 
		 // When offline, the dialog finishes the activity only once OK is tapped; the rest of
		 // onCreate still runs, and the load task is started anyway.
		 if (!networkHelper.isNetworkConnected()) {
			
				alertBuilder.setIcon(R.mipmap.error);
				alertBuilder.setTitle("Internet Connection");
				alertBuilder.setMessage("Please Check Your Internet Connection").setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).create().show();
			}
		 prefs = PreferenceManager.getDefaultSharedPreferences(this);
	     prefsEditor = prefs.edit();
	     Calendar calander;
			calander = Calendar.getInstance();
			int month = calander.get(Calendar.MONTH);
			networkHelper.getLocalizedMonthName(month);
			calander.get(Calendar.YEAR);
			clusterId=prefs.getString("ed_clu_id", null);
	   	    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect,
	   	    // and both exist only from Lollipop on.
	   	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	   	        Window window = getWindow();
	   	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	   	        window.setStatusBarColor(Color.parseColor("#0f9efc")); 
	   	        
	   	    }
		
		new DecimalFormat( "#0.00" );
		// The task starts before setContentView, but onPostExecute runs on the main thread only
		// after onCreate returns, so the views it looks up already exist.
		new CardsLoadTask().execute(new String[0]);
		setContentView(R.layout.cluster_details);
		  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);
			getSupportActionBar().setTitle("Volunteer Cards");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			ScrollTextView msg=(ScrollTextView) findViewById(R.id.scrolltext);
			msg.setText(R.string.footer);
			msg.startScroll();
		}
		/**
		 * Fetches the cluster details on a background thread and renders them on the UI thread, so
		 * clusterId must be set before execute is called.
		 */
		public class CardsLoadTask extends AsyncTask<String, JsonNode, JsonNode> {
			
			@Override
			protected void onPreExecute() {
				alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(Volunteer_Cards.this);
				progressDialog = new ProgressDialog(Volunteer_Cards.this);
				progressDialog.setMessage("Processing Data...");
				progressDialog.setCancelable(false);	
				progressDialog.setTitle("Please Wait");
				progressDialog.show();
			}
			@Override
			protected JsonNode doInBackground(String... arg0) {
				// The result is also kept in responseData, and a null return sends onPostExecute
				// to the network error dialog.
				responseData=ShopWebService.getClusterDetails(clusterId);
				if(responseData != null){
				
					return responseData;
				
				}else{
					
					return null;
				}
			}
		
			@Override
			protected void onPostExecute(JsonNode clustDetailsAuth) {
				super.onPostExecute(clustDetailsAuth);
				progressDialog.dismiss();
				cardList=new ArrayList<String>();
				drawnList=new ArrayList<String>();
				volunteerList =new ArrayList<String>();
				fpsList=new ArrayList<String>();
				
				try{
					
					JsonNode fpsdata;
					
					if(clustDetailsAuth != null){
						
						// Scans every entry and keeps the last respMessage seen. If no entry has
						// one, responseMessage stays null and the equals check below throws, which
						// lands in the catch block with the timeout dialog.
						for (int i = 0; i < clustDetailsAuth.getPropertyCount(); i++) {
							fpsdata = (JsonNode) clustDetailsAuth.getProperty(i);
							System.out.println("livereponse===="+fpsdata);
							if (fpsdata.hasProperty("respMessage")){
								responseMessage = fpsdata.getProperty("respMessage").toString();
								System.out.println("respMessage==="+responseMessage);
							}
						}
						
						  // A non-Success message shows an alert whose OK leads back to
						  // Vol_Entry_Vol_Cards, but execution does not stop here, so the loop
						  // below still renders the same data.
						  if (!responseMessage.equals("Success")) {
							   AlertDialog.Builder alertbox = new AlertDialog.Builder(Volunteer_Cards.this);
							   alertbox.setTitle("Alert");
							   alertbox.setIcon(R.mipmap.alert);
							   alertbox.setMessage(responseMessage).setCancelable(false).setPositiveButton("Ok",
							     new DialogInterface.OnClickListener() {
							      public void onClick(DialogInterface arg0, int arg1) {
							       
							       Intent in = new Intent(getApplicationContext(), Vol_Entry_Vol_Cards.class);
							       startActivity(in);
							       finish();
							      
							      }
							     });

							 
							   alertbox.create().show();
							  
							  }
						// Stops one short of the property count, so the last entry is never
						// rendered. Each pass writes the same text views, so only the last
						// rendered entry stays visible: with four entries, entries 0 to 2 are
						// shown in turn and entry 2 remains.
						for(int i=0; i < clustDetailsAuth.getPropertyCount()-1; i++){
							fpsdata = (JsonNode) clustDetailsAuth.getProperty(i);
							
							
							
							// An exception from any of these lookups, or from the cast above, ends
							// the loop and shows the timeout dialog, and views already set keep
							// their text.
							district = fpsdata.getProperty("district").toString();
							fpsId = fpsdata.getProperty("fps_id").toString();
							mandal = fpsdata.getProperty("mandal").toString();
							selfDrawn = fpsdata.getProperty("self_drawn").toString();
							totalDrawn = fpsdata.getProperty("total_drawn").toString();
							volDrawn = fpsdata.getProperty("vol_drawn").toString();
							volunteerId = fpsdata.getProperty("volunteerId").toString();
							volunteerName = fpsdata.getProperty("volunteerName").toString();
							volunteerCards = fpsdata.getProperty("volunteer_cards").toString();
							
							
												
							decimalFormat = new DecimalFormat( "#0.00" );


							
							distView = (TextView) findViewById(R.id.text_dist);
							distView.setText(district);
							mandalView = (TextView) findViewById(R.id.text_mandal);
							mandalView.setText(mandal);
							fpsIdView = (TextView) findViewById(R.id.text_fps_id);
							fpsIdView.setText(fpsId);
							volNameView = (TextView) findViewById(R.id.text_vol_name);
							volNameView.setText(volunteerName);
							volIdView = (TextView) findViewById(R.id.text_vol_id);
							volIdView.setText(volunteerId);
							volCardsView = (TextView) findViewById(R.id.text_vol_cards);
							volCardsView.setText(volunteerCards);
							selfView = (TextView) findViewById(R.id.text_self);
							selfView.setText(selfDrawn);
							volDrawnView = (TextView) findViewById(R.id.text_vol_drawn);
							volDrawnView.setText(volDrawn);
							totalView = (TextView) findViewById(R.id.text_total);
							totalView.setText(totalDrawn);
							
							
						}
					}
					else{
						// Reached only when doInBackground returned null.
						alertBuilder
						.setMessage("Network Error. Please try later.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
						public void onClick(DialogInterface dialog, int id) {
							Intent intent=new Intent(getBaseContext(),Vol_Entry_Vol_Cards.class);
							
							
					        // CLEAR_TOP removes activities above an existing Vol_Entry_Vol_Cards,
					        // and SINGLE_TOP delivers the intent to that instance rather than
					        // recreating it. setResult(1) reports the failure to a caller that
					        // started this screen for a result.
					        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					                Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							setResult(1);		
							finish();	
						}
						}).create().show();
					}
				}	
				catch(Exception e){
					// Catches any failure while reading or rendering the response, including a
					// missing respMessage.
					e.printStackTrace();
					alertBuilder
					.setMessage("Request timed out.Please try again.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface dialog, int id) {
						Intent intent=new Intent(getBaseContext(),Vol_Entry_Vol_Cards.class);
						
						
				        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				                Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						setResult(1);		
						finish();	
					}
					}).create().show();
				
					
				}
			
			}
			
		}
		
	   
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.action_list, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	    @Override
	    public void onDestroy(){
	        super.onDestroy();
	        if(progressDialog!= null && progressDialog.isShowing()){
	            progressDialog.dismiss();
	        }
	    }


	    
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	    	item.getItemId();
			int id = item.getItemId();
			
			// Main_Screen is started with request code 0, and this activity stays in the stack
			// beneath it.
			if (id == R.id.action_home) {
				Intent i = new Intent(getApplicationContext(), Main_Screen.class);	                     
		        startActivityForResult(i, 0);
		        return true;
			}
			// After the prompt is shown, the item falls through to the superclass handler, whose
			// result is returned.
			if (id == R.id.action_quit) {
				showQuitDialog();
			}
		return super.onOptionsItemSelected(item);
		}
}
