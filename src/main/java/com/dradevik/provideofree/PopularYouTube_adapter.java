/*
 * Binds the row maps built by the popular-videos fragment to row_video_list views. Each row shows
 * the title, a fixed YouTube logo, a thumbnail fetched by ImageLoader from a URL built from the
 * video id, the duration text and the view count with grouping separators, and plays a push-up
 * animation.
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

public class PopularYouTube_adapter extends BaseAdapter 
{

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by all instances; each new adapter replaces it with the inflater
     * from its own activity.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 

    public PopularYouTube_adapter(Activity a, ArrayList<HashMap<String, String>> d)
    {
        activity = a;
		data=d;
		// The fragment creates a new adapter after every page load, so each load also gets a new
		// ImageLoader.
		imageLoader=new ImageLoader(activity.getApplicationContext());
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HandelingException.handelingExceptionMethode("PopularYouTube_adapter");
    }

    public int getCount() 
    {
        return data.size();
    }

    public Object getItem(int position) 
    {
        // Returns the position rather than the map; the fragment's click listener reads the row
        // from its own menuItems list.
        return position;
    }    

    public long getItemId(int position) 
    {
        return position;
    }
    
    
    
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        
        // A recycled row view is reused as it is; only a null convertView inflates a new one.
        if(convertView == null)
			vi = inflater.inflate(R.layout.row_video_list, null);
        
        TextView txtTitle=(TextView)vi.findViewById(R.id.txtTitle);
        HashMap<String, String> o = new HashMap<String, String>();
       
        o = data.get( position );
        txtTitle.setText(o.get("title"));
        ImageView providerlogo = (ImageView)vi.findViewById(R.id.imageView1); 
		Bitmap image= BitmapFactory.decodeResource(activity.getResources(),R.drawable.youtube);
		providerlogo.setImageBitmap(image);
        ImageView imgThumbnail = (ImageView) vi.findViewById(R.id.imgThumbnail); 
        // The maps hold no thumbnail URL, so one is built from the id each time the row is bound.
        imageLoader.DisplayImage("https://i.ytimg.com/vi/"+o.get("id")+"/hqdefault.jpg", imgThumbnail);
        TextView txtDuration = (TextView) vi.findViewById(R.id.txtDuration); 
        txtDuration.setText(o.get("duration"));
        TextView ratingBar = (TextView) vi.findViewById(R.id.ratingBar1); 
        // viewCount is parsed as a double and formatted for the default locale, e.g. "1234567"
        // becomes "1,234,567" under US English.
        ratingBar.setText(NumberFormat.getInstance().format(Double.parseDouble(o.get("viewCount"))));
        
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
		anim.setDuration(500);
		// Runs on every bind, including recycled views while scrolling, so rows animate again each
		// time they come into view.
		vi.startAnimation(anim);
		
        return vi;
    }
}
