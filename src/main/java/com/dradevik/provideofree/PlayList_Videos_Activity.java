/*
 * Shows the videos stored in one playlist, read through MediaCreateDB on a background thread and
 * displayed in a list. The caller must set the static playlist before the view is created, because
 * onCreateView reads its name and loadList queries by it. Tapping a row fills PlayerWebView's
 * static fields with an ID, a title and an embed URL chosen by provider, then starts that
 * activity. Lifecycle callbacks report screen views to Google Analytics and set
 * Protube_Page.playlistFlag to false while resumed and to true after stop or destroy.
 */
package com.dradevik.provideofree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.PlayListVideos;
import datainfo.Playlist;

import java.util.ArrayList;

import sqlite.MediaCreateDB;

public class PlayList_Videos_Activity extends SherlockFragment {

	private Tracker mTracker;
	/**
	 * Static and shared by every instance; loadList and setStationAdapter find their views in it,
	 * so onCreateView must have run first.
	 */
	public static View v;
	/**
	 * Must be assigned before the view is created; onCreateView and the worker thread in loadList
	 * both read it.
	 */
	public static Playlist playlist;
	MediaCreateDB mydb;
	public UiLifecycleHelper uiHelper;
	/**
	 * Replaced on each loadList call, first with an empty list and then by the worker with the
	 * query result; the click handler and setStationAdapter use whichever list it holds at that
	 * moment.
	 */
	static ArrayList<PlayListVideos> Playlist_videos_Array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// start session for FB
		uiHelper = new UiLifecycleHelper(getActivity(), null);
		uiHelper.onCreate(savedInstanceState);

		// GA
		mTracker = EasyTracker.getInstance(getActivity());

		// DB data
		mydb = new MediaCreateDB(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.activity_channel, container, false);
		HandelingException.handelingExceptionMethode("PlayList_Videos_Activity");

		TextView catNameTextView = (TextView) v
				.findViewById(R.id.catNameTextView);
		TextView title = (TextView) v.findViewById(R.id.title);

		// The header always shows the fixed favoriteVideos string, while the second line carries
		// the playlist's own name.
		title.setText(getActivity().getApplicationContext().getString(
				R.string.favoriteVideos));
		catNameTextView.setText(playlist.getPlaylistName());

		loadList();

		return v;
	}

	public void loadList() {
		final Handler handler2 = new Handler();
		Playlist_videos_Array = new ArrayList<PlayListVideos>();
		final ListView listView = (ListView) v.findViewById(R.id.list);
		final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.load);
		final TextView empty = (TextView) v.findViewById(R.id.empty);
		final FrameLayout layout = (FrameLayout) v
				.findViewById(R.id.list_show);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent i = new Intent(getActivity()
						.getApplicationContext(), PlayerWebView.class);
				String ID = Playlist_videos_Array.get(position)
						.getVideoUrl();
				// To check the position of the video in the list
				PlayerWebView.videoPositionPlaylist=position;
				// Stored value may be a structured string; the ID is in the fifth part, minus two trailing chars
				if (ID.contains(":")) {
					// Needs at least five colon-separated parts; for example a:b:c:d:XYZab gives
					// XYZ.
					String str = ID.split(":")[4];
					ID = str.substring(0, str.length() - 2);
				}
				PlayerWebView.videoID = ID;
				PlayerWebView.videoname = Playlist_videos_Array.get(position)
						.getTitle();
				PlayerWebView.videopicURL = "";
				PlayerWebView.playerCaller = "playlist";
				// The provider number is compared against three database lookups on every tap; if
				// none matches, videoURL keeps whatever value an earlier call left there.
				int topic = Playlist_videos_Array.get(position)
						.getProviderIDnumber();
				// Check for the providers
				if (topic == mydb.getProviderbyname(
						"youtube".toLowerCase()).getProviderID()) {
					PlayerWebView.videoURL = "https://www.youtube.com/embed/"
							+ (ID);
				}
				if (topic == mydb.getProviderbyname(
						"vimeo".toLowerCase()).getProviderID()) {
					PlayerWebView.videoURL = " http://player.vimeo.com/video/"
							+ (ID);
				}
				if (topic == mydb.getProviderbyname(
						"dailymotion".toLowerCase()).getProviderID()) {
					PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/"
							+ (ID);
				}

				startActivity(i);

			}
		});
		// The spinner stays visible and the list container stays hidden until the worker posts its
		// result back.
		progressBar.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);

		// The query runs off the main thread, and handler2, created on the thread that called
		// loadList, posts the view updates back to that thread.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Get all the videos in the playlist
				Playlist_videos_Array = (mydb
						.getAllPlayListVideosInPlayList(playlist));
				final Playlist_Videos_Adapter mAdapter = new Playlist_Videos_Adapter(
						listView.getContext(), Playlist_videos_Array,
						PlayList_Videos_Activity.this, mydb);

				handler2.post(new Runnable() {

					@Override
					public void run() {

						listView.setAdapter(mAdapter);
						progressBar.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);
						// An empty playlist hides the list and shows the empty text instead.
						if (mAdapter.getCount() == 0) {
							listView.setVisibility(View.GONE);
							empty.setVisibility(View.VISIBLE);
						}

					}
				});

			}
		});
		t.start();

	}


	/**
	 * Rebinds the list with a new adapter over the array already held, without querying the
	 * database again.
	 */
	public void setStationAdapter() {
		ListView listView = (ListView) v.findViewById(R.id.list);
		Playlist_Videos_Adapter mAdapter = new Playlist_Videos_Adapter(
				getActivity(), Playlist_videos_Array,
				PlayList_Videos_Activity.this, mydb);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();

		// GA
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(
				getActivity());

		// The "&cd" field sets the screen name, here this fragment's class, before the app view is
		// sent.
		mTracker.set("&cd", this.getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onResume() {
		super.onResume();
		Protube_Page.playlistFlag=false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Protube_Page.playlistFlag=true;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// GA
		mTracker.set("&cd", this.getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(
				getActivity());
		Protube_Page.playlistFlag=true;
	}

	@Override
	protected void finalize() throws Throwable {
		// The database helper is closed only when this object is finalized, not in any lifecycle
		// callback.
		mydb.close();
		super.finalize();
	}
}
