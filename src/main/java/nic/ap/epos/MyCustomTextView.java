/*
 * Text view that loads Sansation-Regular.ttf from the app assets and applies it as its typeface;
 * each instance builds its own Typeface.
 */
package nic.ap.epos;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyCustomTextView extends AppCompatTextView {
    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface type = Typeface.createFromAsset(context.getAssets(), "Sansation-Regular.ttf");
        setTypeface(type);
    }
}
