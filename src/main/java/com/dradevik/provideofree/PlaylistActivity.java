/*
 * Shows the user's playlists in a list, lets the user add new ones by name and opens a playlist's
 * videos when a row is tapped. onCreateView creates a one-time default playlist, applies the
 * stored application language to the app resources, then calls loadtheList. loadtheList reads all
 * playlists from MediaCreateDB on a background thread and posts the adapter back to the calling
 * thread. insertplaylist rejects exact duplicates with a dialog; otherwise it stores the playlist,
 * reloads the list and sends an analytics event. PlaylistAdapter calls back into
 * setPlaylistAdapter after it renames or deletes rows.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.Playlist;
import datainfo.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sqlite.MediaCreateDB;

public class PlaylistActivity extends SherlockFragment {

	/**
	 * Key of the settings row whose value is used as the locale language code in onCreateView.
	 */
	public final String Application_Language = "application_language";
	private Tracker mTracker;
	String lang;
	View rootView;
	/**
	 * Replaced by a fresh empty list at the start of each loadtheList and set to the loaded list
	 * only when the result is posted; row clicks and setPlaylistAdapter read it.
	 */
	ArrayList<Playlist> playlist_list;
	/**
	 * Database helper created in onCreateView and passed to every PlaylistAdapter this fragment
	 * builds; it is closed in finalize.
	 */
	MediaCreateDB mydb;
	/**
	 * Application context used by the background loader for the adapter and by insertplaylist for
	 * the tracker and event strings.
	 */
	Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// mydb, mContext and rootView must all be set before insertplaylist below, because it
		// queries mydb, uses mContext for tracking and reloads the list through rootView.
		mydb = new MediaCreateDB(getActivity().getApplicationContext());
		mContext = getActivity().getApplicationContext();
		rootView = inflater.inflate(R.layout.activity_category, container,
				false);

		HandelingException
				.handelingExceptionMethode(PlaylistActivity.class.getSimpleName());

		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("com.dradevik.provideofree",
						Context.MODE_PRIVATE);
		// The default playlist is created only on the first run; the flag in the app's private
		// preferences stops later runs from trying again.
		Boolean isplaylistdefaultCreated = pref.getBoolean(
				"isplaylistdefaultCreated", false);
		if (!isplaylistdefaultCreated) {
			insertplaylist("ProVideo");
			pref.edit().putBoolean("isplaylistdefaultCreated", true).commit();
		}

		// The stored language becomes the default locale and the resources' configuration, so the
		// playlist title read below resolves in that language.
		Settings settings = mydb.getSettigByName(Application_Language);
		lang = settings.getSettingValue();
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity()
				.getApplicationContext()
				.getResources()
				.updateConfiguration(
						config,
						null);

		TextView title = (TextView) rootView.findViewById(R.id.TextView1);
		title.setText(getActivity().getApplicationContext().getString(
				R.string.playlist));

		ImageView img = (ImageView) rootView.findViewById(R.id.ImageView1);
		img.setImageResource(R.drawable.channels_title2);

		loadtheList();

		return rootView;
	}

	/**
	 * Rebuilds an adapter over the current playlist_list without reloading from the database;
	 * PlaylistAdapter calls this after a rename, a rejected duplicate name or a delete.
	 */
	public void setPlaylistAdapter() {
		// Create Adapter and set it to the list
		ListView listView = (ListView) rootView
				.findViewById(R.id.category_list);

		PlaylistAdapter mAdapter = new PlaylistAdapter(
				getActivity().getApplicationContext(), playlist_list, this, mydb);

		listView.setAdapter(mAdapter);
	}

	/**
	 * Wires the add button and row clicks, then loads the playlists off the main thread. The
	 * Handler belongs to the calling thread, so the posted block runs there. While loading, the
	 * progress bar shows and the list frame is hidden.
	 */
	public void loadtheList() {

		final Handler handler = new Handler();
		playlist_list = new ArrayList<Playlist>();
		final ListView listView = (ListView) rootView
				.findViewById(R.id.category_list);
		final ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.category_load);
		final TextView empty = (TextView) rootView
				.findViewById(R.id.category_empty);
		final FrameLayout layout = (FrameLayout) rootView
				.findViewById(R.id.category_list_show);
		final Button addCatBtn = (Button) rootView
				.findViewById(R.id.add_categorybtn);
		final EditText categoryText = (EditText) rootView
				.findViewById(R.id.add_category);
		categoryText.setHint((getString(R.string.playlisthint_Layout_hint)));
		addCatBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Add new playlist
				String theText = categoryText.getText().toString();
				// Only the trimmed text decides whether anything is added, but the untrimmed text
				// is stored: "   " adds nothing, while " Rock " is saved with its spaces and is
				// not a duplicate of "Rock".
				String theTexttrim = categoryText.getText().toString().trim();
				if (theTexttrim.length() != 0) {
						// insertplaylist checks that the playlist does not exist
						insertplaylist(theText);
						listView.setVisibility(View.VISIBLE);
						empty.setVisibility(View.GONE);
				}
				// The field is cleared whether or not a playlist was added.
				categoryText.setSingleLine();
				categoryText.setText("");
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The selected playlist is handed to the videos fragment through its static field,
				// which is set before that fragment is created and shown.
				PlayList_Videos_Activity.playlist = playlist_list
						.get(position);

				FragmentTransaction t = getActivity()
						.getSupportFragmentManager().beginTransaction();
				Fragment mFrag = new PlayList_Videos_Activity();
				// Replacing the container content and adding to the back stack lets the back key
				// return to this list.
				t.replace(R.id.favoriteRootView, mFrag, "f1");
				t.addToBackStack("f1");
				t.commit();

			}
		});

		progressBar.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);

		// Create a new thread to load all stuff
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<Playlist> loaded = mydb.getAllPlaylist();
				// Create Adapter and set it to the list
				final PlaylistAdapter mAdapter = new PlaylistAdapter(
						mContext, loaded,
						PlaylistActivity.this, mydb);
				mAdapter.notifyDataSetChanged();

				// The field is set with the adapter on the main thread, so both hold the same list.
				handler.post(new Runnable() {
					public void run() {

						playlist_list = loaded;
						listView.setAdapter(mAdapter);
						progressBar.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);

						// With no playlists the list is hidden and the empty message shown
						// instead; adding a playlist makes the list visible again.
						if (mAdapter.getCount() == 0) {
							listView.setVisibility(View.GONE);
							empty.setVisibility(View.VISIBLE);
						}

					}
				});
			}
		}).start();

	}

	/**
	 * Runs synchronously on the calling thread, reading every playlist to check for an exact,
	 * case-sensitive name match before inserting.
	 */
	public void insertplaylist(String playlistName) {
		
		Boolean playlistExist = false;

		List<Playlist> list_playlist = mydb.getAllPlaylist();
		Playlist playlist;

		for (int i = 0; i < list_playlist.size(); i++) {
			playlist = list_playlist.get(i);
			if (playlist.getPlaylistName().equals(playlistName)) {
				playlistExist = true;
			}
		}

		if (!playlistExist) {
			playlist = new Playlist();
			playlist.setPlaylistName(playlistName);
			mydb.insertPlaylist(playlist);
			// Starts a new background load so the list is rebound with the inserted row.
			loadtheList();

			Tracker myTracker = EasyTracker.getInstance(mContext);
			// The event's action is the new playlist name; category and label come from string
			// resources and no value is sent.
			myTracker.send(MapBuilder.createEvent(
					mContext.getString(R.string.Track_Playlist_Creation_Event),
					playlist.getPlaylistName(),
					mContext.getString(R.string.Track_Playlist_Creation_label),
					null // Event value
					).build());
		} else {
			alertMessage();
		}
	}

	/**
	 * Dialog shown for a duplicate name; the OK button has no listener, so it only dismisses the
	 * dialog.
	 */
	public void alertMessage() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(getString(R.string.playlistExists_titleAlert));
		alert.setMessage(getString(R.string.playlistExists_MessageAlert));
		alert.setPositiveButton(
				getString(R.string.playlistExists_AlertButtonOk),
				null);
		alert.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker is obtained here because onStart and onStop both send screen views through
		// it.
		mTracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity().getApplicationContext())
				.activityStart(getActivity());

		// Reports this fragment's class name as the screen; onStop instead reports the hosting
		// activity's class name.
		mTracker.set("&cd", this.getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		mTracker.set("&cd", getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
		EasyTracker.getInstance(getActivity().getApplicationContext())
				.activityStop(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the static flag on Protube_Page each time this fragment resumes.
		Protube_Page.playlistFlag = true;
	}

	@Override
	protected void finalize() throws Throwable {

		// Closes the shared database helper when this fragment object is finalized.
		mydb.close();
		super.finalize();
	}

}
