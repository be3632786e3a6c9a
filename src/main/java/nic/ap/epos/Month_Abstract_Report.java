/*
 * Shows a per-district monthly abstract table fetched from a web service. onCreate warns when
 * there is no network, starts LoadReportTask and then builds the toolbar, scrolling footer and
 * list. The task shows a progress dialog and calls ShopWebService.getMonthAbstract off the main
 * thread. Back on the main thread it copies each district record into fourteen parallel string
 * lists and binds ReportAdapter, whose rows read those lists by position. An error reply, a null
 * reply or a parse exception gives an OK dialog that returns to Public_Activity with result code
 * 1.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ShopWebService;
import app.device.AppUtils;
import app.device.NumberFormatter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import model.JsonNode;

/**
 * Activity holding the fetched report as parallel lists: index k of every list belongs to table
 * row k, and serialNos.get(k) is k + 1 as text.
 */
@SuppressWarnings("deprecation")
public class Month_Abstract_Report extends AppCompatActivity {
    /**
     * The fourteen column lists are replaced with fresh empty lists on each run of onPostExecute.
     * Each list gets exactly one value per district record, so they keep the same length and
     * ReportAdapter can index any of them by row position.
     */
    ArrayList<String> serialNos;
    ArrayList<String> distNames;
    ArrayList<String> cardsOnline;
    ArrayList<String> shopsOnline;
    ArrayList<String> transactions;
    ArrayList<String> availedCards;
    ArrayList<String> cashlessPdsList;
    ArrayList<String> activeShopsList;
    ArrayList<String> inactiveShopsList;
    ArrayList<String> curPortCardsList;
    ArrayList<String> curAvailedCardsList;
    ArrayList<String> curTotalPerList;
    ArrayList<String> curCashlessCardsList;
    ArrayList<String> curCashlessPerList;
    ListView reportList;
    ReportAdapter reportAdapter;
    private TextView dateText;
    protected ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private JsonNode responseData;
    private AppUtils netChecker;
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * Scratch fields for the record currently being read in onPostExecute; each is overwritten on
     * every record and copied into its matching list before the next one.
     */
    private String distName;
    private String totalCards;
    private String totalShops;
    private String transCount;
    private String availedRationCards;
    private String cashlessPds;
    private String activeShops;
    private String inactiveShops;
    private String curPortCards;
    private String curAvailedCards;
    private String curTotalPer;
    private String curCashlessCards;
    private String curCashlessPer;

    /**
     * A row tap shows a toast with the one-based row number, so tapping position 0 shows 1.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView adapterView, View view, int i, long j) {
            Toast.makeText(Month_Abstract_Report.this.getApplicationContext(), "" + (i + 1), 300).show();
        }
    };
    /**
     * The load starts before setContentView, but onPostExecute is posted to the main thread, so it
     * runs only after onCreate has returned and reportList has been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0f9efc"));
        }
        netChecker= new AppUtils(Month_Abstract_Report.this);
        dialogBuilder=new androidx.appcompat.app.AlertDialog.Builder(Month_Abstract_Report.this);
        dialogBuilder.setCancelable(false);
        // The offline dialog finishes the activity only when OK is pressed; the report load below
        // is started either way, so its own error dialog can appear as well.
        if (!netChecker.isNetworkConnected()){
            dialogBuilder.setIcon(R.mipmap.error);
            dialogBuilder.setTitle("Internet Connection")
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Month_Abstract_Report.this.finish();
                        }
                    }).create().show();
        }
        // editor is created here and used only by onBackPressed to record the checkstring value.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor=prefs.edit();
        String rcNo=prefs.getString("RCnumber",null);
        new LoadReportTask().execute();
        setContentView(R.layout.list_month_abs_det);
        ScrollTextView scroll=(ScrollTextView)findViewById(R.id.scrolltext);
        scroll.setText(R.string.footer);
        scroll.startScroll();
        TableLayout table=(TableLayout)findViewById(R.id.tab_mon_abs);
        Toolbar mToolBar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("Month Abstract Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        reportList=(ListView)findViewById(R.id.list_mon_abs_rep);
        reportList.setOnItemClickListener(itemClickListener);
    }

    /**
     * The toolbar up arrow behaves exactly like the back key and goes through onBackPressed below.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The progress dialog exists only once the task's onPreExecute has run, hence the null check;
     * dismissing it here keeps a still-showing dialog from outliving the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_home) {
            // Home opens Main_Screen with request code 0 on top of this screen without finishing
            // it; quit shows the confirmation and then falls through to the superclass call.
            startActivityForResult(new Intent(getApplicationContext(), Main_Screen.class), 0);
            return true;
        } else if (itemId == R.id.action_quit) {
            showQuitDialog();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Yes launches the device home screen through an ACTION_MAIN intent in CATEGORY_HOME, which
     * moves the app to the background without finishing this activity; No only closes the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Confirmation");
        alert.setIcon(R.mipmap.error);
        alert
                .setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent quit = new Intent(Intent.ACTION_MAIN);
                        quit.addCategory(Intent.CATEGORY_HOME);
                        quit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(quit);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
    /**
     * onPreExecute must run first, because onPostExecute dismisses the progress dialog it creates
     * and builds its error dialogs from the builder it replaces.
     */
    public class LoadReportTask extends AsyncTask<String, JsonNode, JsonNode> {

