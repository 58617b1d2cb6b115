/*
 * Shows the items of the category held in the static cat, which must be set before the view is
 * created, since onCreateView reads its name. loadList fetches the items on a worker thread into
 * catArray, then posts back to the main thread to attach a ChannelListAdapter and swap the
 * progress bar for the list or the empty message. Tapping an item hands catArray and the position
 * to HomeActivity through its statics and replaces RootView with it, on the back stack.
 */
package com.dradevik.provideofree;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.UiLifecycleHelper;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class ChannelActivity extends SherlockFragment {

	public UiLifecycleHelper uiHelper;

	/**
	 * Static, so it holds the root of the last inflated instance; loadList and setStationAdapter
	 * find their views through it.
	 */
	public static View v;
	public static CategoryInfo cat;
	/**
	 * Filled by the worker thread in loadList and shared with the adapter and with
	 * HomeActivity.channels.
	 */
	ArrayList<ItemInfo> catArray ;

	MediaCreateDB mydb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//for fb login 
		uiHelper = new UiLifecycleHelper(getActivity(), null);
	    uiHelper.onCreate(savedInstanceState);
		//end 
		
		mydb = new MediaCreateDB(getActivity().getApplicationContext());


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_channel, container, false);
		
		 HandelingException.handelingExceptionMethode("ChannelActivity");
		
		//SetText Title
		TextView catNameTextView = (TextView) v.findViewById(R.id.catNameTextView);
	    // A NullPointerException is thrown here if cat was not set beforehand.
	    catNameTextView.setText(cat.getCategoryName());

		loadList();
		
		return v;
	}
	// ---------------------------------------------------------------
	 public void loadList(){

		 // Created on the calling thread, which is the main thread when reached from onCreateView,
		 // so posted work runs there.
		 final Handler handler2 = new Handler();
	        catArray = new ArrayList<ItemInfo>();
	        final ListView listView = (ListView)v.findViewById(R.id.list);

	        final ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.load);
	        final TextView empty = (TextView)v.findViewById(R.id.empty);
	        final FrameLayout layout = (FrameLayout)v.findViewById(R.id.list_show);
	        

	        listView.setOnItemClickListener(
	        		new AdapterView.OnItemClickListener() {
	        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        			Intent intent = new Intent (ChannelActivity.this.getActivity(), HomeActivity.class );
	        			// Set before the transaction, because HomeActivity reads these statics.
	        			HomeActivity.selectedItem = position;
	        			HomeActivity.channels = catArray; 
	        			
	        			RelativeLayout layout = ((RelativeLayout) v.findViewById(R.id.RootView));
		       			 
		        		 FragmentManager fm = ChannelActivity.this.getActivity().getSupportFragmentManager();
		    			 FragmentTransaction ft = fm.beginTransaction();			
		    			 ft.replace(R.id.RootView, new HomeActivity(), "f2").addToBackStack("HomeActivity").commit();
	        		}
	        		}); 

	        // The progress bar shows and the list hides until the worker posts its result.
	        progressBar.setVisibility(View.VISIBLE);
	        layout.setVisibility(View.GONE);
	    	// The database reads run off the main thread.
	    	new Thread(new Runnable() { 
		        public void run() { 
		        	
		        	List<CategoryInfo> c = mydb.getAllCategories();
		        		List<ItemInfo> it = mydb.getAllCategoryItems(cat);
		        		for(int k = 0;k<it.size();k++){
		 		        	ItemInfo i = it.get(k);	
		 		        	catArray.add(i);
		        		}
		        	
		        	
		        	final ChannelListAdapter mAdapter = new ChannelListAdapter(getActivity(), catArray,ChannelActivity.this,mydb);
			   
		        	// View changes must run on the main thread, so they are posted through
		        	// handler2.
		        	handler2.post(new Runnable() {
		                public void run() {  
		                	listView.setAdapter(mAdapter);
					        progressBar.setVisibility(View.GONE);
					        layout.setVisibility(View.VISIBLE);
					        
					        // An empty category hides the list and shows the empty text instead.
					        if(mAdapter.getCount() == 0){
						        listView.setVisibility(View.GONE);
        				        empty.setVisibility(View.VISIBLE);	
        						 }
		            }
		        });
		        }}).start();

	        
	         List<ItemInfo> items = mydb.getAllCategoryItems(cat);
 
 		}
	// ---------------------------------------------------------------
	 public void setStationAdapter(){
		 
			// Rebuilds the adapter over catArray as it currently stands, without reading the
			// database.
			ListView listView = (ListView)v.findViewById(R.id.list);
			ChannelListAdapter mAdapter = new ChannelListAdapter(getActivity(), catArray,ChannelActivity.this,mydb);
			listView.setAdapter(mAdapter);
		 
	 }
	// ---------------------------------------------------------------	 
	 protected void finalize() throws Throwable {
	     // Closes the database when the fragment object is finalized.
	     mydb.close();
	     super.finalize();
	 
	 }
	
}
