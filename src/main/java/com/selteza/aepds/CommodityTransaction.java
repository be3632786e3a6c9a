/*
 * Shows the receipt for a finished commodity transaction on screen and can export it as a PDF.
 * onCreate reads the item list from the launching intent and the consumer details from two
 * preference stores, fills the on-screen tables and wires the print button. Printing goes through
 * checkStoragePermissionAndPrint. It either calls generateInvoice at once or asks for
 * write-storage permission with request code 111, and onRequestPermissionsResult then calls the
 * same generateInvoice. generateInvoice reads back the views and the item list filled in onCreate,
 * writes Invoice.pdf under an AePDS folder on external storage and opens it in a PDF viewer
 * through a FileProvider URI.
 */
package com.selteza.aepds;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;

import location.ConnectivityReceiver;

import com.itextpdf.text.pdf.draw.LineSeparator;

public class CommodityTransaction extends AppCompatActivity {

    TableLayout itemsTable;
    TableLayout consumerDetailsTable;
    /**
     * These row and cell fields are reassigned on every loop pass in onCreate, so after the loop
     * they only point at the last row built.
     */
    TableRow itemRow;
    TextView commodityView;
    TextView unitsView;
    TextView priceView;
    TextView quantityView;
    /**
     * Rows are inserted at this index and it is never reset. Starting at 1 keeps whatever child
     * the layout's table already holds at position 0 first, and it requires that child to exist,
     * since ViewGroup.addView throws for an index past the current child count.
     */
    public int rowIndex = 1;
    TextView consumerNameView;
    TextView rationCardView;
    TextView transactionTimeView;
    TextView uidReferenceView;
    TextView cardTypeView;
    /**
     * Read from the private "SharedPreference" file, not from the view shown on screen. It is used
     * only in the PDF.
     */
    String rationCardNo;
    /**
     * Holds whatever list the launching intent passed. It is null if the
     * "commodityTransactionData" extra is missing.
     */
    ArrayList<CommodityItem> transactionItems;
    ConnectivityReceiver connectivityReceiver;
    Button printButton;
    private File invoiceFile;

