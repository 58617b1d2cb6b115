/*
 * Provides a fragment screen that saves a channel as a stored item. The name field is filled from
 * the static defaultName and the URL field from the item shared through
 * VideoListFragmentForChannel.newChannel. A spinner lists the stored categories, leaving out the
 * history category. On save, the code strips the channel URL prefix, rejects a link or name that
 * is already stored, and inserts the item under the chosen category before switching to
 * CategoryActivity. The database helper is opened in onCreate and closed in onDestroy, analytics
 * screen views are sent on start and stop, and touching any non-text view hides the keyboard.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class SaveChannelActivity extends SherlockFragment{
	ItemInfo iInfo;
	/**
	 * Set only by the spinner's selection callback, so it stays null until a selection is
	 * delivered; a null value makes save show the enter-channel error.
	 */
	CategoryInfo catogry;
	MediaCreateDB mydb;
	View v;
	Context addContext;
	/**
	 * Rewritten on every save click with the entered URL minus the channel prefix, even when the
	 * save is then rejected.
	 */
	public static String channelName;
	/**
	 * Read only when the view is built, so a value assigned later does not reach the name field
	 * until the view is recreated.
	 */
	public static String defaultName;
	EditText urlEdit;	
	 private Tracker mTracker;

	   
	@Override											// Closing database when the fragment is finalized
	protected void finalize() throws Throwable {
		mydb.close();
		super.finalize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mydb.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTracker = EasyTracker.getInstance(getActivity());

		// The helper is built on the application context, and onDestroy closes it, so onCreateView
		// and the click handlers rely on the fragment not being destroyed.
		mydb = new MediaCreateDB(getActivity().getApplicationContext());
	}

	   @Override
	   public void onStart() {
	      super.onStart();
		   EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());

	      // Set screen name.
		   mTracker.set("&cd", getClass().getSimpleName());

	      // Send a screen view.
	      mTracker.send(MapBuilder
	          .createAppView()
	          .build());
	   }
	   @Override
	   public void onStop() {
	      super.onStop();
		  EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());

	      // Set screen name.
		  mTracker.set("&cd", getActivity().getClass().getSimpleName());

	      // Send a screen view.
	      mTracker.send(MapBuilder
	          .createAppView()
	          .build());
	   }

	   

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_save_channel,container, false);
		HandelingException.handelingExceptionMethode("saveChannelActivity");
		
		 addContext=getActivity();
		 
		// Set up touch listener for non-text box views to hide keyboard.
		  setupUI(v.findViewById(R.id.RootView));
			
		  // This object is the one shared with the channel list and is dereferenced just below, so
		  // it must be non-null when the view is built; saving mutates it in place.
		  iInfo=VideoListFragmentForChannel.newChannel;
		  
			Button cancelButton = (Button) v.findViewById(R.id.CanleSaving);
			cancelButton.setBackgroundResource(R.drawable.cancel); 
			cancelButton.setText(getActivity().getApplicationContext().getString(R.string.cancel));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Both flags are set before the search screen is recreated, so it opens in
					// add-channel mode.
					Protube_Page.isSearch_button = true;
					SearchActivity.isAddChannelFlag=true;
					SearchActivity adChannelActivity = new SearchActivity();
					getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, adChannelActivity,"VIDEO_LIST_FRAGMENT")
					.commit();
				}
			});

			EditText nameOfChannel = (EditText) v.findViewById(R.id.RadioNameeditText);
			System.out.println("name**************"+defaultName);
			nameOfChannel.setText(
					defaultName);
				urlEdit=(EditText)v.findViewById(R.id.AddUrlEditText);
				urlEdit.setText(iInfo.getItemLink());
			final Spinner spinner = (Spinner) v.findViewById(R.id.chooseCategory);
			
			List<CategoryInfo> categories = mydb.getAllCategories();
			List<String> list = new ArrayList<String>();
			// Categories in the same order as the spinner entries
			final List<CategoryInfo> shownCategories = new ArrayList<CategoryInfo>();
			
			CategoryInfo cat;
			// The shown names and shownCategories grow together, so a spinner position indexes
			// straight into shownCategories; for example, stored categories A, history, B give the
			// entries A and B, and position 1 selects B.
			for(int i = 0; i < categories.size(); i++){
				cat = new CategoryInfo();
				cat=categories.get(i);
				if(!cat.getCategoryName().equals(getString(R.string.historyCategoryName))) {
					list.add(cat.getCategoryName());
					shownCategories.add(cat);
				}
			}
				
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(dataAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,long arg3) {
					catogry = shownCategories.get(pos);
				}
				public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			});
			final Button saveBtn = (Button) v.findViewById(R.id.saveUrl);
			saveBtn.setBackgroundResource(R.drawable.save_button); 
			saveBtn.setText(getActivity().getApplicationContext().getString(R.string.save));
			saveBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					  // Every stored item is loaded on each click, and the loop below compares
					  // against all of them, without stopping at the first match.
					  List<ItemInfo> itemList = mydb.getItems();
					  boolean itemExist=false;
					  EditText nameEdit = (EditText) SaveChannelActivity.this.v.findViewById(R.id.RadioNameeditText);
						String name=nameEdit.getText().toString();
					  String url = urlEdit.getText().toString();
					  String[] id = url.split("/");
		               String s = id[id.length - 1];
					  System.out.println("oooooooooooooooooooooo:"+url);
					  // A URL that starts with the literal channel prefix keeps only the part
					  // after it; a URL in any other form, such as one using https, is stored
					  // unchanged.
					  channelName=url.replace("http://www.youtube.com/channel/","");
					  // A stored item that matches on the link to be saved or on the entered name
					  // marks the entry as existing and blocks saving.
					  for (int i=0;i<itemList.size();i++){
						  if (itemList.get(i).getItemLink().equals(channelName))
						  {
							  itemExist=true;
						  }
						  if (itemList.get(i).getItemName().equals(name)){
							  itemExist=true;
						  }
					  }
					  if(itemExist==false){
						  
						// When no item came from the channel list, the click has no visible
						// effect.
						if(iInfo!=null){						
							// These fields are set before the checks below, so a rejected save
							// still leaves the shared item holding the new link and name.
							iInfo.setItemLink(channelName);
							iInfo.setItemName(name);
							iInfo.setFavorite(0);
							// The result of String.replace is never null, so in effect this
							// requires a non-empty name and a chosen category; the
							// non-short-circuit & evaluates all three operands, none of which can
							// throw here.
							if((channelName!=null)&(!name.equals(""))&(catogry!=null)){
								iInfo.setCategoryIDnumber(catogry.getCategoryID());
								mydb.insertItem(iInfo);
								Protube_Page.isSearch_button = false;
								// The search screen's back stack is cleared first, as the Browse tab
								// does, so a later tab tap does not pop it into a screen now gone.
								getActivity().getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
								CategoryActivity categoryActivity = new CategoryActivity();
								getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.content_frame, categoryActivity,"VIDEO_LIST_FRAGMENT")
								.commit();
							}
							else{
								error(getString(R.string.adChannel_Error_MessageEnterChannel));
							}
						}
					  }
					  else{
						  error(getString(R.string.adChannel_Error_MessageChannelExists));
					  }
				}
			});
			
		
		return v;
	}

		/**
		 * Pressing OK does more than close the dialog: it clears the back stack and shows
		 * CategoryActivity, just as a successful save does, so every error path leaves this
		 * screen.
		 */
		public void error(String message){
			 AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());	    
	 		 alert2.setTitle(getActivity().getApplicationContext().getString(R.string.adChannel_Error_titleAlert)); 
	 		 alert2.setMessage(message);   
	 		 alert2.setPositiveButton(getActivity().getApplicationContext().getString(R.string.adChannel_Error_AlertButtonOK), new DialogInterface.OnClickListener(){   
	 		 	public void onClick(DialogInterface dialog, int whichButton){ 
	 		 	Protube_Page.isSearch_button = false;
	 		 	getActivity().getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
	 		 	CategoryActivity categoryActivity = new CategoryActivity();
				 getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, categoryActivity,"VIDEO_LIST_FRAGMENT")
				.commit();
	 		 	}       
	 		 });     
	 		 alert2.show();		
		}
		  /**
		   * Walks the view tree recursively from the given root, so every nested non-text view
		   * gets the listener while EditText views keep their normal keyboard behaviour.
		   */
		  public void setupUI(View view) {

			    // Set up touch listener for non-text box views to hide keyboard.
			    if(!(view instanceof EditText)) {

			        view.setOnTouchListener(new View.OnTouchListener() {

			            public boolean onTouch(View v, MotionEvent event) {
			                hideSoftKeyboard(getActivity());
			                // Returning false leaves the touch unconsumed, so the view still
			                // handles its own clicks and scrolling after the keyboard is hidden.
			                return false;
			            }

			        });
			    }

			    //If a layout container, iterate over children and seed recursion.
			    if (view instanceof ViewGroup) {

			        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

			            View innerView = ((ViewGroup) view).getChildAt(i);

			            setupUI(innerView);
			        }
			    }
			}
		  
		  /**
		   * The window token is taken from whichever view currently has focus; when nothing is
		   * focused there is no token to pass, so the method returns without hiding anything.
		   */
		  public static void hideSoftKeyboard(Activity activity) {
			    InputMethodManager inputMethodManager = 
			        (InputMethodManager) activity.getSystemService(  
			            Activity.INPUT_METHOD_SERVICE);
			    View focused = activity.getCurrentFocus();
			    if (focused == null) {
			        return;
			    }
			    inputMethodManager.hideSoftInputFromWindow(
			        focused.getWindowToken(), 0);
			}
}
