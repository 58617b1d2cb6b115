/*
 * Shows the most popular YouTube videos for the country code held in the static
 * CountryCode_Popular field, ten at a time, and passes a tapped video to the host activity through
 * OnVideoSelectedListenerCh. onCreateView starts the first-page task, and the load-more and
 * refresh buttons start later tasks. Each task fetches a chart page from the YouTube Data API,
 * then makes one more request per video for its duration and view count, and appends one row map
 * per video to menuItems. Both tasks share pageToken, isConnect and pDialog with the fragment.
 * CountryCode_Popular must be set before the view is created, and onAttach must have set mCallback
 * before a row is tapped.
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
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dradevik.provideofree.util.Item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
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

public class PopularYouTube_Country extends SherlockFragment {

	/**
	 * Keys of each row map in menuItems. The adapter and the click handler read the rows through
	 * these keys.
	 */
	static final String KEY_ID = "id";
	static final String KEY_DURATION = "duration";
	static final String KEY_TITLE = "title";
	static final String KEY_viewCount = "viewCount";
	static final String KEY_THUMBNAIL = "thumbnail";

	public static String YOUTUBE_USERNAME ="cnn";
	public static String CountryCode_Popular;
	/**
	 * Each task replaces this value with a v3 URL before it sends a request, so this initial value
	 * is never requested.
	 */
	private String YOUTUBE_API="https://gdata.youtube.com/feeds/api/videos?q="+
	YOUTUBE_USERNAME+"&start-index=1&max-results=10&v=2&alt=json";
	String []ChannelUsername;
	ProgressDialog pDialog ;
	ListView list;
	/**
	 * Cleared by any exception in a task and set back to true by both button handlers before they
	 * start a task. The first load from onCreateView relies on the initial true.
	 */
	boolean isConnect=true;
	int position;
    ProgressBar prgLoading;
    Button btnLoadMore;
    int current_page=1;
    /**
     * Holds the nextPageToken of the last parsed page. It is empty when that page was the last one
     * and null until the first page has loaded.
     */
    String pageToken;
    Button btnRefresh;
	int previous_page;
	PopularYouTube_adapter vla;
	boolean loadingMore=false;
	Resources res;
	boolean LocationFound;
	private Tracker mTracker;
	String Countryname;
	public ArrayList<HashMap<String, String>> menuItems;
	 
	/** The callback interface implemented by the parent activity to receive
	 * the selected video.
	 */
	public interface OnVideoSelectedListenerCh {
		/** Callback to pass the selected video to the parent activity
		 * @param id the id of the video
		 * @param title the title of the video
		 * @param channelusername the source of the video
		 * @param Kind the kind of the selected item
		 */
		public void onVideoSelected(String id, String title,String channelusername,String Kind);
	}

	/** The cached reference to our parent activity, set on onAttach */
	OnVideoSelectedListenerCh mCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached so that onStart and onStop can set the screen name on the same tracker.
		mTracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
		// Sends an app view named after this fragment's class.
		mTracker.set("&cd", getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
		// On stop the screen name is set to the host activity's class and not this fragment's, and
		// a second app view is sent.
		mTracker.set("&cd", getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		HandelingException.handelingExceptionMethode("PopularYouTube_Country");
		System.out.println(CountryCode_Popular+"%%%%%%%%%%%%%%%%%");
		list=(ListView)v.findViewById(R.id.list);
		prgLoading=(ProgressBar)v.findViewById(R.id.prgLoading);
		btnRefresh=(Button)v.findViewById(R.id.btnRefresh);
		// Recreated with every new view; both load tasks add their rows to this same list, and each
		// adapter shows a copy of it.
		menuItems = new ArrayList<HashMap<String, String>>();
		getArguments();
		LocationFound=false;
		res =getActivity().getResources();
		ChannelUsername=res.getStringArray(R.array.channel_username);
		// The button is created in code and added as a list footer, so it always sits after the
		// last video row.
		btnLoadMore = new Button(getActivity());
        btnLoadMore.setText(getString(R.string.load_more));
        btnLoadMore.setBackgroundColor(getResources().getColor(R.color.loadMore));
        btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
        list.addFooterView(btnLoadMore);
       // load the most popular videos of the selected country
		
		new loadFirstListView_CountryCode_Popular().execute();
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isConnect=true;
				 new loadMoreListView_CountryCode_Popular_Popular().execute();
				
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view,
					int position, long id) {
				HashMap<String, String> selectedItem = new HashMap<String, String>();
				// Position indexes menuItems directly. The list has no header views and rows are
				// appended in display order, so row n is menuItems entry n.
				selectedItem = menuItems.get(position);
				PlayerWebView.playerCaller = "Popular_Country";
				// Only the id and title are taken from the row. The source and kind passed on are
				// always the literals "youtube" and "video".
				mCallback.onVideoSelected(selectedItem.get(KEY_ID),selectedItem.get(KEY_TITLE),"youtube","video");	
			}});	
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isConnect=true;
				// Rows a failed load added are dropped, so the reload does not list them twice.
				menuItems.clear();
				new loadFirstListView_CountryCode_Popular().execute();
				
			}
		});
		return v;
	} 
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The cast decides whether the host can receive selections. A failed cast is thrown
			// again with a message. Any other exception is printed and swallowed, and mCallback is
			// then not set.
			mCallback = (OnVideoSelectedListenerCh) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}	
	private class loadFirstListView_CountryCode_Popular extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Both tasks store their dialog in the same pDialog field. It is not cancelable, so
			// the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {
				// Requests the most popular chart for the region in CountryCode_Popular, with ten
				// results per page.
				YOUTUBE_API="https://www.googleapis.com/youtube/v3/videos?part=id,contentDetails,snippet&chart=mostpopular&maxResults=10&regionCode="
						+CountryCode_Popular+"&key=YOUR_API_KEY";
				
				HttpClient client = new DefaultHttpClient();
				// Both the connect and read timeouts are 150000 ms, which is 150 seconds. The same
				// client is reused for the per-video requests below.
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);
				HttpResponse response = client.execute(request);
				InputStream atomInputStream = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = "";
				String str="";
				// readLine drops line breaks, so the body is joined into one line. JSON parsing
				// does not depend on them.
				while ((line = in.readLine()) != null) {
					str += line;
				}
				JSONObject json = new JSONObject(str); 
				JSONArray items = json.getJSONArray("items");
				// A response without nextPageToken is the last page: the token is left empty and
				// load more is hidden.
				pageToken=json.optString("nextPageToken");
				HashMap<String,String> map;
				// With an empty items array nothing is added, and the load still counts as a
				// success.
				if(items.length()>0){
					ArrayList<Item> allItems = new ArrayList<Item>();
					for(int i =0;i<items.length();i++) {
						map = new HashMap<String,String>();
						Item item = new Item();
						JSONObject itemJson = (JSONObject) items.get(i);
					//Kind Value
					item.setKind("video");
					//videoId
					item.setVideoId(itemJson.getString("id")); 
					//VideoTitle
					item.setVideoTitle(itemJson.getJSONObject("snippet").getString("title"));	
					//ThumnailUrl
					item.setThum_default_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url"));
					item.setThum_medium_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
					item.setThum_high_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
					//channelId
					item.setChannelId(itemJson.getJSONObject("snippet").getString("channelId"));
					//channelTitle 
					item.setChannelTitle(itemJson.getJSONObject("snippet").getString("channelTitle"));
					// One extra request per video fetches contentDetails and statistics, so a full
					// page costs eleven requests in sequence on this thread.
					String YOUTUBE_VIDEO_STATISTICS_DURATION = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id="
								+item.getVideoId()+"&key=YOUR_API_KEY";
					
					HttpUriRequest requestVideoStatisticsAndDuration = new HttpGet(YOUTUBE_VIDEO_STATISTICS_DURATION);
					HttpResponse responseVideoStatisticsAndDuration = client.execute(requestVideoStatisticsAndDuration);
					InputStream inputStreamVideoStatisticsAndDuration = responseVideoStatisticsAndDuration.getEntity().getContent();
					BufferedReader inBuffer = new BufferedReader(new InputStreamReader(
							inputStreamVideoStatisticsAndDuration));
					String lineVideo = "";
					String strVideoStatistics="";
					while ((lineVideo = inBuffer.readLine()) != null) {
					strVideoStatistics += lineVideo;
					}
					JSONObject jsonVideoStatistics = new JSONObject(strVideoStatistics);
					JSONArray VideoItems = jsonVideoStatistics.getJSONArray("items");
					// An empty items array here makes get(0) throw a JSONException. The whole load
					// is then treated as failed, but rows added before this point stay in
					// menuItems.
					JSONObject completeVideoItem = (JSONObject) VideoItems.get(0);
					item.setDuration(completeVideoItem.getJSONObject("contentDetails").getString("duration"));
					item.setViewCount(completeVideoItem.getJSONObject("statistics").getString("viewCount"));
					item.setVideoUrl("http://www.youtube.com/embed/" + item.getVideoId());
					map.put(KEY_ID, itemJson.getString("id"));
					map.put(KEY_TITLE, itemJson.getJSONObject("snippet").getString("title"));
					map.put(KEY_viewCount, completeVideoItem.getJSONObject("statistics").getString("viewCount"));
					// The raw ISO 8601 duration is shown as clock text, for example "PT4M13S"
					// becomes "04:13".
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
			}catch (Exception e) {
				isConnect = false;				
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before the isAdded check, so it is closed even when the
			// fragment has left its activity.
			pDialog.dismiss();
			if(isAdded()){
				if (isConnect) {
					btnRefresh.setVisibility(View.GONE);
					// pageToken is only read here after a successful parse has set it through
					// optString, which gives an empty string and not null for a missing key.
					btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
					// A new adapter is built from a snapshot each time, so rows that the
					// background thread adds later do not reach the list until the next adapter is
					// set.
					vla=new PopularYouTube_adapter(getActivity(),new ArrayList<HashMap<String, String>>(menuItems));
					list.setAdapter(vla);
				}else{
					// Refresh is offered only when the first page fails, because there is no list
					// to fall back on.
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	//Load more
	private class loadMoreListView_CountryCode_Popular_Popular extends AsyncTask<Void, Void, Void> {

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
			// Adds the token saved from the previous page, so this request continues where the
			// last successful load stopped. Refresh starts again from the first page.
			YOUTUBE_API="https://www.googleapis.com/youtube/v3/videos?part=id,contentDetails,snippet&pageToken="+pageToken
					+"&chart=mostpopular&maxResults=10&regionCode="
					+CountryCode_Popular+"&key=YOUR_API_KEY";
			try {
				HttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);
				HttpResponse response = client.execute(request);
				InputStream atomInputStream = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = "";
				String str="";
				while ((line = in.readLine()) != null) {
					str += line;
				}
				JSONObject json = new JSONObject(str); 
				JSONArray items = json.getJSONArray("items");
				// Overwritten before the new rows are built, so a failure later in this page still
				// moves the token past this page.
				pageToken=json.optString("nextPageToken");
				HashMap<String,String> map;
				if(items.length()>0){
					ArrayList<Item> allItems = new ArrayList<Item>();
					for(int i =0;i<items.length();i++) {
						map = new HashMap<String,String>();
						Item item = new Item();
						JSONObject itemJson = (JSONObject) items.get(i);
					//Kind Value
					item.setKind("video");
					//videoId
					item.setVideoId(itemJson.getString("id")); 
					//VideoTitle
					item.setVideoTitle(itemJson.getJSONObject("snippet").getString("title"));	
					//ThumnailUrl
					item.setThum_default_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url"));
					item.setThum_medium_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
					item.setThum_high_url(itemJson.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
					//channelId
					item.setChannelId(itemJson.getJSONObject("snippet").getString("channelId"));
					//channelTitle 
					item.setChannelTitle(itemJson.getJSONObject("snippet").getString("channelTitle"));
					String YOUTUBE_VIDEO_STATISTICS_DURATION = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id="
								+item.getVideoId()+"&key=YOUR_API_KEY";
					
					HttpUriRequest requestVideoStatisticsAndDuration = new HttpGet(YOUTUBE_VIDEO_STATISTICS_DURATION);
					HttpResponse responseVideoStatisticsAndDuration = client.execute(requestVideoStatisticsAndDuration);
					InputStream inputStreamVideoStatisticsAndDuration = responseVideoStatisticsAndDuration.getEntity().getContent();
					BufferedReader inBuffer = new BufferedReader(new InputStreamReader(
							inputStreamVideoStatisticsAndDuration));
					String lineVideo = "";
					String strVideoStatistics="";
					while ((lineVideo = inBuffer.readLine()) != null) {
					strVideoStatistics += lineVideo;
					}
					JSONObject jsonVideoStatistics = new JSONObject(strVideoStatistics);
					JSONArray VideoItems = jsonVideoStatistics.getJSONArray("items");
					JSONObject completeVideoItem = (JSONObject) VideoItems.get(0);
					item.setDuration(completeVideoItem.getJSONObject("contentDetails").getString("duration"));
					item.setViewCount(completeVideoItem.getJSONObject("statistics").getString("viewCount"));
					item.setVideoUrl("http://www.youtube.com/embed/" + item.getVideoId());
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
			}catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pDialog.dismiss();
			// The fragment may have been left while the request ran; getActivity() is null then.
			if (!isAdded()) {
				return;
			}
			if (isConnect) {
				// Read before the adapter is replaced. setAdapter returns the list to the top, and
				// this saved position is used to scroll back.
				int currentPosition = list.getFirstVisiblePosition();
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(pageToken.isEmpty() ? View.GONE : View.VISIBLE);
				vla=new PopularYouTube_adapter(getActivity(),new ArrayList<HashMap<String, String>>(menuItems));
				
				list.setAdapter(vla);
				// Scrolls so that the row one below the first visible row is at the top. For
				// example, if row 7 was first visible, row 8 is now at the top.
				list.setSelectionFromTop(currentPosition+1, 0);

			}else{
				// menuItems is created in onCreateView, so the first branch is taken. Rows already
				// shown stay in the list, refresh stays hidden, and the load-more button keeps its
				// visibility so the user can try again.
				if(menuItems!=null){
					current_page=previous_page;
					btnRefresh.setVisibility(View.GONE);
				}else{

					btnRefresh.setVisibility(View.VISIBLE);
				}

				Toast.makeText(getActivity(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
			}

		}

	}
	/**
	 * Turns an ISO 8601 duration into "MM:SS", or "HH:MM:SS" when there are hours. It parses the
	 * text as a time of day in the default time zone and reads the fields back from a calendar in
	 * that same zone.
	 */
	public static String convertYouTubeDuration(String duration) {
		Calendar c = new GregorianCalendar(); 
		SimpleDateFormat sdf=null;
		Date d=null;
		// A part that is zero is left out, as in "PT4M", "PT2H" or "PT1H5S"; it is put back so
		// that one of the patterns matches.
		if (!duration.endsWith("S")) duration += "0S";
		if (duration.contains("H") && !duration.contains("M")) duration = duration.replace("H", "H0M");
		// "PT4M13S" matches here as minute 4, second 13. "PT1H0M5S" fails at the H and falls
		// through to the hour pattern.
		try { // try mm'M'ss'S'
			sdf = new SimpleDateFormat("'PT'mm'M'ss'S'"); 
			d = sdf.parse(duration);
			c.setTime(d);
		} catch (ParseException e) {
			try { // try HH'H'mm'M'ss'S'
				sdf = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'"); 
				d = sdf.parse(duration);
				c.setTime(d);
			} catch (ParseException e1) {
				// Only a seconds value reaches this pattern, for example "PT45S". Both earlier
				// patterns fail on it because the first literal after its digits is S.
				try { // try ss'S'
					sdf = new SimpleDateFormat("'PT'ss'S'"); 
					d = sdf.parse(duration);
					c.setTime(d);
				} catch (ParseException e2) {
					e2.printStackTrace();
				} 
			}
		}
		  
		c.setTimeZone( TimeZone.getDefault() );
		String time = "";
		// The hour part is added only when it is non-zero, so "PT4M0S" gives "04:00" and
		// "PT1H0M5S" gives "01:00:05".
		if (c.get(Calendar.HOUR_OF_DAY) > 0) {
		    // Each field is padded to two digits by checking its decimal length, so 5 becomes "05"
		    // and 12 stays "12".
		    if(String.valueOf(c.get(Calendar.HOUR_OF_DAY)).length()==1){
		    	time += "0"+ c.get(Calendar.HOUR_OF_DAY);
		    }else{
		    	time += c.get(Calendar.HOUR_OF_DAY);
		    }
		  time += ":";
		}
		if(String.valueOf(c.get(Calendar.MINUTE)).length()==1){
		   time += "0"+ c.get(Calendar.MINUTE);
		}else{
			time += c.get(Calendar.MINUTE);
		}
		// Minutes and seconds are always printed. A zero-length video such as "PT0S" gives
		// "00:00".
		time += ":";
		if(String.valueOf(c.get(Calendar.SECOND)).length()==1){
			time += "0"+ c.get(Calendar.SECOND);
		}else{
			time += c.get(Calendar.SECOND);
		}

		return time;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

}
