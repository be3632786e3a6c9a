package nic.ap.epos;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The footer line that scrolls its text across the screen. */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the text moving, again and again, for as long as the view is shown. */
    public void startScroll() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
