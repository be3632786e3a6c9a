/*
 * Shows price lists for three schemes on one screen, each fetched from ShopWebService by its own
 * background task. onCreate checks the network, sets up the toolbar, scrolling footer and status
 * bar, starts the three tasks, then looks up the three ListViews. Each task's onPostExecute parses
 * the reply into three parallel string lists, puts the scheme name in a heading, and binds an
 * adapter that reads those lists by row index. A failed or non-success reply shows a dialog from
 * one shared builder, whose OK returns to Public_Activity; back, up and menu actions lead to other
 * screens.
 */
package nic.ap.epos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import app.device.AppUtils;
import model.JsonNode;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Inner tasks and adapters are non-static, so they read and write this activity's fields directly;
 * each task fills its lists before it builds the adapter that reads them.
 */
public class Price_Policy extends AppCompatActivity {

    /**
     * Heading views for the scheme names and for the month and year; they are looked up inside
     * onPostExecute, once per parsed row, not in onCreate.
     */
    private TextView firstSchemeText, secondSchemeText, thirdSchemeText, yearText, monthText;

    /**
     * Only the editor is used later: onDestroy clears the default preferences file through it.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Written by each task's doInBackground and returned at once; onPostExecute works from its
     * result argument, not from this field.
     */
    private JsonNode response;

    /**
     * One builder shared by the offline check and all three tasks; each use sets the message and
     * OK button again, so a dialog shows whatever title, icon and message were last set on it. If
     * the offline alert ran, its title and icon carry over to later error dialogs.
     */
    private androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    private AppUtils connectionHelper;


    /**
     * Per-row scratch values; after a parse loop they hold the last row read.
     */
    private String firstCommName,firstQuantity, firstUnitPrice, firstSchemeName,
            secondCommName, secondQuantity,secondUnitPrice,secondSchemeName,
            thirdCommName, thirdQuantity, thirdUnitPrice, thirdSchemeName;


    /**
     * Parallel lists per scheme: index i in one scheme's names, quantities and prices lists
     * belongs to the same row, and its adapter reads all three by that index. Each onPostExecute
     * replaces them with new lists before parsing.
     */
    ArrayList<String> firstCommNames, firstQuantities, firstUnitPrices, firstSchemeItems,
            secondCommNames, secondQuantities, secondUnitPrices, secondSchemeItems,
            thirdCommNames, thirdQuantities, thirdUnitPrices, thirdSchemeItems;

    FirstSchemeAdapter firstSchemeAdapter;
    SecondSchemeAdapter secondSchemeAdapter;
    ThirdSchemeAdapter thirdSchemeAdapter;


    /**
     * Looked up in onCreate after the tasks start; that order works because onPostExecute runs on
     * the main thread, which cannot happen until onCreate has returned.
     */
    ListView firstSchemeList, secondSchemeList, thirdSchemeList;

