/*
 * Hosts the channel screen: a header with the selected channel's name, a button and a frame into
 * which a VideoListFragmentForChannel is placed. The button shares the channel, or saves it when
 * Protube_Page.isDeepLinking is set. State is shared with other classes through static fields:
 * channels and selectedItem pick the channel, isAddChannelFlag decides what the video list
 * selects, and the inflated root v backs the static setTitle. onCreate creates the analytics
 * tracker, the Facebook UiLifecycleHelper and the database helper, which onDestroy closes. onStart
 * and onStop each send an analytics screen view.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.ItemInfo;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import sqlite.MediaCreateDB;

public class HomeActivity extends SherlockFragment {
	/**
	 * Initial value is a list whose methods all do nothing: size is 0, get and the iterators
	 * return null and adds store nothing, so the header and save path treat it as empty until
	 * another list is assigned.
	 */
	public static List<ItemInfo> channels = new List<ItemInfo>() {
		public ChannelActivity fragment ;

		@Override
		public void add(int location, ItemInfo object) {
		}

		@Override
		public boolean add(ItemInfo object) {
			return false;
		}

		@Override
		public boolean addAll(int location,
				Collection<? extends ItemInfo> collection) {
			return false;
		}

		@Override
		public boolean addAll(Collection<? extends ItemInfo> collection) {
			return false;
		}

		@Override
		public void clear() {
			
		}

		@Override
		public boolean contains(Object object) {
			return false;
		}

		@Override
		public boolean containsAll(Collection<?> collection) {
			return false;
		}

		@Override
		public ItemInfo get(int location) {
			return null;
		}

		@Override
		public int indexOf(Object object) {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public Iterator<ItemInfo> iterator() {
			return null;
		}

		@Override
		public int lastIndexOf(Object object) {
			return 0;
		}

		@Override
		public ListIterator<ItemInfo> listIterator(int location) {
			return null;
		}

		@Override
		public ListIterator<ItemInfo> listIterator() {
			return null;
		}

		@Override
		public ItemInfo remove(int location) {
			return null;
		}

		@Override
		public boolean remove(Object object) {
			return false;
		}

		@Override
		public boolean removeAll(Collection<?> collection) {
			return false;
		}

		@Override
		public boolean retainAll(Collection<?> collection) {
			return false;
		}

		@Override
		public ItemInfo set(int location, ItemInfo object) {
			return null;
		}

		@Override
		public int size() {
			return 0;
		}

		@Override
		public List<ItemInfo> subList(int start, int end) {
			return null;
		}

		@Override
		public Object[] toArray() {
			return null;
		}

		@Override
		public <T> T[] toArray(T[] array) {
			return null;
		}
		    
	};
	/**
	 * Index into channels of the shown channel; passed to the video list unless isAddChannelFlag
	 * is set.
	 */
	public static int selectedItem;
	/**
	 * When true the video list fragment is given selectedItem -1.
	 */
	public static boolean isAddChannelFlag;
	static TextView channelNameTextView;
	static LayoutInflater inflaterp;
	static ViewGroup containerp;
	ActionBar actionbar;
	VideoListFragmentForChannel videoListFrag ;
	private Tracker mTracker;

	MediaCreateDB mydb;
	UiLifecycleHelper uiHelper;
	@Override
	protected void finalize() throws Throwable {
		// Closes the database opened in onCreate, if onDestroy has not already.
		mydb.close();	
		super.finalize();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTracker = EasyTracker.getInstance(getActivity());
		// Created with no session callback; it later tracks the share dialog's pending call.
		uiHelper = new UiLifecycleHelper(getActivity(), null);
		uiHelper.onCreate(savedInstanceState);
		mydb=new MediaCreateDB(getActivity().getApplicationContext());
		
				 	
	}
	  public void onStart() {
			super.onStart();
			EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
		    // The screen name sent is this fragment's class on start, but the hosting activity's
		    // class on stop.
		    mTracker.set("&cd", this.getClass().getSimpleName());
			mTracker.send(MapBuilder.createAppView().build());
	  }

	  
	  
	  
	  @Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
	    mTracker.set("&cd", getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	  }

	  

	/**
	 * Static so other classes can retitle the header; it reads from the static root v, so
	 * onCreateView must have run first. The name is shown upper-cased.
	 */
	static void setTitle(String value) {
		channelNameTextView  =(TextView) v.findViewById(R.id.channelName);
		channelNameTextView.setText(value.toUpperCase());
		
	}
	/**
	 * Root view from the latest onCreateView, kept statically for setTitle and saveChannel.
	 */
	static View v;
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		  // Keeps the inflater and container in static fields.
		  containerp=container;
		  inflaterp=inflater;
		  v = inflater.inflate(R.layout.activity_home, container, false);
		  HandelingException.handelingExceptionMethode("HomeActivity");

		  channelNameTextView = (TextView)v.findViewById(R.id.channelName);
		  // The header is filled only when channels has entries, and selectedItem must then be a
		  // valid index.
		  if(channels.size() > 0)
			  channelNameTextView.setText(channels.get(selectedItem).getItemName());
		  ImageButton shareButton = (ImageButton) v.findViewById(R.id.buttonShare);
		  RelativeLayout share_RelativeLayout = (RelativeLayout) v.findViewById(R.id.share_RelativeLayout);

		  Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.share_btn);
		  shareButton.setImageBitmap(image);
		  TextView text = (TextView) v.findViewById(R.id.textshareChannel);
		  // In deep-link mode the share button shows the save icon and label instead.
		  if(Protube_Page.isDeepLinking){
			  image = BitmapFactory.decodeResource(getResources(), R.drawable.save);
			  shareButton.setImageBitmap(image);
			  text.setText(getActivity().getApplicationContext().getText(R.string.save));
		  }
		  else{
				text.setText(getActivity().getApplicationContext().getText(R.string.shareChannelbtntext));

		  }
		  
		  // The button and its surrounding layout run the same handler: log the event, then save
		  // or share depending on isDeepLinking at click time.
		  shareButton.setOnClickListener(new View.OnClickListener() {
	  				  
	  				  @Override
	  				  public void onClick(View v) {
						  EasyTracker.getInstance(getActivity()).send(MapBuilder
								    .createEvent(getString(R.string.Track_shareChannel_Event),     // Event category (required)
								    		getString(R.string.Track_shareChannel_action),  // Event action (required)
								    		getString(R.string.Track_shareChannel_label),   // Event label
								                   null)            // Event value
								    .build()
								);
		  				if(Protube_Page.isDeepLinking)
		  					saveChannel();
		  				else
		  					shareChannel();
	  				  }
	  			});
		   share_RelativeLayout.setOnClickListener(new View.OnClickListener() {
	 				  
	 				  @Override
	 				  public void onClick(View v) {
						  EasyTracker.getInstance(getActivity()).send(MapBuilder
								    .createEvent(getString(R.string.Track_shareChannel_Event),     // Event category (required)
								    		getString(R.string.Track_shareChannel_action),  // Event action (required)
								    		getString(R.string.Track_shareChannel_label),   // Event label
								                   null)            // Event value
								    .build()
								);
		 				if(Protube_Page.isDeepLinking)
		  					saveChannel();
		 				else
		 					shareChannel();
	 				  }
	 			});
		  // Every view creation replaces the content frame with a fresh video list.
		  gotoVideoListFragment();
		  return v;
		  
		  }
	
	public void gotoVideoListFragment() {
		  videoListFrag = new VideoListFragmentForChannel ();
		  // Hands over the shared channels list by reference together with the flags.
		  videoListFrag.channels =channels;
		  videoListFrag.isAddChannelFlag=isAddChannelFlag;
		  if(!isAddChannelFlag)
			  videoListFrag.selectedItem=selectedItem;
		  else
			  videoListFrag.selectedItem=-1;
		  // Replaces whatever is in content_framehome through the activity's support fragment
		  // manager under tag VIDEO_LIST_FRAGMENT; the commit is carried out asynchronously.
		  getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_framehome, videoListFrag,"VIDEO_LIST_FRAGMENT").commit();

		  }

	public void shareChannel(){
		
		// Token "channel|youtube|<link>|title", Base64-encoded on one line from UTF-8 bytes and
		// URL-encoded for the share URL's query.
		String sharedlinkwatch="channel|youtube|"+channels.get(selectedItem).getItemLink()+"|title";
		try {
			sharedlinkwatch=Base64.encodeToString(sharedlinkwatch.getBytes("UTF-8"), Base64.NO_WRAP);
			sharedlinkwatch=java.net.URLEncoder.encode(sharedlinkwatch, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(FacebookDialog.canPresentShareDialog(getActivity().getApplicationContext(), 
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			// Drops the first two characters of the link for the thumbnail path, so "UCabc" gives
			// "abc"; the link needs at least two characters.
			String	channesl_id=channels.get(selectedItem).getItemLink().substring(1);
			channesl_id=channesl_id.substring(1);
			// Description and name use the full link inside a channel address, while the picture
			// uses the shortened id.
			FacebookDialog shareDialog= new FacebookDialog.ShareDialogBuilder(getActivity())
			.setLink("http://protube.example/index.php?v="+sharedlinkwatch)
			.setDescription(getString(R.string.share_Description)+"http://www.youtube.com/channel/"+channels.get(selectedItem).getItemLink()+getString(R.string.share_Description_onprotube))
					.setName("http://www.youtube.com/channel/"+channels.get(selectedItem).getItemLink())
					.setPicture("http://i.ytimg.com/i/"+channesl_id+"/1.jpg")
					.build();
			uiHelper.trackPendingDialogCall(shareDialog.present());	
		} else {
			Toast.makeText(getActivity(),getString(R.string.FaceBookSharing_Error),Toast.LENGTH_LONG).show(); 

		}	
	}
	public void saveChannel(){
		// The duplicate check compares every stored link with channels.get(0), not with the
		// selectedItem entry.
		if(channels.size()>0) {
			 boolean itemExist=false;
			List<ItemInfo> itemList=mydb.getItems();
			for(int j=0;j<itemList.size();j++){
				if(itemList.get(j).getItemLink().equals(channels.get(0).getItemLink())){
					itemExist=true;
				}
			}
			if(!itemExist){
				// The save screen's default name is the header's current text; it opens over
				// RootView with back-stack entry "home" so Back returns here.
				channelNameTextView = (TextView)v.findViewById(R.id.channelName);
				SaveChannelActivity.defaultName=channelNameTextView.getText().toString();
				getActivity().getSupportFragmentManager()	.beginTransaction().replace(R.id.RootView, new SaveChannelActivity(),"home").addToBackStack("home").commit();

			}
			else
				error(getString(R.string.adChannel_Error_MessageChannelExists));
		}
		else if(VideoListFragmentForChannel.menuItems==null){
			
			error(getString(R.string.adChannel_Error_MessageNoChannel));
		}
	}
	public void error(String message)
	{
		AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());
		alert2.setTitle(getString(R.string.adChannel_Error_titleAlert));
		alert2.setMessage(message);

		// OK only closes the dialog.
		alert2.setPositiveButton(getString(R.string.adChannel_Error_AlertButtonOK),new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			} });
		alert2.show();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		mydb.close();
	}

}
