/*
 * Looks up a card's members and shows them with their district and office, then prices the card's
 * entitlement from its scheme's price list. On Issue, it stores the sale header in preferences and
 * passes the priced items to CommodityTransaction. onCreate must set headName, headUid and
 * schemeCode from the first member before showEntitlement runs, because the price lookup uses
 * schemeCode. rows is the unwrapping step that other screens also call; showHeader and canIssue
 * are hooks for subclasses.
 */
package com.selteza.aepds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ShopWebService;
import app.device.AppUtils;
import model.JsonNode;
import nic.ap.epos.R;
import nic.ap.epos.SimpleScreen;

/**
 * The card given by the INPUT_VALUE extra: its members and its entitlement. Issue hands the
 * entitled commodities, priced from the card's scheme's price list, to CommodityTransaction.
 */
public class RationCardDetails extends SimpleScreen {

    /**
     * Set from the INPUT_VALUE extra in onCreate, and reused by the entitlement lookup and by
     * issue.
     */
    protected String cardNo;
    /**
     * Filled by showEntitlement with one item per entitlement row, in server order. This is the
     * list that issue hands on.
     */
    final ArrayList<CommodityItem> items = new ArrayList<>();
    String headName = "";
    String headUid = "";
    String schemeName = "";
    /**
     * Used when the card has no member rows; otherwise replaced by the first member's scheme_code
     * before prices are fetched. Integer.parseInt needs it to be decimal text.
     */
    String schemeCode = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.card_details, "Ration Card Details");
        cardNo = getIntent().getStringExtra("INPUT_VALUE");
        showHeader((TextView) findViewById(R.id.text_shop_no), (TextView) findViewById(R.id.text_dealer_name));
        ((TextView) findViewById(R.id.text_rc_number)).setText(cardNo);
        List<JsonNode> members = rows(ShopWebService.getRationCardDetails(cardNo));
        // Null from rows means a failed call or a non-Success status. The alert's button finishes
        // the screen, and nothing below runs.
        if (members == null) {
            showMessage("Alert", "Inactive Number", (dialog, which) -> finish());
            return;
        }
        List<String> memberLines = new ArrayList<>();
        for (JsonNode member : members) {
            // Each row becomes "name (relation, age)". The district and office fields are
            // rewritten for every row, so the last member's values stay on screen.
            memberLines.add(member.getProperty("member") + " (" + member.getProperty("relation") + ", "
                    + member.getProperty("age") + ")");
            ((TextView) findViewById(R.id.text_dist)).setText(member.getProperty("dist_name").toString());
            ((TextView) findViewById(R.id.text_office)).setText(member.getProperty("off_name").toString());
        }
        // The first row is treated as the card's head. Its name and UID go into the issue header,
        // and its scheme decides the price list.
        if (!members.isEmpty()) {
            headName = members.get(0).getProperty("member").toString();
            headUid = members.get(0).getProperty("aadhar").toString();
            schemeCode = members.get(0).getProperty("scheme_code").toString();
        }
        showList(R.id.lv_mem_details, memberLines);
        showEntitlement();
        Button issue = (Button) findViewById(R.id.btn_submit);
        issue.setText("Issue");
        // The button is shown only when canIssue allows it and at least one entitlement row
        // exists, so a card with no entitlement can't be issued from here.
        issue.setVisibility(canIssue() && !items.isEmpty() ? View.VISIBLE : View.GONE);
        issue.setOnClickListener(v -> issue());
    }

    protected void showHeader(TextView shop, TextView dealer) {
        SharedPreferences vol = getSharedPreferences("VOL", Context.MODE_PRIVATE);
        shop.setText(vol.getString("Fps_ID", ""));
        dealer.setText(vol.getString("fps_name", ""));
    }

    protected boolean canIssue() {
        return true;
    }

    private void showEntitlement() {
        // Prices and entitlement come from separate calls. Either one failing is treated as an
        // empty list below.
        List<JsonNode> prices = rows(ShopWebService.getPrivacyPolicyDetails(Integer.parseInt(schemeCode)));
        List<JsonNode> entitlement = rows(ShopWebService.getRationCardEntitlementDetails(cardNo));
        List<String> lines = new ArrayList<>();
        for (JsonNode row : entitlement == null ? new ArrayList<JsonNode>() : entitlement) {
            String commodity = row.getProperty("comm_name_eng").toString();
            String units = row.getProperty("unit_type").toString();
            String quantity = row.getProperty("totalquantity").toString();
            String price = "-";
            // Matches the entitlement's comm_name_eng against each price row's comm_name_ll,
            // ignoring case, and the last match wins. For entitlement Rice, 35, KG and a price row
            // RICE at 1.00, the line reads "Rice: 35 KG @ 1.00"; with no match the price stays
            // "-". schemeName also comes from the last match, so it stays "" when nothing matches.
            for (JsonNode priceRow : prices == null ? new ArrayList<JsonNode>() : prices) {
                if (commodity.equalsIgnoreCase(priceRow.getProperty("comm_name_ll").toString())) {
                    price = priceRow.getProperty("unit_price").toString();
                    schemeName = priceRow.getProperty("sch_name").toString();
                }
            }
            items.add(new CommodityItem(commodity, units, price, quantity));
            lines.add(commodity + ": " + quantity + " " + units + " @ " + price);
        }
        showList(R.id.lv_entitle_details, lines);
    }

    private void issue() {
        // Stores the card, the head's name and UID, the scheme name and the time in dd-MM-yyyy
        // HH:mm:ss form in the screen's prefs. commit writes them before CommodityTransaction
        // starts.
        prefs.edit().putString("rcId", cardNo).putString("memberNameEn", headName)
                .putString("uidReferNo", headUid).putString("schemeDescEn", schemeName)
                .putString("transactionTime", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()))
                .commit();
        // The card number is also kept under INPUT_VALUE in the "SharedPreference" file.
        getSharedPreferences("SharedPreference", Context.MODE_PRIVATE).edit().putString("INPUT_VALUE", cardNo).commit();
        Intent intent = new Intent(this, CommodityTransaction.class);
        // The items travel as Parcelable extras under commodityTransactionData and are rebuilt
        // through CommodityItem's CREATOR.
        intent.putParcelableArrayListExtra("commodityTransactionData", items);
        startActivity(intent);
    }

    private void showList(int id, List<String> lines) {
        ListView list = (ListView) findViewById(id);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        AppUtils.fitListViewHeight(list);
    }

    /** The rows of a reply whose rows come first and its status last, or null when it failed. */
    static List<JsonNode> rows(JsonNode reply) {
        // A null reply, or one with no children, yields null.
        if (reply == null || reply.getPropertyCount() == 0) {
            return null;
        }
        JsonNode status = (JsonNode) reply.getProperty(reply.getPropertyCount() - 1);
        // The last child is taken as the status node. Any case of Success passes, while a missing
        // respMessage becomes "null" through String.valueOf and fails the check.
        if (!"Success".equalsIgnoreCase(String.valueOf(status.getProperty("respMessage")))) {
            return null;
        }
        List<JsonNode> rows = new ArrayList<>();
        for (int i = 0; i < status.getPropertyCount() - 2; i++) {
            rows.add((JsonNode) status.getProperty(i));
        }
        return rows;
    }
}
