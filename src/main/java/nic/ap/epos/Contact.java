/*
 * Loads contact records from the web service on a background task and shows them in a list, one
 * row per record. onCreate starts FetchContactsTask, whose onPreExecute creates the shared alert
 * builder and a blocking progress dialog. Its doInBackground fetches the reply, and its
 * onPostExecute rebuilds five parallel string lists from that reply and attaches a ContactAdapter
 * that reads those lists by row index. A null reply, a non-success message or a parsing exception
 * each shows a dialog whose OK returns to Public_Activity and finishes this screen. Back, the up
 * arrow and the menu items lead to other screens.
 */
package nic.ap.epos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

public class Contact extends AppCompatActivity {
    /**
     * Parallel lists filled by onPostExecute: entry i of each list belongs to the same record. All
     * five must stay the same length, because the adapter indexes every one of them by the same
     * position. serialNumbers holds 1-based strings, so the first record gets "1".
     */
    ArrayList<String> serialNumbers,districts,personNames,contactNumbers,vendorNumbers;
    ListView detailsList;
    protected ProgressDialog progressDialog;
    Contact.ContactAdapter adapter;
    private JsonNode response;
    /**
     * Scratch values for the record being read in onPostExecute; the next loop pass overwrites
     * each one.
     */
    private String district,personName,contactNumber,vendorNumber;
    /**
     * Created in onPreExecute and reused by every dialog in onPostExecute, so it must exist before
     * the task's result arrives.
     */
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView parading, View view, int position, long id) {
            // Shows the tapped row's 1-based position, so the first row (position 0) toasts "1".
            Toast.makeText(getApplicationContext(), "" + (position+1), 300).show();
        }
    };
    /**
     * Started once from onCreate. Its onPostExecute is posted to the main thread, so it runs only
     * after onCreate has returned, and detailsList is already assigned when the adapter is
     * attached.
     */
    public class FetchContactsTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... params) {
            // Network call made off the main thread; the reply is also kept in the response field.
            // A null reply is passed on as is, and onPostExecute treats it as a network error.
            response = ShopWebService.getContactDetails();
            if (response != null) {
                return response;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final JsonNode result) {
        	super.onPostExecute(result);
            progressDialog.dismiss();
            int i;
            // Fresh lists are made for every result, so the adapter never sees null lists and a
            // failed fetch leaves them empty instead of holding earlier rows.
            serialNumbers=new ArrayList<String>();
            districts=new ArrayList<String>();
            personNames = new ArrayList<String>();
            contactNumbers=new ArrayList<String>();
            vendorNumbers=new ArrayList<String>();
            try{
                if (result != null) {
                    JsonNode node = null;
                    // Only the last top-level property survives this loop: with three properties,
                    // node ends as property 2. If the reply has none, node stays null, the message
                    // below becomes empty and the error dialog is shown.
                    for(i = 0; i < result.getPropertyCount(); i++) {
                        node = (JsonNode) result.getProperty(i);
                    }
                    String responseMessage;
                    if (node != null) {
                        responseMessage = node.getProperty("respMessage").toString();
                    } else {
                        responseMessage = "";
                    }
                    if(responseMessage.equalsIgnoreCase("success")){
                        // The final two properties of node are not read as records. For a node
                        // with 5 properties, i runs from 0 to 2, which gives three rows numbered
                        // "1" to "3".
                        for(i = 0; i < node.getPropertyCount() - 2; i++) {
                            JsonNode responseNode = (JsonNode) node.getProperty(i);
                            district = responseNode.getProperty("dist_name").toString();
                            personName = responseNode.getProperty("pmu_person_name").toString();
                            contactNumber = responseNode.getProperty("pmu_contact_num").toString();
                            vendorNumber = responseNode.getProperty("device_vender_con_number").toString();
                            serialNumbers.add(String.valueOf(i+1));
                            districts.add(district);
                            personNames.add(personName);
                            contactNumbers.add(contactNumber);
                            vendorNumbers.add(vendorNumber);
                        }
                    }
                    else{
                        // Any message other than success, including an empty one, is shown to the
                        // user. OK brings an existing Public_Activity to the front, clearing
                        // activities above it, reports result code 1 and closes this screen.
                        Dialog warning = alertBuilder
                                .setMessage(responseMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent mybackIntent = new Intent(getBaseContext(), Public_Activity.class);
                                        mybackIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(mybackIntent);
                                        setResult(1);
                                        finish();
                                    }
                                })
                                .create();
                        warning.show();
                    }
                }
                else{
                    Dialog warning = alertBuilder
                            .setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent mybackIntent = new Intent(getBaseContext(), Public_Activity.class);
                                    mybackIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mybackIntent);
                                    setResult(1);
                                    finish();
                                }
                            })
                            .create();
                    warning.show();
                }
            } catch (Exception exception) {
                // Any exception raised while parsing ends here, for example a property that is not
                // a JsonNode. Rows added before the failure stay in the lists, and the adapter
                // below still shows them.
                exception.printStackTrace();
                Dialog dialog = alertBuilder
                        .setMessage("Request timed out.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent mybackIntent = new Intent(getBaseContext(), Public_Activity.class);
                                mybackIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mybackIntent);
                                setResult(1);
                                finish();
                            }
                        })
                        .create();
                dialog.show();
            }
            // Runs after every outcome, so the list is always rebound; after a failure it binds
            // empty or partly filled lists. A NullPointerException anywhere in this block becomes
            // a "No records found" toast instead of a crash.
            try {
                //          For setting adapter
                adapter = new Contact.ContactAdapter(Contact.this);
                detailsList.setAdapter(adapter);
                AppUtils.fitListViewHeight(detailsList);
                adapter.notifyDataSetChanged();
            } catch (NullPointerException ex) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        protected void onPreExecute() {
            // Both objects are created on the main thread before the background work starts,
            // because onPostExecute uses them. The progress dialog cannot be cancelled, so the
            // user waits for the reply.
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(Contact.this);
            progressDialog = new ProgressDialog(Contact.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }
    /**
     * The dialog cannot be cancelled, so only Yes or No closes it. Yes brings up the device home
     * screen without finishing this activity; No just dismisses the dialog.
     */
    private void showQuitConfirmation()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Contact.this);
        builder.setTitle("Confirmation");
        builder.setIcon(R.mipmap.error); // set your icon here
        builder.setMessage("Are you sure to quit from this APP?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0,int arg1)
                    {
                        arg0.cancel();
                    }
                });
        builder.create().show();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        Intent mybackIntent = new Intent(getBaseContext(), Public_Activity.class);
        mybackIntent.addCategory(Intent.CATEGORY_HOME);
        mybackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mybackIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        // The task is started before the views are looked up. onPreExecute needs only the
        // activity, and the list is bound in onPostExecute, which runs after onCreate returns.
        new FetchContactsTask().execute();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Contact Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ScrollTextView st = (ScrollTextView) findViewById(R.id.scrolltext);
        st.setText(R.string.footer);
        st.startScroll();
        detailsList = (ListView) findViewById(R.id.lv_contact_details);
        detailsList.setOnItemClickListener(itemClickListener);
        // setStatusBarColor exists from API 21 on, and the status bar takes the colour only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home opens Main_Screen with request code 0 and consumes the event. Quit shows the
        // confirmation and then still falls through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            Intent nextScreen = new Intent(getApplicationContext(),Main_Screen.class);
            startActivityForResult(nextScreen, 0);
            return true;
        }
        else if (id == R.id.action_quit) {
            showQuitConfirmation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the outer activity's five lists; it keeps no data of its own. It must be
     * created after onPostExecute has filled the lists, and it reads those same list objects.
     */
    public class ContactAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public ContactAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count comes from personNames alone, so the other four lists must be at least
            // as long.
            return personNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a record; callers that need data read the lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is inflated and its five TextViews are looked up once,
            // then cached in the view's tag. A recycled convertView reuses the cached holder, and
            // only the texts are set again below.
            ViewHolder holder = null;
            if(convertView ==null)
            {
                holder = new ViewHolder();
                convertView= inflater.inflate(R.layout.contact_sublist, null);
                holder.serialNoView = (TextView) convertView.findViewById(R.id.text_sno);
                holder.districtView = (TextView) convertView.findViewById(R.id.text_district);
                holder.personNameView = (TextView) convertView.findViewById(R.id.text_pmu_person_name);
                holder.contactNumberView = (TextView) convertView.findViewById(R.id.text_pmu_contact_no);
                holder.vendorNumberView = (TextView) convertView.findViewById(R.id.text_dev_vendor_con_no);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.serialNoView.setText(serialNumbers.get(position));
            holder.districtView.setText(districts.get(position));
            holder.personNameView.setText(personNames.get(position));
            holder.contactNumberView.setText(contactNumbers.get(position));
            holder.vendorNumberView.setText(vendorNumbers.get(position));
            return convertView;
        }

        /**
         * Caches a row's TextViews so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            TextView serialNoView;
            TextView districtView;
            TextView personNameView;
            TextView contactNumberView;
            TextView vendorNumberView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Only delegates to BaseAdapter, which makes the ListView redraw from the current
            // lists.
            super.notifyDataSetChanged();
        }
    }
}
