/*
 * Plays one YouTube, Vimeo or Dailymotion video as an embedded page inside a WebView, wrapped in
 * an inflated frame of share, favourite, playlist and rotation controls. init inflates the frame
 * and wires the duplicate top and bottom buttons to the same handlers. It then loads or builds the
 * current video's record in videoInfo and starts the background info task for the matching
 * provider; loadUrl is never called in this class, so the page comes from whoever holds the view.
 * The current video lives in static fields of PlayerWebView (videoURL, videoID, videoname,
 * videopicURL): the page-start handler and the info tasks overwrite them, and the database helpers
 * read them. Each info task fills videoInfo on the UI thread and then writes a history entry, so
 * favOrNot or creatingVideoItem must have set videoInfo first.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import datainfo.History;
import datainfo.PlayListVideos;
import datainfo.Playlist;
import datainfo.VideoItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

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

public class HTML5WebViewPlayer extends WebView {

	private final static String LOG_TAG = " HTML5WebView";

	/**
	 * Kept for resources, dialogs and toasts; it is the same object as activity, which init casts
	 * from it.
	 */
	private Context mContext;

	private MyWebChromeClient mWebChromeClient;

	/**
	 * Non-null exactly while a full-screen view from the page is attached to mCustomViewContainer;
	 * onShowCustomView, onHideCustomView and inCustomView all test it.
	 */
	private View mCustomView;

	private FrameLayout mCustomViewContainer;

	/**
	 * Callback handed over with the current full-screen view and stored beside mCustomView.
	 */
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	/**
	 * Slot inside the inflated frame that receives this WebView at the end of init.
	 */
	private FrameLayout mContentView;

	private FrameLayout mBrowserFrameLayout;

	/**
	 * Outermost container returned by getLayout; it holds mBrowserFrameLayout stretched to full
	 * size.
	 */
	private FrameLayout mLayout;

	static final String LOGTAG = "HTML5WebView";
	public LinearLayout nxt_prevland, nxt_prev;

	/**
	 * One MATCH_PARENT params instance, used to stretch the inflated frame over mLayout.
	 */
	static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	public ImageButton share_button, Favourite,share_buttonbottom, Favouritebottom;
	public Activity activity;

	public LinearLayout layout;

	public RelativeLayout relshare, relfav, relfull, relativeplaylist,relsharebottom, relfavbottom, relfullbottom, relativeplaylistbottom;
	public ImageButton rotation,rotationbottom, playlistbtn,playlistbtnbottom;
	public TextView TextViewrotation,TextViewrotationbottom;
	/**
	 * Tracks the orientation last requested by this view. rotationMethod flips it, init clears it
	 * when starting in landscape with a playlist of several videos, and onHideCustomView sets it
	 * back to true on the player held by PlayerWebView.
	 */
	public boolean isPortrait;
	MediaCreateDB mydb;
	VideoItem videoInfo;
	public Dialog dialog;
	ArrayList<Playlist> playlist_Data_objects;
	ArrayList<String> playlist_Data_Strings;
	/**
	 * Open or closed state of the four-item menu behind openBtnDetails; it starts false so that
	 * the items start hidden.
	 */
	public Boolean isPressedOpenMenu;

	RelativeLayout openlytDetails, openlytDetailsparent;
	/**
	 * Playlist navigation buttons. They are assigned only when init runs for a playlist caller
	 * with more than one video; otherwise they stay null.
	 */
	ImageButton openBtnDetails, Next, prev, first, last, firstland, lastland,
			Nextland, prevland;
	HorizontalScrollView scrollView;
	ProgressBar progressBar;
	/**
	 * Page-load dialog; it is non-null only between onPageStarted and onPageFinished.
	 */
	ProgressDialog pDialog;
	/**
	 * Shared by the three info tasks. Each sets it to true in onPreExecute and may clear it in
	 * doInBackground, and onPostExecute reads it to choose between filling videoInfo and a
	 * no-connection toast, so overlapping tasks read each other's value.
	 */
	boolean isConnect = true;

	/**
	 * Every constructor defers to init, so the Context passed in must be an Activity; the cast in
	 * init throws ClassCastException otherwise, and onHideCustomView further casts it to
	 * PlayerWebView.
	 */
	public HTML5WebViewPlayer(Context context) {
		super(context);
		init(context);

	}

	public HTML5WebViewPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebViewPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Initializes the HTML5 WebView.
	 */
	private void init(Context context) {
		// Stored first because every later step uses it, including the database helper and the
		// inflater.
		mContext = context;
		HandelingException.handelingExceptionMethode(LOG_TAG);
		mydb = new MediaCreateDB(mContext);
		activity = (Activity) mContext;
		isPressedOpenMenu = false;
		mLayout = new FrameLayout(context);
		isPortrait = true;
		// Inflated with no parent so that the frame can be attached by hand to mLayout with
		// COVER_SCREEN_PARAMS just below.
		mBrowserFrameLayout = (FrameLayout) LayoutInflater.from(activity)
				.inflate(R.layout.custom_screen, null);
		mContentView = (FrameLayout) mBrowserFrameLayout
				.findViewById(R.id.main_content);
		mCustomViewContainer = (FrameLayout) mBrowserFrameLayout
				.findViewById(R.id.fullscreen_custom_content);
		mLayout.addView(mBrowserFrameLayout, COVER_SCREEN_PARAMS);

		isPressedOpenMenu = false;
		scrollView = (HorizontalScrollView) mBrowserFrameLayout
				.findViewById(R.id.hsv);
		openlytDetailsparent = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.openlytDetailsparent);
		openlytDetails = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.openlytDetails);
		openBtnDetails = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.openBtnDetails);
		// Both the button and its surrounding layout toggle the same flag, so a tap on either
		// opens or closes the menu. relshare and the other three items are assigned further down
		// in init, which works because listeners run only after init has returned.
		openBtnDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isPressedOpenMenu = !isPressedOpenMenu;
				if (isPressedOpenMenu) {
					relshare.setVisibility(View.VISIBLE);
					relfav.setVisibility(View.VISIBLE);
					relfull.setVisibility(View.VISIBLE);
					relativeplaylist.setVisibility(View.VISIBLE);

				} else {
					relshare.setVisibility(View.INVISIBLE);
					relfav.setVisibility(View.INVISIBLE);
					relfull.setVisibility(View.INVISIBLE);
					relativeplaylist.setVisibility(View.INVISIBLE);

				}

			}
		});
		// Same toggle as the button above; keep the two bodies in step if the list of menu items
		// changes.
		openlytDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isPressedOpenMenu = !isPressedOpenMenu;
				if (isPressedOpenMenu) {
					relshare.setVisibility(View.VISIBLE);
					relfav.setVisibility(View.VISIBLE);
					relfull.setVisibility(View.VISIBLE);
					relativeplaylist.setVisibility(View.VISIBLE);
				} else {
					relshare.setVisibility(View.INVISIBLE);
					relfav.setVisibility(View.INVISIBLE);
					relfull.setVisibility(View.INVISIBLE);
					relativeplaylist.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		relativeplaylist = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativeplaylist);
		// Every playlist entry point, top and bottom, opens the upgrade dialog;
		// showAddToPlayListDialog is not reached from these buttons.
		relativeplaylist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProVideoUltimateDialog();

			}
		});
		
		playlistbtn = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.playlistbtn);
		playlistbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProVideoUltimateDialog();

			}
		});
		
		

		// Top and bottom share controls both call shareVideo; the bottom set repeats the top set
		// using ids that end in btn.
		relshare = (RelativeLayout) mBrowserFrameLayout.findViewById(R.id.relativeshare);
		relshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});

		share_button = (ImageButton) mBrowserFrameLayout.findViewById(R.id.buttonShare);
		share_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});

		Favourite = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.buttonFavourite);
		// Each favourite control toggles the saved state and repaints both favourite icons through
		// addToFavouriteVideo.
		Favourite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToFavouriteVideo();
				System.out.println("Favourite");

			}
		});
		relfav = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativeFavourite);
		relfav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToFavouriteVideo();
				System.out.println("Favourite");

			}
		});

		rotation = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.rotation);
		TextViewrotation = (TextView) mBrowserFrameLayout
				.findViewById(R.id.TextViewrotation);
		// All four rotation controls call rotationMethod, which keeps the top and bottom icons and
		// labels in step.
		rotation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rotationMethod();
				System.out.println("rotation");

			}
		});
		relfull = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativefull);
		relfull.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rotationMethod();
				System.out.println("rotation");

			}
		});
		// Bottom copies of the playlist controls, wired to the same upgrade dialog as the top
		// ones.
		relativeplaylistbottom = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativeplaylistbtn);
		relativeplaylistbottom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showProVideoUltimateDialog();

					}
				});

		playlistbtnbottom = (ImageButton) mBrowserFrameLayout
						.findViewById(R.id.playlistbtnbtn);
		playlistbtnbottom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showProVideoUltimateDialog();

					}
				});


		relsharebottom = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativesharebtn);
		relsharebottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});

		share_buttonbottom = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.buttonSharebtn);
		share_buttonbottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});

		Favouritebottom = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.buttonFavouritebtn);
		Favouritebottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToFavouriteVideo();
				System.out.println("Favourite");

			}
		});
		
		relfavbottom = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativeFavouritebtn);
		relfavbottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToFavouriteVideo();
				System.out.println("Favourite");

			}
		});
		

		rotationbottom = (ImageButton) mBrowserFrameLayout
				.findViewById(R.id.rotationbtn);
		TextViewrotationbottom = (TextView) mBrowserFrameLayout
				.findViewById(R.id.TextViewrotationbtn);
		rotationbottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rotationMethod();
				System.out.println("rotation");

			}
		});
		relfullbottom = (RelativeLayout) mBrowserFrameLayout
				.findViewById(R.id.relativefullbtn);
		relfullbottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rotationMethod();
				System.out.println("rotation");

			}
		});
		
		// The menu items are hidden only after every listener is set, to match isPressedOpenMenu
		// being false; the first tap then shows them.
		relshare.setVisibility(View.INVISIBLE);
		relfav.setVisibility(View.INVISIBLE);
		relfull.setVisibility(View.INVISIBLE);
		relativeplaylist.setVisibility(View.INVISIBLE);
		
		
		
		// favOrNot loads videoInfo from the saved favourite when the ID matches one; otherwise
		// creatingVideoItem builds a fresh item. Either way videoInfo is set before the info task
		// below reads it in onPostExecute.
		boolean isfavVideo = favOrNot();
		if (!isfavVideo) {
			creatingVideoItem();
		}
		
		// The provider is chosen by substring of the static URL, tested in the order YouTube,
		// Vimeo, Dailymotion. A URL that matches none of them starts no task, so no history entry
		// is written for it.
		if (PlayerWebView.videoURL.contains("youtube")) {
			YouTubeInformation youTubeInformation = new YouTubeInformation();
			youTubeInformation.execute();
		} else if (PlayerWebView.videoURL.contains("vimeo")) {
			VimeuInformation vimeuInformation = new VimeuInformation();
			vimeuInformation.execute();
		} else if (PlayerWebView.videoURL.contains("dailymotion")) {
			DailymotionInformation dailymotionInformation = new DailymotionInformation();
			dailymotionInformation.execute();
		}

		// Wide viewport with overview mode fits the page to the view width. JavaScript is enabled
		// here and DOM storage further down, and form data is saved.
		final WebSettings settings = getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		
		
		settings.setJavaScriptEnabled(true);

		// The chrome client is kept in a field and handles full-screen video, titles, progress and
		// location prompts.
		mWebChromeClient = new MyWebChromeClient();
		setWebChromeClient(mWebChromeClient);

		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("onPageStarted:" + url);
				// The null check keeps a single dialog across repeated starts such as redirects.
				// Cancelling it with back finishes the whole activity, not just the load.
				if (pDialog == null) {
					pDialog = ProgressDialog.show(
							mContext,
							"",
							mContext.getString(R.string.ProgressDialog_Message),
							true, true, new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									activity.finish();
								}
							});
					pDialog.show();
				}
				// A page of another video was opened inside the player
				if (!url.contains(PlayerWebView.videoID)) {
					String ID = "";
					if (url.contains("youtube")) {
						PlayerWebView.videoURL = "https://www.youtube.com/embed/"+ ID;
						PlayerWebView.videoID = ID;
					} else if (url.contains("vimeo")) {
						PlayerWebView.videoURL = " http://player.vimeo.com/video/"
								+ ID;
						PlayerWebView.videoID = ID;
					} else if (url.contains("dailymotion")) {
						String[] videoIdCut1 = url.split("/");
						String[] videoIdcut = videoIdCut1[4].split("_");
						ID = videoIdcut[0];
						PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/"
								+ ID;
						PlayerWebView.videoID = ID;
					}
					// favOrNot runs again against the new videoID, both to refresh the favourite
					// icons and to pick up a saved videoInfo for that video.
					boolean isfavVideo = favOrNot();

					// The second dispatch tests the rewritten videoURL, so it follows the provider
					// chosen just above and rebuilds the URL from ID once more.
					if (PlayerWebView.videoURL.contains("youtube")) {
						PlayerWebView.videoURL = "https://www.youtube.com/embed/"
								+ ID;
						PlayerWebView.videoID = ID;
						if (!isfavVideo) {
							creatingVideoItem();
						}
						YouTubeInformation youTubeInformation = new YouTubeInformation();
						youTubeInformation.execute();

					} else if (PlayerWebView.videoURL.contains("vimeo")) {
						PlayerWebView.videoURL = " http://player.vimeo.com/video/"
								+ ID;
						PlayerWebView.videoID = ID;
						if (!isfavVideo) {
							creatingVideoItem();
						}
						VimeuInformation vimeuInformation = new VimeuInformation();
						vimeuInformation.execute();

					} else if (PlayerWebView.videoURL.contains("dailymotion")) {
						PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/"
								+ ID;
						PlayerWebView.videoID = ID;
						// For an embed URL such as .../embed/video/x1abc, index 4 of the split is
						// the literal path part video rather than an ID, so no item is built and
						// no lookup starts for it.
						if (!ID.equals("video")) {
							if (!isfavVideo) {
								creatingVideoItem();
							}
							DailymotionInformation dailymotionInformation = new DailymotionInformation();
							dailymotionInformation.execute();
						}
					}
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("onPageFinished:" + url);
				// Dismissing and clearing the dialog lets the next onPageStarted create a fresh
				// one.
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

			}

		});

		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		settings.setDomStorageEnabled(true);

		// The WebView puts itself inside the inflated frame, so callers add getLayout(), not this
		// view, to their window.
		mContentView.addView(HTML5WebViewPlayer.this);
		layout = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.banner);

		// adType is fixed at 0, so only the default branch below ever runs.
		int adType = 0;
		switch (adType) {

		default:
			
			// Starting in landscape locks landscape and shows the minimize icon and label, hiding
			// the banner and the button strip in favour of the details opener. A playlist holding
			// exactly one video skips all of this.
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (PlayList_Videos_Activity.Playlist_videos_Array.size() == 1) {
					
				} else {
					layout.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					openlytDetailsparent.setVisibility(View.VISIBLE);
					isPortrait = false;
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					Bitmap image = BitmapFactory.decodeResource(getResources(),
							R.drawable.fullof);
					rotation.setImageBitmap(image);
					TextViewrotation.setText(mContext
							.getString(R.string.minscreen));
				}
			}

			// playerCaller is null-checked first because equals is called on it; navigation rows
			// appear only for a playlist caller with more than one video.
			if (PlayerWebView.playerCaller != null) {
				if (PlayerWebView.playerCaller.equals("playlist")) {

					if (PlayList_Videos_Activity.Playlist_videos_Array.size() == 1) {
						
					} else {
						// Both rows are looked up, but only the one for the current orientation is
						// shown; onConfigurationChanged swaps them later.
						nxt_prevland = (LinearLayout) mBrowserFrameLayout
								.findViewById(R.id.nxt_prev_landscape);
						nxt_prev = (LinearLayout) mBrowserFrameLayout
								.findViewById(R.id.nxt_prevportrait);

						if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							nxt_prevland.setVisibility(View.VISIBLE);
						} else {
							nxt_prev.setVisibility(View.VISIBLE);
						}

						Nextland = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.nxt_land);
						prevland = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.prev_land);
						firstland = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.first_land);
						lastland = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.last_land);
						Next = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.nxt);
						prev = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.prev);
						first = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.first);
						last = (ImageButton) mBrowserFrameLayout
								.findViewById(R.id.last);

						// The hover bitmaps mark the disabled buttons; the plain ones mark the
						// enabled buttons.
						Bitmap prevImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.pre);
						Bitmap prevImage_hover = BitmapFactory.decodeResource(
								getResources(), R.drawable.pre_hover);

						Bitmap nextImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.next);

						Bitmap nextImage_hover = BitmapFactory.decodeResource(
								getResources(), R.drawable.next_hover);

						Bitmap firstImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.first);

						Bitmap firstImage_hover = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.first_hover);

						Bitmap lastImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.last);

						Bitmap lastImage_hover = BitmapFactory.decodeResource(
								getResources(), R.drawable.last_hover);
						// The position decides the button state. With five videos, position 4
						// disables next and last, position 0 disables prev and first, and
						// positions 1 to 3 enable all four. A one-video playlist never gets here,
						// so the first two cases cannot both apply.
						if (PlayList_Videos_Activity.Playlist_videos_Array
								.size() - 1 == PlayerWebView.videoPositionPlaylist) {
							Next.setEnabled(false);
							Next.setImageBitmap(nextImage_hover);
							prev.setEnabled(true);
							prev.setImageBitmap(prevImage);
							last.setEnabled(false);
							last.setImageBitmap(lastImage_hover);
							first.setEnabled(true);
							first.setImageBitmap(firstImage);

							Nextland.setEnabled(false);
							Nextland.setImageBitmap(nextImage_hover);
							prevland.setEnabled(true);
							prevland.setImageBitmap(prevImage);
							lastland.setEnabled(false);
							lastland.setImageBitmap(lastImage_hover);
							firstland.setEnabled(true);
							firstland.setImageBitmap(firstImage);
						} else if (PlayerWebView.videoPositionPlaylist == 0) {
							prev.setEnabled(false);
							prev.setImageBitmap(prevImage_hover);
							Next.setEnabled(true);
							Next.setImageBitmap(nextImage);
							last.setEnabled(true);
							last.setImageBitmap(lastImage);
							first.setEnabled(false);
							first.setImageBitmap(firstImage_hover);

							prevland.setEnabled(false);
							prevland.setImageBitmap(prevImage_hover);
							Nextland.setEnabled(true);
							Nextland.setImageBitmap(nextImage);
							lastland.setEnabled(true);
							lastland.setImageBitmap(lastImage);
							firstland.setEnabled(false);
							firstland.setImageBitmap(firstImage_hover);
						} else {
							prev.setEnabled(true);
							prev.setImageBitmap(prevImage);
							Next.setEnabled(true);
							Next.setImageBitmap(nextImage);
							last.setEnabled(true);
							last.setImageBitmap(lastImage);
							first.setEnabled(true);
							first.setImageBitmap(firstImage);

							prevland.setEnabled(true);
							prevland.setImageBitmap(prevImage);
							Nextland.setEnabled(true);
							Nextland.setImageBitmap(nextImage);
							lastland.setEnabled(true);
							lastland.setImageBitmap(lastImage);
							firstland.setEnabled(true);
							firstland.setImageBitmap(firstImage);
						}
					}
				}

			}
			break;
		}
	}

	/**
	 * Returns the frame layout that wraps the player screen.
	 */
	public FrameLayout getLayout() {
		// The host must attach this container, because the WebView already has a parent inside it.
		return mLayout;

	}

	/**
	 * Whether a custom (full screen video) view is currently shown.
	 */
	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the banner and the button strip and shows the details opener. Portrait
		// reverses this, using INVISIBLE so that the opener keeps its space. The navigation rows
		// swap only for playlists of more than one video and are looked up again rather than read
		// from the nxt_prev fields.
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			openlytDetailsparent.setVisibility(View.VISIBLE);

			if (PlayerWebView.playerCaller != null) {

				if (PlayerWebView.playerCaller.equals("playlist")) {
					if (PlayList_Videos_Activity.Playlist_videos_Array.size() == 1) {
					
					} else {

						LinearLayout nxt_prev = (LinearLayout) mBrowserFrameLayout
								.findViewById(R.id.nxt_prevportrait);
						nxt_prev.setVisibility(View.GONE);

						LinearLayout nxt_prev1 = (LinearLayout) mBrowserFrameLayout
								.findViewById(R.id.nxt_prev_landscape);
						nxt_prev1.setVisibility(View.VISIBLE);
					}
				}
			}
			System.out.println(" vimeo player htmlORIENTATION_LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("  vimeo player html5ORIENTATION_PORTRAIT");
			layout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			openlytDetailsparent.setVisibility(View.INVISIBLE);
			if (PlayerWebView.playerCaller != null) {

				if (PlayerWebView.playerCaller.equals("playlist")) {

					if (PlayList_Videos_Activity.Playlist_videos_Array.size() == 1) {

					} else {
						LinearLayout nxt_prev = (LinearLayout) mBrowserFrameLayout
								.findViewById(R.id.nxt_prevportrait);
						nxt_prev.setVisibility(View.VISIBLE);

						LinearLayout nxt_prev1 = (LinearLayout) mBrowserFrameLayout
								.findViewById(R.id.nxt_prev_landscape);
						nxt_prev1.setVisibility(View.GONE);
					}
				}
			}

		}
	}

	/**
	 * Toggles the saved state: a saved video is deleted and an unsaved one is inserted from
	 * videoInfo. The closing favOrNot repaints both favourite icons with the new state. Any
	 * exception, including one from a null videoInfo, is swallowed with no toast.
	 */
	public void addToFavouriteVideo() {
		try {
			boolean videoExist = favOrNot();
			if (videoExist) {
				mydb.deleteVideoItem(videoInfo);
				Toast.makeText(mContext, "video removed from favorites",
						Toast.LENGTH_LONG).show();
			} else {

				mydb.insertvideoitem(videoInfo);
				Toast.makeText(mContext, "video added to favorites",
						Toast.LENGTH_LONG).show();
			}
			favOrNot();
		} catch (Exception e) {
		}

	}

	/**
	 * Scans every saved item and counts it a match when its stored URL contains the current
	 * videoID; the first match replaces videoInfo. Both favourite icons are repainted on each
	 * call, so the method also serves to refresh the icons.
	 */
	public boolean favOrNot() {
		Boolean videoExist = false;
		try {
			List<VideoItem> c;
			c = mydb.getAllVideoItem();

			for (int i = 0; i < c.size(); i++) {
				if (c.get(i).getVideoUrl().contains(PlayerWebView.videoID)) {
					videoExist = true;
					videoInfo = c.get(i);
					break;
				}

			}
			if (videoExist) {
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						R.drawable.favorites_add);
				Favourite.setImageBitmap(image);
				Favouritebottom.setImageBitmap(image);
			} else {
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						R.drawable.fav_not);
				Favourite.setImageBitmap(image);
				Favouritebottom.setImageBitmap(image);

			}
		} catch (Exception e) {
		}
		return videoExist;
	}

	public void creatingVideoItem() {
		try {
			 // The item's URL field holds the bare video ID and its author field holds the
			 // thumbnail URL; the favourite, history and playlist code reads them back that way.
			 videoInfo = new VideoItem();
				
				videoInfo.setVideoUrl(PlayerWebView.videoID);

				videoInfo.setTitle(PlayerWebView.videoname);

				// provider keeps the string 1 when the URL names none of the three services.
				// Otherwise the ID comes from the provider row in the database and passes through
				// toString and then parseInt. For Vimeo the thumbnail is left unchanged here,
				// because VimeuInformation reads it from the reply later.
				String provider = "1";
				if (PlayerWebView.videoURL.contains("youtube")) {
					provider = mydb.getProviderbyname("youtube")
							.getProviderID().toString();
					PlayerWebView.videopicURL = "http://i1.ytimg.com/vi/"
							+ PlayerWebView.videoID + "/hqdefault.jpg";
				} else if (PlayerWebView.videoURL.contains("vimeo")) {
					provider = mydb.getProviderbyname("vimeo")
							.getProviderID().toString();
				} else if (PlayerWebView.videoURL.contains("dailymotion")) {
					provider = mydb.getProviderbyname("dailymotion")
							.getProviderID().toString();

					PlayerWebView.videopicURL = "http://www.dailymotion.com/thumbnail/video/"
							+ PlayerWebView.videoID;
				}

				// An exception in a provider lookup above jumps past these two setters, leaving
				// videoInfo with only its URL and title.
				videoInfo.setAuthor(PlayerWebView.videopicURL);

				videoInfo.setProviderIDnumber(Integer.parseInt(provider));
		} catch (Exception e) {
		}
		
	}

	public void addToHistory() {
		try {
			// Builds the entry from videoInfo plus the static title and ID, so videoInfo must be
			// filled; the info tasks call this only after copying their results into it.
			History newHistory = new History();
			newHistory.setAuthor(videoInfo.getAuthor());
			newHistory.setTitle(PlayerWebView.videoname);
			newHistory.setVideoUrl(PlayerWebView.videoID);
			newHistory.setProviderIDnumber(videoInfo.getProviderIDnumber());
			newHistory.setDateTime(videoInfo.getDateTime());
			newHistory.setNumberofViews(videoInfo.getNumberofViews());

			List<History> items = mydb.getAllHistoryItem();
			// keep the history at no more than 49 older entries
			if (items.size() > 49) {
				// With 52 stored items the loop deletes indices 0 to 2, the first three items in
				// the order the database returned them.
				for (int i = 0; i < items.size() - 49; i++) {
					mydb.deleteHistoryItem(items.get(i));
				}
			}

			// An earlier entry for the same video is removed so that the insert below moves it
			// instead of adding a second copy.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getVideoUrl()
						.contains(PlayerWebView.videoID)) {
					mydb.deleteHistoryItem(items.get(i));
					break;
				}

			}
			mydb.insertHistoryitem(newHistory);

		} catch (Exception e) {
		}
	}

	/**
	 * Integer division gives whole hours, minutes and seconds; holding them as double matters only
	 * for formatting. Each part under 10 gets a leading zero and zero becomes 00, so 3725 gives
	 * 01:02:05 and 45296 gives 12:34:56. Hours are not capped, so 360000 gives 100:00:00.
	 */
	String secondToTime(int duration) {
		DecimalFormat df = new DecimalFormat("#.####");
		double hours = duration / 3600;
		double minutes = (duration % 3600) / 60;
		double seconds = duration % 60;

		String Hours, Minutes, Seconds;

		if ((hours < 10) && (hours > 0)) {
			Hours = "0" + df.format(hours);
		} else if (hours == 0) {
			Hours = "00";
		} else {
			Hours = df.format(hours);
		}
		if ((minutes < 10) && (minutes > 0)) {
			Minutes = "0" + df.format(minutes);
		} else if (minutes == 0) {
			Minutes = "00";
		} else {
			Minutes = df.format(minutes);
		}
		if ((seconds < 10) && (seconds > 0)) {
			Seconds = "0" + df.format(seconds);
		} else if (seconds == 0) {
			Seconds = "00";
		} else {
			Seconds = df.format(seconds);
		}
		return Hours + ":" + Minutes + ":" + Seconds;
	}

	/**
	 * Chrome client that shows full screen video views and restores the
	 * player orientation when they are hidden.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		private Bitmap mDefaultVideoPoster;
		/**
		 * Inflated on first request by getVideoLoadingProgressView and reused afterwards.
		 */
		private View mVideoProgressView;

		View viewvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			{

				// Hides the outer WebView, not the client, before the check below.
				setVisibility(View.GONE);

				
				// if a view already exists then immediately terminate the new
				// one
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}

				// The page's video view fills the full-screen container, and its callback is kept
				// alongside it.
				mCustomViewContainer.addView(view);
				mCustomView = view;
				mCustomViewCallback = callback;
				mCustomViewContainer.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onHideCustomView() {

			// The full screen view is taken down and the page shown again for every provider, so
			// the next full screen request is shown.
			if (mCustomView != null) {
				mCustomViewContainer.removeView(mCustomView);
				mCustomView = null;
				mCustomViewContainer.setVisibility(View.GONE);
				setVisibility(View.VISIBLE);
			}
			// Only YouTube and Vimeo pages restore anything more here. In landscape the player is
			// put back to portrait through the mWebView of PlayerWebView, and when that is null the
			// activity is closed. mContext must be a PlayerWebView.
			if (PlayerWebView.videoURL.contains("youtube")) {
				
			
			setVisibility(View.VISIBLE);

			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
				if (((PlayerWebView) mContext).mWebView != null) {
					System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&7");
					((PlayerWebView) mContext).mWebView.isPortrait = true;
					((PlayerWebView) mContext).mWebView.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Bitmap image = BitmapFactory.decodeResource(getResources(),
							R.drawable.fullscreen);
					((PlayerWebView) mContext).mWebView.rotation.setImageBitmap(image);
					((PlayerWebView) mContext).mWebView.TextViewrotation.setText(mContext
							.getString(R.string.fullscreen));
				} else {
					activity.finish();
				}
			}


		}else if (PlayerWebView.videoURL.contains("vimeo")) {
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
				if (((PlayerWebView) mContext).mWebView != null) {
					System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&7");
					((PlayerWebView) mContext).mWebView.isPortrait = true;
					((PlayerWebView) mContext).mWebView.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Bitmap image = BitmapFactory.decodeResource(getResources(),
							R.drawable.fullscreen);
					((PlayerWebView) mContext).mWebView.rotation.setImageBitmap(image);
					((PlayerWebView) mContext).mWebView.TextViewrotation.setText(mContext
							.getString(R.string.fullscreen));
				} else {
					activity.finish();
				}
			}
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			
				
				// Inflating only once means every request returns the same view.
				if (mVideoProgressView == null) {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					mVideoProgressView = inflater.inflate(
							R.layout.video_loading_progress, null);
					}
				return mVideoProgressView;
			
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) mContext).setTitle(title);
		}

		/**
		 * WebView reports progress from 0 to 100 while the window progress feature takes 0 to
		 * 10000, so a report of 37 becomes 3700.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			((Activity) mContext).getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// Every path, including cancel, answers the callback. The third argument being false
			// means the choice is not remembered, so the prompt comes back on the next request.
			AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
			alert.setMessage(origin + " wants to use your location");
			alert.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							callback.invoke(origin, true, false);
						}
					});
			alert.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							callback.invoke(origin, false, false);
						}
					});
			alert.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					callback.invoke(origin, false, false);
				}
			});
			alert.show();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// The database helper is closed only when the view is finalized.
		mydb.close();
		super.finalize();
	}

	public void showAddToPlayListDialog() {
		// The dialog goes into the field first because getSpinnerData and insertplaylist look up
		// the spinner through it. setCancelable(false) leaves Cancel and Save as the only ways
		// out.
		dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_to_playlist);

		dialog.setCancelable(false);
		dialog.show();

		// The preferences flag creates the default playlist once per install. insertplaylist
		// refuses a name that already exists, so a cleared flag shows the exists alert instead of
		// a second copy.
		SharedPreferences pref = mContext.getSharedPreferences(
				"com.dradevik.provideo", Context.MODE_PRIVATE);
		Boolean isplaylistdefaultCreated = pref.getBoolean(
				"isplaylistdefaultCreated", false);
		if (!isplaylistdefaultCreated) {
			insertplaylist("Protube");
			pref.edit().putBoolean("isplaylistdefaultCreated", true).commit();
		}

		// Both lists are reset here and then replaced wholesale by getSpinnerData.
		playlist_Data_Strings = new ArrayList<String>();
		playlist_Data_objects = new ArrayList<Playlist>();

		final Spinner playlistSpinner = (Spinner) dialog
				.findViewById(R.id.playlistSpinner);
		getSpinnerData();

		Button CancelButton = (Button) dialog.findViewById(R.id.Cancel);
		CancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final EditText playlistText = (EditText) dialog
				.findViewById(R.id.add_playlist);

		Button SaveButton = (Button) dialog.findViewById(R.id.save);
		SaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// The spinner position indexes playlist_Data_objects directly, which works because
				// getSpinnerData builds the adapter strings from that same list in the same order.
				int position = playlistSpinner.getSelectedItemPosition();

				Playlist playlistSelected = playlist_Data_objects
						.get(position);

				ArrayList<PlayListVideos> playlistVideosSelected = mydb
						.getAllPlayListVideosInPlayList(playlistSelected);

				Boolean VideoExist = false;

				// A video counts as present when any entry's URL equals videoID exactly.
				for (int i = 0; i < playlistVideosSelected.size(); i++) {
					if (playlistVideosSelected.get(i).getVideoUrl()
							.equals(PlayerWebView.videoID))
						VideoExist = true;
				}
				if (VideoExist) {
					alertMessageVideoExist();
				} else {

					
					// Duration, views, provider and thumbnail come from videoInfo, so they hold
					// whatever the info task or the saved favourite put there.
					PlayListVideos playListVideos = new PlayListVideos();
					
					playListVideos.setDateTime(videoInfo.getDateTime());
					playListVideos.setPictureURL(videoInfo.getAuthor());
					playListVideos.setTitle(PlayerWebView.videoname);
					playListVideos.setVideoUrl(PlayerWebView.videoID);
					playListVideos.setProviderIDnumber(videoInfo.getProviderIDnumber());
					playListVideos.setDateTime(videoInfo.getDateTime());
					playListVideos.setNumberofViews(videoInfo.getNumberofViews());
					
					playListVideos.setPlaylistIDnumber(playlistSelected.getPlaylistID());
					mydb.insertPlayListVideos(playListVideos);

				}

			}
		});

		Button addCatBtn = (Button) dialog.findViewById(R.id.add_categorybtn);
		addCatBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the trimmed text is tested, but the untrimmed text is stored: a blank entry
				// is ignored, while "  Mix " is saved with its spaces.
				String theText = playlistText.getText().toString();
				String theTexttrim = playlistText.getText().toString().trim();
				if (theTexttrim.length() != 0) {
					insertplaylist(theText);
				}
				playlistText.setSingleLine();
				playlistText.setText("");
			}
		});

	}

	/**
	 * Names are compared with equals, so Mix and mix count as different. After an insert the
	 * spinner is rebuilt and its last entry selected, which requires the dialog field to be set
	 * already.
	 */
	public void insertplaylist(String playlistName) {

		Boolean playlistExist = false;

		ArrayList<Playlist> list_playlist = mydb.getAllPlaylist();

		for (int i = 0; i < list_playlist.size(); i++) {
			if (list_playlist.get(i).getPlaylistName().equals(playlistName))
				playlistExist = true;
		}
		if (!playlistExist) {
			Playlist playlist = new Playlist();
			playlist.setPlaylistName(playlistName);
			mydb.insertPlaylist(playlist);

			getSpinnerData();

			final Spinner playlistSpinner = (Spinner) dialog
					.findViewById(R.id.playlistSpinner);

			playlistSpinner.setSelection(playlist_Data_objects.size() - 1);
		} else {
			alertMessage();
		}

	}

	public void alertMessage() {
		// Plain notice with a single OK button that only closes the alert; insertplaylist shows it
		// for a name that is already taken.
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle(mContext.getString(R.string.playlistExists_titleAlert));
		alert.setMessage(mContext
				.getString(R.string.playlistExists_MessageAlert));
		alert.setPositiveButton(
				mContext.getString(R.string.playlistExists_AlertButtonOk),
				null);
		alert.show();
	}

	public void alertMessageVideoExist() {
		// Same one-button notice as alertMessage, shown by Save when the chosen playlist already
		// has this video.
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle(mContext
				.getString(R.string.playlistExistsVideo_titleAlert));
		alert.setMessage(mContext
				.getString(R.string.playlistExistsVideo_MessageAlert));
		alert.setPositiveButton(
				mContext.getString(R.string.playlistExistsVideo_AlertButtonOk),
				null);
		alert.show();
	}

	public void getSpinnerData() {

		// Rebuilds both parallel lists from the database and hands a new adapter to the spinner in
		// the dialog; index i of the strings and of the objects always refers to the same
		// playlist.
		playlist_Data_Strings = new ArrayList<String>();
		playlist_Data_objects = new ArrayList<Playlist>();

		playlist_Data_objects = mydb.getAllPlaylist();

		for (int i = 0; i < playlist_Data_objects.size(); i++) {
			playlist_Data_Strings.add(playlist_Data_objects.get(i)
					.getPlaylistName());
		}

		Spinner playlistSpinner = (Spinner) dialog
				.findViewById(R.id.playlistSpinner);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				mContext, R.layout.my_spinner_textview, playlist_Data_Strings);
		dataAdapter
				.setDropDownViewResource(R.layout.my_spinner_textview);

		playlistSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Fetches title, duration and view count off the UI thread, then copies them into videoInfo in
	 * onPostExecute and records history. isConnect is a field shared with the other tasks, and
	 * each task sets it back to true before it starts.
	 */
	private class YouTubeInformation extends AsyncTask<Void, Void, Void> {
		/**
		 * Results are handed from doInBackground to onPostExecute through these fields.
		 */
		String durationString;
		String ViewsString;

		@Override
		protected void onPreExecute() {
			isConnect = true;
		}

		@Override
		protected Void doInBackground(Void... unused) {

			try {

				// Both the connect and the read timeout are 150000 ms, that is 150 seconds.
				HttpClient client1 = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client1.getParams(),
						150000);
				HttpConnectionParams
						.setSoTimeout(client1.getParams(), 150000);
				String video_linkpic = "http://gdata.youtube.com/feeds/api/videos/"
						+ PlayerWebView.videoID + "?v=2&alt=json";

				HttpUriRequest request1 = new HttpGet(video_linkpic);
				HttpResponse response1 = client1.execute(request1);

				InputStream atomInputStream1 = response1.getEntity()
						.getContent();

				BufferedReader in1 = new BufferedReader(
						new InputStreamReader(atomInputStream1));
				String line1 = "";
				String responseText1 = "";

				// Lines are joined without separators, which JSON parsing tolerates.
				while ((line1 = in1.readLine()) != null) {
					responseText1 += line1;
				}
				JSONObject json = new JSONObject(responseText1);

				JSONObject datajson = json.getJSONObject("entry");
				String titlejson = datajson.getString("title");
				String title = "";
				// The title arrives as the string form of a JSON object. For {"$t":"My Clip"} the
				// split on colons leaves "My Clip"}; the brace is removed, and the substring drops
				// the two quotes, leaving My Clip.
				if (titlejson.contains(":")) {
					String[] titleValue = titlejson.split(":");

					for (int i = 1; i < titleValue.length; i++) {
						title += titleValue[i];
					}
					title = title.replace("}", "");
					title = title.substring(1, title.length()-1);
				}
				PlayerWebView.videoname = title;
				JSONObject ratingObject = datajson
						.getJSONObject("yt$statistics");

				JSONObject durationObject = datajson
						.getJSONObject("media$group");
				JSONArray durationObj = durationObject
						.getJSONArray("media$content");
				JSONObject duration = durationObj.getJSONObject(0);
				// Duration of the first media entry, in seconds, turned into H:M:S text by
				// secondToTime.
				int seconds = duration.getInt("duration");
				durationString = secondToTime(seconds);

				// NumberFormat in the default locale adds grouping, so 1234567 reads 1,234,567
				// under a US locale; parsing as double lets counts beyond the int range through.
				ViewsString = ratingObject.getString("viewCount");
				ViewsString = NumberFormat.getInstance().format(
						Double.parseDouble(ViewsString));

			} catch (MalformedURLException e1) {
				// Every failure clears isConnect, so onPostExecute shows the no-connection toast
				// instead.
				isConnect = false;
				e1.printStackTrace();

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
			// onPostExecute runs on the UI thread, so the view changes in
			// showControlsForOrientation and the database writes in addToHistory happen there. The
			// thumbnail URL is rebuilt from the ID.
			if (isConnect) {
					if (videoInfo != null) {
						PlayerWebView.videopicURL = "http://i1.ytimg.com/vi/"
								+ PlayerWebView.videoID + "/hqdefault.jpg";
						videoInfo.setAuthor(PlayerWebView.videopicURL);
						videoInfo.setTitle(PlayerWebView.videoname);
						videoInfo.setDateTime(durationString);
						videoInfo.setNumberofViews(ViewsString);
						showControlsForOrientation();
						addToHistory();
					}
			} else {
				Toast.makeText(
						mContext,
						mContext.getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * Same flow as YouTubeInformation against the Vimeo API, whose reply is an array; its first
	 * element holds the thumbnail, title, duration and play count.
	 */
	private class VimeuInformation extends AsyncTask<Void, Void, Void> {
		String durationString;
		String ViewsString;

		@Override
		protected void onPreExecute() {
			isConnect = true;
		}

		@Override
		protected Void doInBackground(Void... unused) {

			try {

				HttpClient client1 = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client1.getParams(),
						150000);
				HttpConnectionParams
						.setSoTimeout(client1.getParams(), 150000);
				String video_linkpic = "http://vimeo.com/api/v2/video/"
						+ PlayerWebView.videoID + ".json";

				HttpUriRequest request1 = new HttpGet(video_linkpic);
				HttpResponse response1 = client1.execute(request1);

				InputStream atomInputStream1 = response1.getEntity()
						.getContent();

				BufferedReader in1 = new BufferedReader(
						new InputStreamReader(atomInputStream1));
				String line1 = "";
				String responseText1 = "";

				while ((line1 = in1.readLine()) != null) {
					responseText1 += line1;
				}
				JSONArray json = new JSONArray(responseText1);

				JSONObject datajson = json.getJSONObject(0);
				// The thumbnail is taken from the reply and written to the static field, where
				// onPostExecute copies it into videoInfo.
				PlayerWebView.videopicURL = datajson
						.getString("thumbnail_small");

				PlayerWebView.videoname = datajson.getString("title");
				
				int number = datajson.getInt("duration");
				durationString = secondToTime(number);

				ViewsString = datajson.getString("stats_number_of_plays");
				ViewsString = NumberFormat.getInstance().format(
						Double.parseDouble(ViewsString));

			} catch (MalformedURLException e1) {
				e1.printStackTrace();

			} catch (IOException e) {
				isConnect = false;
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (isConnect) {
					if (videoInfo != null) {
						// The thumbnail here is the one stored from the reply in doInBackground
						// and is not built from the ID.
						videoInfo.setAuthor(PlayerWebView.videopicURL);
						videoInfo.setTitle(PlayerWebView.videoname);
						videoInfo.setDateTime(durationString);
						videoInfo.setNumberofViews(ViewsString);
						showControlsForOrientation();
						addToHistory();
					}
			} else {
				Toast.makeText(
						mContext,
						mContext.getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Same flow again; the request asks only for id, title, duration and views_total, and the
	 * reply is a single flat JSON object.
	 */
	private class DailymotionInformation extends AsyncTask<Void, Void, Void> {
		String durationString;
		String ViewsString;

		@Override
		protected void onPreExecute() {
			isConnect = true;
		}

		@Override
		protected Void doInBackground(Void... unused) {

			try {

				HttpClient client1 = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client1.getParams(),
						150000);
				HttpConnectionParams
						.setSoTimeout(client1.getParams(), 150000);
				String video_linkpic = "https://api.dailymotion.com/video/"
						+ PlayerWebView.videoID
						+ "?fields=id,title,duration,views_total";
				HttpUriRequest request1 = new HttpGet(video_linkpic);
				HttpResponse response1 = client1.execute(request1);

				InputStream atomInputStream1 = response1.getEntity()
						.getContent();

				BufferedReader in1 = new BufferedReader(
						new InputStreamReader(atomInputStream1));
				String line1 = "";
				String responseText1 = "";

				while ((line1 = in1.readLine()) != null) {
					responseText1 += line1;
				}
				JSONObject json = new JSONObject(responseText1);

				PlayerWebView.videoname = json.getString("title");
				int number = json.getInt("duration");
				durationString = secondToTime(number);

				ViewsString = json.getString("views_total");
				ViewsString = NumberFormat.getInstance().format(
						Double.parseDouble(ViewsString));

			} catch (MalformedURLException e1) {
				isConnect = false;
				e1.printStackTrace();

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
			if (isConnect) {
					if (videoInfo != null) {
						// The thumbnail URL is built from the ID, the same way creatingVideoItem
						// builds it.
						PlayerWebView.videopicURL = "http://www.dailymotion.com/thumbnail/video/"
							+ PlayerWebView.videoID;
						videoInfo.setAuthor(PlayerWebView.videopicURL);
						videoInfo.setTitle(PlayerWebView.videoname);
						videoInfo.setDateTime(durationString);
						videoInfo.setNumberofViews(ViewsString);
						showControlsForOrientation();
						addToHistory();
					}
			} else {
				Toast.makeText(
						mContext,
						mContext.getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	public void showControlsForOrientation() {

		// Called after each successful info task. Landscape shows the details opener instead of
		// the button strip; portrait shows the strip and hides the opener without freeing its
		// space.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			scrollView.setVisibility(View.GONE);
			openlytDetailsparent.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			openlytDetailsparent.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Builds a pipe-separated token of provider and ID, Base64-encodes it and appends it,
	 * URL-encoded, to the share link. It then sends two analytics events and opens the Facebook
	 * share dialog when one can be presented. videoInfo must be set, since its title and thumbnail feed the dialog.
	 */
	private void shareVideo(){
		// providerName starts as youtube, so a URL that matches no provider sends that name along
		// with an empty token.
		String sharedlinkwatch = "";
		String providerName = "youtube";
		if (PlayerWebView.videoURL.contains("youtube")) {
			sharedlinkwatch="video|youtube|" + PlayerWebView.videoID + "|title";
			providerName = "youtube";
		 } else if (PlayerWebView.videoURL.contains("vimeo")) {
			sharedlinkwatch="video|vimeo|" + PlayerWebView.videoID
						+ "|title";
			providerName = "vimeo";
		}  else if (PlayerWebView.videoURL.contains("dailymotion")) {
			sharedlinkwatch="video|dailymotion|" + PlayerWebView.videoID
						+ "|title";
			providerName = "dailymotion";
		}
		try {
			// Base64 with NO_WRAP keeps the token on one line, and URL-encoding then escapes the
			// +, / and = characters that Base64 can produce, so the token survives as a query
			// parameter.
			byte[] dataByte = sharedlinkwatch.getBytes("UTF-8");
			sharedlinkwatch = Base64.encodeToString(dataByte,
					Base64.NO_WRAP);
			sharedlinkwatch = java.net.URLEncoder.encode(sharedlinkwatch, "UTF-8");

		} catch (Exception e) {
		}
		
		
		// Both analytics events are sent before the share-dialog check, so they are recorded even
		// when sharing fails.
		EasyTracker
		.getInstance(mContext)
		.send(MapBuilder.createEvent(
						mContext.getString(R.string.Track_shareplayer_Event),
						mContext.getString(R.string.Track_shareplayer_action),
						mContext.getString(R.string.Track_shareplayer_label),
						null).build());


		
		EasyTracker.getInstance(mContext).send(
				MapBuilder.createEvent("Video_Shared", providerName,
						"http://videoshare.example/index.php?v=" + sharedlinkwatch,
						null).build());
		System.out.println("**********************sharinglink>http://videoshare.example/index.php?v=" + sharedlinkwatch);
		// The dialog is tracked through PlayerWebView.uiHelper so that the helper can handle the
		// dialog's outcome; when no share dialog can be presented, only the error toast appears.
		if (FacebookDialog.canPresentShareDialog(mContext,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						activity)
						.setLink(
								"http://videoshare.example/index.php?v="
										+ sharedlinkwatch)
						.setDescription(
								mContext.getString(R.string.share_Description)
										+ " "
										+ videoInfo.getTitle()
										+ " "
										+ mContext
												.getString(R.string.share_Description_onprotube))
						.setName(PlayerWebView.videoname)
						.setPicture(videoInfo.getAuthor()).build();
				PlayerWebView.uiHelper.trackPendingDialogCall(shareDialog
						.present());
		} else {
			Toast.makeText(mContext,
					mContext.getString(R.string.FaceBookSharing_Error),
					Toast.LENGTH_LONG).show();
		}
		
		System.out.println("share");
	}
	private void rotationMethod() {
		// Flips isPortrait and requests the matching fixed orientation. Both rotation buttons and
		// both labels get the same icon and text, so the top and bottom sets stay in step.
		if (isPortrait) {
			isPortrait = false;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Bitmap image = BitmapFactory.decodeResource(getResources(),
					R.drawable.fullof);
			rotation.setImageBitmap(image);
			TextViewrotation.setText(mContext.getString(R.string.minscreen));

			rotationbottom.setImageBitmap(image);
			TextViewrotationbottom.setText(mContext.getString(R.string.minscreen));
		} else {
			isPortrait = true;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Bitmap image = BitmapFactory.decodeResource(getResources(),
					R.drawable.fullscreen);
			rotation.setImageBitmap(image);
			TextViewrotation
					.setText(mContext.getString(R.string.fullscreen));
			
			rotationbottom.setImageBitmap(image);
			TextViewrotationbottom
					.setText(mContext.getString(R.string.fullscreen));
		}
	}
	/**
	 * Fetches a JSON document whose Package field names the store package to open, behind a
	 * progress dialog. Its own pDialog and isConnect fields hide the outer fields of the same
	 * names. Cancelling the dialog cancels the task, and AsyncTask then skips onPostExecute.
	 */
	public class checkingPackageName extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		Boolean isConnect = true;
		String packageName ="";
		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(mContext);

			pDialog.setMessage(mContext
					.getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.ProgressDialog_Message), true,
					true, new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
			pDialog.show();

			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				String PackageURL	 = "http://videoshare.example/Version_Android_Provideo.html";
				HttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(PackageURL);

				HttpResponse response = client.execute(request);
				InputStream atomInputStream = response.getEntity().getContent();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = "";
				String responseText = "";

				while ((line = in.readLine()) != null) {
					responseText += line;
				}

				JSONObject json = new JSONObject(responseText);
				packageName = json.getString("Package");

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
			// packageName stays empty when the fetch fails; onPostExecute then opens the fixed
			// fallback package instead.
			return packageName;

		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog is dismissed before the store is opened, on both the success path and the
			// fallback path.
			pDialog.dismiss();
			System.out.println(result);

			if (isConnect) {

				launchMarketforUltiate(result);

			} else {
				launchMarketforUltiate("com.dradevik.provideoUltimate");

			}

		}

	}

	private void launchMarketforUltiate(String packageName) {

		// Opens the store page through a market URI; an ActivityNotFoundException, raised when no
		// installed app handles that scheme, becomes a toast.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mContext.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "market could not be lunched",Toast.LENGTH_LONG).show();
		}
	}
	public void showProVideoUltimateDialog() {
		// Uses a local dialog, not the dialog field, so opening it leaves the playlist dialog's
		// spinner lookups alone.
		final Dialog dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.notification_alert_2_buttons);
		dialog.show();

		Button b1 = (Button) dialog.findViewById(R.id.button_1);
		Button b2 = (Button) dialog.findViewById(R.id.button_2);

		TextView header = (TextView) dialog.findViewById(R.id.header);
		TextView body = (TextView) dialog.findViewById(R.id.body);
		header.setText(mContext.getString(R.string.upgradeDialg_header));
		body.setText(mContext.getString(R.string.UpgradeDialog_body));
		b1.setText(mContext.getString(R.string.UpgradeDialog_buttonok));
		b2.setText(mContext.getString(R.string.UpgradeDialog_buttonCancel));

		// The confirm button dismisses the dialog first and then opens the store for a fixed
		// package, without the remote lookup done by checkingPackageName.
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				launchMarketforUltiate("com.dradevik.provideoUltimate");
				
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final CheckBox dontShowAgain = (CheckBox) dialog
				.findViewById(R.id.dontShowNotification);
		// The layout's don't-show-again box is hidden, so this dialog keeps no choice of its own.
		dontShowAgain.setVisibility(View.GONE);

	}
}
