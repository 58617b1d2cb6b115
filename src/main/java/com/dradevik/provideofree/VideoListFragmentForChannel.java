/*
 * Shows the videos of one YouTube channel as a paged ListView or, when isAddChannelFlag is set,
 * opens the host activity's search panel instead. loadChannelVideos wires the list, a footer
 * load-more button and a refresh button, builds the first search URL from ID and starts
 * loadFirstListView. Each load task fetches one search page from the YouTube Data API v3, then one
 * videos request per result for duration and view count, appends a row map to the static menuItems
 * and keeps nextPageToken in pageToken for loadMoreListView. The shared isConnect flag is cleared
 * by any background exception and set true again by the button handlers before a new load, and
 * each onPostExecute rebuilds the adapter from a copy of menuItems. Tapping a row passes its video
 * ID and title to the host activity through OnVideoSelectedListener.
 */
package com.dradevik.provideofree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dradevik.provideofree.util.Item;

import datainfo.ItemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sqlite.MediaCreateDB;

@SuppressLint("ValidFragment")
public class VideoListFragmentForChannel extends SherlockFragment {
	/**
	 * Shared by both load tasks: each onPreExecute creates and shows a new dialog here and the
	 * matching onPostExecute dismisses whatever this field holds at that moment.
	 */
	ProgressDialog pDialog;

	/**
	 * Replaced on every successful load by a new adapter over a copy of menuItems.
	 */
	YouTubeSearchVideo_Adapter vla;

	ProgressBar prgLoading;

	/**
	 * Built in code and added as the list footer rather than taken from the layout; shown only
	 * while pageToken is non-empty.
	 */
	Button btnLoadMore;
	/**
	 * Shown after a failed load and hidden after a successful one; its click clears menuItems and
	 * runs loadFirstListView again.
	 */
	Button btnRefresh;

	boolean loadingMore = false;

	/**
	 * Restored into current_page when a load-more request fails while earlier rows are still
	 * listed.
	 */
	int previous_page;
	int current_page = 1;

	String channelLink;
	/**
	 * URL of the next search request; loadChannelVideos sets the first-page form, loadMoreListView
	 * overwrites it with the pageToken form, and loadFirstListView reads whatever it holds when it
	 * runs.
	 */
	private String YOUTUBE_API;

	ListView list;
	Resources res;

	String YOUTUBE_USERNAME = "";

	/**
	 * Set only by the one-argument constructor; alertAddChannelDialog dereferences its views, so
	 * that path needs this instance to have been built with it.
	 */
	SearchActivity searchActivity;
	/**
	 * Taken from the host activity in onAttach; the row click handler calls it.
	 */
	OnVideoSelectedListener mCallback;
	/**
	 * Opened in onCreateView and read by saveButtonState; closed in finalize.
	 */
	MediaCreateDB mydb;

	AlertDialog.Builder alert;

	/**
	 * Static, so one list is shared by every instance of this fragment. Holds one map per video
	 * row, keyed by the KEY_ constants, in the same order as the list rows, which is why a clicked
	 * position can index it directly.
	 */
	public static ArrayList<HashMap<String, String>> menuItems;

	/**
	 * nextPageToken from the last parsed search response; optString stores an empty string when
	 * the response has none, which marks the last page.
	 */
	String pageToken;
	/**
	 * Keys of each row map; KEY_DURATION holds the text from convertYouTubeDuration, not the raw
	 * API value.
	 */
	static final String KEY_viewCount = "viewCount";
	static final String KEY_DURATION = "duration";
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	static final String KEY_THUMBNAIL = "thumbnail";

	String[] ChannelUsername;
	/**
	 * Static record of the channel last found to have videos: isChanelNotExist sets its link and
	 * uses ID as its image name, and saveButtonState compares that image name with saved items.
	 */
	public static ItemInfo newChannel = new ItemInfo();

	/**
	 * When true, the first-page load takes the channel title from the results, sets it as the
	 * HomeActivity title and then clears the flag.
	 */
	static boolean homeActivityFlag = false;
	public boolean isAddChannelFlag = false;
	/**
	 * Index into channels; -1 means no lookup, so ID must already be set before loadChannelVideos
	 * runs.
	 */
	public int selectedItem;

