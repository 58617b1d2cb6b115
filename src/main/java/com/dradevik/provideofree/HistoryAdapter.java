/*
 * Binds each History record to a row_video_list_fav row, showing its date/time, title, view count,
 * a logo chosen by provider id 1–3 and a thumbnail loaded through ImageLoader. Each row has a
 * share button that logs an analytics event and then calls shareVideo. Each row also has a delete
 * button that asks for confirmation before removing the record. The list comes from
 * HistoryActivity and stays shared with it: a delete removes the database row through mydb,
 * removes the entry from that same list and hands HistoryActivity a new adapter over it.
 * secondToTime turns a seconds count into HH:MM:SS text.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.dradevik.provideofree.util.ImageLoader;

import datainfo.History;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import sqlite.MediaCreateDB;

public class HistoryAdapter extends BaseAdapter {
    /**
     * Owning screen, used for its activity (dialogs, strings, sharing) and to install a
     * replacement adapter after a delete.
     */
    HistoryActivity historyfragment;
    public Context context;
    /**
     * Backing list, held by reference from the caller; the constructor argument may be null, which
     * getCount treats as empty.
     */
    public ArrayList<History> theAllItems = new ArrayList<History>();
    /**
     * Database helper opened per adapter in the constructor and closed in finalize.
     */
    MediaCreateDB mydb;
    public HistoryAdapter(Context context, ArrayList<History> items,HistoryActivity historyfragment) {
	      this.theAllItems = items;
	      this.context = context;
	      this.historyfragment=historyfragment;
	      mydb=new MediaCreateDB(context);
	      HandelingException.handelingExceptionMethode("HistoryAdapter");
    }
	@Override
    protected void finalize() throws Throwable {
	 	mydb.close();
	    super.finalize();
    }	 
	 @Override
	 public int getCount() {
	   return theAllItems == null ? 0 :theAllItems.size();
	 }
	 
	 @Override
	 public Object getItem(int position) {
	   return theAllItems.get(position);
	 }
	 
	 @Override
	 public long getItemId(int position) {
	     // Ids are positions, so they shift when an earlier item is deleted.
	     return position;
	 }

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// A recycled row is reused when given; its child views are looked up again on every
			// bind.
			if(convertView==null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				
				convertView = inflater.inflate(R.layout.row_video_list_fav, parent, false);
			}
				TextView duratioTextView = (TextView) convertView.findViewById(R.id.txtDuration);		
				History history = theAllItems.get(position);
				// The date/time string goes into the txtDuration view.
				duratioTextView.setText(theAllItems.get(position).getDateTime());			   	    
				TextView titleTextView = (TextView) convertView.findViewById(R.id.txtTitle);
				titleTextView.setText(theAllItems.get(position).getTitle());			
				TextView ratingBar = (TextView) convertView.findViewById(R.id.ratingBar1);
				ImageView views = (ImageView) convertView.findViewById(R.id.views);
				// A null or blank view count hides the views icon; the count text is set either
				// way.
				if(theAllItems.get(position).getNumberofViews() == null||theAllItems.get(position).getNumberofViews().trim().length() == 0)
				{
					views.setVisibility(View.INVISIBLE);
				}
				else
					views.setVisibility(View.VISIBLE);
				ratingBar.setText(theAllItems.get(position).getNumberofViews());
				ImageView imageView = (ImageView) convertView.findViewById(R.id.imgThumbnail);
				ImageView providerlogo = (ImageView) convertView.findViewById(R.id.imageView1);
				// The provider id picks the logo: ids 1, 2 and 3 each have a drawable, and any
				// other id leaves the logo view as it is.
				int topic=theAllItems.get(position).getProviderIDnumber();
				if(topic == 1)
				{
					Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.youtube);
					 providerlogo.setImageBitmap(image);	
				}
				if(topic == 2)
				{
					Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.vimeo);;
					 providerlogo.setImageBitmap(image);

				}
				if(topic == 3)
				{
					 Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.dailymotion);;
					 providerlogo.setImageBitmap(image);	
				}			       
				ImageLoader imageLoader=new ImageLoader(context);
				// For provider 1 the video URL field is placed into a YouTube thumbnail path as
				// the id; other providers take the thumbnail URL from the author field.
				if(topic == 1)
					imageLoader.DisplayImage("http://i1.ytimg.com/vi/"+theAllItems.get(position).getVideoUrl() +"/hqdefault.jpg", imageView);
				else
					imageLoader.DisplayImage(theAllItems.get(position).getAuthor(), imageView);
				ImageButton shareButton = (ImageButton) convertView.findViewById(R.id.buttonShare2);
				// position is captured when the row is bound; the listener logs a share event and
				// then shares that item.
				shareButton.setOnClickListener(new View.OnClickListener() {
		  				  
		  				  @Override
		  				  public void onClick(View v) {
		  					  EasyTracker.getInstance(context).send(MapBuilder
		  								    .createEvent(historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryTrackerShare_Event),     // Event category (required)
		  								    		historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryTrackerShare_action),  // Event action (required)
		  								    		historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryTrackerShare_label),   // Event label
		  								                   null)            // Event value
		  								    .build()
		  								);
			
		  		  				shareVideo(position);
		  				  }
		  			});
				ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.buttondelete);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					  
  				  @Override
  				  public void onClick(View v) {
  					  AlertDialog.Builder alert = new AlertDialog.Builder(historyfragment.getActivity());
  				
  					alert
  					.setTitle(historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_titleAlert));
  					alert
  					.setMessage(historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_MessageAlert));
  				
  					// The negative button carries the delete label and performs the deletion; the
  					// positive button is the cancel one and does nothing beyond closing.
  					alert.setNegativeButton(historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_AlertButtonDelete), new DialogInterface.OnClickListener(){
  						public void onClick(DialogInterface dialog, int whichButton){
  							
  							// Deletes from the database first, then from the shared list, then
  							// rebinds through a new adapter so every row's captured position
  							// matches the shortened list.
  							History item = theAllItems.get(position);
  							mydb.deleteHistoryItem(item);
  							theAllItems.remove(position);
  							historyfragment.setStationAdapter(new HistoryAdapter(historyfragment.getActivity().getApplicationContext(),theAllItems,historyfragment));
  						}});
  					alert.setPositiveButton(historyfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_AlertButtonCancel), new DialogInterface.OnClickListener(){
  						public void onClick(DialogInterface dialog,int whichButton){

  						// Canceled.
  						}
  					});
  					alert.show();
  					
  				}
  					  });
		} catch (Exception e) {
			// Any failure while binding is printed and the row is returned as far as it was
			// filled.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	

	/**
	 * Builds the token "video|<provider>|<id>|title", Base64-encodes its UTF-8 bytes and puts it,
	 * URL-encoded, in the share link. For any other provider id the token stays empty.
	 */
	public void shareVideo(int position)
	{
		// Example: provider 2 with video URL "abc" gives "video|vimeo|abc|title" before encoding.
		String sharedlinkwatch="";
		if(theAllItems.get(position).getProviderIDnumber()==1){
			String ID;
			// A provider-1 value containing ':' needs at least five colon-separated parts; the
			// fifth part minus its last two characters is the id, so "a:b:c:d:xyz12" gives "xyz".
			if(theAllItems.get(position).getVideoUrl().contains(":")){
				String str = theAllItems.get(position).getVideoUrl().split(":")[4];
				ID = str.substring(0,  str.length()-2);
				sharedlinkwatch="video|youtube|"+ID+"|title";
			}
			else{
				sharedlinkwatch="video|youtube|"+theAllItems.get(position).getVideoUrl()+"|title";
			}
		}
		else if(theAllItems.get(position).getProviderIDnumber()==2){
			sharedlinkwatch="video|vimeo|"+theAllItems.get(position).getVideoUrl()+"|title";
		}

		else if(theAllItems.get(position).getProviderIDnumber()==3){
			sharedlinkwatch="video|dailymotion|"+theAllItems.get(position).getVideoUrl()+"|title";		
		}
		try {
			// Base64 on one line, then URL-encoding so the '+', '/' and '=' that Base64 can
			// produce survive as a query value.
			sharedlinkwatch=Base64.encodeToString(sharedlinkwatch.getBytes("UTF-8"), Base64.NO_WRAP);
			sharedlinkwatch=java.net.URLEncoder.encode(sharedlinkwatch, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The share dialog is used only when the SDK reports it can be presented; its pending call
		// is tracked by HistoryActivity's static uiHelper, otherwise a toast reports the error.
		if(FacebookDialog.canPresentShareDialog(historyfragment.getActivity().getApplicationContext(), 
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog= new FacebookDialog.ShareDialogBuilder(historyfragment.getActivity())
			.setLink("http://protube.example/index.php?v="+sharedlinkwatch)
			.setDescription(historyfragment.getActivity().getApplicationContext().getString(R.string.share_Description)+" "+theAllItems.get(position).getTitle()+" "+
					historyfragment.getActivity().getApplicationContext().getString(R.string.share_Description_onprotube))
					.setName(theAllItems.get(position).getTitle())
					.setPicture(theAllItems.get(position).getAuthor())
					.build();
			HistoryActivity.uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			Toast.makeText(context,context.getString(R.string.FaceBookSharing_Error),Toast.LENGTH_LONG).show(); 

		}	
	}
	
	/**
	 * Integer division happens before widening to double, so each part is whole; 3725 gives 1, 2
	 * and 5 and returns "01:02:05".
	 */
	String secondToTime(int duration){
		// "#.####" prints whole values without a decimal point.
		DecimalFormat df = new DecimalFormat("#.####");
		double hours, minutes, seconds;
		hours =duration/3600;
		minutes = duration%3600/60;
		seconds = duration%60;
		String Hours, Minutes, Seconds;

		// Parts from 1 to 9 get a leading zero, zero becomes "00" and larger values print as they
		// are, so 36000 seconds gives "10:00:00".
		if(hours < 10 && hours > 0)
			Hours = "0"+df.format(hours);
		else if(hours == 0)
			Hours = "00";
		else
			Hours = df.format(hours);

		if(minutes < 10 && minutes > 0)
			Minutes = "0"+df.format(minutes);
		else if(minutes == 0)
			Minutes = "00";
		else
			Minutes = df.format(minutes);

		if(seconds < 10 && seconds > 0)
			Seconds = "0"+df.format(seconds);
		else if(seconds == 0)
			Seconds = "00";
		else
			Seconds = df.format(seconds);

		return Hours + ":" + Minutes + ":" + Seconds;
	}

}
