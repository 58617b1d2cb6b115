/*
 * Plays one video from YouTube, Vimeo or Dailymotion inside an HTML5WebViewPlayer. onCreate
 * applies the stored language, then either parses an incoming link in checkingToplay into a video
 * ID and embed URL, or relies on the static video fields that other classes set before starting
 * this activity. Every playback attempt runs CheckingInternet: a progress dialog, a GET against
 * the provider's API for the ID, then either a player that loads videoURL or a refresh button.
 * onPress_Next_Prev walks the playlist held by PlayList_Videos_Activity and starts the same check
 * again.
 */
package com.dradevik.provideofree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.InterstitialAd;

import datainfo.Settings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import sqlite.MediaCreateDB;

public class PlayerWebView extends Activity{
	/**
	 * Label sent with the VideoPlayed analytics event; the value "playlist" also enables the
	 * next/previous bars in onConfigurationChanged.
	 */
	static String playerCaller;
	/**
	 * Index into PlayList_Videos_Activity.Playlist_videos_Array of the video now playing;
	 * onPress_Next_Prev moves it.
	 */
	static int videoPositionPlaylist;
	Context mContext;
	/**
	 * Cleared by doInBackground on any exception and read in onPostExecute; the refresh button and
	 * onPress_Next_Prev set it back to true before starting a new check.
	 */
	boolean isConnect =true;
	Button btnRefresh;
	private static final String LOG_TAG = "Player";
	/**
	 * Static so the caller and the background task read the same current video; doInBackground
	 * builds the API request from videoID.
	 */
	static String videoID;
	static String videopicURL;
	static String videoURL;
	static String videoname;
	FrameLayout mBrowserFrameLayout;
	public HTML5WebViewPlayer mWebView;
	boolean isvalidLink =true;

	ProgressDialog pDialog;
	public Uri targetUri ;

	 /**
	  * Set by the setID helpers once playback was started from an incoming link.
	  */
	 boolean isintentFilter = false;
	/**
	 * Kept so the first successful check restores the saved WebView instead of loading videoURL
	 * again; onPostExecute clears it after use.
	 */
	Bundle savedInstanceStateSaved ;
	static UiLifecycleHelper uiHelper;
	 String lang;
	 public MediaCreateDB mydb;
	 public final String Application_Language = "application_language";

	InterstitialAd interstitial;

