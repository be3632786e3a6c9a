/*
 * Shows a list of UIDAI error codes fetched from the web service. onCreate sets up the toolbar and
 * the scrolling footer, starts LoadErrorCodesTask, and then finds the ListView. The task calls
 * ShopWebService.getUidaiErrorCodes off the main thread. On the main thread it fills three
 * parallel lists (row number, code, name), which ErrorCodeAdapter reads by position. A reply whose
 * respMessage is not "success", a null reply, or a parse error shows a dialog whose OK returns to
 * Public_Activity with result code 1. Back and up also go to Public_Activity, and onDestroy clears
 * the default shared preferences.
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

import api.ShopWebService;
import app.device.AppUtils;

import java.util.ArrayList;

import model.JsonNode;

public class UIDAI_Error_Codes extends AppCompatActivity {

    private SharedPreferences pref;

    private AppUtils appUtils;
    private androidx.appcompat.app.AlertDialog.Builder alertDialog;
    private SharedPreferences.Editor editor;
    protected ProgressDialog pDialog;
    private JsonNode resultArray;
    ListView listErrorCodes;
    /**
     * sNo, errorCodes and errorNames are parallel lists filled in onPostExecute; index i in each
     * describes the same row.
     */
    ArrayList<String> sNo;
    ArrayList<String> errorCodes;
    ArrayList<String> errorNames;
    ErrorCodeAdapter errorAdapter;
    private String errcode, errname;

    /**
     * Yes sends the home-screen intent, which puts the app in the background without finishing
     * this activity; No only closes the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Confirmation");
        alertDialog.setIcon(R.mipmap.error);
        alertDialog.setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });


        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back clears to Public_Activity instead of returning to the previous screen, and finishes
        // this one.
        Intent startMain = new Intent(getBaseContext(), Public_Activity.class);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        finish();
    }

    private AdapterView.OnItemClickListener selectItem = new AdapterView.OnItemClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Shows the 1-based row number of the tapped item; position 0 shows "1".
            Toast.makeText(getApplicationContext(), String.valueOf(position + 1), 300).show();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        setContentView(R.layout.list_uidai_err_codes);
        appUtils = new AppUtils(this);
        // The dialog does not stop onCreate; the fetch below is still started, and OK only
        // finishes the activity.
        if (!appUtils.isNetworkConnected()) {
            alertDialog.setIcon(R.mipmap.error);
            alertDialog.setTitle("Internet Connection");
            // please check your internet connection
            alertDialog.setMessage("Please Check Your Internet Connection").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();



        }
        // Any exception in this block is only printed; if it happens before execute(), the list is
        // never loaded.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setTitle("UIDAI Error Codes");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ScrollTextView tv = (ScrollTextView) findViewById(R.id.scrolltext);
            tv.setText(R.string.footer);
            tv.startScroll();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(Color.parseColor("#369ad9"));
            }

            // onPostExecute runs after onCreate has returned, so listErrorCodes, assigned below,
            // is already set when the task uses it.
            LoadErrorCodesTask asynloadImei = new LoadErrorCodesTask();
            asynloadImei.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        listErrorCodes = (ListView) findViewById(R.id.list_error_codes);
        listErrorCodes.setOnItemClickListener(selectItem);

    }

    public class LoadErrorCodesTask extends AsyncTask<String, JsonNode, JsonNode> {

        @Override
        protected void onPreExecute() {

            // A fresh builder without the non-cancelable setting, so the error dialogs from this
            // task can be dismissed with back.
            alertDialog = new androidx.appcompat.app.AlertDialog.Builder(UIDAI_Error_Codes.this);
            pDialog = new ProgressDialog(UIDAI_Error_Codes.this);
            pDialog.setMessage("Processing Data...");
            pDialog.setCancelable(false);
            pDialog.setTitle("Please Wait");
            pDialog.show();
        }

        @Override
        protected JsonNode doInBackground(String... params) {
            try {
                // Exceptions are turned into null so that onPostExecute shows a single network
                // error.
                resultArray = ShopWebService.getUidaiErrorCodes();
            } catch (Exception e) {
                e.printStackTrace();
                resultArray = null;
            }
            return resultArray;
        }

        @Override
        protected void onPostExecute(final JsonNode jsonObject) {
            super.onPostExecute(jsonObject);
            // Dismissed before parsing, so every result path below runs with the progress dialog
            // closed.
            pDialog.dismiss();


            // The lists are recreated on each result, so they start empty and the adapter shows
            // zero rows when the reply is not a success.
            sNo = new ArrayList<>();
            errorCodes = new ArrayList<>();
            errorNames = new ArrayList<>();
            try {
                if (jsonObject != null) {

                    JsonNode secondNode = null;
                    String msg = "";
                    // Only the last top-level property is kept as the reply body.
                    for (int i = 0; i < jsonObject.getPropertyCount(); i++) {
                        secondNode = (JsonNode) jsonObject.getProperty(i);
                    }
                    // msg stays empty when the reply has no properties; an empty msg fails the
                    // success test and shows a dialog with no text.
                    if (secondNode != null) {
                        msg = secondNode.getProperty("respMessage").toString();
                    }

                    if (msg.equalsIgnoreCase("success")) {
                        // Every property except the last two is read as an error-code row; for
                        // example, 7 properties give indexes 0 to 4, which are five rows numbered
                        // 1 to 5.
                        for (int i = 0; i < (secondNode.getPropertyCount() - 2); i++) {


                            JsonNode errorCodeNode = (JsonNode) secondNode.getProperty(i);

                            errcode = errorCodeNode.getProperty("err_code").toString();
                            errname = errorCodeNode.getProperty("err_name").toString();


                            // Row numbers are 1-based strings built from the loop index.
                            sNo.add(String.valueOf(i + 1));
                            errorCodes.add(errcode);
                            errorNames.add(errname);

                        }


                    } else {
                        // The server's own respMessage becomes the dialog text.
                        final Dialog alertdialog = alertDialog.setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent i = new Intent(getBaseContext(), Public_Activity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                setResult(1);
                                finish();
                            }
                        }).create();
                        alertdialog.show();
                    }

                } else {
                    final Dialog alertdialog = alertDialog.setMessage("Network Error. Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent i = new Intent(getBaseContext(), Public_Activity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            setResult(1);
                            finish();
                        }
                    }).create();
                    alertdialog.show();
                }
            } catch (Exception e) {
                // A parse failure midway leaves the rows added so far in the lists, and the
                // adapter below still shows them.
                e.printStackTrace();
                alertDialog.setMessage("Network Error.Please try again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(getBaseContext(), Public_Activity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        setResult(1);
                        finish();
                    }
                }).create().show();
            }

            try {

                // The adapter is built on every path, so the list is always bound, possibly to
                // zero rows; only a NullPointerException here is reported as no records.
                errorAdapter = new ErrorCodeAdapter(UIDAI_Error_Codes.this);


                listErrorCodes.setAdapter(errorAdapter);

                errorAdapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "No records found...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the activity's three lists on each call, so any change to them shows only after
     * notifyDataSetChanged.
     */
    public class ErrorCodeAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public ErrorCodeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count comes from errorCodes alone; sNo and errorNames must be at least as
            // long.
            return errorCodes.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position alone: getItem and getItemId both return the row
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View item, ViewGroup parent) {


            final ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored as the tag keeps the
            // three TextViews, so later binds skip findViewById.
            if (item == null) {
                holder = new ViewHolder();
                item = inflater.inflate(R.layout.uidai_error_codes, null);
                item.setBackgroundColor(Color.parseColor("#e8fbfc"));
                holder.textSno = (TextView) item.findViewById(R.id.text_sno);
                holder.textErrCode = (TextView) item.findViewById(R.id.text_err_code);
                holder.textErrName = (TextView) item.findViewById(R.id.text_err_name);

                item.setTag(holder);

            } else {
                holder = (ViewHolder) item.getTag();
            }
            // Each bind overwrites all three texts, so a recycled row shows nothing from its
            // earlier position.
            holder.textSno.setText(sNo.get(position));
            holder.textErrCode.setText(errorCodes.get(position));
            holder.textErrName.setText(errorNames.get(position));

            return item;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView textSno;
            TextView textErrCode;
            TextView textErrName;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every key in the default shared preferences, not only keys this screen used, and
        // commits synchronously on the main thread.
        editor.clear().commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_home:
                // Home opens Main_Screen with request code 0 and leaves this screen in place.
                Intent intent = new Intent(getApplicationContext(), Main_Screen.class);
                startActivityForResult(intent, 0);
                return true;
            case R.id.action_quit:
                // After the dialog is shown, the item still goes to the superclass, and its result
                // is returned.
                showQuitDialog();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
