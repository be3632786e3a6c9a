package nic.ap.epos;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.d0_2;

public class MyCustomTextView extends d0_2 {
    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loads the font from assets for every new view, so the file must ship in assets.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "Sansation-Regular.ttf");
        setTypeface(type);
    }
}
