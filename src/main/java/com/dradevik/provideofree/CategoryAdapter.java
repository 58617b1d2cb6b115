/*
 * Backs a list of categories with one row each, in which the name sits in an EditText that stays
 * locked until the row's edit button unlocks it. A tap on a locked name stores that category in
 * ChannelActivity.cat and swaps in a ChannelActivity fragment. A rename is saved on the Done or
 * Enter action, or on focus loss while a change is pending, after a duplicate check against the
 * database, and is then written through editCatName. Delete asks for confirmation, then removes
 * the category from the database and the list. isEditingFlag and fstCategoryNameEdit belong to the
 * adapter, so all rows share one edit state.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import datainfo.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class CategoryAdapter extends BaseAdapter {

	/**
	 * The caller's list, held by reference: deletes and renames here change it in place, and
	 * getView indexes it by row position.
	 */
	public   ArrayList<CategoryInfo> theAllCategories;
	 /**
	  * Static, so each new adapter overwrites it for all instances; it is used only to reach the
	  * input method service.
	  */
	 public static Context thecon;
	 /**
	  * True from an edit-button tap until a save, a delete or a name click clears it; while it is
	  * true, a tap on an unchanged name does not open the category.
	  */
	 Boolean isEditingFlag;
	 /**
	  * The name as it stood when editing began; the empty string means no rename is pending, and
	  * focus loss saves only when this is non-empty and differs from the field.
	  */
	 String fstCategoryNameEdit;
	 /**
	  * Owning screen: it supplies the activity for toasts, dialogs and fragment transactions, and
	  * its setCategoryAdapter is called after each rename, duplicate or delete.
	  */
	 CategoryActivity categoryActivity;
	 
	 public static MediaCreateDB mydb;

	 
	// ------------------------------Public------------------------------
	public CategoryAdapter(Context context ,ArrayList<CategoryInfo> allCAtegories
			,CategoryActivity categoryAct,MediaCreateDB mydb) {
		

		this.theAllCategories = allCAtegories;
		this.thecon = context;
		
		this.isEditingFlag = false;
		this.fstCategoryNameEdit = "";
		 
		this.categoryActivity = categoryAct;
		// Qualified with the class name because the parameter has the same name; the static is
		// replaced by each new adapter.
		CategoryAdapter.mydb = mydb;
		
		 // Sets the process-wide default handler each time an adapter is built. Any uncaught
		 // exception on a thread without its own handler is logged with its stack trace and ends
		 // the process with status 2.
		 Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
	    	    @Override
	    	    public void uncaughtException(final Thread thread, final Throwable e) {
	    	    	System.out.println("NAMECategoryAdapter");
	    	        Log.e("CategoryAdapter","OMG! Uncaught Exception!", e);
	    	        System.exit(2);
	    	    }
	    	});
		
		
	}

	@Override
	public int getCount() {
		return theAllCategories.size() == 0 ? 0 : theAllCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return theAllCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so the ids of later rows shift after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the view is returned as far as binding got.
		try{
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.category_list_item, parent, false);
		}

		 // Views are recycled, so both branches set visibility explicitly; row 0 hides its buttons
		 // with INVISIBLE, which still keeps their layout space.
		 if(position == 0){
			 ImageButton editButton = (ImageButton)convertView.findViewById(R.id.cat_edit);
		     ImageButton deleteButton = (ImageButton)convertView.findViewById(R.id.cat_delete);
		     editButton.setVisibility(View.INVISIBLE);
		     deleteButton.setVisibility(View.INVISIBLE);
		 
		    }
		 else{
		        ImageButton editButton = (ImageButton)convertView.findViewById(R.id.cat_edit);
		        ImageButton deleteButton = (ImageButton)convertView.findViewById(R.id.cat_delete);
		        editButton.setVisibility(View.VISIBLE);
		        deleteButton.setVisibility(View.VISIBLE);
		     }


		final RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);
		final EditText nameView = (EditText) convertView
				.findViewById(R.id.cat_title);
		
		// Saves a rename when the field loses focus with a pending, changed name. Example: editing
		// starts on "News", and the user types "Sports" and taps away; "News" is non-empty and
		// differs from "Sports", so the field is locked and the new name is checked.
		nameView.setOnFocusChangeListener(new View.OnFocusChangeListener () {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (!hasFocus && !fstCategoryNameEdit.equals("") && !fstCategoryNameEdit.equals(nameView.getText().toString())) {				
					
					// Blocking descendant focus on the row keeps the field from taking focus again
					// while the save runs.
					layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					nameView.setFocusable(false);
				    nameView.setFocusableInTouchMode(false);
				    nameView.setClickable(false);
    
    				// Since the text differs from the starting name, any match means another
    				// category already uses it; the database is not updated and setCategoryAdapter
    				// is called instead.
    				if(checkCategorynameFound(nameView.getText().toString())){
    					categoryActivity.setCategoryAdapter();
    					Toast.makeText(categoryActivity.getActivity().getApplicationContext(), categoryActivity.getActivity().getApplicationContext().getString(R.string.CategoryExists_MessageAlert),Toast.LENGTH_LONG).show();
    				}
    				else{	
    					
    					  editCatName(position,nameView.getText().toString());	
    					  Toast.makeText(categoryActivity.getActivity().getApplicationContext(), categoryActivity.getActivity().getApplicationContext().getString(R.string.Category_updated),Toast.LENGTH_LONG).show();
    					  // Cleared so a later focus change on this row does not save again.
    					  fstCategoryNameEdit = "";
    				}
					
					isEditingFlag = false;

				}
				
			}
		});		
		
		// A tap on the name opens the category unless an edit is in progress with the text
		// unchanged. If the text was changed, editing mode is ended and the category opens; this
		// handler does not save the name itself.
		nameView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!fstCategoryNameEdit.equals("") && !fstCategoryNameEdit.equals(nameView.getText().toString())){
					isEditingFlag = false;
					nameView.setFocusable(false);
				    nameView.setFocusableInTouchMode(false);
				    nameView.setClickable(false);
				}
				if(!isEditingFlag){												 
									
					layout.setFocusable(true);
					layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					nameView.setFocusable(true);
				    nameView.setFocusableInTouchMode(true);
				    nameView.setClickable(false);
				    nameView.requestFocus();
					
					// ChannelActivity reads this static in onCreateView, so it must be set before
					// the transaction commits.
					ChannelActivity.cat = theAllCategories.get(position);
					FragmentManager fm = categoryActivity.getActivity().getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();			
					// Added to the back stack under "f1", so Back pops back to this list.
					ft.replace(R.id.favoriteRootView, new ChannelActivity(), "f1").addToBackStack("f1").commit();
				    
				    // The field holds focus only briefly above; it is locked again once the
				    // transaction is queued.
				    layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				    nameView.setFocusable(false);
				    nameView.setFocusableInTouchMode(false);
				    nameView.setClickable(false);
				   
				}
			}  
		});
		
		nameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions can arrive with a null event, hence the null check before reading
				// the key code.
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					
					// Cleared first, so the focus loss caused by locking the field below does not
					// save the name a second time; this handler saves it.
					fstCategoryNameEdit = "";
					layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					nameView.setFocusable(false);
				    nameView.setFocusableInTouchMode(false);
				    nameView.setClickable(false);
				    
				    // The category's own unchanged name is no duplicate.
				    if(!theAllCategories.get(position).getCategoryName().equals(nameView.getText().toString())
				    		&& checkCategorynameFound(nameView.getText().toString())){
				    	categoryActivity.setCategoryAdapter();
				    	Toast.makeText(categoryActivity.getActivity().getApplication(), categoryActivity.getActivity().getApplication().getString(R.string.CategoryExists_MessageAlert),Toast.LENGTH_LONG).show();
				    }
				    else{
				    	editCatName(position,nameView.getText().toString());
						Toast.makeText(categoryActivity.getActivity().getApplication(), categoryActivity.getActivity().getApplication().getString(R.string.Category_updated), Toast.LENGTH_LONG).show();
						
						fstCategoryNameEdit = "";
				    }

	                isEditingFlag = false;
	             
				}
				// Returns false, so the action is not reported as consumed.
				return false;
			}
		});
		
		// Set on every bind, because a recycled view still holds the text of its previous row.
		nameView.setText(theAllCategories.get(position).getCategoryName());

		ImageButton editButton = (ImageButton) convertView
				.findViewById(R.id.cat_edit);
		// Unlocks the field, focuses it, records the starting name and asks for the soft keyboard.
		editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	

				layout.setFocusable(true);
				layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				nameView.setFocusable(true);
			    nameView.setFocusableInTouchMode(true);
			    nameView.setClickable(false);
			    nameView.requestFocus();		    

				
			    isEditingFlag = true;	
			    // The baseline that the focus and click handlers compare against to tell whether
			    // the name changed.
			    fstCategoryNameEdit = nameView.getText().toString();
			    
			    InputMethodManager imm = (InputMethodManager) thecon
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// only will trigger it if no physical keyboard is open
				imm.showSoftInput(nameView, InputMethodManager.SHOW_IMPLICIT);
                
			}
		});

		ImageButton deleteButton = (ImageButton) convertView
				.findViewById(R.id.cat_delete);
		// Shows a confirmation dialog; the delete action is on the negative button and cancel is
		// on the positive one.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				isEditingFlag = false;
				AlertDialog.Builder alert = new AlertDialog.Builder(categoryActivity.getActivity());

				   alert.setTitle(categoryActivity.getActivity().getApplicationContext().getString(R.string.CategoryAdapter_delete_Category_titleAlert));
				   alert.setMessage(categoryActivity.getActivity().getApplicationContext().getString(R.string.CategoryAdapter_delete_Category_MessageAlert));

				   alert.setNegativeButton(categoryActivity.getActivity().getApplicationContext().getString(R.string.CategoryAdapter_delete_Category_AlertButtonDelete), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int whichButton) {


				    //delete Category from DB
					CategoryInfo catg;
			        catg = new CategoryInfo();
			        catg = theAllCategories.get(position);			         
			        // The database row goes first, then the list entry at the position this row
			        // was bound with.
			        mydb.deleteCategory(catg);

			    
			        // Removing by index shifts every later category down by one.
			        theAllCategories.remove(position);

			        categoryActivity.setCategoryAdapter();
				  }
				});

				   alert.setPositiveButton(categoryActivity.getActivity().getApplicationContext().getString(R.string.CategoryAdapter_delete_Category_AlertButtonCancel), new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {

				  }
				});

				  alert.show();										
			}
		});
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return convertView;
	}
	
	// ---------------------------------------------------------------
	public boolean checkCategorynameFound(String CategoryUpdate)
	{
		// Scans every category from the database with a case-sensitive equals, without stopping at
		// the first match; an empty table gives false. Example: with "News" and "Music" stored,
		// "news" gives false and "Music" gives true.
		boolean  isFound = false;

		List<CategoryInfo> c = mydb.getAllCategories();
		for(int i = 0 ; i < c.size() ; i++)
		{
			if(c.get(i).getCategoryName().equals(CategoryUpdate))
			{
				isFound = true;	 
			}
		}
		return isFound;
	}
	
	// ---------------------------------------------------------------
	public void editCatName(int position, String catName)
	{
		CategoryInfo catg;
        catg= new CategoryInfo();
        // The list's own object is renamed in place, so the list and the database agree before
        // setCategoryAdapter runs.
        catg = theAllCategories.get(position);
        
        catg.setCategoryName(catName);
       
        mydb.updateCategory(catg);

        categoryActivity.setCategoryAdapter();
	}
	
	 protected void finalize() throws Throwable {
	     
	     super.finalize();
	 
	 }

}
