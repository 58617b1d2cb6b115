/*
 * Binds playlists to editable list rows that support inline renaming, deletion with confirmation
 * and navigation to a playlist's videos. Editing state lives in two adapter-wide fields shared by
 * all rows: the edit button sets isEditingFlag and records the name before editing in
 * fstCategoryNameEdit. Losing focus or pressing Done or Enter commits the new name. A commit
 * checks the database for a duplicate, then updates the Playlist in place and in MediaCreateDB,
 * and finally asks PlaylistActivity to rebuild the adapter over its list, which is the same list
 * object this adapter holds.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import datainfo.Playlist;

import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class PlaylistAdapter extends BaseAdapter {

	/**
	 * Static, so it holds the context passed to the most recently constructed adapter; used here
	 * only to get the input method service.
	 */
	public static Context thecon;
	public MediaCreateDB mydb;
	public ArrayList<Playlist> theAllplayList;
	/**
	 * True from an edit-button tap until a commit or delete clears it; while true, tapping the
	 * name does not open the playlist.
	 */
	Boolean isEditingFlag;
	/**
	 * Name of the row as it was when its edit button was tapped; an empty string means no edit is
	 * recorded.
	 */
	String fstCategoryNameEdit;
	PlaylistActivity playlistActivity;

	public PlaylistAdapter(Context context, ArrayList<Playlist> allPlayList,
			PlaylistActivity playlistAct, MediaCreateDB mydb) {
		theAllplayList = allPlayList;
		thecon = context;
		isEditingFlag = false;
		fstCategoryNameEdit = "";
		playlistActivity = playlistAct;
		this.mydb = mydb;
		HandelingException
				.handelingExceptionMethode(PlaylistAdapter.class
						.getSimpleName());
	}

	public int getCount() {
		// Returns the list size in both branches; an empty list gives zero rows.
		return theAllplayList.size() == 0 ? 0 : theAllplayList.size();
	}

	public Object getItem(int position) {
		return theAllplayList.get(position);
	}

	public long getItemId(int position) {
		// The row position is returned as the id, so a row's id changes when a row above it is
		// deleted.
		return position;
	}

	/**
	 * Listeners are reattached on every call so each captures the current position, since recycled
	 * row views are reused for other rows. Any exception is printed and the possibly half-bound
	 * view is still returned.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {

			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.category_list_item, parent, false);
			}
			ImageButton editButton = (ImageButton) convertView
					.findViewById(R.id.cat_edit);
			ImageButton deleteButton = (ImageButton) convertView
					.findViewById(R.id.cat_delete);
            // The first row never shows edit or delete buttons; both branches set visibility
            // because a recycled view may come from a row with the other state.
            if (position==0){
            	editButton.setVisibility(View.INVISIBLE);
            	deleteButton.setVisibility(View.INVISIBLE);
            }else{
            	editButton.setVisibility(View.VISIBLE);
            	deleteButton.setVisibility(View.VISIBLE);
            }

			final RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout1);
			final EditText nameView = (EditText) convertView
					.findViewById(R.id.cat_title);

			nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Commits only when focus leaves, an edit is recorded and the text differs
					// from it. For example, recorded "Rock" and typed "Jazz": if "Jazz" exists the
					// adapter is rebuilt from the unchanged Playlist objects, so "Rock" reappears
					// and a toast is shown; otherwise the name is saved.
					if (!hasFocus) {
						if (!fstCategoryNameEdit.equals("")) {// class
																		// variable
																		// with
																		// default
																		// value
																		// ""
							if (!fstCategoryNameEdit.equals(nameView.getText()
									.toString())) {
								// The row goes back to read-only before the commit: descendants
								// lose focus and the name field stops taking focus or clicks.
								layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
								nameView.setFocusable(false);
								nameView.setFocusableInTouchMode(false);
								nameView.setClickable(false);

								if (checkCategorynameFound(nameView.getText()
										.toString())) {
									playlistActivity.setPlaylistAdapter();
									Toast.makeText(
											playlistActivity.getActivity()
													.getApplication(),
											playlistActivity
													.getActivity()
													.getApplication()
													.getString(
															R.string.playlistExists_MessageAlert),
											Toast.LENGTH_LONG).show();
								} else {
									editCatName(position, nameView.getText()
											.toString());
									Toast.makeText(
											playlistActivity.getActivity()
													.getApplication(),
											playlistActivity
													.getActivity()
													.getApplication()
													.getString(
															R.string.Category_updated),
											Toast.LENGTH_LONG).show();
									// The recorded name is cleared only on a successful rename;
									// after a duplicate it stays set.
									fstCategoryNameEdit = "";
								}
								
								isEditingFlag = false;

							}
						}

					}

				}
			});
			nameView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Changed text with an edit recorded ends edit mode here, so the check below
					// falls through to opening the playlist.
					if (!fstCategoryNameEdit.equals("")) {
						if (!fstCategoryNameEdit.equals(nameView.getText()
								.toString())) {
							isEditingFlag = false;
							nameView.setFocusable(false);
							nameView.setFocusableInTouchMode(false);
							nameView.setClickable(false);
						}
					}
					// When not editing, a tap on the name opens the playlist: focus is enabled
					// briefly, the playlist is passed through the videos fragment's static field,
					// the fragment replaces the container with a back-stack entry, then the field
					// is locked again.
					if (!isEditingFlag) {
						
						layout.setFocusable(true);
						layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

						// Now I can have the focus on row's
						// nameView
						nameView.setFocusable(true);
						nameView.setFocusableInTouchMode(true); // Have focus when
																// touch screen

						nameView.setClickable(false);
						nameView.requestFocus();

						PlayList_Videos_Activity.playlist = theAllplayList
								.get(position);

						FragmentTransaction t = playlistActivity.getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						Fragment mFrag = new PlayList_Videos_Activity();
						t.replace(R.id.favoriteRootView, mFrag, "f1");
						t.addToBackStack("f1");
						t.commit();

						layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						nameView.setFocusable(false);
						nameView.setFocusableInTouchMode(false);
						nameView.setClickable(false);
					}
				}
			});

			nameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Done from the soft keyboard or a hardware Enter key commits without
					// comparing to the recorded name; an unchanged name matches its own row in the
					// database and takes the duplicate branch.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

						layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						nameView.setFocusable(false);
						nameView.setFocusableInTouchMode(false);
						nameView.setClickable(false);

						if (checkCategorynameFound(nameView.getText()
								.toString())) {
							playlistActivity.setPlaylistAdapter();
							Toast.makeText(
									playlistActivity.getActivity()
											.getApplication(),
									playlistActivity
											.getActivity()
											.getApplication()
											.getString(
													R.string.playlistExists_MessageAlert),
									Toast.LENGTH_LONG).show();
						} else {
							editCatName(position, nameView.getText().toString());
							Toast.makeText(
									playlistActivity.getActivity()
											.getApplication(),
									playlistActivity
											.getActivity()
											.getApplication()
											.getString(
													R.string.Category_updated),
									Toast.LENGTH_LONG).show();
							fstCategoryNameEdit = "";
						}

						isEditingFlag = false;
					}
					// Returning false leaves the editor action unconsumed, so the default handling
					// still runs.
					return false;
				}
			});
			// Shows this row's stored name; an edited value reaches the list only through
			// editCatName.
			nameView.setText(theAllplayList.get(position).getPlaylistName());

			ImageButton editButton2 = (ImageButton) convertView
					.findViewById(R.id.cat_edit);
			editButton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Enters edit mode: lets the row's descendants and the name field take focus,
					// records the current name as the original and asks for the soft keyboard.
					layout.setFocusable(true);
					layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

					// Now I can have the focus on row's
					// nameView
					nameView.setFocusable(true);
					nameView.setFocusableInTouchMode(true); // Have focus when
															// touch screen

					nameView.setClickable(false);
					nameView.requestFocus();

					isEditingFlag = true;
					fstCategoryNameEdit = nameView.getText().toString();
					InputMethodManager imm = (InputMethodManager) thecon
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(nameView, InputMethodManager.SHOW_IMPLICIT);
				}
			});

			ImageButton deleteButton2 = (ImageButton) convertView
					.findViewById(R.id.cat_delete);
			deleteButton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isEditingFlag = false;
					// Delete confirmation; Delete sits on the negative button and Cancel on the
					// positive one.
					final AlertDialog.Builder alert = new AlertDialog.Builder(
							playlistActivity.getActivity());

					alert.setTitle(playlistActivity.getActivity()
							.getApplicationContext()
							.getString(
									R.string.CategoryAdapter_delete_Category_titleAlert));
					alert.setMessage(playlistActivity
							.getActivity()
							.getApplicationContext()
							.getString(
									R.string.CategoryAdapter_delete_Category_MessageAlert));
					alert.setNegativeButton(
							playlistActivity.getActivity()
									.getApplicationContext()
									.getString(
											R.string.CategoryAdapter_delete_Category_AlertButtonDelete),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Removes the playlist from the database, then from the shared
									// list at the captured position, then rebinds; position must
									// still index this playlist when the dialog is confirmed.
									Playlist playlist_Deleted = theAllplayList
											.get(position);
									mydb.deleteplaylist(playlist_Deleted);
									theAllplayList.remove(position);
									playlistActivity.setPlaylistAdapter();
								}
							});

					alert.setPositiveButton(
							playlistActivity.getActivity()
									.getApplicationContext()
									.getString(
											R.string.CategoryAdapter_delete_Category_AlertButtonCancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Canceled.
								}
							});

					alert.show();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Mutates the Playlist object in the shared list, writes it with updatePlaylist and rebinds,
	 * so the new name shows without reloading from the database.
	 */
	public void editCatName(int position, String playlistName) {

		Playlist playlist_edit = theAllplayList.get(position);
		playlist_edit.setPlaylistName(playlistName);
		mydb.updatePlaylist(playlist_edit);
		playlistActivity.setPlaylistAdapter();

	}

	/**
	 * Exact, case-sensitive match against every name from getAllPlaylist. The whole list is
	 * always scanned.
	 */
	public boolean checkCategorynameFound(String CategoryUpdate) {
		boolean isFound = false;
		List<Playlist> categories = mydb.getAllPlaylist();
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).getPlaylistName().equals(CategoryUpdate)) {
				isFound = true;
			}
		}

		return isFound;
	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
	}

}
