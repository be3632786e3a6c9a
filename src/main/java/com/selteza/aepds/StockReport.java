/*
 * Shows a month-wise stock report for the logged-in volunteer and can print it as a PDF. Submit
 * validates the month and year spinners and posts volunteer id, month number and year as JSON to
 * the getStockReport endpoint. The response is drawn as a five-column TableLayout while stockList
 * is filled with one StockEntry per returned row. Print checks storage permission and then builds
 * "Daily Stock.pdf" from stockList and the last selected month and year, opening it in a PDF
 * viewer. stockList is the shared state between these paths: each fetch refills it and each PDF
 * generation clears it. If permission must be requested, request code 111 links the request to
 * onRequestPermissionsResult, which resumes PDF generation.
 */
package com.selteza.aepds;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.StockEntry;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import location.MonthUtils;
import app.device.ValidationDialogs;

public class StockReport extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * volunteerId comes from preferences in onCreate. selectedMonth and selectedYear are set by
     * fetchStockReport and reused in the PDF header, so they reflect the last submit, not the
     * current spinner state.
     */
    String volunteerId,selectedMonth,selectedYear;
    Spinner monthSpinner,yearSpinner;
    Button submitButton,printButton;
    TableLayout stockTableLayout;

    /**
     * Filled by each successful response and read by generatePdfReport, which clears it after use.
     */
    List<StockEntry> stockList;

    /**
     * Reassigned for every row built, so after rendering they only reference the last row's views.
     */
    TableRow tableRow;
    TextView schemeText,commodityText,closingBalanceText,issuedQtyText,totalStockText;
    ProgressDialog progressDialog;
    private File pdfFile;

    /**
     * If write permission is already granted, the PDF is generated immediately. Otherwise, on API
     * 23 and above, the permission is requested with code 111 and the method returns. Generation
     * then continues in onRequestPermissionsResult only if the user grants it. Both rationale
     * branches issue the same request. Below API 23 without the permission, nothing happens.
     */
    private void checkStoragePermissionAndPrint() throws DocumentException, IOException {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Marshmallow+

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {

                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        requestPermissions(new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 111);
                    }
                }
                else
                {
                    requestPermissions(new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 111);
                }
            }
        }else {

            generatePdfReport();
        }
    }

    /**
     * Writes the report to AePDS/Daily Stock.pdf on external storage, creating the folder first if
     * needed, then opens it. The order matters: the writer must be bound before open, content
     * added between open and close, and the viewer started only after close has written the file.
     */
    private void generatePdfReport() throws DocumentException, IOException {
        File mediaStorage = new File(Environment.getExternalStorageDirectory()+"/AePDS");

        if (!mediaStorage.exists())
        {

            mediaStorage.mkdirs();
        }
        Calendar c = Calendar.getInstance();
        // Pattern gives two-digit day and month plus four-digit year separated by " / ", with a
        // trailing space in the printed text.
        SimpleDateFormat date = new SimpleDateFormat("dd / MM / yyyy ");
        String formattedDate = date.format(c.getTime());

        // "hh" is a 12-hour clock with no AM/PM marker, so 14:05:09 prints as 02:05:09.
        SimpleDateFormat time=new SimpleDateFormat("hh:mm:ss");
        String formattedTime=time.format(c.getTime());
        pdfFile = new File(mediaStorage, "Daily Stock.pdf");
        // createNewFile returns false when the file already exists; the FileOutputStream below
        // truncates it anyway, so each print overwrites the previous report.
        pdfFile.createNewFile();

        FileOutputStream fos = new FileOutputStream(pdfFile);
        Document document=new Document(PageSize.A4);

        // Binds the document to the file stream; this must happen before document.open().
        PdfWriter.getInstance(document, fos);

        document.open();
        Paragraph title = new Paragraph("BALANCE QUANTITY");
        title.setAlignment(Paragraph.ALIGN_CENTER);

        Paragraph subtitle = new Paragraph("DAY REPORT");

        subtitle.setAlignment(Paragraph.ALIGN_CENTER);

        // Translucent black line drawn below the header tables
        LineSeparator separator=new LineSeparator();
        // Alpha 68 out of 255 makes the separator a light, partly transparent black line.
        separator.setLineColor(new BaseColor(0,0,0,68));

        document.add(title);
        document.add(subtitle);

        PdfPTable dateTimeTable=new PdfPTable(2);

        dateTimeTable.addCell("Date : " + formattedDate);
        dateTimeTable.addCell("Time : " + formattedTime);

        PdfPTable reportTable=new PdfPTable(2);

        reportTable.addCell("Report Date");
        reportTable.addCell(selectedMonth + " " + selectedYear);
        reportTable.addCell("Shop ID");
        // Shop ID is read from preferences at print time, with "" if the key is missing.
        reportTable.addCell(prefs.getString("Fps_ID", ""));

        document.add(dateTimeTable);
        document.add(reportTable);

        document.add(new Chunk(separator));

        // Five columns: the header adds exactly five cells and each entry adds five more. Every
        // StockEntry therefore fills one full row, and the cells never shift into the next row.
        PdfPTable stockTable=new PdfPTable(5);
        stockTable.addCell("Name");
        stockTable.addCell("PHH");
        stockTable.addCell("AAY");
        stockTable.addCell("ANP");
        stockTable.addCell("SWS");
        for(int i=0;i<stockList.size();i++){
            StockEntry entry=stockList.get(i);
            stockTable.addCell(entry.getName());
            stockTable.addCell(entry.getPhh());
            stockTable.addCell(entry.getAay());
            stockTable.addCell(entry.getAnp());
            stockTable.addCell(entry.getSws());
        }


        document.add(stockTable);
        document.close();

        // Same path as pdfFile, rebuilt from the storage directory string.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AePDS/Daily Stock.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The authority is the package name plus ".provider"; it must match the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider",file);
        intent.setDataAndType(uri,"application/pdf");
        // Lets the external viewer read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        // Clearing here means a second Print without a new Submit produces a PDF whose stock table
        // has only the header row.
        stockList.clear();
    }



    private SharedPreferences prefs;
    /**
     * Created lazily on the first fetch and reused for later requests.
     */
    private RequestQueue queue;

    /**
     * Same quit dialog as elsewhere: Yes sends the user to the launcher home screen without
     * finishing this activity.
     */
    private void showQuitConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Confirmation");
        alertDialogBuilder.setIcon(R.mipmap.error);
        alertDialogBuilder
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
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * The placeholders are the first item in each spinner list, so an unchosen spinner is caught
     * here before any request is sent. The month name is converted to a number with MonthUtils,
     * while the year is sent as the selected string. Exceptions from building the JSON are
     * swallowed, so the request is still sent with whatever fields were added.
     */
    private void fetchStockReport(){
        selectedMonth=monthSpinner.getSelectedItem().toString().trim();
        if(monthSpinner.getSelectedItem().equals("-Select Month-")) {
            ValidationDialogs.showNotSelectedError(this, "Month");
            return;
        }

        selectedYear=yearSpinner.getSelectedItem().toString();
        if(yearSpinner.getSelectedItem().equals("-Select Year-")){
            ValidationDialogs.showNotSelectedError(this,"Year");
            return;
        }

        int month=MonthUtils.monthToNumber(selectedMonth);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("volunteer_id", volunteerId );
            jsonObject.put("month", month );
            jsonObject.put("year", selectedYear );

        } catch (Exception e) {
        }
        // The progress dialog is shown before queueing; the success, parse-failure and
        // network-error paths each dismiss it.
        showProgressDialog();
        if (queue == null) {
            queue = Volley.newRequestQueue(StockReport.this);
        }
        // The endpoint is built from the configured base URL plus "/getStockReport" and posted
        // with the JSON body above.
        String url = api.ShopWebService.baseUrl() + "/getStockReport";
        Request<JSONObject> jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    progressDialog.dismiss();
                    // A missing respMsg throws JSONException and lands in the catch below. For "No
                    // data Found" the no-data image is shown, but execution continues to
                    // getJSONArray. If the array is absent, the catch shows the same image again;
                    // if it is present, the table built next replaces the image.
                    String respMsg=response.getString("respMsg");
                    if(respMsg.equals("No data Found")) {
                        stockTableLayout.setVisibility(View.VISIBLE);
                        stockTableLayout.removeAllViews();
                        final ImageView imageView=new ImageView(StockReport.this);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setImageResource(R.drawable.ben_nodatafound);
                        stockTableLayout.addView(imageView);
                    }
                    JSONArray stockReportArray=response.getJSONArray("stockReports");
                    // Cleared before rebuilding so rows from an earlier month do not carry into
                    // the next PDF.
                    stockList.clear();

                    stockTableLayout.removeAllViews();

                    // Header cells use white 16sp text on the cell drawable inside a blue row;
                    // data rows use black 14sp text, so the header stands out.
                    TextView schemeHeader=new TextView(StockReport.this);
                    TextView commodityHeader=new TextView(StockReport.this);
                    TextView closingBalanceHeader=new TextView(StockReport.this);
                    TextView issuedQtyHeader=new TextView(StockReport.this);
                    TextView totalStockHeader=new TextView(StockReport.this);

                    schemeHeader.setText("Scheme");
                    schemeHeader.setPadding(15,15,15,15);
                    schemeHeader.setBackgroundResource(R.drawable.ben_table_cell_shape);
                    schemeHeader.setTextSize(16);
                    schemeHeader.setTextColor(Color.parseColor("#ffffff"));
                    schemeHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                    commodityHeader.setText("Commodity");
                    commodityHeader.setPadding(15,15,15,15);
                    commodityHeader.setBackgroundResource(R.drawable.ben_table_cell_shape);
                    commodityHeader.setTextSize(16);
                    commodityHeader.setTextColor(Color.parseColor("#ffffff"));
                    commodityHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);



                    closingBalanceHeader.setText("Closing Balance");
                    closingBalanceHeader.setPadding(15,15,15,15);
                    closingBalanceHeader.setBackgroundResource(R.drawable.ben_table_cell_shape);
                    closingBalanceHeader.setTextSize(16);
                    closingBalanceHeader.setTextColor(Color.parseColor("#ffffff"));
                    closingBalanceHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);


                    issuedQtyHeader.setText("Issued Quantity");
                    issuedQtyHeader.setPadding(15,15,15,15);
                    issuedQtyHeader.setBackgroundResource(R.drawable.ben_table_cell_shape);
                    issuedQtyHeader.setTextSize(16);
                    issuedQtyHeader.setTextColor(Color.parseColor("#ffffff"));
                    issuedQtyHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                    totalStockHeader.setText("Total Stock");
                    totalStockHeader.setPadding(15,15,15,15);
                    totalStockHeader.setBackgroundResource(R.drawable.ben_table_cell_shape);
                    totalStockHeader.setTextSize(16);
                    totalStockHeader.setTextColor(Color.parseColor("#ffffff"));
                    totalStockHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                    tableRow=new TableRow(StockReport.this);

                    TableRow.LayoutParams layoutparamsHeader=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
                    tableRow.setLayoutParams(layoutparamsHeader);
                    tableRow.setBackgroundResource(R.color.blue);

                    layoutparamsHeader.setMargins(5,5,5,5);

                    tableRow.addView(schemeHeader);
                    tableRow.addView(commodityHeader);
                    tableRow.addView(closingBalanceHeader);
                    tableRow.addView(issuedQtyHeader);
                    tableRow.addView(totalStockHeader);
                    stockTableLayout.addView(tableRow);



                    // Each returned object becomes both one StockEntry and one on-screen row. For
                    // example, schemeName "AAY", commName "Rice" and closingBalance "120" gives
                    // StockEntry("Rice", "", "120", "", ""), so the PDF shows 120 only under AAY.
                    // The same commodity under two schemes gives two PDF rows, not one merged row.
                    // A scheme outside the four named ones leaves all four balance columns blank.
                    for (int i=0;i<stockReportArray.length();i++){
                        JSONObject jsonObject= stockReportArray.getJSONObject(i);

                        String schemeNameString=jsonObject.getString("schemeName");
                        String commodityString=jsonObject.getString("commName");
                        String closingBalanceString=jsonObject.getString("closingBalance");
                        String issuedString=jsonObject.getString("issuedQty");
                        String totalString=jsonObject.getString("totalStock");
                        // The printed report lists each row's closing balance under its scheme.
                        stockList.add(new StockEntry(commodityString,
                                schemeNameString.equals("PHH") ? closingBalanceString : "",
                                schemeNameString.equals("AAY") ? closingBalanceString : "",
                                schemeNameString.equals("ANP") ? closingBalanceString : "",
                                schemeNameString.equals("SWS") ? closingBalanceString : ""));
                        // setPadding takes pixels, so this is 15px on every side regardless of
                        // screen density.
                        int pad=15;

                        schemeText=new TextView(StockReport.this);
                        commodityText=new TextView(StockReport.this);
                        closingBalanceText=new TextView(StockReport.this);
                        issuedQtyText=new TextView(StockReport.this);
                        totalStockText=new TextView(StockReport.this);

                        schemeText.setText(schemeNameString);
                        schemeText.setPadding(pad,pad,pad,pad);
                        schemeText.setBackgroundResource(R.drawable.ben_table_cell_shape);
                        schemeText.setTextSize(14);
                        schemeText.setTextColor(Color.parseColor("#000000"));
                        schemeText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                        commodityText.setText(commodityString);
                        commodityText.setPadding(pad,pad,pad,pad);
                        commodityText.setBackgroundResource(R.drawable.ben_table_cell_shape);
                        commodityText.setTextSize(14);
                        commodityText.setTextColor(Color.parseColor("#000000"));
                        commodityText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                        closingBalanceText.setText(closingBalanceString);
                        closingBalanceText.setPadding(pad,pad,pad,pad);
                        closingBalanceText.setBackgroundResource(R.drawable.ben_table_cell_shape);
                        closingBalanceText.setTextSize(14);
                        closingBalanceText.setTextColor(Color.parseColor("#000000"));
                        closingBalanceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                        issuedQtyText.setText(issuedString);
                        issuedQtyText.setPadding(pad,pad,pad,pad);
                        issuedQtyText.setBackgroundResource(R.drawable.ben_table_cell_shape);
                        issuedQtyText.setTextSize(14);
                        issuedQtyText.setTextColor(Color.parseColor("#000000"));
                        issuedQtyText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                        totalStockText.setText(totalString);
                        totalStockText.setPadding(pad,pad,pad,pad);
                        totalStockText.setBackgroundResource(R.drawable.ben_table_cell_shape);
                        totalStockText.setTextSize(14);
                        totalStockText.setTextColor(Color.parseColor("#000000"));
                        totalStockText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                        // Columns are added in the same order as the header row (scheme,
                        // commodity, closing balance, issued, total), which keeps each value under
                        // its heading.
                        tableRow=new TableRow(StockReport.this);
                        TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
                        tableRow.setLayoutParams(layoutParams);


                        layoutParams.setMargins(5,5,5,5);

                        tableRow.addView(schemeText);
                        tableRow.addView(commodityText);
                        tableRow.addView(closingBalanceText);
                        tableRow.addView(issuedQtyText);
                        tableRow.addView(totalStockText);
                        stockTableLayout.addView(tableRow);

                    }
                } catch (JSONException e) {

                    // The dialog may already have been dismissed at the top of the try block,
                    // hence the isShowing check. Any parse failure then replaces the table with
                    // the no-data image.
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    stockTableLayout.removeAllViews();
                    ImageView imageView=new ImageView(StockReport.this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setImageResource(R.drawable.ben_nodatafound);
                    stockTableLayout.addView(imageView);
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, such as a timeout, no connection or an HTTP error status,
                // shows the same timeout message.
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                showAlert("Network connection timed out.Please Try later","Alert ");
            }
        });
        // Uses Volley's default timeout, retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Non-cancelable alert with a single OK button that closes it.
     */
    private void showAlert(String msg,String title) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Each call creates a new ProgressDialog and overwrites the field, so only the latest one can
     * be dismissed through it. It is non-cancelable, so the user waits until a response callback
     * dismisses it.
     */
    public void showProgressDialog() {
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing Data...");
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), Report.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ben_activity_stock_report);
        Toolbar toolbar = findViewById(R.id.include);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stock Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dialogBuilder=new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);

        prefs=getSharedPreferences("VOL",MODE_PRIVATE);
        // Read once at creation; "" if no volunteer is stored, and that value is then sent in
        // every request.
        volunteerId=prefs.getString("vol_id","");

        monthSpinner=(Spinner)findViewById(R.id.spin_month);
        // The listener methods are empty; spinner values are only read when Submit is pressed.
        monthSpinner.setOnItemSelectedListener(this);

        yearSpinner=(Spinner)findViewById(R.id.spin_year);
        yearSpinner.setOnItemSelectedListener(this);

        stockList=new ArrayList<StockEntry>();

        stockTableLayout=(TableLayout)findViewById(R.id.stockTableLayout);
        stockTableLayout.setStretchAllColumns(true);

        ArrayList<String> yearList=new ArrayList<String>();
        // Lists the current year first and counts down to 2020 inclusive. If the device clock
        // reports a year before 2020, the loop adds nothing and only the placeholder remains.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearList.add("-Select Year-");
        // Years from the current one back to 2020
        for(int i=thisYear;2020<=i;i--){
            yearList.add(Integer.toString(i));
        }

        ArrayAdapter<String> yearAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,yearList);
        yearSpinner.setAdapter(yearAdapter);

        List<String> monthArray=new ArrayList<String>();
        // The placeholder sits at index 0, so January to December occupy indices 1 to 12.
        monthArray.add("-Select Month-");
        monthArray.add("January");
        monthArray.add("February");
        monthArray.add("March");
        monthArray.add("April");
        monthArray.add("May");
        monthArray.add("June");
        monthArray.add("July");
        monthArray.add("August");
        monthArray.add("September");
        monthArray.add("October");
        monthArray.add("November");
        monthArray.add("December");

        ArrayAdapter<String> monthAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,monthArray);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        submitButton=(Button)findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchStockReport();
            }
        });

        printButton=(Button)findViewById(R.id.btn_print);
        // IO and PDF errors are only printed to the log; the user sees no message.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    checkStoragePermissionAndPrint();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            startActivityForResult(new Intent(getApplicationContext(),
                    Main_Screen.class), 0);
            return true;
        }else if(id==R.id.action_quit){
            showQuitConfirmation();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode == 111) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            try {
                generatePdfReport();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }
}
