/*
 * Lists the items marked as favorites and records screen views with Google Analytics. onCreate
 * must run first: it gets the tracker and opens the database that onStart and loadList use.
 * loadList reads the favorites on a worker thread, then posts to the main thread to attach a
 * FavoriteChannelAdapter and show either the list or the empty message. Tapping an item hands the
 * favorites and its position to HomeActivity through its statics and replaces
 * RootViewchannelFavoritelist with it.
 */
package com.dradevik.provideofree;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class ChannelFavouriteActivity extends SherlockFragment {

	/**
	 * Created and initialized in onCreateView with that call's saved state.
	 */
	public UiLifecycleHelper uiHelper;

	/**
	 * Opened in onCreate and closed in finalize.
	 */
	MediaCreateDB mydb;

	/**
	 * The root view from onCreateView; loadList finds its child views through it, so it must run
	 * after inflation.
	 */
	View v;
	
	
	
	  // The Tracker object is used to log events
    private Tracker mTracker;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the Tracker
        mTracker = EasyTracker.getInstance(this.getActivity());
	
        mydb = new MediaCreateDB(getActivity().getApplicationContext());

	}
	
 @Override
    public void onStart() {
        // Starts the EasyTracker session for the host activity, then names and sends a screen view
        // for this fragment.
        super.onStart();

        // Google Analytics - open session.
        EasyTracker.getInstance(this.getActivity().getApplicationContext()).activityStart(this.getActivity());

        // Set screen name.
        mTracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
        // Send a screen view.
        mTracker.send(MapBuilder.createAppView().build());
    }
 // ---------------------------------------------------------------
    @Override
    public void onStop() {
        // On stop the screen name is taken from the host activity's class rather than this
        // fragment's, so that view is logged under the activity.
        super.onStop();

        // Google Analytics - close session.
        EasyTracker.getInstance(this.getActivity().getApplicationContext()).activityStop(this.getActivity());
        //set screen name. 
        mTracker.set(Fields.SCREEN_NAME, this.getActivity().getClass().getSimpleName());
        //send a screen view.
        mTracker.send(MapBuilder.createAppView().build());

    }
	// ---------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_channel_favourite, container, false);
		
        HandelingException.handelingExceptionMethode("ChannelFavouriteActivity");
        //*******************  for fb Login **********************
        uiHelper = new UiLifecycleHelper(this.getActivity(), null);
	    // Created here rather than in onCreate, so each new view gets a fresh helper.
	    uiHelper.onCreate(savedInstanceState);
		//********************** End ***************************

		loadList();
		
		return v;
	}
    // ---------------------------------------------------------------

	
	 public void loadList(){
		 
		 // Created on the main thread when reached from onCreateView, so posted work runs there.
		 final Handler handler2 = new Handler();
	     // A fresh list on each load. It is handed to HomeActivity by reference.
	     final ArrayList<ItemInfo> favArray = new ArrayList<ItemInfo>();
	     final ListView listView = (ListView)v.findViewById(R.id.list);

	     final ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.load);
	     final TextView empty = (TextView)v.findViewById(R.id.empty);
	     final FrameLayout layout = (FrameLayout)v.findViewById(R.id.list_show);  
	        
	        listView.setOnItemClickListener(
	        		new AdapterView.OnItemClickListener() {
	        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        			// HomeActivity reads these statics, so they are set before the
	        			// transaction.
	        			HomeActivity.selectedItem = position;
	        			HomeActivity.channels = favArray; 
	        			
	        			FragmentManager fm = ChannelFavouriteActivity.this.getActivity().getSupportFragmentManager();
		       			FragmentTransaction ft = fm.beginTransaction();
		       			// Not added to the back stack, so Back does not undo this replacement.
		       			ft.replace(R.id.RootViewchannelFavoritelist, new HomeActivity(), "VIDEO_LIST_FRAGMENT").commit();
	        		}
	        		}); 
	     
	     // The progress bar shows and the list hides until the worker posts its result.
	     progressBar.setVisibility(View.VISIBLE);
	        layout.setVisibility(View.GONE);
	    	new Thread(new Runnable() { 
		        public void run() { 
		        
		        	// Read on the worker thread; a null result is treated like an empty list.
		        	List<ItemInfo> favItems = mydb.getFavoriteItems();
		        	
		        	if(favItems != null){
			        	// Items are copied in the order the database returns them, which fixes the
			        	// row positions the click handler passes on.
			        	for(int k = 0;k<favItems.size();k++){
			 		        	ItemInfo i = favItems.get(k);			 		        	
			 		        	favArray.add(i);
			        	}
		        	}
			  
		        	// Built on the worker thread with the application context, taken from the
		        	// list view since the fragment may be detached by now. It is attached on the
		        	// main thread below.
		        	final FavoriteChannelAdapter mAdapter = new FavoriteChannelAdapter(listView.getContext().getApplicationContext(), favArray,ChannelFavouriteActivity.this,mydb);
			   
		        	handler2.post(new Runnable() {
		                public void run() {  
		                	listView.setAdapter(mAdapter);
					        progressBar.setVisibility(View.GONE);
					        layout.setVisibility(View.VISIBLE);
					        
					        // With no favorites, the list is hidden and the empty text is shown.
					        if(mAdapter.getCount() == 0){
						        listView.setVisibility(View.GONE);
       				        empty.setVisibility(View.VISIBLE);	
       						 }
		            }
		        });
		        }}).start();

	        
 
 		}
	 // ---------------------------------------------------------------	  
	 protected void finalize() throws Throwable {
	     // Closes the database when the fragment object is finalized.
	     mydb.close();
	     super.finalize();
	 
	 }
	
}
