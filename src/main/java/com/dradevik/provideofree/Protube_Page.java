/*
 * Runs the app's main screen: a left overlay drawer and four tab buttons swap fragments into one
 * content frame, and dialogs handle rating, notification, sharing and language settings kept in
 * the settings database. A set of static flags records which screen fills the frame. Each
 * navigation action resets these flags, and onBackPressed reads them to decide whether to return
 * to the popular-videos screen, pop the back stack, offer the rating dialog or leave. onCreate
 * must run languageSetup before anything reads settingDefaultLanguage, and it applies that
 * language to the app resources before the layouts are inflated. Fragment callbacks arrive in
 * onVideoSelected, which either opens a channel's video list or starts the player activity.
 */
package com.dradevik.provideofree;

import LanguageInfo.Language;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import datainfo.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import sqlite.MediaCreateDB;

public class Protube_Page extends SherlockFragmentActivity implements
		VideoListFragmentForChannel.OnVideoSelectedListener,
		ChannelsFragmentList.OnVideoSelectedListenerCh,
		YouTubeSearchVideo.OnVideoSelectedListenerCh,
		VimeoVideoSearch.OnVideoSelectedListenerCh,
		DailyMotionVideoSearch.OnVideoSelectedListenerCh,
		PopularYouTube_Country.OnVideoSelectedListenerCh,
		PopularYouTube_Universal.OnVideoSelectedListenerCh {
	RelativeLayout history_button, favorite_button, browse_button,
			search_button, playlist_Rlyt;
	public static TextView aboutButton;
	public static TextView rateus;
	LinearLayout LanguageSettings;
	ImageButton sliderButton, sliderFirstButton, feedbackButton;
	public static TextView popularListSlider;
	public static LinearLayout popularListSliderlyt;
	public static TextView popularYouTubesettings;
	public static LinearLayout popularYouTubesettingslyt;
	/**
	 * True while the drawer menu is open. The slider button sets it and the drawer actions clear
	 * it. onBackPressed closes the drawer first whenever it is set.
	 */
	public static boolean isOpened;
	/**
	 * When true at onCreate, the home fragment is shown instead of the first-launch or popular
	 * screen. The first back press clears it and falls back to the popular list.
	 */
	public static boolean isDeepLinking;
	/**
	 * Along with isPopular, isAboutUs, isyoutubePopularSetting and playlistFlag below, marks which
	 * screen is in content_frame. The action methods use them to skip replacing a fragment that is
	 * already shown, and onBackPressed uses them to pick its path.
	 */
	public static boolean isSearch_button;
	public static boolean isPopular;
	public static boolean playlistFlag;
	public static boolean isAboutUs;
	public static boolean isyoutubePopularSetting;
	/**
	 * An instance field, so it starts false for each new activity. Once the rating dialog's
	 * remind-later button sets it, back presses in this session no longer offer the rating prompt.
	 */
	public boolean remindMeLater;
	ArrayList<String> languagesString;
	ArrayList<Language> languagesObjects;
	/**
	 * Index in languages.csv of the stored language code, used to preselect the spinner. It stays
	 * 0 when no line matches.
	 */
	int LanguagePositionInArray;
	static String application_lang_code;
	/**
	 * Start of the session. onBackPressed measures elapsed time from here against the
	 * rating-prompt threshold.
	 */
	public static Date start_date;
	Settings settingDefaultLanguage, settingNotification_On_Off;
	Dialog dialog;
	public MediaCreateDB mydb;
	List<Settings> settings;
	/**
	 * Name of the settings row that holds the chosen language code.
	 */
	public final String Application_Language = "application_language";
	/**
	 * Name of the settings row that holds the notification switch, stored as "1" or "0".
	 */
	public final String Application_Notification = "application_Notification_On_off";
	/**
	 * Makes the language spinner ignore its first selection callback, which fires from the initial
	 * setSelection rather than from the user.
	 */
	boolean isFirstTime;
	// Menu Drawer
	private MenuDrawer mDrawer;

	// =================================================Start of
	// activity================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Holds "en" only until languageSetup has loaded the stored code, which replaces it a few
        // steps later.
        application_lang_code = "en"; // Initilize Language Code
		HandelingException.handelingExceptionMethode("protube_page");

		// Open Database
		mydb = new MediaCreateDB(getApplicationContext());

		// Language Setting
		this.languageSetup();
		// languageSetup leaves settingDefaultLanguage non-null, either as the stored row or as a
		// fresh "en" row it has just inserted, so these reads cannot meet a missing setting.
		application_lang_code = settingDefaultLanguage.getSettingValue();
		LanguagePositionInArray = 0;
		// Builds a Locale from the stored code (e.g. "en"), makes it the JVM default and pushes it
		// into the application resources, so getString and the layouts inflated below use that
		// language.
		Locale locale = new Locale(this.settingDefaultLanguage.getSettingValue());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, null);

		// Screen width in pixels, used to size the drawer menu to half the screen.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// This preferences file holds the isLocationSet flag that chooses the first screen at the
		// end of onCreate.
		final SharedPreferences prefs = getSharedPreferences(
				"com.dradevik.provideofree", MODE_PRIVATE);				
		Boolean dontShowAgain = prefs.getBoolean("dontshowagain", false);
		Calendar cal = Calendar.getInstance();
		// Records when this activity was created. onBackPressed subtracts it from the current
		// time.
		start_date = cal.getTime();
		System.out.println("seconds_Start:" + start_date);



		// Initilize Variables
		isSearch_button = false;
		isPopular = false;
		isAboutUs = false;
		isyoutubePopularSetting = false;
		remindMeLater = false;
        playlistFlag = false;


		// Overlay drawer attached on the left. Its menu and content views must be set before any
		// findViewById below, because the tabs and menu items live inside them.
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.LEFT);
		// With touch mode none the drawer cannot be dragged open. Only the slider button opens it.
		mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		// Half the screen width, e.g. a 720-pixel screen gives a 360-pixel menu.
		mDrawer.setMenuSize((width / 2));
		mDrawer.setMenuView(R.layout.menu_left);
		mDrawer.setContentView(R.layout.protube__page);
        // Welcome Dialog
        Boolean isShowWelcomeDialog = getIntent().getBooleanExtra(
                "isShowWelcomeDialog", false);
        // The caller asks for the welcome dialog through this intent extra. It defaults to false,
        // so a plain launch shows nothing.
        if (isShowWelcomeDialog)
            showThankyouDialog();

		// Initialize some views
		playlist_Rlyt = (RelativeLayout) findViewById(R.id.playlistRlyt);
		history_button = (RelativeLayout) findViewById(R.id.historybtn);
		favorite_button = (RelativeLayout) findViewById(R.id.favoritiesbtn);
		browse_button = (RelativeLayout) findViewById(R.id.browsebtn);
		search_button = (RelativeLayout) findViewById(R.id.searchbtn);
		aboutButton = (TextView) findViewById(R.id.aboutUslable);
		rateus = (TextView) findViewById(R.id.rateusUslable);
		feedbackButton = (ImageButton) findViewById(R.id.feedback);
		sliderButton = (ImageButton) findViewById(R.id.sliderbtn);
		// Start of listeners

        playlist_Rlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only closes the drawer and offers the upgrade dialog. The current screen and its
                // flags stay as they are.
                mDrawer.closeMenu();
                showProVideoUltimateDialog();
            }
        });

		// popularYouTubesettings ActionBar
		popularYouTubesettings = (TextView) findViewById(R.id.SettingsYoutubePopular);
		// The label and its surrounding layout both open the YouTube popular settings, so a tap
		// anywhere in the row works.
		popularYouTubesettings
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						YouTube_Popular_Settings_Action();
					}
				});

		popularYouTubesettingslyt = (LinearLayout) findViewById(R.id.SettingsYoutubePopularlyt);
		popularYouTubesettingslyt
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						YouTube_Popular_Settings_Action();
					}
				});
		aboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                aboutActivity_Action();
			}
		});


		rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Items that only open a dialog reset the screen flags and close the drawer but
				// leave the fragment in content_frame untouched.
				isSearch_button = false;
				mDrawer.closeMenu();
				isOpened = false;

				isPopular = false;
				remindMeLater = false;
                playlistFlag = false;
				isyoutubePopularSetting = false;
				showRateDialog();
			}
		});

		final TextView Notificationsettings = (TextView) findViewById(R.id.notificationsettings);
		Notificationsettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch_button = false;
				mDrawer.closeMenu();
				isOpened = false;

				isPopular = false;
				remindMeLater = false;
                playlistFlag = false;
				isyoutubePopularSetting = false;
				showNotificationDialog();
			}
		});

		final TextView sharesettings = (TextView) findViewById(R.id.sharesettings);
		sharesettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch_button = false;
				mDrawer.closeMenu();
				isOpened = false;
				isPopular = false;
				remindMeLater = false;
                playlistFlag = false;
				isyoutubePopularSetting = false;
				showShareSettingsDialog();

			}
		});

		sliderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch_button = false;
				// Opens the drawer and records it in isOpened, so the next back press closes the
				// menu instead of navigating.
				mDrawer.openMenu();
				isOpened = true;
				RelativeLayout sliderLayout = (RelativeLayout) mDrawer
						.getMenuView().findViewById(R.id.sliderLayout);
				// Lets the child views of the menu take focus ahead of the menu layout itself once
				// the drawer is open.
				sliderLayout.setDescendantFocusability(RelativeLayout.FOCUS_AFTER_DESCENDANTS);
			}
		});

		popularListSliderlyt = (LinearLayout) findViewById(R.id.popularListSliderlyt);
		popularListSliderlyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Popular_Videos_Fragment_Action();

			}
		});

		popularListSlider = (TextView) findViewById(R.id.popularListSlider);
		popularListSlider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Popular_Videos_Fragment_Action();

			}
		});

		feedbackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Captures the whole root layout and hands the image to the feedback screen.
                RelativeLayout lyt = (RelativeLayout) findViewById(R.id.RootViewmain);
                screenShot(lyt);
			}
		});

		TextView setuplanguage = (TextView) findViewById(R.id.langlable);
		setuplanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch_button = false;
				mDrawer.closeMenu();
				isOpened = false;

				isPopular = false;
				remindMeLater = false;
                playlistFlag = false;
				isyoutubePopularSetting = false;
				showLanguageDialog();

			}
		});

		// Menu Drawer Actions
        history_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isSearch_button = false;
                isPopular = false;
                isOpened = false;
                // Each tab first clears the entire fragment back stack, then replaces
                // content_frame, so tab switches never pile up back entries.
                getSupportFragmentManager().popBackStack(
                        null,
                        android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                HistoryActivity historyActivity = new HistoryActivity();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, historyActivity, "kk").commit();
                playlistFlag = false;
                isAboutUs = false;
                isyoutubePopularSetting = false;
            }
        });

		favorite_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isSearch_button = false;

				isPopular = false;
				isOpened = false;
				getSupportFragmentManager().popBackStack(
						null,
						android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
				FavouritesActivity favoriteActivity = new FavouritesActivity();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, favoriteActivity, "hh")
						.commit();
				playlistFlag = false;
				isAboutUs = false;
				isyoutubePopularSetting = false;
			}
		});

		browse_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch_button = false;

				isPopular = false;
				isOpened = false;
				getSupportFragmentManager().popBackStack(
						null,
						android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
				CategoryActivity categoryActivity = new CategoryActivity();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, categoryActivity, "yy")
						.commit();
                playlistFlag = false;
				isyoutubePopularSetting = false;
				isAboutUs = false;

			}
		});

		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search tab is the only tab that sets this flag. onBackPressed then counts
				// back-stack entries instead of offering the rating prompt.
				isSearch_button = true;

				isPopular = false;
				isOpened = false;
				getSupportFragmentManager().popBackStack(
						null,
						android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// Set before the fragment is created and committed.
				SearchActivity.isAddChannelFlag = true;
				SearchActivity adChannelActivity = new SearchActivity();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, adChannelActivity, "jj")
						.commit();
				isAboutUs = false;
				isyoutubePopularSetting = false;
			}
		});

		createTabs();

		// When Open Application First
		if (isDeepLinking) {
			// Deep-link launches go straight to the home fragment and skip the first-launch check.
			goToHome();

		} else {
			
			// First launch shows the location screen. Later launches open the popular videos
			// directly.
			Boolean isLocationSet = prefs.getBoolean(
					"isLocationSet", false);
			isSearch_button = false;
			isOpened = false;
			// Mirrors whether the popular fragment is the one being shown, so a later tap on the
			// popular item does not replace it again.
			isPopular = isLocationSet;

			isyoutubePopularSetting = false;
			isAboutUs = false;
			if (isLocationSet) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new Popular_Videos_Fragment(),
							"").commit();
			
			} else {
				SharedPreferences sharedPreferences = getSharedPreferences("com.dradevik.provideofree",MODE_PRIVATE);
				// Stored before the location screen is committed, so it appears only once even if
				// the user leaves without finishing it.
				sharedPreferences.edit().putBoolean("isLocationSet", true).commit();
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new Location_Service(),
								"").commit();
			}
		}
	}

	/**
	 * Finds the language row among all settings. If it is absent, inserts a default "en" row and
	 * reads the settings again, so settingDefaultLanguage ends up as the stored row. The cancel
	 * path of the language dialog calls this again to discard an unsaved spinner choice.
	 */
	private void languageSetup() {
		this.settings = this.mydb.getAllSettings();
		int i;
		boolean isfound = false;
		for (i = 0; i < this.settings.size(); i++) {
			if (this.settings.get(i).getSettingName()
					.equals(this.Application_Language)) {
				this.settingDefaultLanguage = this.settings.get(i);
				isfound = true;
				break;
			}
		}

		if (!isfound) {
			this.settingDefaultLanguage = new Settings();
			this.settingDefaultLanguage.setSettingName(this.Application_Language);
			this.settingDefaultLanguage.setSettingValue("en");
			this.mydb.insertSettings(this.settingDefaultLanguage);
		}
		this.settings = this.mydb.getAllSettings();
		// The second lookup always runs. After an insert it replaces the in-memory object with the
		// row as read back from the database.
		for (i = 0; i < this.settings.size(); i++) {
			if (this.settings.get(i).getSettingName()
					.equals(this.Application_Language)) {
				this.settingDefaultLanguage = this.settings.get(i);
				break;
			}
		}
	}

    /**
     * Shows a non-cancelable welcome dialog that only its OK button closes. It also arms
     * isFirstTime, like the language dialog does.
     */
    public void showThankyouDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.language_start_setup);
        dialog.setCancelable(false);
        dialog.show();
        isFirstTime = true;
        Button okButton = (Button) dialog.findViewById(R.id.ok);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
	/**
	 * Sets the static home flag on the channel list fragment before showing the home fragment
	 * under the tag "home".
	 */
	public void goToHome() {
		VideoListFragmentForChannel.homeActivityFlag = true;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new HomeActivity(), "home")
				.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Gives each of the four tabs its own background drawable.
	 */
	public void createTabs() {
        history_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab1_bg));
		favorite_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab2_bg));
		browse_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab3_bg));
		search_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab4_bg));
	}

	// This for click on channel in ChannelsFragmentList
	@Override
	public void onVideoSelected(String ID, String title, String Provider,
			String type) {
		// Only type "channel" opens a video list. Any other type is treated as a single video and
		// played.
		if (type.equals("channel")) {
			VideoListFragmentForChannel videoListFrag = new VideoListFragmentForChannel();
			videoListFrag.isAddChannelFlag = false;
			videoListFrag.selectedItem = -2;
			videoListFrag.ID = ID;
			SaveChannelActivity.channelName = title;
			// The loop does not stop at a match, so if several menu items share the ID, the last
			// one decides the channel name shown in the search screen and the default save name.
			for (int i = 0; i < ChannelsFragmentList.menuItems.size(); i++) {
				if (ChannelsFragmentList.menuItems.get(i).get("id").equals(ID)) {
					SearchActivity.channelName.setText(ChannelsFragmentList.menuItems
							.get(i).get("title"));
					SearchActivity.channelSelected = ChannelsFragmentList.menuItems
							.get(i);
					SaveChannelActivity.defaultName = ChannelsFragmentList.menuItems
							.get(i).get("title");
				}
			}
			// Uses a different container from the tabs and adds a back-stack entry named
			// "channellist", so back returns to the channel list.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frameadactivity, videoListFrag,
							"VIDEO_LIST_FRAGMENT")
					.addToBackStack("channellist").commit();
		} else {
			PlayVideoWithSpinner(title, ID, Provider);
		}
		// Cleared in both branches, after either the list is opened or playback starts.
		SearchActivity.isSearch = false;

	} // end of void onVideoSelected

	// =============================================Start of play videos with
	// spinner==========================================
	public void PlayVideoWithSpinner(String Title, String ID, String Provider) {
		// Passes the video to the player screen through its static fields rather than intent
		// extras, so all of them are set before startActivity. Any exception is printed and
		// nothing starts.
		try {
			Intent i = new Intent(Protube_Page.this, PlayerWebView.class);
			// An ID containing ':' is split on colons and reduced to its fifth segment minus its
			// last two characters. For a:b:c:d:abcdef the ID becomes abcd. Fewer than five
			// segments throws and is caught below.
			if (ID.contains(":")) {
				String str = ID.split(":")[4];
				ID = str.substring(0, str.length() - 2);
			}
			PlayerWebView.videoID = ID;
			PlayerWebView.videoname = Title;
			PlayerWebView.videopicURL = "";
			// Chooses the embed URL by provider name. Any unrecognised provider falls back to the
			// YouTube embed form.
			if (Provider.equals("youtube"))
				PlayerWebView.videoURL = "https://www.youtube.com/embed/" + ID;
			else if (Provider.equals("vimeo"))
				PlayerWebView.videoURL = "http://player.vimeo.com/video/" + ID;
			else if (Provider.equals("dailymotion"))
				PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/"
						+ ID;
			else
				PlayerWebView.videoURL = "https://www.youtube.com/embed/" + ID;
			startActivity(i);
		}catch (Exception e){e.printStackTrace();}
	}


	// Events
	@Override
	public void onBackPressed() {
		// Checks in order: close an open drawer, leave a settings, about or playlist screen for
		// the popular list, end a deep-link session, step back inside search, and otherwise
		// possibly offer the rating prompt before the default back handling.
		if (isOpened) {
			mDrawer.closeMenu();
			isOpened = false;
		} else {
			int stackCount;

			// These screens are not on the back stack, so back replaces them with the popular list
			// instead of popping.
			if (isAboutUs || isyoutubePopularSetting ||playlistFlag) {
				isSearch_button = false;
				isOpened = false;
				isAboutUs = false;
				isyoutubePopularSetting = false;
                playlistFlag = false;
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame,
								new Popular_Videos_Fragment(), "").commit();
				isPopular = true;
			} else if (isDeepLinking) {
				// Clears the deep-link state, so only the first back press after a deep link lands
				// on the popular list.
				isDeepLinking = false;
				isSearch_button = false;
				isOpened = false;
				isPopular = true;
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame,
								new Popular_Videos_Fragment(), "").commit();

			} else {
				if (isSearch_button) {
					stackCount = getSupportFragmentManager()
							.getBackStackEntryCount();
					// With exactly one entry, the first call pops that entry and the second runs
					// the default back handling again with an empty stack, so one press leaves
					// search entirely.
					if (stackCount == 1) {
						super.onBackPressed();
						super.onBackPressed();
					} else
						super.onBackPressed();
				}

				else {
					// Any exception on this path clears the back stack and finishes the activity,
					// so back never leaves the user stuck.
					try {
						stackCount = getSupportFragmentManager()
								.getBackStackEntryCount();
						System.out.println("last back stackkkkkk:" + stackCount);
						// Uses the preferences file "com.dradevik.provideo", the same one
						// showRateDialog writes "dontshowagain" to.
						final SharedPreferences prefs = getSharedPreferences(
								"com.dradevik.provideo", MODE_PRIVATE);
						Boolean dontShowAgain = prefs.getBoolean("dontshowagain",
								false);
						long total_time = 0;
						Calendar cal = Calendar.getInstance();
						Date end_date = cal.getTime();
						// Milliseconds since onCreate. For example, 11 minutes gives 660000, which
						// passes the threshold below.
						total_time = end_date.getTime() - start_date.getTime();
						System.out.println("seconds_Start:" + start_date
								+ "/secondsEnd:" + end_date + "/total_time:"
								+ total_time);
						// The rating prompt replaces the back action only when all four hold: no
						// remind-later this session, no earlier rate or no-thanks choice, an empty
						// back stack and at least 600000 ms elapsed. Every other combination falls
						// through to the default back handling.
						if (!remindMeLater) {
							if (!dontShowAgain) {
								if (stackCount == 0) {
									if (total_time >= 600000) // 10 minutes
									{
										showRateDialog();

									} else

										super.onBackPressed();
								} else

									super.onBackPressed();
							} // end if(!dontShowAgain)
							else
								super.onBackPressed();// end if(!dontShowAgain)

						}// end if remindMeLater
						else
							super.onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
						getSupportFragmentManager()
								.popBackStack(
										null,
										android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
						finish();
					}
				}

			}
		}

	}// end of void onBackPressed

	/**
	 * Opens the store page for the given package through the market URI scheme. With no app to
	 * handle it, the user gets a toast instead of a crash.
	 */
	private void launchMarketforUltiate(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "market could not be lunched",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the two-button alert layout for the upgrade offer and hides its checkbox. OK closes
	 * the dialog and opens the store page of the upgrade package. The other button only closes the
	 * dialog.
	 */
	public void showProVideoUltimateDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.notification_alert_2_buttons);

		dialog.show();

		Button b1 = (Button) dialog.findViewById(R.id.button_1);
		Button b2 = (Button) dialog.findViewById(R.id.button_2);
		TextView header = (TextView) dialog.findViewById(R.id.header);
		TextView body = (TextView) dialog.findViewById(R.id.body);
		header.setText(getString(R.string.upgradeDialg_header));
		body.setText(getString(R.string.UpgradeDialog_body));
		b1.setText(getString(R.string.UpgradeDialog_buttonok));
		b2.setText(getString(R.string.UpgradeDialog_buttonCancel));
		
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
		CheckBox ShowAgain = (CheckBox) dialog
				.findViewById(R.id.dontShowNotification);

		ShowAgain.setVisibility(View.GONE);

	}

	/**
	 * Same store launch as launchMarketforUltiate, but for this app's own package name.
	 */
	private void launchMarket() {
		System.out
				.println("**************************************PackageName:****************"
						+ getPackageName());
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "market could not be lunched",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rate and no-thanks both store "dontshowagain" so the back-press prompt never returns.
	 * Remind-later only mutes it for this activity instance. Tapping the stars opens the store
	 * without storing the flag.
	 */
	public void showRateDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_alert);

		dialog.show();

		Button b1 = (Button) dialog.findViewById(R.id.rateprotube);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final SharedPreferences prefs = getSharedPreferences(
						"com.dradevik.provideo", MODE_PRIVATE);
				// Stored before the store is launched, so the flag is kept even if the store
				// cannot be opened.
				prefs.edit().putBoolean("dontshowagain", true).commit();

				launchMarket();
				dialog.dismiss();
			}
		});

		Button b2 = (Button) dialog.findViewById(R.id.remindlater);
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				remindMeLater = true;

			}
		});

		Button b3 = (Button) dialog.findViewById(R.id.noThanku);
		b3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final SharedPreferences prefs = getSharedPreferences(
						"com.dradevik.provideo", MODE_PRIVATE);
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();

			}
		});
		LinearLayout starslyt = (LinearLayout) dialog.findViewById(R.id.starslyt);
		starslyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				launchMarket();
				dialog.dismiss();
			}
		});

	}

	/**
	 * The checkbox edits only the in-memory setting, which OK writes back to the database. Cancel
	 * skips the write, and the next opening reloads the row by name, so an unsaved change is
	 * dropped.
	 */
	public void showNotificationDialog() {

		settingNotification_On_Off = this.mydb
				.getSettigByName(this.Application_Notification);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.setContentView(R.layout.notificationsettings_alert);

		dialog.show();

		Button b1 = (Button) dialog.findViewById(R.id.cancel);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button b2 = (Button) dialog.findViewById(R.id.ok);
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydb.updateSetting(settingNotification_On_Off);
				dialog.dismiss();
			}
		});
		CheckBox ShowAgain = (CheckBox) dialog.findViewById(R.id.ShowNotification);
		// Any stored value other than "1" shows as unchecked.
		if (settingNotification_On_Off.getSettingValue().equals("1"))
			ShowAgain.setChecked(true);
		else
			ShowAgain.setChecked(false);
		ShowAgain.setWidth(width);
		ShowAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkboxClicked = (CheckBox) v;
				if (checkboxClicked.isChecked())
					settingNotification_On_Off.setSettingValue("1");
				else
					settingNotification_On_Off.setSettingValue("0");
			}
		});

	}

	/**
	 * Shows the share-settings layout with its checkbox stretched to screen width. Both buttons
	 * only close the dialog.
	 */
	public void showShareSettingsDialog() {
		// inflate a custom layout
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.setContentView(R.layout.sharesettings_alert);

		dialog.show();

		Button b1 = (Button) dialog.findViewById(R.id.cancel);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button b2 = (Button) dialog.findViewById(R.id.ok);
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		CheckBox ShowAgain = (CheckBox) dialog.findViewById(R.id.ShowShare);

		ShowAgain.setWidth(width);
		ShowAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkboxClicked = (CheckBox) v;
				checkboxClicked.isChecked();
			}
		});

	}

	/**
	 * The spinner choice changes only the in-memory language setting. Save writes it and restarts
	 * this activity so onCreate applies the new locale. Cancel reloads the stored setting instead.
	 */
	public void showLanguageDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.language_setup_layout);
		dialog.setCancelable(false);
		dialog.show();
		// Set before setSelection, so the spinner's first callback does not overwrite the stored
		// language.
		isFirstTime = true;
		// Languages Spinner
		Spinner LanguagesSpinner = (Spinner) dialog
				.findViewById(R.id.languageSpinner);
		// getAllLanguage must run before the adapter is built. It also fills languagesString,
		// which the adapter shows, and LanguagePositionInArray.
		this.languagesObjects = this.getAllLanguage();
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.my_spinner_textview,
				this.languagesString);
		dataAdapter.setDropDownViewResource(R.layout.my_spinner_textview);

		LanguagesSpinner.setAdapter(dataAdapter);

		LanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The position maps to languagesObjects because languagesString and
				// languagesObjects are filled from the same CSV lines in the same order.
				if (!isFirstTime) {
                    settingDefaultLanguage.setSettingValue(languagesObjects
                        .get(position).getLanguageCode());
				}
				isFirstTime = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		LanguagesSpinner.setSelection(LanguagePositionInArray);

		// Button Save
		Button saveButton = (Button) dialog.findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the choice, then finishes this activity and starts a fresh one, whose
				// onCreate applies the new locale to the resources.
				mydb.updateSetting(settingDefaultLanguage);
				dialog.dismiss();
                finish();
                Intent startOver = new Intent(getApplicationContext(),
                        Protube_Page.class);
                startActivity(startOver);

			}
		});

		// Button Cancel
		Button CancelButton = (Button) dialog.findViewById(R.id.Cancel);
		CancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the choice made in the spinner by reading the stored language again.
				languageSetup();
				dialog.dismiss();
			}
		});

	}

	/**
	 * The checkbox tag is the country's index in YouTube_Popular_Settings.Countries_Data_Objects.
	 * A tag that is not a number throws NumberFormatException. Each toggle is saved at once.
	 */
	public void setCheckBoxListener(View view) {
		CheckBox checkboxClicked = (CheckBox) view;
		System.out.println("##########:" + checkboxClicked.getTag());
		String tag = (String) checkboxClicked.getTag();
		if (checkboxClicked.isChecked()) {
			YouTube_Popular_Settings.Countries_Data_Objects
					.get(Integer.parseInt(tag)).setIsChecked(1);
		} else {
			YouTube_Popular_Settings.Countries_Data_Objects
					.get(Integer.parseInt(tag)).setIsChecked(0);
		}

		SaveToDataBase();
	}

	/**
	 * Joins the indices of all checked countries into a comma-separated list and stores it in the
	 * extra-countries setting. With indices 0, 3 and 5 checked the value is "0,3,5". With none
	 * checked it is "none".
	 */
	public void SaveToDataBase() {
		String extraCountries = "";
		boolean isFound = false;
		for (int i = 0; i < YouTube_Popular_Settings.Countries_Data_Objects
				.size(); i++) {
			if (YouTube_Popular_Settings.Countries_Data_Objects.get(i)
					.getIsChecked() == 1) {
				String value = String.valueOf(i);
				extraCountries += value;
				extraCountries += ",";
				isFound = true;
			}
		}
		if (!isFound)
			extraCountries = "none";
		else
			extraCountries = extraCountries.substring(0,
					extraCountries.length() - 1);
		YouTube_Popular_Settings.settingExtraCountries
				.setSettingValue(extraCountries);
		YouTube_Popular_Settings.mydb
				.updateSetting(YouTube_Popular_Settings.settingExtraCountries);

	}

	@Override
	protected void onDestroy() {
		// Releases the database opened in onCreate.
		mydb.close();
		super.onDestroy();
	}

	// =============================Start of ReadDataFromAssets(CSV File)===
	// Return arraylist of Objects and arraylist of names only for spinner
	public ArrayList<Language> getAllLanguage() {

		// Reads languages.csv from the assets, one language per line as name;code. It fills the
		// returned list and languagesString in parallel and records the line index whose code
		// matches the stored language. On a read error the method returns whatever was read so
		// far.
		ArrayList<Language> languages_Data = new ArrayList<Language>();
		try {
			InputStream is = getAssets().open("languages.csv");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			this.languagesString = new ArrayList<String>();
			try {
				String line;
				int index = 0;
				while ((line = reader.readLine()) != null) {
					// A line with fewer than two fields makes RowData[1] throw. The outer catch
					// then ends reading, and the lines read up to that point are kept.
					String[] RowData = line.split(";");
					Language languageinfo = new Language();
					languageinfo.setLanguageName(RowData[0]);
					languageinfo.setLanguageCode(RowData[1]);
					languages_Data.add(languageinfo);
					this.languagesString.add(RowData[0]);
					// With no match, LanguagePositionInArray keeps its previous value, which
					// onCreate sets to 0.
					if (RowData[1]
							.equals(this.settingDefaultLanguage.getSettingValue()))
						LanguagePositionInArray = index;

					index++;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return languages_Data;
	}

	private void Popular_Videos_Fragment_Action() {
		isSearch_button = false;
		mDrawer.closeMenu();
		isOpened = false;
		isAboutUs = false;
		isyoutubePopularSetting = false;
		// Replaces the fragment only when the popular list is not already shown, so repeated taps
		// do not recreate it.
		if (!isPopular)
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new Popular_Videos_Fragment(),
							"").commit();
		playlistFlag = false;
		isPopular = true;
	}

	private void aboutActivity_Action() {
		isSearch_button = false;
		mDrawer.closeMenu();
		isOpened = false;
		isPopular = false;
		isyoutubePopularSetting = false;
        playlistFlag = false;
		// As with the popular list, a second tap on about does not create a new fragment.
		if (!isAboutUs)
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new AboutActivity(),
							getString(R.string.History_aboutButton)).commit();
		isAboutUs = true;
	}

	private void YouTube_Popular_Settings_Action() {
		isSearch_button = false;
		mDrawer.closeMenu();
		isOpened = false;
		isPopular = false;
		isAboutUs = false;
		playlistFlag = false;
		// This fragment is committed under the same string-resource tag as the about screen.
		if (!isyoutubePopularSetting)
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,
							new YouTube_Popular_Settings(),
							getString(R.string.History_aboutButton)).commit();
		isyoutubePopularSetting = true;
	}

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, saves it as a PNG in the app's
     * private files and opens the feedback screen with the file name as the "image" extra. A view
     * with zero width or height makes createBitmap throw before the try block.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] imageBytes = baos.toByteArray();

        try {
            String filename = "Screenshot.png";
            FileOutputStream stream = this.openFileOutput(filename, MODE_PRIVATE);
            // Writing to the same file name each time replaces the previous screenshot.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            // The bitmap is recycled after saving, so callers must not draw or read the returned
            // Bitmap.
            bitmap.recycle();
            Intent in1 = new Intent(this, FeedBackActivity.class);
            in1.putExtra("image", filename);
            startActivity(in1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return bitmap;
    }



	/**
	 * Fetches a JSON document from a fixed update address in the background, reads its "Package"
	 * value, then opens that package's store page. If the fetch or parse fails, it opens the
	 * upgrade package instead.
	 */
	public class checkingPackageName extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		Boolean isConnect = true;
        String packageName = "";
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Protube_Page.this);
            pDialog.setMessage(getString(R.string.ProgressDialog_Message));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            // The cancel callback cancels the task. In that case AsyncTask skips onPostExecute, so
            // the store is not opened.
            pDialog = ProgressDialog.show(Protube_Page.this, "",
                    getString(R.string.ProgressDialog_Message), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            checkingPackageName.this.cancel(true);
                        }
                    });
            pDialog.show();

            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                String video_linkpic = "http://updates.example/Version_Android_Provideo.html";
                HttpClient client = new DefaultHttpClient();
                // Connect and read timeouts are both 150000 ms, i.e. 150 seconds each.
                HttpConnectionParams.setConnectionTimeout(client.getParams(),
                        150000); // Timeout Limit

                HttpConnectionParams.setSoTimeout(client.getParams(), 150000);

                HttpUriRequest request = new HttpGet(video_linkpic);

                HttpResponse response;
                response = client.execute(request);

                InputStream atomInputStream = response.getEntity().getContent();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        atomInputStream));
                String line = "";
                String str = "";
                while ((line = in.readLine()) != null) {
                    // Lines are joined without their line breaks before parsing. JSON does not
                    // need them.
                    str += line;

                }

                // A body that is not JSON, or that has no "Package" key, throws here. The catch
                // below then marks the attempt as failed.
                JSONObject json = new JSONObject(str);
                    packageName =  json.getString("Package");



            } catch (MalformedURLException e) {
                isConnect = false;
                e.printStackTrace();
            } catch (IOException e) {
                isConnect = false;
                e.printStackTrace();
            } catch (Exception e) {
                isConnect = false;
                e.printStackTrace();
            }
            return packageName;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            System.out.println(result);
            // isConnect is false after any failure in doInBackground, and then the fixed upgrade
            // package is used instead of the fetched name.
            if (isConnect) {
                launchMarketforUltiate(result);
            } else
                launchMarketforUltiate("com.dradevik.provideoUltimate");

        }

    }
}