    /**
     * Sends the toolbar up arrow through the same back handling. Returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TASK together with CLEAR_TOP empties the current task, so CashPDS starts as its
        // new root. The finish call ends this screen as well.
        Intent goBack = new Intent(getBaseContext(), CashPDS.class);
        goBack.addCategory(Intent.CATEGORY_HOME);
        goBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goBack);
        finish();
    }

    /**
     * Both branches of the rationale check request the same permission with code 111, and the
     * answer arrives later in onRequestPermissionsResult. On API levels below 23 where the
     * permission is not granted, nothing happens.
     */
    private void checkStoragePermissionAndPrint() throws DocumentException, IOException {

        int writeStoragePermission = ContextCompat.checkSelfPermission(CommodityTransaction.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                    }
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                }

            }
        }else {
            // Permission is already held, so the PDF is built straight away.
            generateInvoice();
        }
    }

    private void generateInvoice() throws DocumentException, IOException {

        // The folder sits at the root of external storage and is created along with any missing
        // parents.
        File outputPDF = new File(Environment.getExternalStorageDirectory() + File.separator + "AePDS");
        if (!outputPDF.exists()) {
            outputPDF.mkdirs();
        }
        // The file name is fixed, so each print replaces the last invoice. createNewFile only
        // returns false when the file already exists, and the stream opened next truncates it
        // anyway.
        invoiceFile = new File(outputPDF, "Invoice.pdf");
        invoiceFile.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(invoiceFile);
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, fileOutputStream);
        // The document must be opened before any add call; adding to an unopened iText document
        // throws.
        document.open();

        Paragraph publicDistDept = new Paragraph("Public Distribution Dept.");
        publicDistDept.setAlignment(Paragraph.ALIGN_CENTER);
        Paragraph govName = new Paragraph("Example State Administration");
        govName.setAlignment(Paragraph.ALIGN_CENTER);
        Paragraph department = new Paragraph("Department of Food, Civil Supplies");
        department.setAlignment(Paragraph.ALIGN_CENTER);
        Paragraph receiptTitle = new Paragraph("Receipt");
        receiptTitle.setAlignment(Paragraph.ALIGN_CENTER);

        document.add(publicDistDept);
        document.add(govName);
        document.add(department);
        document.add(receiptTitle);


        LineSeparator tableDotted = new LineSeparator();
        // The colour is RGBA: black with alpha 68 out of 255, giving a faint rule line.
        tableDotted.setLineColor(new BaseColor(0, 0, 0, 68));
        Paragraph fontSpacing = new Paragraph("");
        document.add(fontSpacing);

        // Wrapping the separator in a Chunk lets it be added to the document like text.
        Chunk dottedLine = new Chunk(tableDotted);
        document.add(dottedLine);

        // Cells fill the two columns left to right, row by row. Each label and value pair below
        // therefore becomes one row, giving four rows.
        PdfPTable consumerDetails = new PdfPTable(2);
        consumerDetails.addCell("Name of Consumer");
        consumerDetails.addCell(consumerNameView.getText().toString());
        consumerDetails.addCell("Ration Card No.");
        // This value comes from rationCardNo, while the screen shows the rcId preference in
        // rationCardView.
        consumerDetails.addCell(rationCardNo);
        consumerDetails.addCell("UID Ref");
        consumerDetails.addCell(uidReferenceView.getText().toString());
        consumerDetails.addCell("Card Type");
        consumerDetails.addCell(cardTypeView.getText().toString());

        PdfPTable transactionTime = new PdfPTable(2);
        transactionTime.addCell("Transaction Time");
        transactionTime.addCell(transactionTimeView.getText().toString());

        // The header is a separate table with the same four columns as the content table. Both use
        // iText's default equal widths, so their columns line up.
        PdfPTable tableHeader = new PdfPTable(4);
        tableHeader.addCell("Commodity");
        tableHeader.addCell("Units");
        tableHeader.addCell("Price");
        tableHeader.addCell("Total Quantity");

        PdfPTable tableContent = new PdfPTable(4);
        // Each item adds exactly four cells, which makes one full row. With two items, for
        // example, the table gets 8 cells in 2 rows. An empty list leaves the table with no rows.
        for (int i = 0; i<transactionItems.size();i++) {

            tableContent.addCell(transactionItems.get(i).getCommodity());
            tableContent.addCell(transactionItems.get(i).getUnits());
            tableContent.addCell(transactionItems.get(i).getPrice());
            tableContent.addCell(transactionItems.get(i).getTotalQuantity());

        }

        Paragraph publicDistFooter = new Paragraph("Public Distribution Dept.");
        publicDistFooter.setAlignment(Paragraph.ALIGN_CENTER);

        // The tables are built above but only placed here, and this order of adds sets the order
        // in the page.
        document.add(consumerDetails);
        document.add(new Paragraph(""));
        document.add(transactionTime);
        document.add(new Paragraph(""));
        document.add(new Chunk(tableDotted));
        document.add(tableHeader);
        document.add(new Paragraph(""));
        document.add(tableContent);
        document.add(new Paragraph(""));
        document.add(new Chunk(tableDotted));
        document.add(publicDistFooter);

        // Closing finishes the PDF; the file is complete only after this call.
        document.close();

        // This rebuilds the same path as invoiceFile. The authority must match a FileProvider
        // declared in the manifest whose paths cover this folder, or getUriForFile throws
        // IllegalArgumentException.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AePDS" + "/Invoice.pdf");
        Uri path = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setDataAndType(path, "application/pdf");
        // The viewer app gets temporary read access to the content URI only through this flag.
        objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no installed app handles application/pdf, this throws ActivityNotFoundException.
        startActivity(objIntent);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
     * choose Yes or No.
     */
    private void showQuitConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Confirmation");

        // set Icon
        alertDialogBuilder.setIcon(R.mipmap.error);

        // set dialog message

        alertDialogBuilder
                .setMessage("Are you sure to quit from this APP?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // ACTION_MAIN with CATEGORY_HOME opens the launcher's home screen.
                                // This activity is not finished and stays in its task.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ben_activity_commodity_transaction);

        Toolbar toolbar = (Toolbar) findViewById(R.id.include);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Print Receipt");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The receiver is created here because onStart, which registers it, always runs after
        // onCreate.
        connectivityReceiver = new ConnectivityReceiver();

        // Any exception in this block, such as a null item list or a missing view, skips the rest
        // of the setup and shows the dialog in the catch.
        try {
            transactionItems = new ArrayList<>();
            transactionItems = getIntent().getParcelableArrayListExtra("commodityTransactionData");

            consumerNameView = (TextView) findViewById(R.id.nameOfConsumer);
            rationCardView = (TextView) findViewById(R.id.rationCardOfConsumer);
            transactionTimeView = (TextView) findViewById(R.id.commDate);
            uidReferenceView = (TextView) findViewById(R.id.UID_reference);
            cardTypeView = (TextView) findViewById(R.id.cardType);

            // Stretching all columns spreads the cells evenly across the table width.
            consumerDetailsTable = (TableLayout) findViewById(R.id.tl1);
            consumerDetailsTable.setStretchAllColumns(true);
            itemsTable = (TableLayout) findViewById(R.id.tl2);
            itemsTable.setStretchAllColumns(true);

            // Each item gets one new row of four fresh TextViews, inserted in list order starting
            // at rowIndex 1.
            for (int i = 0; i < transactionItems.size(); i++) {

                // each row gets its own cells
                commodityView = new TextView(this);
                unitsView = new TextView(this);
                priceView = new TextView(this);
                quantityView = new TextView(this);

                commodityView.setText(transactionItems.get(i).getCommodity());
                commodityView.setPadding(10, 10, 10, 10);
                commodityView.setBackgroundResource(R.drawable.ben_table_cell_shape);
                commodityView.setTextSize(16);
                commodityView.setGravity(Gravity.CENTER);

                unitsView.setText(transactionItems.get(i).getUnits());

                unitsView.setPadding(10, 10, 10, 10);
                unitsView.setBackgroundResource(R.drawable.ben_table_cell_shape);
                unitsView.setTextSize(16);
                unitsView.setGravity(Gravity.CENTER);

                priceView.setText(transactionItems.get(i).getPrice());
                priceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                priceView.setPadding(10, 10, 10, 10);
                priceView.setBackgroundResource(R.drawable.ben_table_cell_shape);
                priceView.setTextSize(16);
                priceView.setGravity(Gravity.CENTER);

                quantityView.setText(transactionItems.get(i).getTotalQuantity());
                quantityView.setPadding(10, 10, 10, 10);
                quantityView.setBackgroundResource(R.drawable.ben_table_cell_shape);
                quantityView.setTextSize(16);
                quantityView.setGravity(Gravity.CENTER);

                itemRow = new TableRow(this);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                itemRow.setLayoutParams(lp);
                // The tag stores the row's insert position: the first item gets 1, the second 2,
                // and so on.
                itemRow.setClickable(true);
                itemRow.setTag(rowIndex);

                if (commodityView.getParent() != null) {
                    ((ViewGroup) commodityView.getParent()).removeView(commodityView);
                }
                itemRow.addView(commodityView);

                if (unitsView.getParent() != null) {
                    ((ViewGroup) unitsView.getParent()).removeView(unitsView);
                }
                itemRow.addView(unitsView);

                if (priceView.getParent() != null) {
                    ((ViewGroup) priceView.getParent()).removeView(priceView);
                }
                itemRow.addView(priceView);

                if (quantityView.getParent() != null) {
                    ((ViewGroup) quantityView.getParent()).removeView(quantityView);
                }
                itemRow.addView(quantityView);

                // The index is incremented right after the insert, so each new row lands directly
                // below the previous one.
                itemsTable.addView(itemRow, rowIndex);
                rowIndex++;
            }


            // Missing keys fall back to empty strings, so the views show blank text rather than
            // failing.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

            String schemeDescription = prefs.getString("schemeDescEn", "");
            String beneficiaryName = prefs.getString("memberNameEn", "");
            String rationCardId = prefs.getString("rcId", "");
            String transactionTime = prefs.getString("transactionTime", "");
            String uidRefNo = prefs.getString("uidReferNo", "");
            // This is a second store, separate from the default preferences above. Its INPUT_VALUE
            // entry feeds only the PDF's ration card number.
            SharedPreferences shared = getSharedPreferences("SharedPreference",
                    Context.MODE_PRIVATE);
            rationCardNo = shared.getString("INPUT_VALUE", "");


            // The scheme description is what the screen labels as the card type. The PDF reads it
            // back from this view.
            cardTypeView.setText(schemeDescription);
            consumerNameView.setText(beneficiaryName);
            rationCardView.setText(rationCardId);
            uidReferenceView.setText(uidRefNo);
            transactionTimeView.setText(transactionTime);

            printButton = (Button) findViewById(R.id.btn_print);
            // Exceptions from building the PDF are only printed to the log, and the user sees no
            // message.
            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        checkStoragePermissionAndPrint();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException documentException) {
                        documentException.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // The dialog offers only "Ok", which leads back to CashPDS.
            e.printStackTrace();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Alert");

            // set Icon
            alertDialogBuilder.setIcon(R.mipmap.alert);

            // set dialog message

            alertDialogBuilder
                    .setMessage("Transaction successful")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opening CashPDS and then finishing removes this screen from
                                    // the back stack.
                                    Intent goHome = new Intent(getApplicationContext(), CashPDS.class);
                                    startActivity(goHome);
                                    finish();

                                }
                            });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The two menu entries handled below come from this action_list menu.
        inflater.inflate(R.menu.action_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {

            case R.id.action_home:
                // Take user to home activity
                intent = new Intent(getApplicationContext(), Main_Screen.class);
                // Main_Screen opens on top of this screen, which stays on the back stack. The
                // request code 0 is not checked anywhere here.
                startActivityForResult(intent, 0);
                return true;
            // The quit dialog runs asynchronously, so the method returns right away and leaves the
            // result to the base class.
            case R.id.action_quit:

                showQuitConfirmation();

                return super.onOptionsItemSelected(item);


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 111 matches the request code used in checkStoragePermissionAndPrint. Only one
            // permission is requested, so only the first result is checked.
            case 111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        generateInvoice();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (DocumentException documentException) {
                        documentException.printStackTrace();
                    }

                }
                // When permission is denied or the request is cancelled, nothing is printed until
                // the user presses print again.
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CONNECTIVITY_ACTION is the system broadcast sent when network connectivity changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This unregister mirrors the register in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(connectivityReceiver);
    }
}
