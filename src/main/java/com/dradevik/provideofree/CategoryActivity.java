/*
 * Lists user-made categories from the local database and lets the user add new ones or open one.
 * onCreateView opens MediaCreateDB, sets up the Facebook helper, installs a process-wide crash
 * handler, applies the app language to the resources and calls loadtheList. loadtheList wires the
 * add button and row clicks, then reads every category on a worker thread and posts back to the UI
 * thread to show the list, or an empty message when there are none. insertCategory refuses a name
 * already stored; otherwise it inserts the name and reloads the whole list. Analytics screen views
 * are sent from onStart and onStop.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sqlite.MediaCreateDB;

public class CategoryActivity extends SherlockFragment {

	/**
	 * Set in onCreateView from the application context; being static, it is shared by every
	 * instance and outlives any one fragment.
	 */
	static Context context;


	View v;
	/**
	 * Backing list of the shown rows; loadtheList replaces it, and row clicks index into it by
	 * position.
	 */
	ArrayList<CategoryInfo> categories;
	MediaCreateDB mydb;
	/**
	 * Raw result of the last database read, copied row by row into the list given to the adapter.
	 */
	List<CategoryInfo> items;
	
	// Facebook 
	public static UiLifecycleHelper uiHelper;
	
	//Google Analytics
			private Tracker mTracker;
			
	

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Each view creation opens a new MediaCreateDB on the application context; finalize
			// closes the one held last.
			mydb= new MediaCreateDB(getActivity().getApplicationContext());
			// Clears a shared flag on Protube_Page each time this list is created.
			Protube_Page.playlistFlag = false;
			v = inflater.inflate(R.layout.activity_category, container,false);
			
			// facebook
			uiHelper = new UiLifecycleHelper(getActivity(), null);
			// Hands the saved state to the Facebook helper, which was built with no status
			// callback.
			uiHelper.onCreate(savedInstanceState);
			
			context = getActivity().getApplicationContext();
			
			// Replaces the default handler for the whole process. Any thread without its own
			// handler that throws is logged with its stack trace and the process exits with status 2.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override
			    public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
			    	
			    	System.out.println("NAMECategoryActivity");
			    	   // Handle my uncaught exception.
			    	Log.e("CategoryActivity","OMG! Uncaught Exception!", paramThrowable);
			        System.exit(2);  // kill off the crashed app
			    }
			});
			
			// Applies the language in Protube_Page.application_lang_code to both the JVM default
			// locale and the application resources before the list loads, so later lookups through
			// that context use it.
			Locale locale = new Locale(Protube_Page.application_lang_code);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getActivity().getApplicationContext().getResources().updateConfiguration(config, null);
			
			loadtheList();
			
			return v;
		}
		
		/**
		 * Builds a fresh adapter over the current categories and attaches it at once on the
		 * calling thread, with no background load.
		 */
		public void setCategoryAdapter(){
			ListView listView = (ListView) v.findViewById(R.id.category_list);
			CategoryAdapter mAdapter = new CategoryAdapter(getActivity().getApplicationContext(), categories, this, mydb);
			listView.setAdapter(mAdapter);
		}
		
		public void loadtheList(){
			// A Handler made with no Looper binds to the calling thread's looper; loadtheList is
			// called from onCreateView or a click, both on the UI thread, so posts through it run
			// on the UI thread.
			Handler handler = new Handler();
			categories = new ArrayList<CategoryInfo>();
			// The load below fills this call's own list, even if a later call replaces the field.
			final ArrayList<CategoryInfo> loaded = categories;
			ListView listView = (ListView) v.findViewById(R.id.category_list);
			final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.category_load);
			final TextView empty = (TextView) v.findViewById(R.id.category_empty);
			final FrameLayout layout= (FrameLayout) v.findViewById(R.id.category_list_show);
			
			
			
			// Every call registers both listeners again; setting a listener replaces the previous
			// one, so repeated loads do not stack handlers.
			Button addCatBtn = (Button) v.findViewById(R.id.add_categorybtn);
			final EditText categoryText = (EditText) v.findViewById(R.id.add_category);
			
			addCatBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The emptiness test uses the trimmed text but the untrimmed text is stored,
					// so "  Music" is saved with its spaces while "   " is ignored.
					String theText = categoryText.getText().toString();
					String theTexttrim = categoryText.getText().toString().trim();
					
					
					if(theTexttrim.length() != 0){
						insertCategory(theText);
					}
					// The field is cleared after every click, whether the name was added, a
					// duplicate, or blank.
					categoryText.setSingleLine();
					categoryText.setText("");
					
				}
			});
			
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    @Override
			    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			    	// The chosen category reaches ChannelActivity through its static cat field, so
			    	// it is set before the new fragment is committed; addToBackStack lets Back
			    	// return to this list.
			    	ChannelActivity.cat = categories.get(position);
			    	getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.favoriteRootView, new ChannelActivity(),"f1").addToBackStack("f1").commit();
			    }
			});
			
			// The spinner shows and the list frame hides until the worker thread's post swaps them
			// back.
			progressBar.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
            
         // load the categories off the UI thread, then show them
         new Thread(new Runnable(){

                @Override
                public void run() {
                   // The database read runs on this worker thread, and rows are copied in order
                   // into loaded.
                   items = mydb.getAllCategories();
                    for (int i=0; i < items.size(); i++) {
                    CategoryInfo it = items.get(i);
                    loaded.add(it);

                  }

               // The application context saved in onCreateView: the fragment may already be
               // detached from its activity when the load ends.
               final CategoryAdapter mAdapter = new CategoryAdapter(context, loaded, CategoryActivity.this, mydb);
               mAdapter.notifyDataSetChanged();;
                   
                   
                // Views may only be touched on the UI thread, so attaching the adapter and
                // switching visibility go through the handler.
                handler.post(new Runnable(){       

                  @Override
                  public void run() {  
                   listView.setAdapter(mAdapter);
                   progressBar.setVisibility(View.GONE);
                   layout.setVisibility(View.VISIBLE);
                   
                   // With no stored categories the count is 0, so the list hides and the empty
                   // message shows; with three, the list shows and the message hides.
                   if(mAdapter.getCount() == 0){
                   	listView.setVisibility(View.GONE);
                   	empty.setVisibility(View.VISIBLE);
                   }else{
                   	listView.setVisibility(View.VISIBLE);
                   	empty.setVisibility(View.GONE);
                   }
                  }
                });

                }
            }).start();
            
		}
		
		/**
		 * Returns the stored items for one category straight from the database, on the caller's
		 * thread.
		 */
		public List<ItemInfo> getChannelsForCategory(CategoryInfo cat){
			return mydb.getAllCategoryItems(cat);
			
		}
		
		public void insertCategory(String catName){
			// The duplicate check is an exact, case-sensitive equals over every stored name: with
			// "Music" stored, "Music" shows the alert while "music" is inserted.
			Boolean catExist = false; 
			List<CategoryInfo> c = mydb.getAllCategories();
	           for(int i=0; i < c.size(); i++){
	        	   if(c.get(i).getCategoryName().equals(catName)){
	        		   catExist = true;
	        	   }
	           }
	           
	           if(!catExist){
	        	   CategoryInfo cat = new CategoryInfo();
		           cat.setCategoryName(catName);
		           mydb.insertCategory(cat);
		           // A successful insert reloads the whole list from the database rather than
		           // appending one row.
		           loadtheList();
	           }else{
	        	   alertMessage();
	           }
		}
		
		/**
		 * The OK button has no listener, so it only dismisses the dialog.
		 */
		public void alertMessage() {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(getString(R.string.CategoryExists_titleAlert));
			alert.setMessage(getString(R.string.CategoryExists_MessageAlert));
			alert.setPositiveButton(getString(R.string.CategoryExists_AlertButtonOk), null);
			alert.show();
		}

		
		
		/**
		 * Fetches the tracker that onStart and onStop use; the fragment lifecycle calls this
		 * before either of them.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//Google Analytics 
			mTracker = EasyTracker.getInstance(getActivity());
		}
		
		
		//Google Analytics
		@Override
		public void onStart() {
			super.onStart();
			
			EasyTracker.getInstance(this.getActivity().getApplicationContext()).activityStart(this.getActivity());
			// "&cd" is the Measurement Protocol screen-name parameter, the same field
			// AboutActivity sets through Fields.SCREEN_NAME.
			mTracker.set("&cd", this.getClass().getSimpleName());
			mTracker.send(MapBuilder.createAppView().build());
		}

		//Google Analytics
		@Override
		public void onStop() {
			super.onStop();
			// The name set on leaving is the host activity's, not this fragment's, so the closing
			// view hit is reported under it.
			EasyTracker.getInstance(this.getActivity().getApplicationContext()).activityStop(this.getActivity());
			mTracker.set("&cd", this.getActivity().getClass().getSimpleName());
			mTracker.send(MapBuilder.createAppView().build());
		}
		
		@Override
		protected void finalize() throws Throwable {
			// The database is closed only when the garbage collector finalizes this object; no
			// other method here closes mydb.
			mydb.close();
			super.finalize();
		}

	}
