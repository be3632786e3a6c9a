/*
 * Shows parallel label and icon arrays as rows of the programlist layout, one row per label. Each
 * row takes the text and the image at its own position, so icons must be at least as long as
 * labels.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import nic.ap.epos.R;

@SuppressLint("ResourceAsColor")
public class ProgramListAdapter extends BaseAdapter {
    String[] labels;
    Context context;
    int[] icons;
    /**
     * Static, so all instances share it and each new adapter's constructor replaces it.
     */
    private static LayoutInflater inflater = null;

    public ProgramListAdapter(FragmentActivity context, String[] labels,int[] icons) {
        this.labels = labels;
        this.context = context;
        this.icons=icons;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {

        TextView tv;
        ImageView img;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View rowView;
        // A new row is inflated on every call, and convertView is not reused.
        rowView = inflater.inflate(R.layout.programlist, null);
        holder.tv = rowView.findViewById(R.id.textView1);
        holder.img = rowView.findViewById(R.id.imageView1);
        holder.tv.setText(labels[position]);
        holder.img.setImageResource(icons[position]);
        return rowView;
    }
}
