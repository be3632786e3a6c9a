package location;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite store for location rows that have not yet been sent, schema version 1.
 */
public class OfflineLocationDbHelper extends SQLiteOpenHelper {

    public OfflineLocationDbHelper(Context context) {
        super(context, "offline_location.db", null, 1);
    }

    /*This method will check if the data is entered successfully into database or not.If it is inserted successfully it will return true otherwise false.*/
    public boolean insertLocation(String rcId, String consent, String latitude, String longitude, String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        /*Create the in instance of the ContentValues class to insert the data into
         database.First parameter will store the column name and second parameter will store the value.*/
        ContentValues values = new ContentValues();
        values.put("rc_id", rcId);
        values.put("consent", consent);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("mobile", mobile);

        /*final is used to check if the data is successfully inserted or not.insert() method
         will return -1 in failure.*/
        final long result = db.insert("table_location", null, values);

        return result != -1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
//create table called table_location with 5 columns.
        db.execSQL("CREATE TABLE table_location (" +
                "rc_id " +
                " TEXT " +
                ",consent TEXT " +
                ",latitude TEXT" +
                ",longitude TEXT " +
                ",mobile TEXT" +
                ");");

        //Create success message
        Log.d("ContentValues", "onCreate: Table created");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_location");
        onCreate(db);
    }


}
