/*
 * Keeps the favourite videos in the videos list, filled from MediaCreateDB on a worker thread and
 * replaced only on the UI thread, so the adapter and the item click listener always index the same
 * list. A tap sets PlayerWebView's static fields and starts it; the row's delete button asks
 * first, then deletes the row and reloads the whole list. The database handle opened in
 * onCreateView is shared by loading, playing and deleting.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradevik.provideofree.util.ImageLoader;

import datainfo.VideoItem;

import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

/**
 * FavouritesActivity's video tab: lists the videos favourited in the player (the videoitem table,
 * whose video URL field holds the video id), plays one on tap and removes one after confirmation.
 */
public class VideoFavouriteActivity extends SherlockFragment {

	/**
	 * Kept so loadList can find its views again when it runs after a delete.
	 */
	View v;
	MediaCreateDB mydb;
	/**
	 * Replaced as a whole on each load rather than changed in place.
	 */
	ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_channel_favourite, container, false);
		HandelingException.handelingExceptionMethode("VideoFavouriteActivity");
		// The application context, so the database and image loader do not hold the activity.
		mydb = new MediaCreateDB(getActivity().getApplicationContext());
		imageLoader = new ImageLoader(getActivity().getApplicationContext());

		ListView listView = (ListView) v.findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header or footer is added to this list, so the position is the index into
				// videos.
				play(videos.get(position));
			}
		});
		loadList();
		return v;
	}

	/**
	 * Reads the favourites off the main thread and shows them, or the empty text when there are
	 * none.
	 */
	public void loadList() {
		// Created on the calling thread, which is the UI thread in both callers (onCreateView and
		// the delete dialog), so the posted runnable touches the views there.
		final Handler handler = new Handler();
		final ListView listView = (ListView) v.findViewById(R.id.list);
		final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.load);
		final TextView empty = (TextView) v.findViewById(R.id.empty);
		final FrameLayout layout = (FrameLayout) v.findViewById(R.id.list_show);

		// The whole list area is hidden while loading, so a reload after a delete briefly shows
		// only the progress bar.
		progressBar.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			public void run() {
				// The database read runs off the UI thread; only the result crosses over through
				// the handler.
				final List<VideoItem> items = mydb.getAllVideoItem();
				handler.post(new Runnable() {
					public void run() {
						videos = new ArrayList<VideoItem>(items);
						// A fresh adapter each load, bound to the new videos list.
						listView.setAdapter(new FavouriteVideoAdapter());
						progressBar.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);
						// With no favourites the list is hidden and the empty text shown instead.
						listView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
						empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		}).start();
	}

	/**
	 * Plays the video the way HistoryActivity does: PlayerWebView's statics, then the activity.
	 */
	void play(VideoItem video) {
		// The video URL field holds the bare id, which is joined to each provider's embed address
		// below.
		String ID = video.getVideoUrl();
		PlayerWebView.videoID = ID;
		PlayerWebView.videoname = video.getTitle();
		// No picture URL is passed to the player from this screen.
		PlayerWebView.videopicURL = "";
		PlayerWebView.playerCaller = "Favourite";
		int providerID = video.getProviderIDnumber();
		if (providerID == mydb.getProviderbyname("vimeo").getProviderID())
			PlayerWebView.videoURL = "http://player.vimeo.com/video/" + ID;
		else if (providerID == mydb.getProviderbyname("dailymotion").getProviderID())
			PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/" + ID;
		else
			PlayerWebView.videoURL = "https://www.youtube.com/embed/" + ID;
		// The intent has no extras; the statics set above must be in place before this call.
		startActivity(new Intent(getActivity().getApplicationContext(), PlayerWebView.class));
	}

	void confirmDelete(final VideoItem video) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.HistoryAdapter_delete_Video_titleAlert));
		alert.setMessage(getString(R.string.HistoryAdapter_delete_Video_MessageAlert));
		// The negative button is the one labelled delete and does the deletion; the positive one,
		// labelled cancel, only closes the dialog.
		alert.setNegativeButton(getString(R.string.HistoryAdapter_delete_Video_AlertButtonDelete),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Deleting before reloading makes the reload read the table without this
						// row.
						mydb.deleteVideoItem(video);
						loadList();
					}
				});
		alert.setPositiveButton(getString(R.string.HistoryAdapter_delete_Video_AlertButtonCancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		alert.show();
	}

	/**
	 * row_video_list_fav rows: title, duration (the dateTime field), views, provider logo,
	 * thumbnail and a delete button; the share button is hidden.
	 */
	class FavouriteVideoAdapter extends BaseAdapter {

		public int getCount() {
			return videos.size();
		}

		public Object getItem(int position) {
			return videos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set on each bind; the ImageLoader tag
			// keeps an old download from landing in a reused row.
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.row_video_list_fav, parent, false);
			final VideoItem video = videos.get(position);
			((TextView) convertView.findViewById(R.id.txtTitle)).setText(video.getTitle());
			((TextView) convertView.findViewById(R.id.txtDuration)).setText(video.getDateTime());
			String views = video.getNumberofViews();
			((TextView) convertView.findViewById(R.id.ratingBar1)).setText(views);
			// INVISIBLE rather than GONE keeps the row's layout the same when a video has no view
			// count.
			convertView.findViewById(R.id.views).setVisibility(
					views == null || views.trim().length() == 0 ? View.INVISIBLE : View.VISIBLE);

			// Provider 2 shows the Vimeo logo, 3 the Dailymotion logo, any other number the
			// YouTube logo.
			int provider = video.getProviderIDnumber();
			((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(
					provider == 2 ? R.drawable.vimeo : provider == 3 ? R.drawable.dailymotion
							: R.drawable.youtube);
			// As in HistoryAdapter: YouTube thumbnails come from the id, the others from the
			// picture URL kept in the author field.
			imageLoader.DisplayImage(provider == 1 ? "http://i1.ytimg.com/vi/"
					+ video.getVideoUrl() + "/hqdefault.jpg" : video.getAuthor(),
					(ImageView) convertView.findViewById(R.id.imgThumbnail));

			convertView.findViewById(R.id.buttonShare2).setVisibility(View.GONE);
			// The listener is set again on each bind so it captures this row's video, not the one
			// the recycled view showed before.
			convertView.findViewById(R.id.buttondelete)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							confirmDelete(video);
						}
					});
			return convertView;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes the shared database handle when the fragment is garbage collected.
		mydb.close();
		super.finalize();
	}
}
