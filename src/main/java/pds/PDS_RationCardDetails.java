package pds;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.selteza.aepds.RationCardDetails;

/** The dealer's view of the card given by the INPUT_VALUE extra: its members and entitlement. */
public class PDS_RationCardDetails extends RationCardDetails {

    @Override
    protected void showHeader(TextView shop, TextView dealer) {
        SharedPreferences pds = getSharedPreferences("PDS", Context.MODE_PRIVATE);
        shop.setText(pds.getString("pds_fps_id", ""));
        dealer.setText(pds.getString("DEALER_NAME", ""));
    }

    @Override
    protected boolean canIssue() {
        return false;
    }
}