	/**
	 * Channel ID inserted into every search URL and into newChannel.
	 */
	String ID;
	/**
	 * Root view from onCreateView, kept so the not-found dialog can hand it to
	 * alertAddChannelDialog.
	 */
	public View view;
	/**
	 * Read by both onPostExecute methods to choose between showing results and showing the error
	 * state. Starts true, is set false by any exception in a background load, and is set true
	 * again only in the load-more and refresh click handlers.
	 */
	boolean isConnect = true;
	private Tracker mTracker;

	public VideoListFragmentForChannel() {
	}

	@SuppressLint("ValidFragment")
	public VideoListFragmentForChannel(SearchActivity searchActivity) {
		super();
		this.searchActivity = searchActivity;
	}

	/**
	 * Each method of this List ignores its arguments: adds, removes and clear change nothing, size
	 * is 0, isEmpty is false, and get, iterator and the array methods return null.
	 */
	public List<ItemInfo> channels = new List<ItemInfo>() {

		@Override
		public void add(int location, ItemInfo object) {

		}

		@Override
		public boolean add(ItemInfo object) {
			return false;
		}

		@Override
		public boolean addAll(int location, Collection<? extends ItemInfo> collection) {
			return false;
		}

		@Override
		public boolean addAll(Collection<? extends ItemInfo> collection) {
			return false;
		}

		@Override
		public void clear() {

		}

		@Override
		public boolean contains(Object object) {
			return false;
		}

		@Override
		public boolean containsAll(Collection<?> collection) {
			return false;
		}

		@Override
		public ItemInfo get(int location) {
			return null;
		}

		@Override
		public int indexOf(Object object) {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public Iterator<ItemInfo> iterator() {
			return null;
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
		public ItemInfo remove(int location) {
			return null;
		}

		@Override
		public boolean remove(Object object) {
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
		public ItemInfo set(int location, ItemInfo object) {
			return null;
		}

		@Override
		public int size() {
			return 0;
		}

		@Override
		public List<ItemInfo> subList(int start, int end) {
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
	};

	/**
	 * Closes the database when the fragment object is garbage collected rather than at a lifecycle
	 * callback.
	 */
	@Override
	protected void finalize() throws Throwable {
		mydb.close();
		super.finalize();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtain the shared Tracker instance.
		mTracker = EasyTracker.getInstance(getActivity());
	}

	/**
	 * Reports the start to EasyTracker against the host activity, then sends a screen view whose
	 * "&cd" screen name is this fragment's class name.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(
				this.getActivity().getApplicationContext())
				.activityStart(this.getActivity());
		mTracker.set("&cd", getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());

	}

	/**
	 * Mirrors onStart, but the screen name sent here is the host activity's class name, not this
	 * fragment's.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this.getActivity().getApplicationContext())
				.activityStop(this.getActivity());
		mTracker.set("&cd", this.getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());

	}

	/**
	 * Inflates the list layout and, unless isAddChannelFlag is set, starts loading the channel's
	 * videos into it; the returned view is also kept in the view field.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// custom layout
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		view = v;
		
		HandelingException.handelingExceptionMethode("videoListFragmentForChannel");
		
		mydb = new MediaCreateDB(getActivity().getApplicationContext()); //init mydb for using it in loading listview data
		if (this.isAddChannelFlag) {

			// ******************************************************************************************
			// BUILD ALERT AND WILL SEND TO DIALOGE ADCHANNEL FOR ENTERING
			// CHANNEL NAME
			// ******************************************************************************************

			
			alertAddChannelDialog(v);

		} else {

			// -2 and every other value both lead to loadChannelVideos, so selectedItem does not
			// change the outcome here.
			if (selectedItem == -2) {

				loadChannelVideos(v);

			} else {

				loadChannelVideos(v);

			}

		}

		return v;
	}

	/**
	 * Swaps the content frame to a ChannelsFragmentList built from value and filter, under the
	 * same "VIDEO_LIST_FRAGMENT" tag the search handlers use, so the frame holds one of these
	 * fragments at a time.
	 */
	public void gotoChannelListFragment(String value, String filter) {
		
		
		ChannelsFragmentList channelListFrag = new ChannelsFragmentList(value,filter);
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frameadactivity, channelListFrag,
						"VIDEO_LIST_FRAGMENT").commit();
	}

	/**
	 * Shows the save button only when rows are loaded and newChannel's image name matches no item
	 * in the database. The scan compares every saved item and does not stop early; with newChannel
	 * set to "abc" and saved names "x" and "abc", itemExist ends true and the button is hidden.
	 * With no rows loaded the button is hidden; if newChannel is null while rows exist, the button
	 * is left as it was.
	 */
	public void saveButtonState() {

		boolean itemExist = false; // true once the channel is found in db

		if (VideoListFragmentForChannel.newChannel != null
				&& VideoListFragmentForChannel.menuItems != null) { // something
																	// is
																	// loaded

			List<ItemInfo> itemList = mydb.getItems();

			for (int j = 0; j < itemList.size(); j++) {

				if (itemList.get(j).getImageName()
						.equals(VideoListFragmentForChannel.newChannel
								.getImageName())) {

					itemExist = true;

				}

			}

			if (itemExist) { // exist

				if (SearchActivity.saveButton != null) {
					SearchActivity.saveButton.setVisibility(View.INVISIBLE);
				}

			} else { // not exist
				if (SearchActivity.saveButton != null) {
					SearchActivity.saveButton.setVisibility(View.VISIBLE);
				}
			}

		} else { // nothing is loaded VideoListFragmentForChannel.menuItems ==
					// null

			if (VideoListFragmentForChannel.menuItems == null) {

				if (SearchActivity.saveButton != null) {
					SearchActivity.saveButton.setVisibility(View.INVISIBLE);
				}
			}

		}

	}

	/**
	 * Loads the first page; value collects the channel title used when homeActivityFlag is set.
	 */
	private class loadFirstListView extends AsyncTask<Void, Void, Void> {
		
		public String value;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Modal and not cancelable, so the user cannot interact until onPostExecute dismisses
			// it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
			value = "";
			

		}

		@Override
		protected Void doInBackground(Void... unused) {
			try {

				HttpClient client = new DefaultHttpClient();

				// 150000 ms, i.e. 150 seconds, for both connecting and reading; the same client is
				// reused for every per-video request below, so they share these limits.
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				HttpResponse atomResponse = client.execute(request);

				InputStream atomInputStream = atomResponse.getEntity()
						.getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = "";
				String str = "";
				// Lines are joined without their line breaks, which JSON parsing does not need.
				while ((line = in.readLine()) != null) {
					str += line;
				}

				final JSONObject json = new JSONObject(str);

				// A response without "items" throws JSONException here, which marks the load as
				// failed.
				JSONArray items = json.getJSONArray("items");
				// Kept so that loadMoreListView can ask for the page that follows this one. A
				// response without it is the last page: the token is left empty and load more is
				// hidden.
				pageToken = json.optString("nextPageToken");

				// With no results nothing is appended, and onPostExecute then shows the
				// channel-not-found alert through isChanelNotExist.
				if(items.length() > 0) {

					ArrayList<Item> allItems = new ArrayList<Item>();

					for (int i = 0; i < items.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();
						Item item = new Item();

						// Each missing field throws JSONException and ends the whole page; rows
						// appended before that stay in menuItems.
						JSONObject itemJson = (JSONObject) items.get(i);
						item.setKind("video");
						item.setVideoId(itemJson.getJSONObject("id")
								.getString("videoId"));
						item.setVideoTitle(itemJson.getJSONObject("snippet")
								.getString("title"));
						item.setThum_default_url(itemJson
								.getJSONObject("snippet")
								.getJSONObject("thumbnails")
								.getJSONObject("default").getString("url"));
						item.setThum_medium_url(itemJson
								.getJSONObject("snippet")
								.getJSONObject("thumbnails")
								.getJSONObject("medium").getString("url"));
						item.setThum_high_url(itemJson
								.getJSONObject("snippet")
								.getJSONObject("thumbnails")
								.getJSONObject("high").getString("url"));

						item.setChannelId(itemJson.getJSONObject("snippet")
								.getString("channelId"));
						item.setChannelTitle(itemJson.getJSONObject("snippet")
								.getString("channelTitle"));

						// One extra request per search result, made one after another on this
						// background thread, so a page of 10 results costs 11 HTTP calls.
						String YOUTUBE_VIDEO_STATISTICS_DURATION = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id="
								+ item.getVideoId()
								+ "&key=YOUR_YOUTUBE_API_KEY";

						HttpUriRequest requestVideoStatisticsAndDuration = new HttpGet(
								YOUTUBE_VIDEO_STATISTICS_DURATION);

						HttpResponse atomResponseVideoStatisticsAndDuration = client
								.execute(requestVideoStatisticsAndDuration);

						InputStream inputStreamVideoStatisticsAndDuration = atomResponseVideoStatisticsAndDuration
								.getEntity().getContent();
						BufferedReader inBuffer = new BufferedReader(
								new InputStreamReader(
										inputStreamVideoStatisticsAndDuration));

						String lineVideo = "";
						String strVideoStatistics = "";
						while ((lineVideo = inBuffer.readLine()) != null) {
							strVideoStatistics += lineVideo;
						}

						JSONObject jsonVideoStatistics = new JSONObject(
								strVideoStatistics);

						JSONArray VideoItems = jsonVideoStatistics
								.getJSONArray("items");

						// Takes the first match; an empty items array makes get(0) throw
						// JSONException and ends the page.
						JSONObject completeVideoItem = (JSONObject) VideoItems
								.get(0);

						item.setDuration(completeVideoItem.getJSONObject(
								"contentDetails").getString("duration"));

						item.setViewCount(completeVideoItem.getJSONObject(
								"statistics").getString("viewCount"));

						item.setVideoUrl("http://www.youtube.com/embed/"
								+ item.getVideoId());

						map.put(KEY_ID,
								itemJson.getJSONObject("id").getString(
										"videoId"));
						map.put(KEY_TITLE, itemJson.getJSONObject("snippet")
								.getString("title"));

						map.put(KEY_viewCount, completeVideoItem
								.getJSONObject("statistics").getString(
										"viewCount"));
						// Stored already formatted, for example "PT4M13S" becomes "04:13".
						map.put(KEY_DURATION, convertYouTubeDuration(completeVideoItem
								.getJSONObject("contentDetails").getString(
										"duration")));

						map.put(KEY_THUMBNAIL, itemJson
								.getJSONObject("snippet").getJSONObject(
										"thumbnails").getJSONObject("high")
								.getString("url"));
						
						// Overwritten on every row, so value ends as the channel title of the last
						// row.
						if(homeActivityFlag){
							String channel_name= itemJson.getJSONObject("snippet").getString("channelTitle");
							value = channel_name;
						}
						// menuItems is only ever appended to here. loadChannelVideos is where a
						// fresh list is created, and refresh empties it.
						menuItems.add(map);
						allItems.add(item);

					}
				}
			} catch (MalformedURLException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (IOException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (JSONException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			// Dismissed before the isAdded check so the dialog is closed even when the fragment
			// has been left.
			pDialog.dismiss();

			if (isAdded()) { // to prevent crash in case user switch between
								// fragments while when one fragment didn't load
								// yet
				if (isConnect) {
					btnRefresh.setVisibility(View.GONE);
					// The footer is hidden when pageToken is empty, which is how the last page
					// ends paging.
					btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
					// A copy is given to the adapter, so later appends to menuItems do not reach
					// it until the next rebuild.
					vla = new YouTubeSearchVideo_Adapter(getActivity(),
							new ArrayList<HashMap<String, String>>(menuItems));
					list.setAdapter(vla);
					if(homeActivityFlag) {
						HomeActivity.setTitle(value);
						homeActivityFlag = false;
					}

					// Chooses between the not-found alert for an empty result and recording the
					// channel in newChannel.
					isChanelNotExist();
				} else {
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), getString(R.string.no_connection),
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Loads the page after the current one; parsing matches loadFirstListView, but there is no
	 * title handling and the scroll position is kept.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {

			// Rebuilds the URL with the token from the previous response; maxResults=10 keeps
			// pages the same size as the first.
			YOUTUBE_API = "https://www.googleapis.com/youtube/v3/search?type=video&maxResults=10&pageToken="
					+ pageToken
					+ "&channelId="
					+ ID
					+ "&part=id,snippet&key=YOUR_YOUTUBE_API_KEY";

			try {

				HttpClient client = new DefaultHttpClient();

				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				HttpResponse atomResponse = client.execute(request);

				InputStream atomInputStream = atomResponse.getEntity()
						.getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = "";
				String str = "";
				while ((line = in.readLine()) != null) {
					str += line;
				}

				final JSONObject json = new JSONObject(str);

				JSONArray items = json.getJSONArray("items");
				pageToken = json.optString("nextPageToken");

				if(items.length() > 0) {

					ArrayList<Item> allItems = new ArrayList<Item>();

					for (int i = 0; i < items.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();
						Item item = new Item();

						JSONObject itemJson = (JSONObject) items.get(i);
						item.setKind("video");
						item.setVideoId(itemJson.getJSONObject("id")
								.getString("videoId"));
						item.setVideoTitle(itemJson.getJSONObject("snippet")
								.getString("title"));
						item.setThum_default_url(itemJson
								.getJSONObject("snippet")
								.getJSONObject("thumbnails")
								.getJSONObject("default").getString("url"));
						item.setThum_medium_url(itemJson
								.getJSONObject("snippet")
								.getJSONObject("thumbnails")
								.getJSONObject("medium").getString("url"));
						item.setThum_high_url(itemJson
								.getJSONObject("snippet")
								.getJSONObject("thumbnails")
								.getJSONObject("high").getString("url"));

						item.setChannelId(itemJson.getJSONObject("snippet")
								.getString("channelId"));
						item.setChannelTitle(itemJson.getJSONObject("snippet")
								.getString("channelTitle"));

						String YOUTUBE_VIDEO_STATISTICS_DURATION = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id="
								+ item.getVideoId()
								+ "&key=YOUR_YOUTUBE_API_KEY";

						HttpUriRequest requestVideoStatisticsAndDuration = new HttpGet(
								YOUTUBE_VIDEO_STATISTICS_DURATION);

						HttpResponse atomResponseVideoStatisticsAndDuration = client
								.execute(requestVideoStatisticsAndDuration);

						InputStream inputStreamVideoStatisticsAndDuration = atomResponseVideoStatisticsAndDuration
								.getEntity().getContent();
						BufferedReader inBuffer = new BufferedReader(
								new InputStreamReader(
										inputStreamVideoStatisticsAndDuration));

						String lineVideo = "";
						String strVideoStatistics = "";
						while ((lineVideo = inBuffer.readLine()) != null) {
							strVideoStatistics += lineVideo;
						}

						JSONObject jsonVideoStatistics = new JSONObject(
								strVideoStatistics);

						JSONArray VideoItems = jsonVideoStatistics
								.getJSONArray("items");

						JSONObject completeVideoItem = (JSONObject) VideoItems
								.get(0);

						item.setDuration(completeVideoItem.getJSONObject(
								"contentDetails").getString("duration"));

						item.setViewCount(completeVideoItem.getJSONObject(
								"statistics").getString("viewCount"));

						item.setVideoUrl("http://www.youtube.com/embed/"
								+ item.getVideoId());

						map.put(KEY_ID,
								itemJson.getJSONObject("id").getString(
										"videoId"));
						map.put(KEY_TITLE, itemJson.getJSONObject("snippet")
								.getString("title"));

						map.put(KEY_viewCount, completeVideoItem
								.getJSONObject("statistics").getString(
										"viewCount"));
						map.put(KEY_DURATION, convertYouTubeDuration(completeVideoItem
								.getJSONObject("contentDetails").getString(
										"duration")));

						map.put(KEY_THUMBNAIL, itemJson
								.getJSONObject("snippet").getJSONObject(
										"thumbnails").getJSONObject("high")
								.getString("url"));

						menuItems.add(map);
						allItems.add(item);

					}
				}
			} catch (MalformedURLException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (IOException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (JSONException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			pDialog.dismiss();
			// The fragment may have been left while the request ran; getActivity() is null then.
			if (!isAdded()) {
				return;
			}
			if (isConnect) {
				// Read before setAdapter, which returns the list to the top. Setting the selection
				// to currentPosition + 1 then puts the row just after it at the top edge: if row 7
				// was first visible, row 8 is at the top after the reload.
				int currentPosition = list.getFirstVisiblePosition();
				
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
				vla = new YouTubeSearchVideo_Adapter(getActivity(),
						new ArrayList<HashMap<String, String>>(menuItems));
				list.setAdapter(vla);
				list.setSelectionFromTop(currentPosition + 1, 0);
				
			} else {

				// Earlier pages are still listed, so refresh stays hidden and the page counter
				// rolls back; isConnect stays false until the next load-more click resets it.
				if (menuItems != null) {
					current_page = previous_page;
					btnRefresh.setVisibility(View.GONE);
				} else {

					btnRefresh.setVisibility(View.VISIBLE);

				}

				Toast.makeText(getActivity(), getString(R.string.no_connection),
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Implemented by the host activity; this fragment passes the video ID as the link, the title,
	 * "youtube" as source and "video" as type.
	 */
	public interface OnVideoSelectedListener {
		// send videoLink, videoTitle, videoSource, videoType
		public void onVideoSelected(String videoLink, String videoTitle,
				String videoSource, String videoType);
	}

	/**
	 * Needs the inflated layout; it looks up the list and refresh button, starts a new empty
	 * menuItems, which discards rows left by any earlier instance since the field is static, adds
	 * the load-more footer and starts the first load. Returns the view it was given.
	 */
	public View loadChannelVideos(View v) {

		list = (ListView) v.findViewById(R.id.list);
		prgLoading = (ProgressBar) v.findViewById(R.id.prgLoading);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		menuItems = new ArrayList<HashMap<String, String>>();

		res = getActivity().getResources();

		// ID is taken from channels only when not already set and selectedItem is not -1.
		if (ID == null && selectedItem != -1) {
			ID = channels.get(selectedItem).getItemLink();
		}

		// First-page URL, with no pageToken.
		YOUTUBE_API = "https://www.googleapis.com/youtube/v3/search?type=video&maxResults=10&channelId="
				+ ID
				+ "&part=id,snippet&key=YOUR_YOUTUBE_API_KEY";

		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(
				R.color.loadMore));
		btnLoadMore
		.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more)); // new button
															// for use in
															// ListView
															// footer

		list.addFooterView(btnLoadMore);

		// Started before the listeners below are set; onPostExecute runs on the main thread only
		// after this method returns, so they are in place by then.
		new loadFirstListView().execute();

		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {
				// Reset first, because the background task can only set the flag false and an
				// earlier failure would otherwise make this load look failed.
				isConnect = true;

				new loadMoreListView().execute();

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {

				HashMap<String, String> videoPath = new HashMap<String, String>();
				// Rows were appended only at the end, so a position from the adapter's copy still
				// matches the same index in menuItems even while another load is adding rows.
				videoPath = menuItems.get(position);
				// LOAD VIDEO ON SECOND FRAGMENT
				PlayerWebView.playerCaller = "Search_channel_1";

				mCallback.onVideoSelected(videoPath.get(VideoListFragmentForChannel.KEY_ID),
						videoPath.get(VideoListFragmentForChannel.KEY_TITLE),
						"youtube",
						"video"); // SEND VIDEO SOURCE AS WELL ; i.e. YOUTUBE,
									// VIMEO,DAILYMOTION..etc.

			}
		}); // end of setOnItemClickListener

		btnRefresh.setOnClickListener(new View.OnClickListener() { // Handling
																	// the
																	// click
																	// event
																	// for
																	// the
																	// button
			public void onClick(View v) {
				isConnect = true;
				// Rows a failed load added are dropped, so the reload does not list them twice.
				menuItems.clear();
				new loadFirstListView().execute();
			}
		});

		return v;
	}

	public void isChanelNotExist() {
		if (menuItems.size() == 0) {

			btnLoadMore.setVisibility(View.INVISIBLE);

			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(getString(R.string.adChannel_Error_titleAlert));
			alert.setMessage(getString(R.string.adChannel_Error_MessageChannelnotfound));

			alert.setPositiveButton(
					getString(R.string.adChannel_Error_AlertButtonOK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							alertAddChannelDialog(view);
						}
					});

			alert.show();
		} else {

			if (SearchActivity.saveButton != null) {
				SearchActivity.saveButton.setVisibility(View.VISIBLE);
			}
			newChannel.setItemLink("http://www.youtube.com/channel/" + ID);
			newChannel.setImageName(ID);

		}
	}

	/**
	 * Turns an ISO 8601 duration into clock text by parsing it as a time with SimpleDateFormat and
	 * reading the fields back from a Calendar. "PT45S" fails the first two patterns and matches
	 * the third, giving "00:45"; "PT2H" becomes "PT2H0M0S", matches the second pattern and gives
	 * "02:00:00".
	 */
	public static String convertYouTubeDuration(String youtubeDuration) {
		// convert from duration youtube format to correct format
		Date d = null;
		Calendar c = new GregorianCalendar();
		DateFormat df;

		// A part that is zero is left out, as in "PT4M", "PT2H" or "PT1H5S"; it is put back so
		// that one of the patterns matches.
		if (!youtubeDuration.endsWith("S")) {
			youtubeDuration += "0S";
		}
		if (youtubeDuration.contains("H") && !youtubeDuration.contains("M")) {
			youtubeDuration = youtubeDuration.replace("H", "H0M");
		}

		try {
			// Patterns are tried from the most common form, minutes and seconds, to
			// hours-minutes-seconds and then seconds only; each failure falls through to the next.
			df = new SimpleDateFormat("'PT'mm'M'ss'S'");
			d = df.parse(youtubeDuration);
			c.setTime(d);

		} catch (ParseException e) {

			try {
				df = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
				d = df.parse(youtubeDuration);
				c.setTime(d);
			} catch (ParseException e1) {

				try {
					df = new SimpleDateFormat("'PT'ss'S'");
					d = df.parse(youtubeDuration);
					c.setTime(d);
				} catch (ParseException e2) {

					e2.printStackTrace();
				}

			}
		}

		TimeZone timeZone = TimeZone.getDefault();
		c.setTimeZone(timeZone);

		String time = "";

		// The hour part appears only when it is above zero, while minutes and seconds are always
		// padded to two digits, e.g. 5 minutes 3 seconds gives "05:03".
		if (c.get(Calendar.HOUR_OF_DAY) > 0) {
			if (String.valueOf(c.get(Calendar.HOUR_OF_DAY)).length() == 1) {
				time += "0" + c.get(Calendar.HOUR_OF_DAY);
			} else {
				time += c.get(Calendar.HOUR_OF_DAY);
			}
			time += ":";
		}

		if (String.valueOf(c.get(Calendar.MINUTE)).length() == 1) {
			time += "0" + c.get(Calendar.MINUTE);
		} else {
			time += c.get(Calendar.MINUTE);
		}

		time += ":";

		if (String.valueOf(c.get(Calendar.SECOND)).length() == 1) {
			time += "0" + c.get(Calendar.SECOND);
		} else {
			time += c.get(Calendar.SECOND);
		}

		return time;
	}

	/**
	 * A host that does not implement OnVideoSelectedListener gets a new ClassCastException
	 * carrying its own toString; any other exception is only printed.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (OnVideoSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		System.out.println("**************onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		System.out.println("**************onDestroy");

	}

	/**
	 * Shows the host's search panel and replaces the search button's click handler. Blank input
	 * calls this method again, which shows the panel and sets the handler anew. The first click
	 * with text only reveals and fills the spinner; a later click, with the spinner shown,
	 * replaces the content frame with the fragment matching the selected spinner label. The v
	 * argument is not read.
	 */
	public void alertAddChannelDialog(final View v) {
		
		searchActivity.SearchDialogLyt.setVisibility(View.VISIBLE);

		
		searchActivity.SearchVideoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dismissKeyboard(); // Hide phone keyboard after clicking on button
				
				// USE TO COLLECT DATA ABOUT FEATURES USED BY USERS
				EasyTracker.getInstance(getActivity()).send(MapBuilder
					    .createEvent(getString(R.string.Track_SearchVideo_Event),     // Event category (required)
					    		getString(R.string.Track_SearchVideo_action),  // Event action (required)
					    		getString(R.string.Track_SearchVideo_label),   // Event label
					                null).build());

				String value = searchActivity.inpute_EditText.getText().toString();
				System.out.println("searchword:" + value);

				if (searchActivity.inpute_EditText.getText().toString().trim().length() > 0) {
					searchActivity.searchWord.setText(value);
					@SuppressWarnings("deprecation")
					String encoded = URLEncoder.encode(value);

					boolean isShown = searchActivity.SearchSpinner
							.isShown();

					if (!isShown) {

						searchActivity.SearchSpinner
						.setVisibility(View.VISIBLE);

						// Filled with searchTopicTitle, so its labels are compared below against
						// the provider string resources.
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								getActivity()
								.getApplicationContext(),
								R.layout.my_spinner_textview, searchActivity.searchTopicTitle);

						dataAdapter
						.setDropDownViewResource(R.layout.my_spinner_textview);

						// attaching data adapter to spinner
						searchActivity.SearchSpinner.setAdapter(dataAdapter);

					} else {

						// The same filter list, searchTopicFilterYoutube, is indexed with this
						// position for every provider branch.
						int filterPosition = searchActivity.spinnerTopicFilter
								.getSelectedItemPosition();

						if (searchActivity.SearchSpinner.getSelectedItem().toString()
								.equals(getActivity().getApplicationContext().getString(R.string.YouTube_Videos))) {

							// The YouTube, Vimeo and DailyMotion branches pass URL-encoded search
							// text, while the channel branch passes it as typed.
							YouTubeSearchVideo videoListFrag = YouTubeSearchVideo
									.newInstance(
											URLEncoder.encode(searchActivity.searchWord
													.getText().toString()),
													searchActivity.searchTopicFilterYoutube
													.get(filterPosition));

							getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.content_frameadactivity,
									videoListFrag,
									"VIDEO_LIST_FRAGMENT")
									.commit();

						}

						if (searchActivity.SearchSpinner.getSelectedItem().toString()
								.equals(getActivity().getApplicationContext().getString(
										R.string.YouTube_Channels))) {

							//********** REPLACE WITH CHANNELS FRAGMENT
							
							ChannelsFragmentList channelListFrag = new ChannelsFragmentList(
									searchActivity.searchWord.getText()
									.toString(),searchActivity.searchTopicFilterYoutube.get(filterPosition));

							getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.content_frameadactivity,
									channelListFrag,
									"VIDEO_LIST_FRAGMENT")
									.commit();

						}
						if (searchActivity.SearchSpinner.getSelectedItem().toString()
								.equals(getActivity().getApplicationContext().getString(R.string.vimeo))) {

							VimeoVideoSearch videoListFrag = VimeoVideoSearch.newInstance(
									URLEncoder.encode(searchActivity.searchWord.getText().toString()),
									searchActivity.searchTopicFilterYoutube
									.get(filterPosition));

							getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.content_frameadactivity,
									videoListFrag,
									"VIDEO_LIST_FRAGMENT")
									.commit();

						}

						if (searchActivity.SearchSpinner.getSelectedItem().toString()
								.equals(getActivity().getApplicationContext().getString(
										R.string.DailyMotion_Videos))) {

							DailyMotionVideoSearch videoListFrag = DailyMotionVideoSearch
									.newInstance(
											URLEncoder.encode(searchActivity.searchWord
													.getText().toString()),
													searchActivity.searchTopicFilterYoutube
													.get(filterPosition));

							getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.content_frameadactivity,
									videoListFrag,
									"VIDEO_LIST_FRAGMENT")
									.commit();

						}

					}

					// Set for any non-blank input, including the first click that only reveals the
					// spinner.
					SearchActivity.isSearch = true;
				} else {
					alertAddChannelDialog(v);
				}
			}
		});

	}

	/**
	 * Hides the soft keyboard from the window of the currently focused view; HIDE_NOT_ALWAYS
	 * leaves a keyboard that was shown with SHOW_FORCED open.
	 */
	public void dismissKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager
		.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}
}
