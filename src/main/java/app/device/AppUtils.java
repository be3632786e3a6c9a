/*
 * Reformats fixed-layout date strings into day-first form, sizes a ListView to show all its rows,
 * maps month numbers to names, and checks whether any network is connected. The static helpers
 * keep no state. The month-name and network methods use the Context given to the constructor, so
 * those methods need an instance built with a usable Context.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import nic.ap.epos.R;

public class AppUtils {
    private Context context;
    public AppUtils(Context c){
        this.context=c;
    }
/**
 * Reads fixed character positions from a string laid out as YYYY-MM-DD hh:mm:ss and returns
 * DD-MM-YYYY hh:mm:ss. The characters at indexes 4, 7 and 10 are skipped whatever they are, and
 * input shorter than 19 characters throws StringIndexOutOfBoundsException.
 */
public static  String formatDateTime(String dateTime){
    String yearStr=dateTime.substring(0,4);
    String monthStr=dateTime.substring(5,7);
    String dayStr=dateTime.substring(8,10);
    String time=dateTime.substring(11,19);
    dateTime=dayStr+"-"+monthStr+"-"+yearStr+" "+time;
    return dateTime;
}
    /**
     * Gives exactly the same result as formatDateTime for the same input.
     */
    public static  String formatDateTimeDisplay(String dateTime){
        String yearStr=dateTime.substring(0,4);
        String monthStr=dateTime.substring(5,7);
        String dayStr=dateTime.substring(8,10);
        String time=dateTime.substring(11,19);
        dateTime=dayStr+"-"+monthStr+"-"+yearStr+" "+time;
        return dateTime;
    }

    /**
     * Slices the string like formatDateTime but drops the time, so only the first 10 characters
     * are needed; YYYY-MM-DD becomes DD-MM-YYYY.
     */
    public static  String formatDate(String date){
        String yearStr=date.substring(0,4);
        String monthStr=date.substring(5,7);
        String dayStr=date.substring(8,10);
       date=dayStr+"-"+monthStr+"-"+yearStr;
        return date;
    }
    public static  void fitListViewHeight(ListView myListView )
    {
        // get adapter
        ListAdapter listviewAdapter =    myListView.getAdapter();
        // With no adapter there is nothing to measure, so the layout params are left unchanged.
        if (listviewAdapter == null)
            return;
        // set height to 0
        int totalHeight = 0;
        // set list items in loop
        for (int i =   0; i < listviewAdapter.getCount(); i++) {
            // get list item
            View listItem = listviewAdapter.getView(i, null,   myListView);
            // measure(0, 0) passes an unspecified spec in both directions, so each freshly created
            // row reports its natural height.
            listItem.measure(0, 0);
            // get item total height
            totalHeight += listItem.getMeasuredHeight();
        }
        // get list layout parameter
        ViewGroup.LayoutParams   listParam =   myListView.getLayoutParams();
        // set height to total height + dividers height
        listParam.height = totalHeight + (  myListView.getDividerHeight() *  Math.max(0, listviewAdapter.getCount() - 1));
        // set layout height
        myListView.setLayoutParams(  listParam);
    }
    /**
     * Takes a zero-based month, so 0 gives the January string resource and 11 gives December. Any
     * value outside 0 to 11 reaches the default branch, which returns the literal "January" rather
     * than a resource string.
     */
    public String getLocalizedMonthName(int month) {
        String monthString;
         // Shifts the month to one-based so the cases read as calendar months.
         month=month+1;
        System.out.println(month);
        switch (month) {
            case 1:  monthString = String.valueOf(context.getString(R.string.January));
                break;
            case 2:  monthString = String.valueOf(context.getString(R.string.February));
                break;
            case 3:  monthString = String.valueOf(context.getString(R.string.March));
                break;
            case 4:  monthString = String.valueOf(context.getString(R.string.April));
                break;
            case 5:  monthString = String.valueOf(context.getString(R.string.May));
                break;
            case 6:  monthString = String.valueOf(context.getString(R.string.June));
                break;
            case 7:  monthString = String.valueOf(context.getString(R.string.July));
                break;
            case 8:  monthString = String.valueOf(context.getString(R.string.August));
                break;
            case 9:  monthString = String.valueOf(context.getString(R.string.September));
                break;
            case 10: monthString = String.valueOf(context.getString(R.string.October));
                break;
            case 11: monthString = String.valueOf(context.getString(R.string.November));
                break;
            case 12: monthString = String.valueOf(context.getString(R.string.December));
                break;
            default: monthString = "January";
                break;
        }
        return monthString;
    }
    /**
     * Unlike getLocalizedMonthName, this expects a one-based month: 1 gives "January" and 12 gives
     * "December". Zero and every other value outside 1 to 12 also give "January".
     */
    public String getEnglishMonthName(int month) {
        String monthString;
        System.out.println(month);
        switch (month) {
            case 1:  monthString = "January";
                break;
            case 2:  monthString ="February";
                break;
            case 3:  monthString = "March";
                break;
            case 4:  monthString = "April";
                break;
            case 5:  monthString ="May";
                break;
            case 6:  monthString ="June";
                break;
            case 7:  monthString ="July";
                break;
            case 8: monthString ="August";
                break;
            case 9:  monthString = "September";
                break;
            case 10: monthString = "October";
                break;
            case 11: monthString ="November";
                break;
            case 12:monthString = "December";
                break;
            default: monthString = "January";
                break;
        }
        return monthString;
    }

    /**
     * Returns true at the first network the ConnectivityManager reports as CONNECTED. A missing
     * service, a null array or no connected entry all give false.
     */
    public  boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm !=null){
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if(infos != null){
                for(int i=0;i< infos.length;i++){
                    if(infos[i].getState() == NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