	public void displayInterstitial() {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Counts each opening of the player in a counter kept on SplashActivity.
		SplashActivity.numberOfVideoPlayed++;
		savedInstanceStateSaved =savedInstanceState;
		 setContentView(R.layout.internet_test);
		 super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		 HandelingException.handelingExceptionMethode(LOG_TAG);// Handle the Application Crash if occur.
		 mydb=new MediaCreateDB(this.getApplicationContext());
			//set language
			lang = "en";
		 	Settings st = mydb.getSettigByName(Application_Language);
			lang = st.getSettingValue();

			// Applies the stored language to the application resources, so strings loaded after
			// this point use it.
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getApplicationContext().getResources().updateConfiguration(config,null);

		mContext=this;
		this.btnRefresh = (Button) findViewById(R.id.btnRefresh);
		
		// Refresh reruns the check with isConnect reset, so an earlier failure does not carry
		// over.
		this.btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isConnect=true;
				new CheckingInternet().execute();
			}
		});

		uiHelper = new UiLifecycleHelper(PlayerWebView.this, null);
		
		uiHelper.onCreate(savedInstanceState);
				targetUri = this.getIntent().getData();

				System.out.println("targetUri:"+targetUri);
				
				// A data URI means the activity was opened from a link; without one, the static
				// video fields must already hold what to play.
				if(targetUri != null)
				{
					checkingToplay();
				
				}else {
					 new CheckingInternet().execute();
				}
				
	}

	/**
	 *  Called to retrieve per-instance state from an activity before being killed so that the state
	 *  can be restored in onCreate(Bundle)
	 */

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null)
			mWebView.saveState(outState);
	}

	public void checkingToplay(){
		// Picks the provider by substring, then cuts the ID from the '/'-split URL. Branch order
		// matters: a youtu.be link that contains "watch" takes the first branch.
		String IntentFilter_Url = targetUri.toString();
				//check for youtube
		videoname ="";
        videopicURL = "";
				if (IntentFilter_Url.contains("youtube") || IntentFilter_Url.contains("youtu.be")){
					if(IntentFilter_Url.contains("watch")){
						videoID = targetUri.toString().split("/")[3].split("&")[0].split("=")[1];
						setIDYOUTube(targetUri.toString().split("/")[3].split("&")[0].split("=")[1]);
					} else if (IntentFilter_Url.contains("youtu.be")) {
						videoID = targetUri.toString().split("/")[3];
						setIDYOUTube(targetUri.toString().split("/")[3]);
					}else if (IntentFilter_Url.contains("embed")) {
						videoID = targetUri.toString().split("/")[4];
						setIDYOUTube(targetUri.toString().split("/")[4]);
					}else if (IntentFilter_Url.equals("http://m.youtube.com/?") || IntentFilter_Url.equals("https://m.youtube.com/?") ||IntentFilter_Url.equals("http://www.youtube.com/") ||IntentFilter_Url.equals("https://www.youtube.com/")) {

						// The bare YouTube home pages are shown as an ordinary page in
						// WebViewAboutus, not played; this activity finishes first.
						IntentFilter_Url = "https://m.youtube.com/";
						Intent iDetail = new Intent( mContext, WebViewAboutus.class);
						iDetail.putExtra("link", IntentFilter_Url);
						PlayerWebView.this.finish();
						startActivity(iDetail);
					} else {
						alertLinkCantPlay();
					}
				} else if (IntentFilter_Url.contains("vimeo")){// check for vimoe url
					if (IntentFilter_Url.contains("player")) {
						String[] arrayURL = targetUri.toString().split("/");
						if (arrayURL.length == 5) {
							videoID = targetUri.toString().split("/")[4];
							setIDVimeo(targetUri.toString().split("/")[4]);
						} 
					}else if (IntentFilter_Url.contains("channels") ||
							IntentFilter_Url.contains("channel")) {
						alertLinkCantPlay();
					} else if(IntentFilter_Url.contains("/m/")){// check for vimoe url

						String[] arrayURL = targetUri.toString().split("/");
						if (arrayURL.length == 5) {
							videoID = targetUri.toString().split("/")[4];
							if(videoID.trim().length() == 0 ){
								alertLinkCantPlay();
							}else{
								setIDVimeo(targetUri.toString().split("/")[4]);
							}

						} else if (arrayURL.length == 4) {
							alertLinkCantPlay();
						}
					} else if (targetUri.toString().split("/").length > 3) {
						videoID = targetUri.toString().split("/")[3];
						setIDVimeo(targetUri.toString().split("/")[3]);
					} else {
						alertLinkCantPlay();
					}
				}else if (IntentFilter_Url.contains("dailymotion")){// check for dailymotion url

					if (IntentFilter_Url.contains("embed")) {
						String newURL = targetUri.toString().split("/")[5];
						videoID = newURL.split("_")[0];
						setIDdailyMotion(newURL.split("_")[0]);
					} else if (IntentFilter_Url.contains("video")) {
						// The /video/ form has the same slug one segment earlier, at index 4.
						String newURL = targetUri.toString().split("/")[4];
						videoID = newURL.split("_")[0];
						setIDdailyMotion(newURL.split("_")[0]);
					} else if (IntentFilter_Url.equals("http://touch.dailymotion.com/#/") ||
							IntentFilter_Url.equals("https://touch.dailymotion.com/#/")){
						IntentFilter_Url = "http://touch.dailymotion.com/#/";
						Intent iDetail = new Intent( mContext, WebViewAboutus.class);
						iDetail.putExtra("link", IntentFilter_Url);
						PlayerWebView.this.finish();
						startActivity(iDetail);
					}else{
						alertLinkCantPlay();
					}

				} 
				else{
					// Links from hosts not matched above end in the cannot-play alert.
					if (IntentFilter_Url.equals("http://touch.dailymotion.com/#/") ||
							IntentFilter_Url.equals("https://touch.dailymotion.com/#/")){
						IntentFilter_Url = "http://touch.dailymotion.com/#/";
						Intent iDetail = new Intent( mContext, WebViewAboutus.class);
						iDetail.putExtra("link", IntentFilter_Url);
						PlayerWebView.this.finish();
						startActivity(iDetail);
					}else{
						alertLinkCantPlay();
					}
				}

	}
	void setIDdailyMotion(String ID){
		 // Each setID helper builds the provider's embed URL, which onPostExecute loads, and
		 // starts the check. execute returns at once, so the flag below is set before the task
		 // finishes.
		 videoURL = "http://www.dailymotion.com/embed/video/" + ID;
		 new CheckingInternet().execute();
			isintentFilter = true;
	}
	
	void setIDVimeo(String ID){
		 videoURL = "http://player.vimeo.com/video/" + ID;
		 new CheckingInternet().execute();
			isintentFilter = true;
	}
	
	void setIDYOUTube(String ID){
		 videoURL = "https://www.youtube.com/embed/" + ID;
		 new CheckingInternet().execute();
			isintentFilter = true;
	}
	
    
    @Override
	protected void onStart() {
		super.onStart();
		 // Starts analytics tracking for this screen; onStop pairs with it.
		 EasyTracker.getInstance(this).activityStart(this);	
		
	}
	//Events:
	public void onStop() {
		  super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
			System.out.println("onStop player");

		}
	
	protected void onDestroy()  {
		System.out.println("onDestroy player");
		  // Replaces the page with an empty one and stops loading, so the embedded player stops
		  // before the activity is destroyed.
		  if (mWebView != null) {
	            mWebView.loadUrl("");
	            mWebView.stopLoading();
	        }
		super.onDestroy();

		
	}
	
	@Override
	public void onBackPressed() {
		// In landscape with a player, Back does not leave: it returns to portrait and resets the
		// rotate control to its fullscreen icon and label.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			
			if(mWebView != null){
				
				
				System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&7");
				 mWebView.isPortrait = true;
				
			     mWebView.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Bitmap originalImage = BitmapFactory.decodeResource(getResources(),
							R.drawable.fullscreen);

					mWebView.rotation.setImageBitmap(originalImage);
					mWebView.TextViewrotation.setText(mContext.getString(R.string.fullscreen));

			}else{
				this.finish();
			}
		
		}else if (Protube_Page.isDeepLinking){
			// A deep-link launch clears the flag and goes back to Protube_Page, not to the
			// previous screen.
			Protube_Page.isDeepLinking = false;
			this.finish();
			Intent i=new Intent(this,Protube_Page.class);
			startActivity(i);
		}else if(isintentFilter){
			this.finish();
		}
		else{
	
			this.finish();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		 // The banner is looked up in the current content view, which onPostExecute replaced with
		 // the player layout.
		 mBrowserFrameLayout = (FrameLayout) findViewById(android.R.id.content);
		LinearLayout banner = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.banner);
		if (mWebView != null) {
			// Any open overlay menu is hidden on rotation, and the menu is marked closed so the
			// next tap opens it again.
			mWebView.relshare.setVisibility(View.INVISIBLE);
			mWebView.relfav.setVisibility(View.INVISIBLE);
			mWebView.relfull.setVisibility(View.INVISIBLE);
			mWebView.relativeplaylist.setVisibility(View.INVISIBLE);

			mWebView.isPressedOpenMenu = false;

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape hides the banner and the scrolling details and shows the details panel
				// over the video.
				banner.setVisibility(LinearLayout.GONE);
				mWebView.scrollView.setVisibility(ScrollView.GONE);
				mWebView.openlytDetailsparent.setVisibility(LinearLayout.VISIBLE);
				if (playerCaller != null) {
					// A playlist of one video has nothing to step to, so the next/previous bars
					// are only swapped when it holds another size.
					if (playerCaller.equals("playlist") && PlayList_Videos_Activity.Playlist_videos_Array.size()!=1) {
						LinearLayout nxt_prev = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.nxt_prevportrait);
						nxt_prev.setVisibility(LinearLayout.GONE);
						 LinearLayout nxt_prev1 = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.nxt_prev_landscape);
						 nxt_prev1.setVisibility(LinearLayout.VISIBLE);
					}
				}
				System.out.println(" vimeo player ORIENTATION_LANDSCAPE");
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				System.out.println("  vimeo player ORIENTATION_PORTRAIT");
				banner.setVisibility(LinearLayout.VISIBLE);
				mWebView.scrollView.setVisibility(ScrollView.VISIBLE);
				mWebView.openlytDetailsparent.setVisibility(LinearLayout.INVISIBLE);
				if (playerCaller != null) {
					if (playerCaller.equals("playlist") && PlayList_Videos_Activity.Playlist_videos_Array.size()!=1) {


						LinearLayout nxt_prev = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.nxt_prevportrait);
						nxt_prev.setVisibility(LinearLayout.VISIBLE);

						LinearLayout nxt_prev1 = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.nxt_prev_landscape);
						nxt_prev1.setVisibility(LinearLayout.GONE);
					}
				}
				System.out.println(" vimeo player ORIENTATION_LANDSCAPE");
			}
			// Reapplies the stored language after the configuration change.
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getApplicationContext().getResources().updateConfiguration(config,
					null);
		}
	}

	/**
	 * Checks reachability by requesting the provider's API for the current ID. Only whether the
	 * request throws matters; the response is never read.
	 */
	private class CheckingInternet extends AsyncTask<Void, Void, Void> {
		
		String providerName = "";
		@Override
		protected void onPreExecute() {
			
			// Cancelable dialog: cancelling it stops the task and closes the player.
			pDialog = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.ProgressDialog_Message), true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							PlayerWebView.this.finish();
						}
					});
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String video_linkpic = "";
				// The provider is chosen from videoURL. A null videoURL throws here, lands in the
				// catch-all below and counts as no connection.
				if (PlayerWebView.videoURL.contains("youtube")) {
					video_linkpic = "http://gdata.youtube.com/feeds/api/videos/"
							+ PlayerWebView.videoID + "?v=2&alt=json";
					providerName = "youtube";

				} else if (PlayerWebView.videoURL.contains("vimeo")) {
					video_linkpic = "http://vimeo.com/api/v2/video/"
							+ PlayerWebView.videoID + ".json";
					providerName = "vimeo";
				}else if (videoURL.contains("dailymotion")) {
					video_linkpic = "https://api.dailymotion.com/video/"
							+ videoID + "?fields=id";
					providerName = "dailymotion";
				}

				HttpClient client = new DefaultHttpClient();
				// Both the connect and read timeouts are 150000 ms, i.e. 150 seconds.
				HttpConnectionParams
						.setConnectionTimeout(client.getParams(), 150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest HttpRequest = new HttpGet(video_linkpic);
				client.execute(HttpRequest);

			} catch (MalformedURLException e1) {
				isConnect = false;
				e1.printStackTrace();
			} catch (IOException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}

			return null;
		}

		@SuppressLint("NewApi") 
		protected void onPostExecute(Void result) {
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>:"
					+ videopicURL);
			pDialog.dismiss();
			// On success the refresh button is hidden and the player layout replaces the
			// connection-test layout.
			if (isConnect) {

				btnRefresh.setVisibility(View.GONE);
				try {
					mWebView = new HTML5WebViewPlayer(mContext);

					 // After recreation the WebView state saved in onSaveInstanceState is restored
					 // once instead of loading videoURL; later loads (next/previous, refresh) load
					 // videoURL.
					 if (savedInstanceStateSaved != null) {
						 // A WebView state saved before recreation is restored once; later checks
						 // load videoURL.
						 mWebView.restoreState(savedInstanceStateSaved);
						 savedInstanceStateSaved = null;
					 } else {

							System.out.println("LinkPlayed:" +PlayerWebView.videoURL);

						 mWebView.loadUrl(PlayerWebView.videoURL);
					 }
					setContentView(mWebView.getLayout());

				} catch (Exception e) {
					// A failure while building the player is only printed; both analytics events
					// below are still sent.
					e.printStackTrace();
				}
				 // Two events are sent: "VideoPlayed" labelled with the caller, and
				 // "VideoPlayed_URL" labelled with the embed URL, both with the provider name as
				 // action.
				 EasyTracker.getInstance(mContext).send(        
						 MapBuilder.createEvent("VideoPlayed",  // Event category (required)       
						 providerName,  // Event action (required)        
						 playerCaller,  // Event label        
						 null)            // Event value       
						 .build());
				 
				 EasyTracker.getInstance(mContext).send(        
						 MapBuilder.createEvent("VideoPlayed_URL",  // Event category (required)       
						 providerName,  // Event action (required)        
						 PlayerWebView.videoURL,  // Event label        
						 null)            // Event value       
						 .build());

			} else {
				
				// Without a connection the refresh button stays visible so the user can retry.
				btnRefresh.setVisibility(View.VISIBLE);
						Toast.makeText(mContext,
								mContext.getString(R.string.no_connection), Toast.LENGTH_LONG)
								.show();
			}
		}
	}

    /**
     * Cannot be dismissed except through its button, which closes the player.
     */
    public void alertLinkCantPlay(){
		isvalidLink = false;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(PlayerWebView.this);
		alert.setTitle(getApplicationContext().getString(R.string.AlertIntentFilterTitle));
		alert.setMessage(getApplicationContext().getString(R.string.AlertIntentFilterMessage));
		
		
		alert.setNegativeButton(getApplicationContext().getString(R.string.adChannel_Error_AlertButtonOK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						PlayerWebView.this.finish();
					}
				});
		alert.setCancelable(false);
		alert.show();
	}
    //*************NextPrev Button**************
    public void onPress_Next_Prev(View v){

		// The tapped view's tag selects the target: "next", "prev", "firstItem" or "lastItem". Any
		// other tag leaves the position at 0, the first item.
		String button_Ch = (String) v.getTag();
		String ID ="";
		int position = 0;
		
		  // The current page is emptied and stopped before the next video starts loading.
		  if (mWebView != null) {
	            mWebView.loadUrl("");
	            mWebView.stopLoading();
	        }
		// check go next or preview in the list
		if (button_Ch.equals("next")) {
			position = videoPositionPlaylist+1;
		} else if (button_Ch.equals("prev")) {
			position = videoPositionPlaylist-1;
		} else if(button_Ch.equals("firstItem")){
			position =0;
		}else if(button_Ch.equals("lastItem")){
			position =PlayList_Videos_Activity.Playlist_videos_Array.size()-1;
		}


		ID = PlayList_Videos_Activity.Playlist_videos_Array.get(position).getVideoUrl();
		videoPositionPlaylist = position;
		// A stored URL containing ':' keeps its fifth colon-separated field minus the last two
		// characters, e.g. "a:b:c:d:abcde" becomes "abc".
		if (ID.contains(":")) {
			String nid = ID.split(":")[4];
			ID = nid.substring(0, nid.length() - 2);
		}

	    videoID = ID;
		videoname = PlayList_Videos_Activity.Playlist_videos_Array.get(position).getTitle();
		videopicURL= "";
		playerCaller = "playlist";
		
		int providerId = PlayList_Videos_Activity.Playlist_videos_Array.get(position).getProviderIDnumber();

		// The item's provider number is compared with the IDs of the youtube, vimeo and
		// dailymotion providers in the database to choose the embed URL.
		if (providerId == mydb.getProviderbyname("youtube").getProviderID().intValue()) {
			videoURL = "https://www.youtube.com/embed/" + ID;
		}

		if (providerId == mydb.getProviderbyname("vimeo").getProviderID().intValue()) {
             videoURL = "http://player.vimeo.com/video/" + ID;
		}

		if (providerId == mydb.getProviderbyname("dailymotion").getProviderID().intValue()) {
			 videoURL = "http://www.dailymotion.com/embed/video/" + ID;
		}
		// isConnect is reset so a failed earlier check does not block this video.
		isConnect=true;
		new CheckingInternet().execute();
	}

}
