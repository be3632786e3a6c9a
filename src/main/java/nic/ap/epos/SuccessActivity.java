/*
 * Uploads a shop's location record. In onCreate it reads the shop id and coordinates from the
 * default shared preferences and an image path from the launching intent, then turns the image
 * into a Base64 JPEG string and starts PostShLocationTask. The task sends these four values
 * through ShopWebService.setFpsGeoCoordinates off the main thread. Back on the main thread, it
 * shows the reply text in the location TextView or shows an error dialog that returns to
 * MainActivity. The activity fields carry the inputs from onCreate to the task, and the progress
 * dialog from the task to onDestroy, so onCreate must fill them before execute().
 */
package nic.ap.epos;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import api.ShopWebService;
import app.device.AppUtils;

import java.io.ByteArrayOutputStream;

import model.JsonNode;

public class SuccessActivity extends AppCompatActivity {
    /**
     * Written only by the background task: it holds the last web service reply, or null.
     */
    private JsonNode resultArray = null;
    private Bitmap bitmap;
    private ProgressDialog pDialog;
    private AlertDialog.Builder alertDialog;
    private SharedPreferences pref;
    /**
     * Replaced in onCreate by the stored value, which is null when the key is absent.
     */
    private String fps_Id = "";
    double latitude = 0.0;
    /**
     * Base64 text of the JPEG bytes, sent as the photo argument of the upload.
     */
    String photoLocation = null;
    double longitude = 0.0;
    private AppUtils appUtils;
    private Intent i;
    /**
     * Receives the reply message; it is looked up in onCreate before the task starts, so
     * onPostExecute can use it.
     */
    TextView location;
    String filePath;
    private ActionBar actionBar;

    /**
     * Decodes the file at the given path with four bytes per pixel; BitmapFactory.decodeFile gives
     * null when the file is missing or cannot be decoded.
     */
    private Bitmap loadBitmap(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(url, options);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, the highest setting, and returns the whole
     * encoded buffer; a null bitmap gives null instead of bytes.
     */
    public byte[] toJpegBytes(Bitmap image) {

        if (image != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            byte[] bytesArray = outputStream.toByteArray();


            return bytesArray;
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // Back always leaves for MainActivity and finishes this screen, so the result view is not
        // kept.
        Intent startMain = new Intent(getBaseContext(), MainActivity.class);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        try {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007868")));

                actionBar.setTitle(String.valueOf(getString(R.string.app_name)));
                actionBar.setSubtitle(String.valueOf(getString(R.string.Sikkim)));
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(false);

                actionBar.setIcon(R.mipmap.ic_launcher);
                actionBar.setLogo(R.mipmap.ic_launcher);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#007868"));
            }

            appUtils = new AppUtils(this);
            // The dialog does not stop onCreate: the lines below still run and the upload still
            // starts, while OK only finishes the activity.
            if (!appUtils.isNetworkConnected()) {
                // please check your internet connection
                alertDialog.setMessage("No Internet Connection").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
            }
            i = getIntent();
            filePath=i.getStringExtra("filePath");
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            fps_Id = pref.getString("fps_Id", null);
            // A missing latitude or longitude key gives null, and Double.parseDouble(null) throws,
            // so control jumps to the catch below and nothing is posted.
            latitude = Double.parseDouble(pref.getString("latitude", null));
            longitude = Double.parseDouble(pref.getString("longitude", null));
            location = (TextView) findViewById(R.id.location);
            bitmap = loadBitmap(filePath);
            // The image must be encoded before execute(), because the task reads photoLocation on
            // another thread.
            photoLocation = Base64.encodeToString(toJpegBytes(bitmap), Base64.NO_WRAP);
            // Started last, after every field the task reads has been set.
            new PostShLocationTask().execute();

        } catch (Exception e) {
            // Any setup failure ends here; OK returns to MainActivity and sets result code 1
            // before finishing.
            e.printStackTrace();
            alertDialog.setMessage("Unable to post data.Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    setResult(1);
                    finish();
                }
            }).create().show();
        }
    }


    /**
     * onPreExecute and onPostExecute run on the main thread; doInBackground runs on a worker
     * thread between them.
     */
    private class PostShLocationTask extends AsyncTask<String, JsonNode, JsonNode> {

        @Override
        @TargetApi(9)
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so that onDestroy can dismiss it if the activity goes
            // away first.
            pDialog = new ProgressDialog(SuccessActivity.this);
            pDialog.setMessage("Processing Data...");
            pDialog.setCancelable(false);
            pDialog.setTitle("Please Wait");
            pDialog.show();
        }

        @Override
        protected JsonNode doInBackground(String... params) {
            try {
                // A thrown exception and a null reply both end as null, which onPostExecute
                // reports as a slow network.
                resultArray = ShopWebService.setFpsGeoCoordinates(fps_Id, latitude, longitude, photoLocation);

                if (resultArray != null) {
                    return resultArray;
                } else {
                    resultArray = null;
                }


            } catch (Exception e) {
                e.printStackTrace();
                resultArray = null;
            }

            return resultArray;
        }

        @Override
        protected void onPostExecute(JsonNode jsonObject) {
            super.onPostExecute(jsonObject);

            try {

                if (jsonObject != null) {
                    String msg = null;
                    JsonNode responseNode = null;
                    System.out.println("getPropertyCount " + jsonObject.getPropertyCount());

                    // Only the last top-level property is kept; for example, with properties [a,
                    // b], responseNode ends as b.
                    for (int i = 0; i < jsonObject.getPropertyCount(); i++) {
                        responseNode = (JsonNode) jsonObject.getProperty(i);
                        System.out.println("**getProperty: " + jsonObject.getProperty(i).toString());
                    }
                    if (responseNode != null) {

                        // Likewise, msg ends as the text of the last property of responseNode; for
                        // example, [code, "Success"] gives "Success".
                        for (int i = 0; i < responseNode.getPropertyCount(); i++) {
                            System.out.println("message " + responseNode.getProperty(i).toString());
                            msg = responseNode.getProperty(i).toString();
                        }
                    }
                    String msg1 = msg;
                    if (msg != null) {
                        // Only a case-insensitive "Success" is reworded; any other reply text is
                        // shown as sent.
                        if (msg.equalsIgnoreCase("Success")) {
                            msg1 = "Data Successfully Saved.";
                        }
                    }

                    // The progress dialog is dismissed only on this branch; on the null and
                    // exception paths it stays up until onDestroy.
                    pDialog.dismiss();
                    location.setText(msg1);
                    location.setTypeface(null, Typeface.BOLD);
                    location.setSelected(true);
                } else {
                    alertDialog.setMessage("Slow network.Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent i = new Intent(getBaseContext(), MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            setResult(1);
                            finish();
                        }
                    }).create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertDialog.setMessage("Unable to post data.Please try later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        setResult(1);
                        finish();
                    }
                }).create().show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen, such as one left by the failure paths, so that it
        // does not outlive the activity window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
