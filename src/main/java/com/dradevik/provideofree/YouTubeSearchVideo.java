/*
 * Shows YouTube search results for the word and sort order passed to newInstance, ten videos per
 * page, and passes a tapped video's id and title to the host activity through
 * OnVideoSelectedListenerCh. onCreateView builds the search URL and starts loadFirstListView; the
 * footer button starts loadMoreListView, which rebuilds the URL with the page token the previous
 * load saved. Each load runs one search request and then one videos request per result to get
 * duration and view count, appending a string map per video to menuItems off the UI thread. On the
 * UI thread the list then gets a new adapter over a copy of menuItems. Any failure sets isConnect
 * false, and a toast is shown instead.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeSearchVideo extends SherlockFragment {

	/**
	 * This fragment's rows. onCreateView replaces it and both load tasks append to it; each
	 * adapter shows a copy of it.
	 */
	public ArrayList<HashMap<String, String>> menuItems;
	ListView list;
	YouTubeSearchVideo_Adapter vla;
	String[] ChannelUsername;

	Resources res;

	// YouTube parameters
	private String YOUTUBE_API;
	// Keys for the video maps
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_THUMBNAIL = "thumbnail";
	static final String KEY_DURATION = "duration";
	/**
	 * The load tasks put only KEY_ID, KEY_TITLE, KEY_DURATION and KEY_viewCount into the row maps,
	 * and a tap passes KEY_ID on to the activity.
	 */
	static final String KEY_viewCount = "viewCount";

	boolean loadingMore = false;
	/**
	 * Any exception in a load task clears this flag. Only the refresh and load more clicks set it
	 * back to true; the first load relies on the initializer.
	 */
	boolean isConnect = true;
	ProgressDialog pDialog;

	ProgressBar prgLoading;
	Button btnRefresh;

	int current_page = 1;
	int previous_page;
	int position;

	/**
	 * Null until the first response is parsed. After that it holds the next page token, or "" when
	 * the response had none, which hides the load more footer.
	 */
	String pageToken;
	Button btnLoadMore;

	// analytics tracking object
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched once here so that onStart and onStop can reuse it.
		mTracker = EasyTracker.getInstance(getActivity());
	}

	/**
	 * onCreateView reads both arguments from this Bundle. A fragment made with the plain
	 * constructor has no arguments, and onCreateView would then throw on getArguments().
	 */
	public static YouTubeSearchVideo newInstance(String searchWord, String orderby) {
		YouTubeSearchVideo myFragment = new YouTubeSearchVideo();

		Bundle args = new Bundle();
		args.putString("searchWord", searchWord);
		args.putString("orderby", orderby);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
		easyTracker.activityStart(getActivity());

		mTracker.set("&cd", getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
		// Here &cd is set to the host activity's class name before the hit, so the stop hit names
		// the activity, not this fragment.
		mTracker.set("&cd", getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);

		HandelingException.handelingExceptionMethode("YouTubeSearchVideo");
		list = (ListView) v.findViewById(R.id.list);

		prgLoading = (ProgressBar) v.findViewById(R.id.prgLoading);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		// contains all videos of the search result
		menuItems = new ArrayList<HashMap<String, String>>();

		// Getting all different channel from channel_username.xml
		res = getActivity().getResources();
		ChannelUsername = res.getStringArray(R.array.channel_username);

		// First page URL with maxResults=10. The search word is trimmed and percent-encoded, so "
		// cat videos " becomes q=cat%20videos, while orderby is inserted unencoded.
		YOUTUBE_API = "https://www.googleapis.com/youtube/v3/search?"
				+ "type=video&" + "maxResults=10&" + "q="
				+ Uri.encode(getArguments().getString("searchWord").trim()) + "&"
				+ "order=" + getArguments().getString("orderby") + "&"
				+ "part=id,snippet&key=YOUR_YOUTUBE_API_KEY";

		// The load more footer is built in code and added before loadFirstListView first calls
		// setAdapter; older platform releases accept footers only before an adapter is set.
		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(
				R.color.loadMore));
		btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more));
		list.addFooterView(btnLoadMore);

		new loadFirstListView().execute();
		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reset so that a failure in an earlier load does not count against this one.
				isConnect = true;
				new loadMoreListView().execute();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> item = new HashMap<String, String>();
				// position indexes menuItems directly. No header views are added, and the adapter
				// shows a copy of menuItems in the same order.
				item = menuItems.get(position);

				// The static PlayerWebView.playerCaller is set to "Search" before the id and title
				// are handed to the host activity, with provider "youtube" and media type "video".
				PlayerWebView.playerCaller = "Search";


				mCallback.onVideoSelected(item.get(KEY_ID),
						item.get(KEY_TITLE), "youtube", "video");
			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isConnect = true;
				// Rows a failed load added are dropped, so the reload does not list them twice.
				menuItems.clear();
				new loadFirstListView().execute();
			}
		});

		return v;
	}

	/**
	 * Implemented by the host activity; onAttach casts the activity to it, and a row tap calls
	 * onVideoSelected.
	 */
	public interface OnVideoSelectedListenerCh {
		public void onVideoSelected(String videoId, String videoTitle,
				String provider, String mediaType);
	}

	OnVideoSelectedListenerCh mCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (OnVideoSelectedListenerCh) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Turns an ISO 8601 duration such as "PT4M13S" into "04:13", or into "01:02:03" when there are
	 * hours. It parses the string as a time of day with up to three SimpleDateFormat patterns and
	 * then reads the calendar fields.
	 */
	public static String convertYouTubeDuration(String duration) {

		String video_duration = duration;
		// A part that is zero is left out, as in "PT4M", "PT2H" or "PT1H5S"; it is put back so
		// that one of the patterns matches.
		if (!video_duration.endsWith("S"))
			video_duration += "0S";
		// For example, "PT1H5S" becomes "PT1H0M5S", so the hour pattern can match it.
		if (video_duration.contains("H") && !video_duration.contains("M"))
			video_duration = video_duration.replace("H", "H0M");

		/* Convert to duration video */
		Calendar c = new GregorianCalendar();

		// Patterns are tried in this order: minutes and seconds, then hours, minutes and seconds,
		// then seconds alone. "PT45S" fails the first two because its digits are followed by S,
		// and the third reads 45 s. Parsing is lenient, so "PT75M0S" rolls over to 1 h 15 min and
		// prints "01:15:00".
		try {
			DateFormat df = new SimpleDateFormat("'PT'mm'M'ss'S'");
			Date d = df.parse(video_duration);

			c.setTime(d);

		} catch (ParseException e) {

			try {
				DateFormat df = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
				Date d = df.parse(video_duration);

				c.setTime(d);

			} catch (ParseException e1) {
				try {
					DateFormat df = new SimpleDateFormat("'PT'ss'S'");
					Date d = df.parse(video_duration);
					c.setTime(d);

				} catch (ParseException e2) {

					// If no pattern matches, c keeps its initial value, the current date and time,
					// and the result is formatted from that.
					e2.printStackTrace();
				}

			}
		}
		// Parsing and this calendar both use the default time zone, so the fields read below are
		// the parsed hour, minute and second.
		c.setTimeZone(TimeZone.getDefault());

		String time = "";

		// Calendar.HOUR_OF_DAY is the 24-hour field, so twelve hours and more show as they are.
		if (c.get(Calendar.HOUR_OF_DAY) > 0) {
			// Hours appear only when nonzero, and each field is padded to two digits, so 5 gives
			// "05".
			if (String.valueOf(c.get(Calendar.HOUR_OF_DAY)).length() == 1)
				time += "0" + c.get(Calendar.HOUR_OF_DAY);
			else
				time += c.get(Calendar.HOUR_OF_DAY);

			time += ":";
		}
		if (String.valueOf(c.get(Calendar.MINUTE)).length() == 1)
			time += "0" + c.get(Calendar.MINUTE);
		else
			time += c.get(Calendar.MINUTE);

		time += ":";
		if (String.valueOf(c.get(Calendar.SECOND)).length() == 1)
			time += "0" + c.get(Calendar.SECOND);
		else
			time += c.get(Calendar.SECOND);

		return time;

	}

	/**
	 * Fetches the first page. doInBackground only fills menuItems and pageToken; the views are
	 * updated afterwards in onPostExecute on the UI thread.
	 */
	private class loadFirstListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// setCancelable(false) keeps the back key from closing the dialog; onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected Void doInBackground(Void... unused) {
			try {

				HttpClient client = new DefaultHttpClient();
				// Connect and read timeouts are both 150000 ms, which is 150 seconds.
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				// Send GET request
				HttpResponse response = client.execute(request);
				HttpEntity httpEntity = response.getEntity();

				InputStream atomInputStream = httpEntity.getContent();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = null;
				String str = "";
				// The body is joined line by line. readLine drops the line breaks, which JSON does
				// not need between tokens.
				while ((line = in.readLine()) != null) {
					str += line;

				}

				JSONObject json = new JSONObject(str);
				JSONArray items = json.getJSONArray("items");

				// Stored so that loadMoreListView can request the following page. A response
				// without it is the last page: the token is left empty and load more is hidden.
				pageToken = json.optString("nextPageToken");

				if (items.length() > 0) {

					ArrayList<Item> allItems = new ArrayList<Item>();
					// Each result needs a second request for contentDetails and statistics, so a
					// full page of ten results costs eleven requests, run one after another on
					// this thread.
					for (int i = 0; i < items.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();
						Item item = new Item();
						JSONObject itemJson = items.getJSONObject(i);

						item.setKind("video");
						item.setVideoId(itemJson.getJSONObject("id").getString(
								"videoId"));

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
						item.setThum_high_url(itemJson.getJSONObject("snippet")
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
						HttpResponse responseVideoStatisticsAndDuration = client
								.execute(requestVideoStatisticsAndDuration);
						HttpEntity httpEntityVideoStatisticsAndDuration = responseVideoStatisticsAndDuration
								.getEntity();

						InputStream inputStreamVideoStatisticsAndDuration = httpEntityVideoStatisticsAndDuration
								.getContent();

						BufferedReader inBuffer = new BufferedReader(
								new InputStreamReader(
										inputStreamVideoStatisticsAndDuration));
						String lineVideo = null;
						String strVideoStatistics = "";
						while ((lineVideo = inBuffer.readLine()) != null) {
							strVideoStatistics += lineVideo;

						}
						JSONObject jsonVideoStatistics = new JSONObject(
								strVideoStatistics);
						JSONArray VideoItems = jsonVideoStatistics
								.getJSONArray("items");
						// Only the first entry is read, because the request names a single id. An
						// empty items array makes getJSONObject(0) throw JSONException, which ends
						// the loop and marks the load as failed while keeping the rows added so
						// far.
						JSONObject completeVideoItem = VideoItems
								.getJSONObject(0);

						item.setDuration(completeVideoItem.getJSONObject(
								"contentDetails").getString("duration"));

						item.setViewCount(completeVideoItem.getJSONObject(
								"statistics").getString("viewCount"));

						item.setVideoUrl("http://www.youtube.com/embed/"
								+ item.getVideoId());

						map.put(KEY_ID, itemJson.getJSONObject("id")
								.getString("videoId"));

						map.put(KEY_TITLE,
								itemJson.getJSONObject("snippet").getString(
										"title"));

						map.put(KEY_viewCount, completeVideoItem
								.getJSONObject("statistics").getString(
										"viewCount"));

						// The duration is stored already formatted, so "PT4M13S" is kept as
						// "04:13".
						map.put(KEY_DURATION,
								convertYouTubeDuration(completeVideoItem
										.getJSONObject("contentDetails")
										.getString("duration")));

						// Appends to the existing rows. menuItems is emptied in onCreateView and by
						// refresh.
						menuItems.add(map);
						allItems.add(item);
					}

				}

			} catch (MalformedURLException e) {
				// Each catch, whether for network, JSON or any other exception, ends the whole
				// loop and only sets isConnect false; rows added before the failure stay in
				// menuItems.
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

		@Override
		protected void onPostExecute(Void unused) {
			// The dialog is dismissed before the isAdded check, so it closes even when the
			// fragment has left its activity in the meantime.
			pDialog.dismiss();
			if (YouTubeSearchVideo.this.isAdded()) {

				if (isConnect) {
					btnRefresh.setVisibility(View.GONE);
					btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);

					// A new adapter is built over a copy of the whole list instead of notifying the
					// old one.
					vla = new YouTubeSearchVideo_Adapter(getActivity(),
							new ArrayList<HashMap<String, String>>(menuItems));
					list.setAdapter(vla);

				} else {
					// The refresh button shown here clears menuItems and reruns this task.
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(),
							getString(R.string.no_connection),
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Fetches the page after pageToken and appends it to menuItems the same way loadFirstListView
	 * does, then restores the scroll position.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		// Get data from internet
		protected Void doInBackground(Void... unused) {
			// The URL is rebuilt with the token saved by the previous load. After a page without a
			// token, pageToken is "" and load more is hidden.
			YOUTUBE_API = "https://www.googleapis.com/youtube/v3/search?"
					+ "type=video&" + "maxResults=10&" + "q="
					+ Uri.encode(getArguments().getString("searchWord").trim()) + "&"
					+ "order=" + getArguments().getString("orderby") + "&"
					+ "pageToken=" + pageToken + "&"
					+ "part=id,snippet&key=YOUR_YOUTUBE_API_KEY";
			try {

				HttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				// Send GET request
				HttpResponse response = client.execute(request);
				HttpEntity httpEntity = response.getEntity();

				InputStream atomInputStream = httpEntity.getContent();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = null;
				String str = "";
				while ((line = in.readLine()) != null) {
					str += line;

				}

				JSONObject json = new JSONObject(str);
				JSONArray items = json.getJSONArray("items");
				// Unlike the first load, this also turns a token holding JSON null into "".
				if (!json.isNull("nextPageToken")) {
					pageToken = json.getString("nextPageToken");
				} else {
					pageToken = "";
				}

				if (items.length() > 0) {

					ArrayList<Item> allItems = new ArrayList<Item>();
					for (int i = 0; i < items.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();
						Item item = new Item();
						JSONObject itemJson = items.getJSONObject(i);

						item.setKind("video");
						item.setVideoId(itemJson.getJSONObject("id").getString(
								"videoId"));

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
						item.setThum_high_url(itemJson.getJSONObject("snippet")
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
						HttpResponse responseVideoStatisticsAndDuration = client
								.execute(requestVideoStatisticsAndDuration);
						HttpEntity httpEntityVideoStatisticsAndDuration = responseVideoStatisticsAndDuration
								.getEntity();

						InputStream inputStreamVideoStatisticsAndDuration = httpEntityVideoStatisticsAndDuration
								.getContent();

						BufferedReader inBuffer = new BufferedReader(
								new InputStreamReader(
										inputStreamVideoStatisticsAndDuration));
						String lineVideo = null;
						String strVideoStatistics = "";
						while ((lineVideo = inBuffer.readLine()) != null) {
							strVideoStatistics += lineVideo;

						}
						JSONObject jsonVideoStatistics = new JSONObject(
								strVideoStatistics);
						JSONArray VideoItems = jsonVideoStatistics
								.getJSONArray("items");
						JSONObject completeVideoItem = VideoItems
								.getJSONObject(0);

						item.setDuration(completeVideoItem.getJSONObject(
								"contentDetails").getString("duration"));

						item.setViewCount(completeVideoItem.getJSONObject(
								"statistics").getString("viewCount"));

						item.setVideoUrl("http://www.youtube.com/embed/"
								+ item.getVideoId());

						map.put(KEY_ID, itemJson.getJSONObject("id")
								.getString("videoId"));

						map.put(KEY_TITLE,
								itemJson.getJSONObject("snippet").getString(
										"title"));

						map.put(KEY_viewCount, completeVideoItem
								.getJSONObject("statistics").getString(
										"viewCount"));

						map.put(KEY_DURATION,
								convertYouTubeDuration(completeVideoItem
										.getJSONObject("contentDetails")
										.getString("duration")));

						// Rows are appended after the earlier pages, so indices in menuItems stay
						// aligned with list positions.
						menuItems.add(map);
						allItems.add(item);
					}

				}

			} catch (MalformedURLException e) {
				// As in the first load, rows appended before the failure stay in menuItems, and
				// they appear with the next successful load, which copies the whole list.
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
			if (!isAdded()) {
				return;
			}
			if (isConnect) {
				// setAdapter returns the list to the top, so the first visible position is saved
				// here and restored one row further down after the new adapter is set. If row 7
				// was first visible, row 8 is placed at the top.
				int currentPosition = list.getFirstVisiblePosition();
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
				vla = new YouTubeSearchVideo_Adapter(getActivity(),
						new ArrayList<HashMap<String, String>>(menuItems));
				list.setAdapter(vla);
				list.setSelectionFromTop(currentPosition + 1, 0);

			} else {
				if (menuItems != null) {
					// The rows already shown stay in place, and only a toast reports the failure;
					// current_page is set back to previous_page.
					current_page = previous_page;
					btnRefresh.setVisibility(View.GONE);
				} else
					btnRefresh.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(),
						getString(R.string.no_connection), Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
