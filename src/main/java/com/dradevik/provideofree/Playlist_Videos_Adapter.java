/*
 * Binds a list of playlist videos to list rows, showing title, date text, view count, a provider
 * logo and a thumbnail, with a share button and a delete button on each row. Share builds a
 * provider-tagged payload, encodes it into a link and opens the Facebook share dialog through the
 * host activity, whose helper tracks the pending call. Delete asks for confirmation, removes the
 * video from the database and from the backing list, then asks the host to rebuild its adapter.
 * The list object is shared with the caller, so a delete changes the caller's list too.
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

import datainfo.PlayListVideos;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import sqlite.MediaCreateDB;

public class Playlist_Videos_Adapter extends BaseAdapter{

	/**
	 * Holds the caller's list by reference, because the constructor assigns it directly; deletions
	 * made here are visible to whoever passed it in.
	 */
	public ArrayList<PlayListVideos> playlistVideos=new ArrayList<PlayListVideos>();
	public Context context;
	/**
	 * The host supplies the activity for dialogs and strings, the share helper and the adapter
	 * refresh that runs after a delete.
	 */
	PlayList_Videos_Activity playList_Videos_Activityfragment;
	MediaCreateDB mydb;

	public Playlist_Videos_Adapter (Context context,ArrayList<PlayListVideos> playlistvideos,PlayList_Videos_Activity playList_Videos_Activityfragment,MediaCreateDB mydb){
		this.playlistVideos = playlistvideos;
		this.context = context;
		this.playList_Videos_Activityfragment=playList_Videos_Activityfragment;
		this.mydb=new MediaCreateDB(context);
		HandelingException.handelingExceptionMethode("Playlist_Videos_Adapter");
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return (playlistVideos == null) ? 0 : playlistVideos.size();
	}

	@Override
	public Object getItem(int position) {
		
		return playlistVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Row ids are just positions, so an id changes when an earlier row is deleted.
		return position;
}
	@Override
	public View getView(final int position,View view, ViewGroup parent){
		
		// A recycled row is reused as is and only inflated when none is offered; the whole binding
		// sits in a try block, so a failure prints its trace and the row is still returned.
		try{ if ( view == null){
			
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext()); 
			view = inflater.inflate(R.layout.row_video_list_fav, parent, false);
		}
		TextView duratioTextView=(TextView) view.findViewById(R.id.txtDuration);
		PlayListVideos station = playlistVideos.get(position);
		
		// The field named for duration is filled with the stored date-time text.
		duratioTextView.setText(playlistVideos.get(position).getDateTime());
		TextView txtTitle=(TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText(playlistVideos.get(position).getTitle());

		TextView numberofViews=(TextView) view.findViewById(R.id.ratingBar1);

		ImageView viewsimage=(ImageView)view.findViewById(R.id.views);


		// A null or blank view count hides the views icon with INVISIBLE, which keeps its space so
		// the row layout does not shift.
		if(playlistVideos.get(position).getNumberofViews()==null||playlistVideos.get(position).getNumberofViews().trim().length()==0 ){
			viewsimage.setVisibility(View.INVISIBLE);

		}else{
			viewsimage.setVisibility(View.VISIBLE);
		}
		
		numberofViews.setText(playlistVideos.get(position).getNumberofViews());
		ImageView picture = (ImageView) view.findViewById(R.id.imgThumbnail);
		ImageView providerlogo = (ImageView) view.findViewById(R.id.imageView1);

		int providerId= playlistVideos.get(position).getProviderIDnumber();

		// Ids 1, 2 and 3 pick the YouTube, Vimeo and Dailymotion logos from resources.
		if( providerId==1){
			Bitmap bitmap = BitmapFactory.decodeResource( context.getResources(),R.drawable.youtube);
			providerlogo.setImageBitmap(bitmap);
	
		}
		if( providerId==2){
			Bitmap bitmap = BitmapFactory.decodeResource( context.getResources(),R.drawable.vimeo);
			providerlogo.setImageBitmap(bitmap);
			
		}
		if( providerId==3){
			Bitmap bitmap = BitmapFactory.decodeResource( context.getResources(),R.drawable.dailymotion);
			providerlogo.setImageBitmap(bitmap);
		}
		ImageLoader imgloader=new ImageLoader(context);

		// For YouTube the stored value is used as a video id and the thumbnail address is built
		// from it; other providers use the stored picture URL.
		if(providerId==1){
			imgloader.DisplayImage("http://i1.ytimg.com/vi/"+playlistVideos.get(position).getVideoUrl()+"/hqdefault.jpg", picture);	
		}else{
			imgloader.DisplayImage(playlistVideos.get(position).getPictureURL(), picture);
		}
		ImageButton shareButton = (ImageButton) view.findViewById(R.id.buttonShare2);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The share event is sent to analytics before the share dialog is built.
				EasyTracker easyTracker = EasyTracker.getInstance(context);
				easyTracker.send(MapBuilder
						.createEvent(playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryTrackerShare_Event),// category
								playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryTrackerShare_action),       // action
								playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryTrackerShare_label),      // label
								null)            // value
								.build());
				shareVideo(position);
			}
		});

		ImageButton deleteButton = (ImageButton) view.findViewById(R.id.buttondelete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built on the host's activity, since an alert dialog needs an
				// activity context to show.
				AlertDialog.Builder alert = new AlertDialog.Builder(playList_Videos_Activityfragment.getActivity());

				alert.setTitle(playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_titleAlert));
				alert.setMessage(playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_MessageAlert));

				// The negative button carries the delete label and the positive button the cancel
				// label, so deleting happens in the negative handler.
				alert.setNegativeButton(playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_AlertButtonDelete), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The video is read before it is removed from the list, so the database
						// delete gets the right record; position is the one captured when this row
						// was bound.
						PlayListVideos  video=playlistVideos.get(position);

						mydb.deletePlayListVideos(video);
						playlistVideos.remove(position);
						// The host rebuilds its adapter so the list shows the shortened data.
						playList_Videos_Activityfragment.setStationAdapter();


					}
				});

				alert.setPositiveButton(playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.HistoryAdapter_delete_Video_AlertButtonCancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
				alert.show();

			}
		});
		
		}catch(Exception ex){ex.printStackTrace(); }
		return view;
	}
	
	public void shareVideo(int position){
     
        String sharedlinkwatch="";
			  // The payload has the form provider tag plus id. A YouTube value that contains a
			  // colon is split on colons and its fifth field is used with its last two characters
			  // dropped; for example "a:b:c:d:XYZ12" gives "XYZ".
			  if(playlistVideos.get(position).getProviderIDnumber()==1){
				  if(playlistVideos.get(position).getVideoUrl().contains(":")){
				
				       String id=playlistVideos.get(position).getVideoUrl().split(":")[4];
				      String ID= id.substring(0, id.length() - 2);
      	               sharedlinkwatch="video|youtube|"+ID+"|title";
				}else{
					 sharedlinkwatch="video|youtube|"+playlistVideos.get(position).getVideoUrl()+"|title";
				}
			  }else if(playlistVideos.get(position).getProviderIDnumber()==2){
				  sharedlinkwatch="video|vimeo|"+playlistVideos.get(position).getVideoUrl()+"|title";
			  }else if(playlistVideos.get(position).getProviderIDnumber()==3){
				  sharedlinkwatch="video|dailymotion|"+playlistVideos.get(position).getVideoUrl()+"|title";
			  }
		  
			try {
				// The payload has the form "video|provider|id|title". It is encoded on one line
				// and URL-encoded before it is appended to the link.
				sharedlinkwatch = Base64.encodeToString(sharedlinkwatch.getBytes("UTF-8"), Base64.NO_WRAP);
				// Standard Base64 output can contain '+', '/' and '=', which have meaning in a
				// query string, so it is URL-encoded as well.
				sharedlinkwatch = java.net.URLEncoder.encode(sharedlinkwatch, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			} catch (Exception e) {
				
				e.printStackTrace();
			}

	        // The share dialog is only built when the installed Facebook app can present it;
	        // otherwise a toast reports the error.
	        if (FacebookDialog.canPresentShareDialog(playList_Videos_Activityfragment.getActivity().getApplicationContext(),
	                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
	            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(playList_Videos_Activityfragment.getActivity())
	            		.setLink("http://videoshare.example/index.php?v="+sharedlinkwatch)
                        .setDescription(playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.share_Description) + " "+playlistVideos.get(position).getTitle()+" "+playList_Videos_Activityfragment.getActivity().getApplicationContext().getString(R.string.share_Description_onprotube))
                        .setName(playlistVideos.get(position).getTitle())
                        .setPicture(playlistVideos.get(position).getPictureURL()) 
                        .build();
	            // The pending call is handed to the host's helper so that the result returned to
	            // the activity can be matched to this dialog.
	            playList_Videos_Activityfragment.uiHelper.trackPendingDialogCall(shareDialog.present());
	           
	        } else {
	        	Toast.makeText(context, context.getString(R.string.FaceBookSharing_Error), Toast.LENGTH_LONG).show();
	        }
		
	}
	
	/**
	 * Formats a count of seconds as hours, minutes and seconds joined by colons, each padded to
	 * two digits when below ten.
	 */
	String secondToTime(int finaltime){

		DecimalFormat df1 = new DecimalFormat("#.####");
		// Integer division runs before the result becomes a double, so parts are whole numbers;
		// for example 3725 gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05".
		double Hours = finaltime / (60 * 60);
		double Minutes = ((finaltime) % (60 * 60)) / (60);
		double Seconds=((finaltime%(60*60))%60);

		String CountinueHours;

		// Values from 1 to 9 get a leading zero, zero becomes "00", and 10 or more is printed as
		// is, so 36000 seconds gives "10:00:00".
		if( Hours<10 && Hours>0){
			CountinueHours = "0" + df1.format(Hours);
		}else{
			if(Hours==0.0){
				CountinueHours = "00";
			}else{
				CountinueHours = df1.format(Hours);

			}

		}
		String CountinueMinutes;

		if( Minutes<10 && Minutes>0){
			CountinueMinutes = "0" + df1.format(Minutes);
		}else{
			if(Minutes==0.0){
				CountinueMinutes = "00";
			}else{
				CountinueMinutes = df1.format(Minutes);
			}		
		}

		String CountinueSeconds;

		if( Seconds<10 && Seconds>0){
			CountinueSeconds = "0" + df1.format(Seconds);
		}else{
			if(Seconds==0.0){
				CountinueSeconds = "00";
			}else{
				CountinueSeconds = df1.format(Seconds);
			}	
		}

		return (CountinueHours + ":" + CountinueMinutes + ":" + CountinueSeconds);

	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
	}





}