        @Override
        protected JsonNode doInBackground(String... strings) {
            // Any exception from the service call is logged and becomes a null result, which
            // onPostExecute reports with the network-error dialog; the responseData field holds
            // the same value.
            try {
                responseData = ShopWebService.getMonthAbstract();
                return responseData;
            }catch (Exception e){
                e.printStackTrace();
                responseData=null;
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(JsonNode responseData) {
            super.onPostExecute(responseData);
            progressDialog.dismiss();
            // Fresh lists are made before parsing starts, so an error reply or a null reply leaves
            // every list empty and the adapter shows zero rows.
            serialNos=new ArrayList<>();
            distNames=new ArrayList<>();
            cardsOnline=new ArrayList<>();
            shopsOnline=new ArrayList<>();
            transactions=new ArrayList<>();
            availedCards=new ArrayList<>();
            cashlessPdsList=new ArrayList<>();
            activeShopsList=new ArrayList<>();
            inactiveShopsList=new ArrayList<>();
            curPortCardsList=new ArrayList<>();
            curAvailedCardsList=new ArrayList<>();
            curTotalPerList=new ArrayList<>();
            curCashlessCardsList=new ArrayList<>();
            curCashlessPerList=new ArrayList<>();

            try {
                if (responseData != null) {
                    JsonNode tempNode = null;
                    String respMessage="";
                    // Only the last top-level property survives this loop: with properties A, B
                    // and C, tempNode ends as C. With no properties tempNode stays null and
                    // respMessage stays empty, which fails the success check and shows an empty
                    // message.
                    for (int i = 0; i < responseData.getPropertyCount(); i++) {
                        tempNode = (JsonNode) responseData.getProperty(i);
                    }
                    if (tempNode != null) {
                        respMessage = tempNode.getProperty("respMessage").toString();
                    }
                    // The match ignores case, so SUCCESS or Success also pass; any other text is
                    // shown verbatim in the dialog below.
                    if (respMessage.equalsIgnoreCase("success")) {
                       // Every property of tempNode except the last two is read as one district
                       // record, so 32 properties give 30 rows numbered 1 to 30. Each record is
                       // read by the thirteen keys below.
                       for (int j=0;j<tempNode.getPropertyCount()-2;j++){
                            JsonNode temp=(JsonNode)tempNode.getProperty(j);
                           distName=temp.getProperty("dist_name").toString();
                           totalShops=temp.getProperty("total_shops_online").toString();
                           totalCards=temp.getProperty("total_cards_online").toString();
                           transCount=temp.getProperty("trans").toString();
                           availedRationCards=temp.getProperty("availed_rarion_cards").toString();
                           cashlessPds=temp.getProperty("cashless_pds").toString();
                           activeShops=temp.getProperty("active_shops").toString();
                           inactiveShops=temp.getProperty("inactive_shops").toString();
                           curPortCards=temp.getProperty("cur_port_cards").toString();
                           curAvailedCards=temp.getProperty("cur_availed_cards").toString();
                           curTotalPer=temp.getProperty("cur_total_per").toString();
                           curCashlessCards=temp.getProperty("cur_cashless_pds_card").toString();
                           curCashlessPer=temp.getProperty("cur_cash_less_per").toString();

                           // Both percentage fields are parsed as doubles and passed to
                           // NumberFormatter.roundTo with 2 before they are stored. A non-numeric
                           // value throws before this record adds anything; rows already added
                           // stay and are still shown next to the error dialog.
                           double d = Double.parseDouble(curTotalPer);
                           BigDecimal bd = NumberFormatter.roundTo(d, 2);
                           double c=Double.parseDouble(curCashlessPer);
                           BigDecimal bd2= NumberFormatter.roundTo(c, 2);
                           // The date label is looked up and set from the device clock on every
                           // record, so it shows the current date as dd/MM/yyyy followed by a
                           // space, and it is set only when at least one record is read.
                           DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy ");
                           Calendar calendar = Calendar.getInstance();
                           // Serial numbers are one-based positions in the reply, not values taken
                           // from the response.
                           serialNos.add(String.valueOf(j+1));
                           distNames.add(distName);
                           shopsOnline.add(totalShops);
                           cardsOnline.add(totalCards);
                           transactions.add(transCount);
                           availedCards.add(availedRationCards);
                           cashlessPdsList.add(cashlessPds);
                           activeShopsList.add(activeShops);
                           inactiveShopsList.add(inactiveShops);
                           curPortCardsList.add(curPortCards);
                           curAvailedCardsList.add(curAvailedCards);
                           // The text of the rounded BigDecimal is stored, not the raw string from
                           // the response.
                           curTotalPerList.add(String.valueOf(bd));
                           curCashlessCardsList.add(curCashlessCards);
                           curCashlessPerList.add(String.valueOf(bd2));
                           dateText=(TextView)findViewById(R.id.text_date);
                           dateText.setText(dateFormat.format(calendar.getTime()));

                       }
                    }else {
                        // The server's message is shown as is. OK reopens Public_Activity,
                        // clearing any activities above an existing instance and reusing it if it
                        // is on top, then sets result 1 and finishes this screen.
                        Dialog alertdialog = dialogBuilder.setMessage(respMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent goBack = new Intent(getBaseContext(), Public_Activity.class);
                                        goBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(goBack);
                                        setResult(1);
                                        Month_Abstract_Report.this.finish();
                                    }
                                }).create();
                        alertdialog.show();
                    }
                } else {
                    // A null response, whether the service threw or returned null, takes the same
                    // return path with a fixed network-error message.
                    Dialog alertdialog = dialogBuilder
                            .setMessage("Network Error. Please try later.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getBaseContext(), Public_Activity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    setResult(1);
                                    Month_Abstract_Report.this.finish();
                                }
                            }).create();
                    alertdialog.show();
                }
            } catch (Exception e) {
                // Any exception while parsing, such as a non-numeric percentage or a failed cast
                // to JsonNode, ends here and takes the same return path as the null-response case.
                e.printStackTrace();
                Dialog alertdialog = dialogBuilder
                        .setMessage("Network Error.Please try again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(getBaseContext(), Public_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                setResult(1);
                                Month_Abstract_Report.this.finish();

                            }
                        }).create();
                alertdialog.show();
            }
            // The adapter is bound in every outcome, even behind an error dialog, so the list
            // shows whatever rows were collected. A NullPointerException while binding is reported
            // as no records found.
            try{
                reportAdapter=new ReportAdapter(Month_Abstract_Report.this);
                reportList.setAdapter(reportAdapter);
                // Sizing must follow setAdapter, because setListViewHeight reads the adapter back
                // from the list and returns early when it has none.
                setListViewHeight(reportList);
                reportAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                Toast.makeText(getApplicationContext(),
                        "No records found...", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * This runs on the main thread before doInBackground. The fresh builder replaces the one
         * from onCreate, so later error dialogs carry none of its offline title, icon or
         * non-cancelable setting. The non-cancelable progress dialog stays until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            dialogBuilder=new androidx.appcompat.app.AlertDialog.Builder(Month_Abstract_Report.this);
            progressDialog=new ProgressDialog(Month_Abstract_Report.this);
            progressDialog.setMessage("Processing Data...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }
    }
    /**
     * Serves one table row per district: the row count is the size of distNames, and each row's
     * fourteen columns come from the same index in each list.
     */
    public class ReportAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context context;

        public ReportAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return distNames.size();
        }

        /**
         * Item and id are both just the position; getView reads the row data straight from the
         * lists.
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
         * A recycled row is reused when one is passed in. The holder caching its fourteen
         * TextViews is stored as the view's tag on first inflation and read back later, so the
         * findViewById lookups run once per row view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ReportViewHolder holder;
            if (convertView == null) {
                holder = new ReportViewHolder();
                convertView = inflater.inflate(R.layout.month_abstract_layout, null);
                holder.serialNoView=((TextView)convertView.findViewById(R.id.text_sno));
                holder.distNameView=((TextView)convertView.findViewById(R.id.text_dist_name));
                holder.shopsOnlineView=((TextView)convertView.findViewById(R.id.text_tot_shops_online));
                holder.cardsOnlineView=((TextView)convertView.findViewById(R.id.text_tot_cards_online));
                holder.transView=((TextView)convertView.findViewById(R.id.text_trans));
                holder.availedRcView=(TextView)convertView.findViewById(R.id.text_availed_rc);
                holder.cashlessPdsView=(TextView)convertView.findViewById(R.id.text_cashless_pds);
                holder.activeShopsView=(TextView)convertView.findViewById(R.id.text_active_shops);
                holder.inactiveShopsView=(TextView)convertView.findViewById(R.id.text_inactive_shops);
                holder.curPortCardsView=(TextView)convertView.findViewById(R.id.text_cur_port_cards);
                holder.curAvailedCardsView=(TextView)convertView.findViewById(R.id.text_cur_availed_cards);
                holder.curTotalPerView=(TextView)convertView.findViewById(R.id.text_cur_tot_per);
                holder.curCashlessCardsView=(TextView)convertView.findViewById(R.id.text_cur_cashless_pds_card);
                holder.curCashlessPerView=(TextView)convertView.findViewById(R.id.text_cur_cashless_per);
                convertView.setTag(holder);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }

            // Every column is set on each call, because a recycled row still shows the values of
            // the position it last displayed.
            holder.serialNoView.setText(serialNos.get(position));
            holder.distNameView.setText(distNames.get(position));
            holder.shopsOnlineView.setText(shopsOnline.get(position));
            holder.cardsOnlineView.setText(cardsOnline.get(position));
            holder.transView.setText(transactions.get(position));
            holder.availedRcView.setText(availedCards.get(position));
            holder.cashlessPdsView.setText(cashlessPdsList.get(position));
            holder.activeShopsView.setText(activeShopsList.get(position));
            holder.inactiveShopsView.setText(inactiveShopsList.get(position));
            holder.curPortCardsView.setText(curPortCardsList.get(position));
            holder.curAvailedCardsView.setText(curAvailedCardsList.get(position));
            holder.curTotalPerView.setText(curTotalPerList.get(position));
            holder.curCashlessCardsView.setText(curCashlessCardsList.get(position));
            holder.curCashlessPerView.setText(curCashlessPerList.get(position));

            return convertView;
        }
        /**
         * Caches one row's TextViews; it is attached to the row view as its tag.
         */
        public class ReportViewHolder {
            TextView serialNoView;
            TextView distNameView;
            TextView shopsOnlineView;
            TextView cardsOnlineView;
            TextView transView;
            TextView availedRcView;
            TextView cashlessPdsView;
            TextView activeShopsView;
            TextView inactiveShopsView;
            TextView curPortCardsView;
            TextView curAvailedCardsView;
            TextView curTotalPerView;
            TextView curCashlessCardsView;
            TextView curCashlessPerView;
        }
        /**
         * Delegates straight to BaseAdapter, so registered observers refresh as usual.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
    // Sets the list's height to the summed height of all its rows and dividers.
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each row is built without a recycled view and measured with an unspecified size, then
        // one divider is added between each pair of rows. For example, three rows of 120 px with a
        // 2 px divider give 360 + 2 × 2 = 364 px.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * commit writes checkstring = cardview to the default preferences synchronously, so it is
     * stored before Public_Activity starts. That activity is opened with CLEAR_TOP and CLEAR_TASK,
     * and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), Public_Activity.class);
        editor.putString("checkstring","cardview").commit();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
