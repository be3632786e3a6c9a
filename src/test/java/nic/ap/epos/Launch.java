/*
 * Starts the main screen under Robolectric with permissions granted, then prints its action bar
 * title and walks the view tree below the drawer layout. It prints each visible view's non-empty
 * text, or else the content description of each enabled view that has a click listener.
 */
package nic.ap.epos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches Main_Screen, the launcher, with its permissions granted, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Screens.grantPermissions();
        Main_Screen screen = Robolectric.buildActivity(Main_Screen.class).setup().get();
        System.out.println("Title: " + screen.getSupportActionBar().getTitle());
        print(screen.findViewById(R.id.drawer_layout));
    }

    private static void print(View view) {
        // An invisible view returns before the recursion, so its whole subtree is skipped, even
        // children that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text falls through to the clickable check, so an empty clickable
        // label still prints as a tile.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view.hasOnClickListeners() && view.isEnabled()) {
            System.out.println("Tile: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