    /**
     * Yes starts the home screen and leaves this activity unfinished; No only cancels.
     * setCancelable(false) means only these two buttons close the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Confirmation");
        dialogBuilder.setIcon(R.mipmap.error);
        dialogBuilder
                .setMessage("Are you sure to quit from this APP?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, takes the same route as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back does not pop to the previous activity: it starts Public_Activity with clearing flags,
     * then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
        publicMenu.addCategory(Intent.CATEGORY_HOME);
        publicMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(publicMenu);
        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);


        setContentView(R.layout.list_price_policy);
        connectionHelper = new AppUtils(this);


        // The offline alert does not stop onCreate: the setup below still runs and all three tasks
        // still start, so their own error dialogs can follow. OK here finishes the activity.
        if (!connectionHelper.isNetworkConnected()) {
            alertBuilder.setIcon(R.mipmap.error);
            alertBuilder.setTitle("Internet Connection");
            alertBuilder.setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).create().show();
        }

        // Any exception in the view setup is printed and swallowed; if it comes before the
        // ListView lookups, those fields stay null and each task's binding step lands in its
        // NullPointerException catch.
        try {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Price & Policy");


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //............Scroll Text

            ScrollTextView scrollText=(ScrollTextView)findViewById(R.id.scrolltext);
            scrollText.setText(R.string.footer);
            scrollText.startScroll();



            //............Status Bar Change
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#369ad9"));
            }



            //................................  for First Scheme Price Policy ....................................AAY

            FirstSchemeTask firstSchemeTask = new FirstSchemeTask();
            // The fetches start before the lists are looked up; results come back later on the
            // main thread, when the ListView fields below are already set.
            firstSchemeTask.execute();



            SecondSchemeTask secondSchemeTask = new SecondSchemeTask();
            secondSchemeTask.execute();



            ThirdSchemeTask thirdSchemeTask = new ThirdSchemeTask();
            thirdSchemeTask.execute();



            //............................   first Scheme AAY ...........................

            firstSchemeList = (ListView) findViewById(R.id.list_first_Scheme_aay);
            firstSchemeList.setOnItemClickListener(firstItemClickListener);


            //...........................  second Scheme BPL ...........................

            secondSchemeList = (ListView) findViewById(R.id.list_first_Scheme_bpl);
            secondSchemeList.setOnItemClickListener(secondItemClickListener);


            //...........................  Third Scheme AAP ...........................

            thirdSchemeList = (ListView) findViewById(R.id.list_first_Scheme_aap);
            thirdSchemeList.setOnItemClickListener(thirdItemClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the tapped row's 1-based position: position 2 shows 3. The duration is a raw number
     * rather than a Toast constant, which the WrongConstant suppression lets past lint.
     */
    private AdapterView.OnItemClickListener firstItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();
        }
    };


    /**
     * Same behaviour for rows of the second list.
     */
    private AdapterView.OnItemClickListener secondItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();
        }
    };


    /**
     * Same behaviour for rows of the third list.
     */
    private AdapterView.OnItemClickListener thirdItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            Toast.makeText(getApplicationContext(), "" + (position + 1), 300).show();
        }
    };


    //.........................    on option menu .............................................

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the home and quit actions handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.action_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every key in the app's default preferences file, not only keys set here; commit
        // writes the change synchronously.
        preferencesEditor.clear().commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // Home opens Main_Screen with request code 0; this activity stays on the stack beneath it.
        if (itemId == R.id.action_home) {
            Intent db_intent = new Intent(getApplicationContext(), Main_Screen.class);
            startActivityForResult(db_intent, 0);
            return true;
        }
        // Quit only shows the dialog, then falls through to the superclass, whose result is
        // returned.
        if (itemId == R.id.action_quit) {
            showQuitDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    //...................................  for First Scheme Price Policy ........................................................AAY


    public class FirstSchemeTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... params) {

            try {
                // Runs off the main thread; any exception is printed and becomes a null result,
                // which onPostExecute treats as a network error.
                response = ShopWebService.getPrivacyPolicyDetails(2);

            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(JsonNode result) {
            super.onPostExecute(result);

            // Fresh lists are made before parsing, so every path, errors included, leaves the
            // adapter with non-null data, possibly empty.
            firstSchemeItems = new ArrayList<>();
            firstCommNames = new ArrayList<>();
            firstQuantities = new ArrayList<>();
            firstUnitPrices = new ArrayList<>();

            try {

                if (result != null) {

                    JsonNode last_Response = null;

                    // Only the last top-level property is kept. With a count of 0 it stays null,
                    // the message stays as initialised, and the non-success branch shows a dialog.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        last_Response = (JsonNode) result.getProperty(i);
                    }

                    String responseMsg = "";
                    if (last_Response != null)
                        responseMsg = last_Response.getProperty("respMessage").toString();

                    // respMessage decides the path, compared ignoring case: success parses rows;
                    // anything else becomes the dialog text.
                    if (responseMsg.equalsIgnoreCase("success")) {

                        // The bound stops two below getPropertyCount(), so the last two entries
                        // are never read as rows. With a count of 5, entries 0, 1 and 2 are read;
                        // below 3, no row is added and the list stays empty.
                        for (int i = 0; i < last_Response.getPropertyCount() - 2; i++) {
                            // If reading any key throws, the outer catch shows the retry dialog,
                            // and the rows added so far still reach the adapter below.
                            JsonNode array_Response = (JsonNode) last_Response.getProperty(i);

                            firstCommName = array_Response.getProperty("comm_name_ll").toString();
                            firstQuantity = array_Response.getProperty("quantity").toString();
                            firstUnitPrice = array_Response.getProperty("unit_price").toString();
                            firstSchemeName = array_Response.getProperty("sch_name").toString();

                            firstSchemeText = (TextView) findViewById(R.id.text_schem_phh);
                            // Set on every row, so the heading ends up with the last row's
                            // sch_name.
                            firstSchemeText.setText(firstSchemeName);


                            firstCommNames.add(firstCommName);
                            firstQuantities.add(firstQuantity);
                            firstUnitPrices.add(firstUnitPrice);



                            //.............month


                            Calendar calendar = Calendar.getInstance();
                            // Calendar.MONTH counts from 0, so the +1 below turns March (2) into 3
                            // for the name lookup. Month and year are set only by this task and
                            // only when at least one row is read; every pass writes the same
                            // values.
                            int month=calendar.get(Calendar.MONTH);
                            System.out.println("month==="+month);


                            int year = calendar.get(Calendar.YEAR);
                            System.out.println("year==="+year);

                            monthText = (TextView) findViewById(R.id.text_month);
                            yearText = (TextView) findViewById(R.id.text_year);

                            String english_Month = connectionHelper.getEnglishMonthName(+month + 1);

                            monthText.setText(english_Month);
                            yearText.setText(String.valueOf(year));

                        }
                    }


                    else {

                        // The server's own message is shown; OK returns to Public_Activity, sets
                        // result 1 and finishes this screen.
                        Dialog noticeDialog;
                        noticeDialog = alertBuilder.setMessage(responseMsg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {


                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                        publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(publicMenu);
                                        setResult(1);
                                        finish();
                                    }
                                }).create();
                        noticeDialog.show();

                    }
                } else {
                    // Reached when doInBackground returned null, that is when the fetch threw.
                    Dialog noticeDialog;
                    noticeDialog = alertBuilder.setMessage("Network Error. Please try later.")

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                    publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(publicMenu);
                                    setResult(1);
                                    finish();
                                }
                            }).create();
                    noticeDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Covers any exception in parsing, including a missing respMessage or row key.
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(publicMenu);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
            }
            // Runs after every path above, even while an error dialog is showing, so the list is
            // bound to whatever rows were parsed, possibly none. A NullPointerException here, as
            // when onCreate's catch left the ListView field null, shows a toast instead.
            try {

                firstSchemeAdapter = new FirstSchemeAdapter(Price_Policy.this);
                firstSchemeList.setAdapter(firstSchemeAdapter);
                firstSchemeAdapter.notifyDataSetChanged();
                AppUtils.fitListViewHeight(firstSchemeList);
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }


    //......................... Adapter

    public class FirstSchemeAdapter extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;


        public FirstSchemeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Row count comes from the activity's list, so the adapter is built only after
            // onPostExecute has replaced that list, as above.
            return firstCommNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not row data; row values live in the activity's lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;

            // A row is inflated and styled only when no recycled view is offered; a recycled row
            // keeps its holder in the tag and its background color, so only the three texts are
            // set each time.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.price_policy, null);
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));

                holder.commText = (TextView) convertView.findViewById(R.id.text_comm);
                holder.quantityText = (TextView) convertView.findViewById(R.id.text_quan);
                holder.priceText = (TextView) convertView.findViewById(R.id.text_price);


                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }


            // All three lists are read at the same index, so they must stay the same length;
            // getCount uses only the names list.
            holder.commText.setText(firstCommNames.get(position));
            holder.quantityText.setText(firstQuantities.get(position));
            holder.priceText.setText(firstUnitPrices.get(position));


            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        /**
         * Caches a row's three TextViews in its tag so recycled rows skip findViewById.
         */
        public class ViewHolder {


            TextView commText, quantityText, priceText;

        }


    }//.........................................End of First.....................................................



    //...................................  for Second Scheme Price Policy ........................................................BPL


    public class SecondSchemeTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... params) {

            try {
                // Same flow as the first task, for the scheme requested with 3; its heading is
                // text_schem_nph and it sets no month or year.
                response = ShopWebService.getPrivacyPolicyDetails(3);

            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(JsonNode result) {
            super.onPostExecute(result);

            secondSchemeItems = new ArrayList<>();
            secondCommNames = new ArrayList<>();
            secondQuantities = new ArrayList<>();
            secondUnitPrices = new ArrayList<>();

            try {

                if (result != null) {

                    JsonNode last_Response = null;

                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        last_Response = (JsonNode) result.getProperty(i);
                    }

                    String responseMsg = "";
                    if (last_Response != null)
                        responseMsg = last_Response.getProperty("respMessage").toString();

                    // Same success test as the first task: any other message becomes the dialog
                    // text.
                    if (responseMsg.equalsIgnoreCase("success")) {

                        for (int i = 0; i < last_Response.getPropertyCount() - 2; i++) {
                            JsonNode array_Response = (JsonNode) last_Response.getProperty(i);

                            secondCommName = array_Response.getProperty("comm_name_ll").toString();
                            secondQuantity = array_Response.getProperty("quantity").toString();
                            secondUnitPrice = array_Response.getProperty("unit_price").toString();
                            secondSchemeName = array_Response.getProperty("sch_name").toString();


                            secondSchemeText = (TextView) findViewById(R.id.text_schem_nph);
                            // Overwritten on every row, so the heading ends with the last row's
                            // sch_name.
                            secondSchemeText.setText(secondSchemeName);


                            secondCommNames.add(secondCommName);
                            secondQuantities.add(secondQuantity);
                            secondUnitPrices.add(secondUnitPrice);


                        }
                    }


                    else {

                        Dialog noticeDialog;
                        // Shares alertBuilder with the other tasks; whichever error dialog is
                        // built last sets the builder's current message.
                        noticeDialog = alertBuilder.setMessage(responseMsg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {


                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                        publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(publicMenu);
                                        setResult(1);
                                        finish();
                                    }
                                }).create();
                        noticeDialog.show();

                    }
                } else {
                    Dialog noticeDialog;
                    // Reached when the fetch threw and doInBackground returned null.
                    noticeDialog = alertBuilder.setMessage("Network Error. Please try later.")

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                    publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(publicMenu);
                                    setResult(1);
                                    finish();
                                }
                            }).create();
                    noticeDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(publicMenu);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
            }
            // Binding runs on every path, as in the first task; a null ListView field ends in the
            // toast.
            try {

                secondSchemeAdapter = new SecondSchemeAdapter(Price_Policy.this);
                secondSchemeList.setAdapter(secondSchemeAdapter);
                secondSchemeAdapter.notifyDataSetChanged();
                AppUtils.fitListViewHeight(secondSchemeList);
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    //.......................Adapter for Second Scheme ....................................................................................

    public class SecondSchemeAdapter extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;


        public SecondSchemeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Reads secondCommNames, which SecondSchemeTask replaces before building this adapter.
            return secondCommNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;

            // Inflates only without a recycled view; reused rows keep the holder stored in their
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.price_policy, null);
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));

                holder.commText = (TextView) convertView.findViewById(R.id.text_comm);
                holder.quantityText = (TextView) convertView.findViewById(R.id.text_quan);
                holder.priceText = (TextView) convertView.findViewById(R.id.text_price);


                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }


            // The three second-scheme lists are read at one index and must stay the same length.
            holder.commText.setText(secondCommNames.get(position));
            holder.quantityText.setText(secondQuantities.get(position));
            holder.priceText.setText(secondUnitPrices.get(position));


            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        public class ViewHolder {


            TextView commText, quantityText, priceText;

        }


    }//.........................................End of second.....................................................






    //...................................  for Third Scheme Price Policy ........................................................AAP


    public class ThirdSchemeTask extends AsyncTask<String, JsonNode, JsonNode> {
        @Override
        protected JsonNode doInBackground(String... params) {

            try {
                // Same flow again, for the scheme requested with 9; heading text_schem_opg, no
                // month or year.
                response = ShopWebService.getPrivacyPolicyDetails(9);

            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(JsonNode result) {
            super.onPostExecute(result);

            thirdSchemeItems = new ArrayList<>();
            thirdCommNames = new ArrayList<>();
            thirdQuantities = new ArrayList<>();
            thirdUnitPrices = new ArrayList<>();

            try {

                if (result != null) {

                    JsonNode last_Response = null;

                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        last_Response = (JsonNode) result.getProperty(i);
                    }

                    String responseMsg = "";
                    if (last_Response != null)
                        responseMsg = last_Response.getProperty("respMessage").toString();

                    // Non-success replies show their message and return to Public_Activity on OK.
                    if (responseMsg.equalsIgnoreCase("success")) {

                        for (int i = 0; i < last_Response.getPropertyCount() - 2; i++) {
                            JsonNode array_Response = (JsonNode) last_Response.getProperty(i);

                            thirdCommName = array_Response.getProperty("comm_name_ll").toString();
                            thirdQuantity = array_Response.getProperty("quantity").toString();
                            thirdUnitPrice = array_Response.getProperty("unit_price").toString();
                            thirdSchemeName = array_Response.getProperty("sch_name").toString();


                            thirdSchemeText = (TextView) findViewById(R.id.text_schem_opg);
                            // Overwritten on every row, so the last row's sch_name wins.
                            thirdSchemeText.setText(thirdSchemeName);


                            thirdCommNames.add(thirdCommName);
                            thirdQuantities.add(thirdQuantity);
                            thirdUnitPrices.add(thirdUnitPrice);


                        }
                    }


                    else {

                        Dialog noticeDialog;
                        noticeDialog = alertBuilder.setMessage(responseMsg)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {


                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                        publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(publicMenu);
                                        setResult(1);
                                        finish();
                                    }
                                }).create();
                        noticeDialog.show();

                    }
                } else {
                    Dialog noticeDialog;
                    // Reached when the fetch threw and doInBackground returned null.
                    noticeDialog = alertBuilder.setMessage("Network Error. Please try later.")

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                    publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(publicMenu);
                                    setResult(1);
                                    finish();
                                }
                            }).create();
                    noticeDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parsing exceptions end here; rows read before the failure are still bound below.
                alertBuilder.setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent publicMenu = new Intent(getBaseContext(), Public_Activity.class);
                                publicMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(publicMenu);
                                setResult(1);
                                finish();
                            }
                        }).create().show();
            }
            // Runs after every path; a NullPointerException from a null ListView field shows the
            // toast.
            try {

                thirdSchemeAdapter = new ThirdSchemeAdapter(Price_Policy.this);
                thirdSchemeList.setAdapter(thirdSchemeAdapter);
                thirdSchemeAdapter.notifyDataSetChanged();
                AppUtils.fitListViewHeight(thirdSchemeList);
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    //.......................Adapter for Third Scheme ....................................................................................

    public class ThirdSchemeAdapter extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;


        public ThirdSchemeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Reads thirdCommNames, which ThirdSchemeTask replaces before building this adapter.
            return thirdCommNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;

            // Inflates only without a recycled view; reused rows keep their holder and background
            // color.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.price_policy, null);
                convertView.setBackgroundColor(Color.parseColor("#e8fbfc"));

                holder.commText = (TextView) convertView.findViewById(R.id.text_comm);
                holder.quantityText = (TextView) convertView.findViewById(R.id.text_quan);
                holder.priceText = (TextView) convertView.findViewById(R.id.text_price);


                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }


            // The three third-scheme lists are read at one index and must stay the same length.
            holder.commText.setText(thirdCommNames.get(position));
            holder.quantityText.setText(thirdQuantities.get(position));
            holder.priceText.setText(thirdUnitPrices.get(position));


            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        public class ViewHolder {


            TextView commText, quantityText, priceText;

        }


    }//.........................................End of Third.....................................................







}
