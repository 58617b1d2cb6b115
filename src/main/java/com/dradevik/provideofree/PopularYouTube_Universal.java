/*
 * Loads the YouTube Data API chart of most-popular videos in pages of ten and shows them in a
 * ListView with a load-more footer and a refresh button. Each page is fetched by an AsyncTask: one
 * task asks for the first page, the other passes the stored pageToken. For every video in a page,
 * a task makes a second request for its duration and view count, then appends a row map to
 * menuItems. Back on the UI thread, the task sets the button visibility and a new adapter over a
 * copy of menuItems. Tapping a row passes its id and title to the host activity, which onAttach
 * requires to implement OnVideoSelectedListenerCh.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dradevik.provideofree.util.Item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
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

public class PopularYouTube_Universal extends SherlockFragment {
	/**
	 * Obtained in onCreate and used by onStart and onStop to send a screen view named after a
	 * class.
	 */
	private Tracker mTracker;
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and the matching
	 * onPostExecute dismisses whichever dialog the field holds at that time.
	 */
	ProgressDialog pDialog;
	ListView list;

	public static String YOUTUBE_USERNAME = "cnn";
	/**
	 * Each loading task overwrites this field with its own request URL in doInBackground before it
	 * sends anything.
	 */
	private String YOUTUBE_API = "https://gdata.youtube.com/feeds/api/videos?q="
			+ YOUTUBE_USERNAME + "&start-index=1&max-results=10&v=2&alt=json";

	/**
	 * Set to true by each button before it starts a task, and set to false by doInBackground on
	 * any exception. onPostExecute reads it to choose between showing the rows and showing the
	 * refresh button with a toast.
	 */
	boolean isConnect = true;
	boolean LocationFound;

	Button btnLoadMore, btnRefresh;
	ProgressBar prgLoading;

	int current_page = 1;
	String pageToken;
	String[] ChannelUsername ;
	/**
	 * This one list is shared with both loading tasks; each adapter shows a copy of it. The tasks
	 * append rows to it, and it is re-created on every onCreateView.
	 */
	public ArrayList<HashMap<String, String>> menuItems;
	/**
	 * The adapter and the row click listener read these same strings as literals ("id", "title",
	 * "duration", "viewCount"), so renaming a key here breaks the rows unless those reads change
	 * too.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_viewCount = "viewCount";
	static final String KEY_DURATION = "duration";
	static final String KEY_THUMBNAIL = "thumbnail";
	Resources res;
	String CountryCode,Countryname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get tracker.
		mTracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity().getApplicationContext())
				.activityStart(getActivity());

		mTracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
		// Send a screen view.
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity().getApplicationContext())
				.activityStop(getActivity());
		// Send a screen view.
		mTracker.set(Fields.SCREEN_NAME, this.getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());

	}

	/**
	 * Every call makes a fresh menuItems list and a new footer button, then starts the first page
	 * load at once.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_list, container, false);
		HandelingException.handelingExceptionMethode("PopularYouTube_Universal");
		System.out.println("universallllllll");
		list = (ListView) v.findViewById(R.id.list);
		prgLoading = (ProgressBar) v.findViewById(R.id.prgLoading);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);
		menuItems = new ArrayList<HashMap<String, String>>();
		LocationFound = false;
		CountryCode="";

		res = getActivity().getResources();
		ChannelUsername = res.getStringArray(R.array.channel_username);

		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(
				R.color.loadMore));
		btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more));

		// The footer goes on before either task calls setAdapter; on older Android versions,
		// addFooterView after setAdapter throws.
		list.addFooterView(btnLoadMore);

		// onPreExecute runs right away on the UI thread and shows the blocking dialog before this
		// method returns the view.
		new loadFirstListViewUniversal().execute();

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Clears a failure left by an earlier load, so a successful load-more is not
				// reported as lost connection.
				isConnect = true;
				new loadMoreListViewUniversal().execute();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				HashMap<String, String> o = new HashMap<String, String>();
				// The adapter shows a copy of menuItems in the same order, so a row's position
				// indexes the matching map here.
				o = menuItems.get(position);
				PlayerWebView.playerCaller = "Popular_universal";
				mCallback.onVideoSelected(o.get("id"), o.get("title"),
						"youtube", "video");
			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isConnect = true;
				// Rows a failed load added are dropped, so the reload does not list them twice.
				menuItems.clear();
				new loadFirstListViewUniversal().execute();
			}
		});

		return v;
	}

	/**
	 * The host activity gets the video id as link; this fragment passes "youtube" as service and
	 * "video" as activity.
	 */
	public interface OnVideoSelectedListenerCh {
		public void onVideoSelected(String link, String name, String service,
				String activity);
	}

	OnVideoSelectedListenerCh mCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here with a rethrown
			// ClassCastException; any other exception is only printed and leaves mCallback null.
			mCallback = (OnVideoSelectedListenerCh) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the first page and appends its rows to menuItems without clearing the list; the
	 * refresh button clears it before starting this task.
	 */
	private class loadFirstListViewUniversal extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			// The dialog cannot be dismissed by the user, so the screen stays blocked until
			// onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The URL has no pageToken, so the API returns the first page, with at most 10 videos.
			YOUTUBE_API = "https://www.googleapis.com/youtube/v3/videos?part=id,contentDetails,snippet&chart=mostpopular&maxResults="
					+ 10
					+ "&key=YOUR_API_KEY";
			try {
				HttpClient client = new DefaultHttpClient();
				// Both the connect and socket-read timeouts are 150000 ms, that is 150 seconds
				// each.
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				// Response from the server
				HttpResponse response = client.execute(request);
				InputStream atomInputStream = response.getEntity().getContent();

				// This is more convenient to read than the bytestream :)
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line;
				String str = "";

				// readLine strips the line breaks, but JSON does not depend on them, so the joined
				// string still parses.
				while ((line = in.readLine()) != null) {
					str += line;
				}

				JSONObject json = new JSONObject(str);
				JSONArray items = json.getJSONArray("items");
				// A response without nextPageToken is the last page: the token is left empty and
				// load more is hidden.
				pageToken = json.optString("nextPageToken");

				// An empty items array adds no rows but leaves isConnect true, so the adapter is
				// rebuilt from the rows already held.
				if (items.length() > 0) {
					ArrayList<Item> allItems = new ArrayList<Item>();
					for (int i = 0; i < items.length(); ++i) {
						HashMap<String, String> map = new HashMap<String, String>();
						Item item = new Item();

						JSONObject itemJson = (JSONObject) items.get(i);

						item.setKind("video");
						item.setVideoId(itemJson.getString("id"));
						item.setVideoTitle(itemJson.getJSONObject("snippet")
								.getString("title"));

						// Each of the three thumbnail sizes must be present: getJSONObject throws
						// JSONException if one is missing, and that fails the whole load. Rows
						// added for earlier videos in the page stay in menuItems.
						item.setThum_default_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url"));
						item.setThum_medium_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
						item.setThum_high_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));

						item.setChannelId(itemJson.getJSONObject("snippet")
								.getString("channelId"));
						item.setChannelTitle(itemJson.getJSONObject("snippet")
								.getString("channelTitle"));

						// One extra request per video, sent in sequence on the same client: a full
						// page of 10 costs 11 requests.
						String YOUTUBE_VIDEO_STATISTICS_DURATION = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id="
								+ item.getVideoId()
								+ "&key=YOUR_API_KEY";

						HttpUriRequest requestVideoStatisticsAndDuration = new HttpGet(
								YOUTUBE_VIDEO_STATISTICS_DURATION);
						HttpResponse responseVideoStatisticsAndDuration = client
								.execute(requestVideoStatisticsAndDuration);
						InputStream inputStreamVideoStatisticsAndDuration = responseVideoStatisticsAndDuration
								.getEntity().getContent();

						BufferedReader inBuffer = new BufferedReader(
								new InputStreamReader(
										inputStreamVideoStatisticsAndDuration));
						String lineVideo;
						String strVideoStatistics = "";

						while ((lineVideo = inBuffer.readLine()) != null) {
							strVideoStatistics += lineVideo;
						}

						JSONObject jsonVideoStatistics = new JSONObject(
								strVideoStatistics);
						JSONArray VideoItems = jsonVideoStatistics
								.getJSONArray("items");
						// Only the first entry of the statistics response is used; an empty items
						// array makes get(0) throw, which fails the load.
						JSONObject completeVideoItem = (JSONObject) VideoItems
								.get(0);
						item.setDuration(completeVideoItem.getJSONObject(
								"contentDetails").getString("duration"));
						item.setViewCount(completeVideoItem.getJSONObject(
								"statistics").getString("viewCount"));
						item.setVideoUrl("http://www.youtube.com/embed/"
								+ item.getVideoId());

						// A row keeps only id, title, viewCount and the converted duration; the
						// adapter builds the thumbnail URL from the id.
						map.put(KEY_ID, itemJson.getString("id"));
						map.put(KEY_TITLE, itemJson.getJSONObject("snippet").getString("title"));
						map.put(KEY_viewCount, completeVideoItem.getJSONObject("statistics").getString("viewCount"));
						// The raw ISO 8601 value is turned into clock text, e.g. "PT4M13S" becomes
						// "04:13".
						map.put(KEY_DURATION, convertYouTubeDuration(completeVideoItem.getJSONObject("contentDetails").getString("duration")));
						// Rows are added on the worker thread. The adapter gets its copy only in
						// onPostExecute, so the list on screen does not change under it while this
						// task runs.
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

		protected void onPostExecute(Void args) {
			// The dialog is dismissed before the isAdded check, so it is not left on screen if the
			// fragment has been detached.
			pDialog.dismiss();
			// Once the fragment is detached, getActivity returns null and the views are gone, so
			// nothing in the UI is touched.
			if (isAdded()) {

				if (isConnect) {

					btnRefresh.setVisibility(View.GONE);
					// pageToken is read only on success, when optString has just set it to the
					// token or to an empty string.
					btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
					// Each load builds a new adapter over a snapshot, which puts the list back at
					// the top; the load-more task restores its scroll position afterwards.
					vla = new PopularYouTube_adapter(getActivity(), new ArrayList<HashMap<String, String>>(menuItems));
					list.setAdapter(vla);

				} else {
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(),
							getString(R.string.no_connection),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	int position, previous_page;
	PopularYouTube_adapter vla;
	boolean loadingMore = false;

	/**
	 * Does the same work as the first-page task, but requests the page named by pageToken and
	 * appends after the rows already loaded.
	 */
	private class loadMoreListViewUniversal extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Uses the nextPageToken kept from the previous response; the footer is visible only
			// when that token is non-empty.
			YOUTUBE_API = "https://www.googleapis.com/youtube/v3/videos?part=id,contentDetails,snippet&pageToken="
					+ pageToken
					+ "&chart=mostpopular&maxResults="
					+ 10
					+ "&key=YOUR_API_KEY";
			try {
				HttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				// Response from the server
				HttpResponse response = client.execute(request);
				InputStream atomInputStream = response.getEntity().getContent();

				// This is more convenient to read than the bytestream :)
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line;
				String str = "";

				while ((line = in.readLine()) != null) {
					str += line;
				}

				JSONObject json = new JSONObject(str);
				JSONArray items = json.getJSONArray("items");
				pageToken = json.optString("nextPageToken");

				if (items.length() > 0) {
					ArrayList<Item> allItems = new ArrayList<Item>();
					for (int i = 0; i < items.length(); ++i) {
						HashMap<String, String> map = new HashMap<String, String>();
						Item item = new Item();

						JSONObject itemJson = (JSONObject) items.get(i);

						item.setKind("video");
						item.setVideoId(itemJson.getString("id"));
						item.setVideoTitle(itemJson.getJSONObject("snippet")
								.getString("title"));

						item.setThum_default_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url"));
						item.setThum_medium_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
						item.setThum_high_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));

						item.setChannelId(itemJson.getJSONObject("snippet")
								.getString("channelId"));
						item.setChannelTitle(itemJson.getJSONObject("snippet")
								.getString("channelTitle"));

						String YOUTUBE_VIDEO_STATISTICS_DURATION = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id="
								+ item.getVideoId()
								+ "&key=YOUR_API_KEY";

						HttpUriRequest requestVideoStatisticsAndDuration = new HttpGet(
								YOUTUBE_VIDEO_STATISTICS_DURATION);
						HttpResponse responseVideoStatisticsAndDuration = client
								.execute(requestVideoStatisticsAndDuration);
						InputStream inputStreamVideoStatisticsAndDuration = responseVideoStatisticsAndDuration
								.getEntity().getContent();

						BufferedReader inBuffer = new BufferedReader(
								new InputStreamReader(
										inputStreamVideoStatisticsAndDuration));
						String lineVideo;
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

						map.put(KEY_ID, itemJson.getString("id"));
						map.put(KEY_TITLE, itemJson.getJSONObject("snippet").getString("title"));
						map.put(KEY_viewCount, completeVideoItem.getJSONObject("statistics").getString("viewCount"));
						map.put(KEY_DURATION, convertYouTubeDuration(completeVideoItem.getJSONObject("contentDetails").getString("duration")));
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

		protected void onPostExecute(Void args) {
			pDialog.dismiss();
			if (!isAdded()) {
				return;
			}
			if (isConnect) {

				// Read before setAdapter, because a new adapter resets the scroll; e.g. first
				// visible row 3 is restored as row 4 at the top.
				int currentPosition = list.getFirstVisiblePosition();
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
				vla = new PopularYouTube_adapter(getActivity(), new ArrayList<HashMap<String, String>>(menuItems));
				list.setAdapter(vla);
				list.setSelectionFromTop(currentPosition + 1, 0);

			} else {
				// On failure the rows already shown stay on screen, and the footer keeps its
				// earlier visibility so the user can tap it again.
				if (menuItems == null) {
					btnRefresh.setVisibility(View.VISIBLE);
				} else {
					current_page = previous_page;
					btnRefresh.setVisibility(View.GONE);
				}
				Toast.makeText(getActivity(),
						getString(R.string.no_connection), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Turns an ISO 8601 duration into "mm:ss", or "HH:mm:ss" when hours are non-zero. First
	 * missing parts are padded, then three patterns are tried in turn. "PT2H" becomes "PT2H0S",
	 * then "PT2H0M0S"; the first pattern fails at the 'M' literal, the second matches, and the
	 * result is "02:00:00". "PT45S" fails the first two patterns and matches the third, giving
	 * "00:45". Durations with a day part match none of the patterns.
	 */
	public static String convertYouTubeDuration(String youtubeDuration) {
		// Starts at the current time; only a successful parse replaces it.
		Calendar c = new GregorianCalendar(); 
		// A part that is zero is left out, as in "PT4M", "PT2H" or "PT1H5S"; it is put back so
		// that one of the patterns matches.
		if (!youtubeDuration.endsWith("S")) youtubeDuration += "0S";
		if (youtubeDuration.contains("H") && !youtubeDuration.contains("M"))
			youtubeDuration = youtubeDuration.replace("H", "H0M");
		try {
			DateFormat df = new SimpleDateFormat("'PT'mm'M'ss'S'");
			Date d = df.parse(youtubeDuration);
			c.setTime(d);
		} catch (ParseException e) {
			try {
				DateFormat df = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
				Date d = df.parse(youtubeDuration);
				c.setTime(d);
			} catch (ParseException e1) {
				try {
					DateFormat df = new SimpleDateFormat("'PT'ss'S'");
					Date d = df.parse(youtubeDuration);
					c.setTime(d);
				} catch (ParseException e2) {
					// If no pattern matches, c still holds the current time, and that is what gets
					// formatted.
					e2.printStackTrace();
				}
			}
		} 
		// The calendar reads its fields in the same default zone the formats parsed in, so
		// "PT4M13S" comes back as minute 4, second 13, not shifted by the zone offset.
		c.setTimeZone(TimeZone.getDefault()); 
		String time = "";
		// Each part is padded to two digits when it has one digit, e.g. 5 becomes "05" and 12
		// stays "12".
		if (c.get(Calendar.HOUR_OF_DAY) > 0) {
			if(String.valueOf(c.get(Calendar.HOUR_OF_DAY)).length() == 1){
				time += "0"+c.get(Calendar.HOUR_OF_DAY); 
			} else {
				time += c.get(Calendar.HOUR_OF_DAY); 
			}
			time += ":";
		}
		
		if(String.valueOf(c.get(Calendar.MINUTE)).length() == 1){
			time += "0"+c.get(Calendar.MINUTE); 
		} else {
			time += c.get(Calendar.MINUTE); 
		}
		time += ":";
		
		if(String.valueOf(c.get(Calendar.SECOND)).length() == 1){
			time += "0"+c.get(Calendar.SECOND); 
		} else {
			time += c.get(Calendar.SECOND); 
		}
		return time;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
