/*
 * Binds a list of string maps to ListView rows, one map per row. getView reuses or inflates a row
 * layout and fills it from the map's "title", "picture", "duration" and "Views_Counts" entries,
 * along with a fixed logo drawable. The thumbnail URL goes to ImageLoader, which is created once
 * per adapter. The list passed in is read directly rather than copied, so later changes to it show
 * up the next time the ListView asks for views.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.provideofree.util.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class VimeoVideoSearchAdapter extends BaseAdapter {
    public ImageView imgThumbnail;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    public String picURL;
    public String videoid;

    public VimeoVideoSearchAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity.getApplicationContext());

        // Each adapter keeps its own inflater, so no adapter keeps an older activity reachable.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HandelingException.handelingExceptionMethode("VimeoVideoSearchAdapter");

    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map, so row data has to be read from the list that
     * was passed to the constructor.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the map of the row most recently bound by getView.
     */
    HashMap<String, String> item;

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row is reused as it is; each view set below is overwritten, so no value from
        // its previous row stays visible.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.row_video_list, null);
        }

        TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
        item = new HashMap<String, String>();
        item = data.get(position);

        // Setting all values in listview
        txtTitle.setText(item.get("title"));

        imgThumbnail = (ImageView) vi.findViewById(R.id.imgThumbnail);
        imageLoader.DisplayImage(item.get("picture"), imgThumbnail);

        ImageView providerlogo = (ImageView) vi.findViewById(R.id.imageView1);
        Bitmap image = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.vimeo);
        providerlogo.setImageBitmap(image);

        TextView txtDuration = (TextView) vi.findViewById(R.id.txtDuration);
        txtDuration.setText(item.get("duration"));

        TextView ratingBar = (TextView) vi.findViewById(R.id.ratingBar1);
        // The count is parsed as a double and formatted for the default locale, so "12345" shows
        // as "12,345" in an English locale. A missing or non-numeric value throws out of getView.
        ratingBar.setText(NumberFormat.getInstance().format(Double.parseDouble(item.get("Views_Counts"))));

        // The 500 ms animation replays on every bind, including rows that scroll back into view.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
        anim.setDuration(500);
        vi.startAnimation(anim);

        return vi;
    }

}
