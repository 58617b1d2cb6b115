/*
 * Lets the user pick a video source (YouTube videos, YouTube channels, Vimeo or Dailymotion), type
 * a query and load the matching result fragment into the content frame. It also saves or shares
 * the channel shown by VideoListFragmentForChannel. onCreateView fills the source spinner.
 * Choosing a source rebuilds searchTopicFilterYoutube, the list of sort keys that the filter
 * spinner's listener reads by position when it starts a search. The first content shown is the
 * channel list built by gotoVideoListFragment, fed from the static channels, isAddChannelFlag and
 * selectedItem fields.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import sqlite.MediaCreateDB;

public class SearchActivity extends SherlockFragment {
	/**
	 * Static, so it holds the save button of the most recently created view and is reachable from
	 * other classes.
	 */
	public static ImageButton saveButton;
	ActionBar actionbar ;
	/**
	 * Read by gotoVideoListFragment and copied into the new list fragment.
	 */
	public static boolean isAddChannelFlag = false;
	VideoListFragmentForChannel videoListFrag;
	
	
	public TextView searchWord;
	public static boolean  isSearch = false;

	private static final String LOG_TAG = "SearchActivity";
	
	EditText inpute_EditText;
	LinearLayout SearchVideoButton ;

	public Spinner SearchSpinner;

	public static HashMap<String, String> channelSelected ;
	
	String SpinnerFilterValue;
	String SpinnerTopicValue;
	
	private Tracker mTracker;
	UiLifecycleHelper uiHelper;
	View v;
	RelativeLayout SearchDialogLyt;

	MediaCreateDB mydb ; 
	/**
	 * The initial list answers every call with a default: size 0, a null iterator, add returns
	 * false and stores nothing, get returns null. The size check in onCreateView only passes once
	 * another list has been assigned to this static field.
	 */
	public static List<ItemInfo> channels = new List<ItemInfo>() {

		@Override
		public int size() {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public boolean contains(Object object) {
			return false;
		}

		@Override
		public Iterator<ItemInfo> iterator() {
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

		@Override
		public boolean add(ItemInfo object) {
			return false;
		}

		@Override
		public boolean remove(Object object) {
			return false;
		}

		@Override
		public boolean containsAll(Collection<?> collection) {
			return false;
		}

		@Override
		public boolean addAll(Collection<? extends ItemInfo> collection) {
			return false;
		}

		@Override
		public boolean addAll(int location, Collection<? extends ItemInfo> collection) {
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
		public void clear() {

		}

		@Override
		public ItemInfo get(int location) {
			return null;
		}

		@Override
		public ItemInfo set(int location, ItemInfo object) {
			return null;
		}

		@Override
		public void add(int location, ItemInfo object) {

		}

		@Override
		public ItemInfo remove(int location) {
			return null;
		}

		@Override
		public int indexOf(Object object) {
			return 0;
		}

		@Override
		public int lastIndexOf(Object object) {
			return 0;
		}

		@Override
		public ListIterator<ItemInfo> listIterator() {
			return null;
		}

		@Override
		public ListIterator<ItemInfo> listIterator(int location) {
			return null;
		}

		@Override
		public List<ItemInfo> subList(int start, int end) {
			return null;
		}
		
	};

	public SearchActivity() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, since onCreateView returns the view and the fragment manager
		// adds it.
		v = inflater.inflate(R.layout.activity_ad_channel, container, false);
		// The save button uses this database to check for an existing channel; finalize closes it.
		mydb = new MediaCreateDB( getActivity().getApplicationContext());
		
		
		
		// Clears Protube_Page's static playlistFlag each time this view is created.
		Protube_Page.playlistFlag = false ;
		HandelingException.handelingExceptionMethode("SearchActivity");

		// Each display list has a single label, so the filter spinner only shows one choice. That
		// choice is position 0, which maps to the first entry of searchTopicFilterYoutube:
		// relevance, relevant, recent or relevance depending on the source.
		youtubeFilteList = new ArrayList<String>() ;
		youtubeFilteList.add( getActivity().getApplicationContext().getString(R.string.Relevance))	;
		
		vimeoFilteList = new ArrayList<String>() ;
		vimeoFilteList.add( getActivity().getApplicationContext().getString(R.string.Relevance))	;
		
		dailymotionFilteList = new ArrayList<String>() ;
		dailymotionFilteList.add( getActivity().getApplicationContext().getString(R.string.Recent))	;
		
		youtubeChannelFilteList = new ArrayList<String>() ;
		youtubeChannelFilteList.add( getActivity().getApplicationContext().getString(R.string.Relevance))	;
		
		SearchDialogLyt = (RelativeLayout) v.findViewById(R.id.SearchDialogLyt) ;
		SearchDialogLyt.setVisibility(View.GONE);
		
		inpute_EditText = (EditText) v.findViewById(R.id.inpute_EditText) ;
		// Focus goes to the query box so typing can start at once.
		inpute_EditText.requestFocus() ;
		
		SearchVideoButton = (LinearLayout) v.findViewById(R.id.SearchVideoButton) ;	
		
		// Cleared by the first filter selection event, whether or not a search ran.
		isFirstTime = true ;
		
		
		searchWord = (TextView) v.findViewById(R.id.SearchName) ;
		searchWord.setVisibility(View.GONE);
		
		
		SearchSpinner = (Spinner) v.findViewById(R.id.spinnerTopic) ;
		SearchSpinner.setVisibility(View.VISIBLE);
		
		spinnerTopicFilter = (Spinner) v.findViewById(R.id.spinnerTopicFilter) ;
		spinnerTopicFilter.setClickable(false);
		
		// Touching the filter spinner offers the pro version instead of opening it
		spinnerTopicFilter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event opens the dialog, so one tap shows it once. Returning
				// true consumes every touch, so the spinner's own dropdown never opens.
				if(event.getAction()==MotionEvent.ACTION_UP){
				 ((Protube_Page) getActivity()).showProVideoUltimateDialog();
				}
				return true;
			}
		});
		
		spinnerTopicFilter.setVisibility(View.GONE);
		
		/*Spinner for Youtube, Vimeo, Daily Motion*/
		searchTopicTitle = new ArrayList<String>() ;
		// The order here sets the spinner positions, but the listener compares the chosen label
		// text, so reordering does not change which branch runs.
		searchTopicTitle.add( getActivity().getApplicationContext().getString(R.string.YouTube_Videos) ) ;
		searchTopicTitle.add(getActivity().getApplicationContext().getString(R.string.YouTube_Channels) ) ;
		searchTopicTitle.add(getActivity().getApplicationContext().getString(R.string.vimeo) ) ;
		searchTopicTitle.add( getActivity().getApplicationContext().getString(R.string.DailyMotion_Videos) ) ;
		ArrayAdapter<String> dataAdapter = null;
		dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),
				R.layout.my_spinner_textview, searchTopicTitle);
		dataAdapter.setDropDownViewResource(R.layout.my_spinner_textview);
		SearchSpinner.setAdapter(dataAdapter);
		
		SearchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Labels are compared as localized resource strings. Each branch rebuilds
				// searchTopicFilterYoutube before it sets a new adapter on the filter spinner. A
				// new adapter can trigger a selection event at position 0, so the keys must
				// already be in place.
				if(searchTopicTitle.get(position).equals( getActivity().getApplicationContext().getString(R.string.YouTube_Videos) ) )
				{
					
					spinnerTopicFilter.setVisibility(View.VISIBLE);
					searchTopicFilterYoutube = new ArrayList<String>() ;
					// These are the sort keys passed to the search; the display list shows only
					// the localized label for the first one.
					searchTopicFilterYoutube.add("relevance");
					searchTopicFilterYoutube.add("published");
					searchTopicFilterYoutube.add("viewCount");
					searchTopicFilterYoutube.add("rating");
					
					
					ArrayAdapter<String> dataAdapterYoutubeFilter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.my_spinner_textview, youtubeFilteList);
					dataAdapterYoutubeFilter.setDropDownViewResource(R.layout.my_spinner_textview);
					spinnerTopicFilter.setAdapter(dataAdapterYoutubeFilter);
				}
				if(searchTopicTitle.get(position).equals( getActivity().getApplicationContext().getString(R.string.vimeo) ) )
				{
					
					spinnerTopicFilter.setVisibility(View.VISIBLE);
					searchTopicFilterYoutube = new ArrayList<String>() ;
					// Vimeo uses its own sort names, so position 0 here yields relevant rather
					// than relevance.
					searchTopicFilterYoutube.add("relevant");
					searchTopicFilterYoutube.add("newest");
					searchTopicFilterYoutube.add("oldest");
					searchTopicFilterYoutube.add("most_played");
					searchTopicFilterYoutube.add("most_commented");
					searchTopicFilterYoutube.add("most_liked");
					
					
					ArrayAdapter<String> dataAdapterYoutubeFilter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.my_spinner_textview, vimeoFilteList);
					dataAdapterYoutubeFilter.setDropDownViewResource(R.layout.my_spinner_textview);
					spinnerTopicFilter.setAdapter(dataAdapterYoutubeFilter);
				}
				
				if(searchTopicTitle.get(position).equals( getActivity().getApplicationContext().getString(R.string.DailyMotion_Videos) ) )
				{
					
					spinnerTopicFilter.setVisibility(View.VISIBLE);
					searchTopicFilterYoutube = new ArrayList<String>() ;
					// Twenty-two Dailymotion keys are listed. The spinner shows one label, so its
					// position is 0 and the key sent is recent.
					searchTopicFilterYoutube.add("recent");
					searchTopicFilterYoutube.add("visited");
					searchTopicFilterYoutube.add("visited-hour");
					searchTopicFilterYoutube.add("visited-today");
					searchTopicFilterYoutube.add("visited-week");
					searchTopicFilterYoutube.add("visited-month");
					searchTopicFilterYoutube.add("commented");
					searchTopicFilterYoutube.add("commented-hour");
					searchTopicFilterYoutube.add("commented-today");
					searchTopicFilterYoutube.add("commented-week");
					searchTopicFilterYoutube.add("commented-month");
					searchTopicFilterYoutube.add("rated");
					searchTopicFilterYoutube.add("rated-hour");
					searchTopicFilterYoutube.add("rated-today");
					searchTopicFilterYoutube.add("rated-week");
					searchTopicFilterYoutube.add("rated-month");
					searchTopicFilterYoutube.add("relevance");
					searchTopicFilterYoutube.add("random");
					searchTopicFilterYoutube.add("ranking");
					searchTopicFilterYoutube.add("trending");
					searchTopicFilterYoutube.add("old");
					searchTopicFilterYoutube.add("live-audience");
					
					
					ArrayAdapter<String> dataAdapterYoutubeFilter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.my_spinner_textview, dailymotionFilteList);
					dataAdapterYoutubeFilter.setDropDownViewResource(R.layout.my_spinner_textview);
					spinnerTopicFilter.setAdapter(dataAdapterYoutubeFilter);
				}
				
				if(searchTopicTitle.get(position).equals( getActivity().getApplicationContext().getString(R.string.YouTube_Channels) ) )
				{
					
					spinnerTopicFilter.setVisibility(View.VISIBLE);
					
					
					searchTopicFilterYoutube = new ArrayList<String>() ;
					// Channel search has a single key, matching the single label in
					// youtubeChannelFilteList.
					searchTopicFilterYoutube.add("relevance");
					
					
					ArrayAdapter<String> dataAdapterYoutubeFilter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.my_spinner_textview, youtubeChannelFilteList);
					dataAdapterYoutubeFilter.setDropDownViewResource(R.layout.my_spinner_textview);
					spinnerTopicFilter.setAdapter(dataAdapterYoutubeFilter);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		spinnerTopicFilter.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				
				// A blank or whitespace-only query starts no search. Trimming is only for this
				// test; the untrimmed text is what gets sent.
				if( inpute_EditText.getText().toString().trim().length() > 0)
				{
					/*************   Search Youtube Video      **************/
					if(SearchSpinner.getSelectedItem().toString().equals( getActivity().getApplicationContext().getString(R.string.YouTube_Videos) )) {
						
						// The query is URL-encoded here, and position picks the sort key, for
						// example 0 gives relevance. Every result fragment uses the tag
						// VIDEO_LIST_FRAGMENT, so a lookup by that tag finds whichever search ran
						// last.
						YouTubeSearchVideo videoListFrag = YouTubeSearchVideo.newInstance(URLEncoder.encode(inpute_EditText.getText().toString()), searchTopicFilterYoutube.get(position));
						getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frameadactivity, videoListFrag,
								"VIDEO_LIST_FRAGMENT").commit();
						}
					
					
					/*************   Search Youtube Channels  **************/
					if(SearchSpinner.getSelectedItem().toString().equals( getActivity().getApplicationContext().getString(R.string.YouTube_Channels) )) {
					
					// Unlike the other three branches, the channel search receives the query text
					// without URL encoding.
					ChannelsFragmentList channelListFrag = new  ChannelsFragmentList(inpute_EditText.getText().toString(), searchTopicFilterYoutube.get(position));
					getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frameadactivity, channelListFrag, "VIDEO_LIST_FRAGMENT").commit();
					
					}
					
					
					/*************   Search Vimeo Video      **************/
					if(SearchSpinner.getSelectedItem().toString().equals( getActivity().getApplicationContext().getString(R.string.vimeo ) )) {
						
						VimeoVideoSearch videoListFragVimeo = VimeoVideoSearch.newInstance(URLEncoder.encode(inpute_EditText.getText().toString()), searchTopicFilterYoutube.get(position));
						getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frameadactivity, videoListFragVimeo,
								"VIDEO_LIST_FRAGMENT").commit();
					}
					
					
					/*************   DailyMotion Video Search    **************/
					if(SearchSpinner.getSelectedItem().toString().equals( getActivity().getApplicationContext().getString(R.string.DailyMotion_Videos)  ))
					{
						
						DailyMotionVideoSearch videoListFrag = DailyMotionVideoSearch.newInstance(URLEncoder.encode(inpute_EditText.getText().toString()), searchTopicFilterYoutube.get(position));
						getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frameadactivity, videoListFrag,
								"VIDEO_LIST_FRAGMENT").commit();
					}
				}
				isFirstTime = false ;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		
		uiHelper = new UiLifecycleHelper(getActivity(),null);
		uiHelper.onCreate(savedInstanceState);
		
		
		channelName = (TextView) v.findViewById(R.id.channelName);
		saveButton = (ImageButton) v.findViewById(R.id.buttonSave);

		Bitmap image = BitmapFactory.decodeResource(getResources(),R.drawable.save );
		saveButton.setImageBitmap(image);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap is logged as an event before any check, so taps that end in an error
				// are counted too.
				EasyTracker easyTracker2 = EasyTracker.getInstance( getActivity().getApplicationContext());
				easyTracker2.send(MapBuilder.createEvent( getActivity().getApplicationContext().getString(R.string.TrackeradChannelActivity_Event),
						getActivity().getApplicationContext().getString(R.string.TrackeradChannelActivity_action),
						getActivity().getApplicationContext().getString(R.string.TrackeradChannelActivity_label), 
						null).build());
				List<ItemInfo> itemList = null; 
				boolean itemExist = false ; 
				// Both static values must be set: newChannel supplies the value to look up, and
				// menuItems must be non-null. If newChannel is null but menuItems is not, neither
				// branch shows anything.
				if(VideoListFragmentForChannel.newChannel!=null && VideoListFragmentForChannel.menuItems != null)
				{
					
					// Loads all stored items and scans every one. Any item whose link equals the
					// new channel's image name marks the channel as already saved.
					itemList = mydb.getItems();
					for (int j = 0; j < itemList.size(); j++) {
						if (itemList.get(j).getItemLink()
								.equals(VideoListFragmentForChannel.newChannel.getImageName())) {
							
							itemExist = true ;
						}
					}

					if( itemExist == false)
					{
					RelativeLayout lyt = (RelativeLayout) v.findViewById(R.id.RootView);

					// SaveChannelActivity replaces the root view and goes on the back stack under
					// "about", so Back returns to this screen.
					getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.RootView, new SaveChannelActivity(),"about").addToBackStack("about").commit();
					
					}
					else
					{
						error( getString(R.string.adChannel_Error_MessageChannelExists));						
					}
					
				}
				else
				{
					if(VideoListFragmentForChannel.menuItems == null)
					error( getString(R.string.adChannel_Error_MessageNoChannel));
			
				}
			}
		});
		
		TextView channelNameTextView = (TextView)v.findViewById(R.id.channelName) ; 
		// The get only runs when the list is non-empty, and selectedItem must then be a valid
		// index into it.
		if(channels.size() > 0)
		channelNameTextView.setText(channels.get(selectedItem).getItemName() );
		
		// Opens the channel's video list as the initial content, so it shows before any search.
		gotoVideoListFragment();
		
		return v;

	}
	
	public void gotoVideoListFragment()
	{
		videoListFrag = new VideoListFragmentForChannel(this);
		videoListFrag.channels = channels; 
		videoListFrag.isAddChannelFlag = isAddChannelFlag; 
		// When a channel is being added, the index passed is -1 instead of selectedItem.
		if(!isAddChannelFlag)
		videoListFrag.selectedItem =selectedItem;
		else
			videoListFrag.selectedItem =-1;
		

		// Added to the back stack under "gg", so Back undoes this replacement of the content
		// frame.
		getActivity().getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_frameadactivity, videoListFrag,
				"VIDEO_LIST_FRAGMENT").addToBackStack("gg").commit();
	}
	
	public void error(String message) {
		AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());

		alert2.setTitle( getString(R.string.adChannel_Error_titleAlert) );
		alert2.setMessage(message);

		// The handler is empty; tapping OK just dismisses the dialog, which AlertDialog does for
		// its buttons.
		alert2.setPositiveButton( getString(R.string.adChannel_Error_AlertButtonOK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				});

		alert2.show();
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for onStart and onStop, which run after onCreate in the fragment lifecycle.
		mTracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();

		// activityStart here and activityStop in onStop are paired, so the analytics session
		// follows the host activity's start and stop.
		EasyTracker.getInstance( getActivity().getApplicationContext() ).activityStart( getActivity());

		// &cd sets the screen name; here it is this fragment's class name, while onStop reports
		// the host activity's class name.
		mTracker.set("&cd", getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance( getActivity().getApplicationContext() ).activityStop( getActivity());
		mTracker.set("&cd", getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());

	}
	
	public boolean isFirstTime;
	/**
	 * Static, so it refers to the channel title view of the most recently created instance.
	 */
	public static TextView channelName ;
	public  ArrayList<String> vimeoFilteList;
	public  ArrayList<String> youtubeFilteList;
	private ArrayList<String> youtubeChannelFilteList;
	public  ArrayList<String> dailymotionFilteList;
	public List<String> searchTopicTitle;
	/**
	 * Sort keys for the current source, read by the filter spinner's position and replaced on
	 * every source selection.
	 */
	public  List<String> searchTopicFilterYoutube;
	Spinner spinnerTopicFilter; 
	/**
	 * Index into channels shared by all instances; passed to the list fragment unless a channel is
	 * being added.
	 */
	public static int selectedItem ;
	
	public void shareChannel()
	{
		// Four fields joined by "|". The username comes from the list fragment built in
		// gotoVideoListFragment, so that method must have run first.
		String sharedlinkwatch = "channel|youtube|"+videoListFrag.YOUTUBE_USERNAME + "|title";
		  try
		        {
		            byte[] data = sharedlinkwatch.getBytes("UTF-8");
		            // NO_WRAP leaves out the line breaks; the 25-byte example becomes 36 characters
		            // ending in "==". The token is then URL-encoded for the query value, so '+',
		            // '/' and '=' reach the decoder as they were.
		            sharedlinkwatch = Base64.encodeToString(data, Base64.NO_WRAP);
		            sharedlinkwatch = URLEncoder.encode(sharedlinkwatch, "UTF-8");
		        }
			    catch (UnsupportedEncodingException e)
		        {
		            // On either exception the link keeps the value left by the last finished step:
		            // the raw text, or Base64 without URL encoding.
		            e.printStackTrace();
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
		
		// When the share dialog can't be presented, the user only gets a toast and nothing is
		// shared.
		if (FacebookDialog.canPresentShareDialog(getActivity().getApplicationContext(), 
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

			
			FacebookDialog shareDialog= new FacebookDialog.ShareDialogBuilder(getActivity() )
		    .setLink("http://videoshare.example/index.php?v="+sharedlinkwatch)
		    .setDescription( getActivity().getApplicationContext().getString(R.string.share_Description) +"http://www.youtube.com/channel/"+videoListFrag.YOUTUBE_USERNAME+  getString(R.string.share_Description_onprotube))
		    .setName("")
	        .setPicture("http://i.ytimg.com/i/"+videoListFrag.YOUTUBE_USERNAME +"/1.jpg")
		    .build();
		// uiHelper is created in onCreateView, so sharing needs that view to exist; the pending
		// call is tracked with it.
		uiHelper.trackPendingDialogCall(shareDialog.present());

		} else {
			Toast.makeText( getActivity().getApplicationContext(), getString(R.string.FaceBookSharing_Error), Toast.LENGTH_LONG).show();
		}
	}
	
	protected void finalize() throws Throwable {
		// Closes the database helper opened in onCreateView before the superclass finalizer runs.
		mydb.close();
	
		    super.finalize();
		   
		}
}
