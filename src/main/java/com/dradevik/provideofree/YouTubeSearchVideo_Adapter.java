/*
 * Binds each search-result map to a row of row_video_list, showing its title, duration, formatted
 * view count, a fixed provider logo, and a thumbnail whose URL is built from the video id and
 * passed to ImageLoader. Rows are reused through convertView, and every bound row plays a push-up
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

public class YouTubeSearchVideo_Adapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every adapter shares one inflater, and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public YouTubeSearchVideo_Adapter(Activity activity,ArrayList<HashMap<String, String>> items) {

		this.activity = activity;
		this.data = items;
		this.imageLoader = new ImageLoader(activity.getApplicationContext());
		inflater = (LayoutInflater) this.activity .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		HandelingException.handelingExceptionMethode("YouTubeSearchVideo_Adapter"); 
	}

	// getCount
	public int getCount() { 
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the video map, so a caller that needs the video must
		// index the data list itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// getView
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// A recycled row is rebound as it is, so inflation only happens when the list has no row
		// to reuse.
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_video_list, null);

		// title
		TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
		HashMap<String, String> video = new HashMap<String, String>();
		// The map is read for the keys title, id, duration and viewCount, and the empty HashMap
		// created above is replaced at once.
		video = data.get(position);
		txtTitle.setText(video.get("title"));
		
		// logo
		ImageView providerlogo =(ImageView) vi.findViewById(R.id.imageView1);
		Bitmap image = BitmapFactory.decodeResource (activity.getResources(),R.drawable.youtube);
		providerlogo.setImageBitmap(image);

		// thumbnail image
		ImageView imgThumbnail =(ImageView) vi.findViewById(R.id.imgThumbnail);
		String url = "https://i.ytimg.com/vi/"+ video.get("id") + "/hqdefault.jpg";
		imageLoader.DisplayImage(url, imgThumbnail);

		// duration
		TextView txtDuration = (TextView) vi.findViewById(R.id.txtDuration);
		txtDuration.setText(video.get("duration"));

		// view count
		TextView ratingBar = (TextView) vi.findViewById(R.id.ratingBar1);
		// The count is parsed as a double and formatted with the default locale's grouping, so
		// "1234567" becomes "1,234,567" in an English locale. A missing or non-numeric value
		// throws here.
		String viewcount=NumberFormat.getInstance().format(Double.parseDouble(video.get("viewCount")));
		ratingBar.setText(viewcount);
		
		//Load Animation
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
		// The 500 ms set here overrides the duration in the animation resource, and the animation
		// replays each time a recycled row is bound again.
		anim.setDuration(500);
		vi.startAnimation(anim);

		return vi;
	}
}
