/*
 * Shows a country spinner and swaps a list of popular videos for the chosen country, or a
 * universal list, into a child container. When the view is created, the spinner entries are built
 * from three sources: localized country names, an asset file of name/code pairs, and two stored
 * settings that hold indexes into those lists. The settings are created with the value "none" if
 * the settings table is empty. The view setup also starts a background version check, unless an
 * update prompt was already shown in this process, and offers an update dialog when the fetched
 * dotted version is newer than the app's own. Facebook session changes and analytics screen views
 * are handled in the lifecycle hooks.
 */
package com.dradevik.provideofree;

import CountryInfo.Country;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import sqlite.MediaCreateDB;

public class Popular_Videos_Fragment extends SherlockFragment{
	
	/**
	 * Created in onCreateView with the callback below and given the saved state there, so the
	 * Facebook helper is rebuilt with each new view.
	 */
	private UiLifecycleHelper uiHelper;	
	
	private LoginButton loginButton;
	private static final String LOG_TAG = "Popular_Videos_Fragment";
	/**
	 * Forwards every Facebook session change to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	    }
	};

	/**
	 * Opened in onCreateView before getAllCountryCode reads settings from it, and closed in
	 * finalize.
	 */
	public MediaCreateDB mydb;
	View v;
	/**
	 * Countries_Data_Strings and Countries_Data_objects are parallel lists: the spinner shows the
	 * strings, and the same position indexes the Country object in the selection listener, so
	 * every add or remove must touch both.
	 */
	ArrayList<String> Countries_Data_Strings;
	ArrayList<Country> Countries_Data_objects;
	/**
	 * Holds the localized names in the same order as the asset file rows, so one stored index
	 * picks the matching name and Country from both lists.
	 */
	ArrayList<String> Countries_Data_StringsLocal;
	public static List<String> popularTopicTitle;
	private Tracker mTracker;
	/**
	 * A cancelled login or a refused permission shows an alert; a refreshed token only logs, and
	 * other states are ignored.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if ((exception instanceof FacebookOperationCanceledException ||
	            exception instanceof FacebookAuthorizationException)) {
	        new AlertDialog.Builder(getActivity())
	            .setTitle("Cancelled")
	            .setMessage("Permission not granted")
	            .setPositiveButton("Ok", null)
	            .show();
	        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
				System.out.println("OPENED TOKEN ");
			}
	    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	super.onCreate(savedInstanceState);
	// Fetched here so onStart and onStop can use it.
	mTracker = EasyTracker.getInstance(getActivity());

	}
	@Override
	public void onStart() {
		super.onStart();
	EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());	
	// "&cd" sets the screen name sent with the app view; onStart reports this fragment's class
	// name, while onStop reports the activity's class name.
	mTracker.set("&cd", this.getClass().getSimpleName());
	mTracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
		mTracker.set("&cd", getActivity().getClass().getSimpleName());
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		v =inflater.inflate(R.layout.popular_layout, container, false);
		HandelingException.handelingExceptionMethode("popular_videos_fragment");
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
		// versionAppAlert_shown is static, so once a dialog has been shown the check is skipped
		// even when this fragment is recreated.
		if(!versionAppAlert_shown){
		new checkingVersion().execute();}
		TextView textView=(TextView)v.findViewById(R.id.Setting_Link);
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears all the page flags first; because isyoutubePopularSetting is reset just
				// above, the following check passes and the settings fragment replaces the content
				// frame, after which the flag is set again.
				Protube_Page.isSearch_button = false;
				Protube_Page.isPopular=false;
				Protube_Page.isAboutUs=false;
				Protube_Page.isyoutubePopularSetting=false;
				Protube_Page.isOpened=false;
				Protube_Page.playlistFlag = false;
				if(!Protube_Page.isyoutubePopularSetting){
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new YouTube_Popular_Settings(), getString(R.string.History_aboutButton)).commit();
				}
				Protube_Page.isyoutubePopularSetting = true;
				
			}
		});
		// Fresh lists each time the view is created, so getAllCountryCode does not append to
		// entries left from an earlier view.
		Countries_Data_Strings = new ArrayList<String>();
		Countries_Data_objects = new ArrayList<Country>();
		Countries_Data_StringsLocal = new ArrayList<String>();
		mydb = new MediaCreateDB(getActivity().getApplicationContext());
		
		
		// adType is always 0, so the switch runs its default branch, which holds the rest of the
		// setup and the return.
		int adType = 0;
		LinearLayout layout = (LinearLayout)v.findViewById(R.id.banner);
		switch (adType) {
		default:{
		
		
		//Spinner
		
		
		isFirstTime=true;
		// Static so the spinner can be reached without a fragment instance.
		PopularSpinner=(Spinner)v.findViewById(R.id.spinnerPoplar);
		// Fills the two parallel lists that the adapter below wraps, so it must run before the
		// adapter is built.
		getAllCountryCode();
		

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.my_spinner_textview,Countries_Data_Strings);
		dataAdapter.setDropDownViewResource(R.layout.my_spinner_textview);
		PopularSpinner.setAdapter(dataAdapter);
		PopularSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The entry named "Universal" loads the universal list; any other entry stores its
				// code in the static field PopularYouTube_Country.CountryCode_Popular before that
				// fragment is created. Both replace whatever sits under the tag
				// "VIDEO_LIST_FRAGMENT", and Android also calls this for the initial selection, so
				// the first entry loads without a tap.
				if(Countries_Data_objects.get(position).getCountryName().equals("Universal")){
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.Poplarcontent, new PopularYouTube_Universal(),"VIDEO_LIST_FRAGMENT").commit();
				}
				else{
					PopularYouTube_Country.CountryCode_Popular=Countries_Data_objects.get(position).getCountryCode();
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.Poplarcontent, new PopularYouTube_Country(),"VIDEO_LIST_FRAGMENT").commit();			
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
			}

		});
       return v;
      }
		}
		}
	
	/**
	 * Builds the full country table from the asset file and fills the spinner lists from the
	 * stored settings. The localized names below and the file rows must follow the same order,
	 * since stored settings are indexes valid in both.
	 */
	public ArrayList<Country> getAllCountryCode(){
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Argentina));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Australia));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Austria));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Belgium));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Brazil));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Canada));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Chile));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Colombia));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Czech_Republic));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Egypt));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.France));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Germany));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Great_Britain));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Hong_Kong));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Hungary));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.India));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Ireland));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Israel));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Italy));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Japan));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Jordan));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Malaysia));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Mexico));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Morocco));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Netherlands));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.New_Zealand));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Peru));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Philippines));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Poland));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Russia));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Saudi_Arabia));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Singapore));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.South_Africa));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.South_Korea));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Spain));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Sweden));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Switzerland));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Taiwan));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.United_Arab_Emirates));
		
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.United_States));

		// Appended last, 41 entries in all, so Universal sits at index 40 and at size()-1 of a
		// file with the same 41 rows.
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Universal));

		 

		ArrayList<Country> Countries_Data= new ArrayList<Country>();

		
		
		
		try {
			InputStream is;
			is = getActivity().getAssets().open("CountryName_CountryCode.csv");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				String line = null;
				
				while((line = reader.readLine())!=null){
						String[] RowData = line.split(";");
						
						Country Countryinfo=new Country();
						Countryinfo.setCountryName(RowData[0]);
						Countryinfo.setCountryCode(RowData[1]);
						Countries_Data.add(Countryinfo);
				}
			} catch (IOException e) {
				// Ignore
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				// Ignore
				}
			}

		} catch (IOException e) {
		// If the asset cannot be opened, Countries_Data stays empty.
		e.printStackTrace();
		}
		
		// An empty settings table gets both rows with value "none", then is read again so both
		// lookups below can find them.
		settings = mydb.getAllSettings();
		if (settings.size() == 0){
			Settings setting1 = new Settings();
			setting1.setSettingName(Setting_Name_DefaultCountry);
			setting1.setSettingValue("none");
			mydb.insertSettings(setting1);
			
			Settings setting2 = new Settings();
			setting2.setSettingName(Setting_Name_extraCountries);
			setting2.setSettingValue("none");
			mydb.insertSettings(setting2);
			
			settings = mydb.getAllSettings();
		}
		// Found by name; the reference stays null if no row has that name.
		settingExtraCountries = null;
		for (int i = 0; i < settings.size(); i++) {
			Settings setting_Test = settings.get(i);
			if (setting_Test.getSettingName().equals(Setting_Name_extraCountries)) {
				settingExtraCountries = setting_Test;
				break;
			}
		}
		
		settingDefaultCountry = null;
		for (int i = 0; i < settings.size(); i++) {
			Settings setting_Test = settings.get(i);
			if (setting_Test.getSettingName().equals(Setting_Name_DefaultCountry)) {
				settingDefaultCountry = setting_Test;
				break;
			}
		}
		
		
		
		// The value is a comma-separated list of indexes. For example "3,11" adds Belgium (index
		// 3) and Germany (index 11), taking the name and the Country at the same index from both
		// lists.
		if (!settingExtraCountries.getSettingValue().equals("none")) {

			String[] Countries_Selected = settingExtraCountries
					.getSettingValue().split(",");
			for (int i = 0; i < Countries_Selected.length; i++) {
				Countries_Data_Strings.add(Countries_Data_StringsLocal.get(Integer.parseInt(Countries_Selected[i])));
				Countries_Data_objects.add(Countries_Data.get(Integer.parseInt(Countries_Selected[i])));
			}


		}
		
		// The default is a single index. Any copy of it is dropped from the extra entries so it
		// appears once, at the top.
		if (!settingDefaultCountry.getSettingValue().equals("none")) {
			
			String countryNumber = settingDefaultCountry.getSettingValue();
			
			for (int i = 0; i < Countries_Data_Strings.size(); i++) {
				if (Countries_Data_objects.get(i).getCountryName().equals(Countries_Data.get(Integer.parseInt(countryNumber)).getCountryName())){
					Countries_Data_Strings.remove(i);
					Countries_Data_objects.remove(i);
				}	
			}
			
			// With Universal as default, only Universal goes first. Otherwise Universal, index 40,
			// is removed and reinserted at 0, then the default goes in front. For example, default
			// "11" with extras "3,11" gives Germany, Universal, Belgium.
			if (Countries_Data.get(Integer.parseInt(countryNumber)).getCountryName().equals("Universal")) {
				Countries_Data_Strings.add(0, Countries_Data_StringsLocal.get(Countries_Data.size()-1));
				Countries_Data_objects.add(0, Countries_Data.get(Countries_Data.size()-1));
			}else{
				for (int i = 0; i < Countries_Data_Strings.size(); i++) {
					if (Countries_Data_objects.get(i).getCountryName().equals(Countries_Data.get(40).getCountryName())){
						Countries_Data_Strings.remove(i);
						Countries_Data_objects.remove(i);
					}	
				}
				Countries_Data_Strings.add(0, Countries_Data_StringsLocal.get(Countries_Data.size()-1));
				Countries_Data_objects.add(0, Countries_Data.get(Countries_Data.size()-1));
				
				Countries_Data_Strings.add(0, Countries_Data_StringsLocal.get(Integer.parseInt(countryNumber)));
				Countries_Data_objects.add(0, Countries_Data.get(Integer.parseInt(countryNumber)));
			}
			
		}
		
	// Returns the whole file table, not the filtered spinner entries. If both settings are "none",
	// the spinner lists stay empty.
	return Countries_Data;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	protected void finalize() throws Throwable {
		// Closes the database when the fragment is garbage collected.
		mydb.close();
		super.finalize();
	}
	static String CountryName;
	List<Settings> settings;
	Settings settingDefaultCountry;
	/**
	 * Static, so the value last loaded is shared by all instances.
	 */
	static Settings settingExtraCountries;
	/**
	 * Row names used both to seed the settings table and to find the two rows again.
	 */
	public final String Setting_Name_DefaultCountry = "popular_youtube_default_country";
	public final String Setting_Name_extraCountries = "popular_youtube_extra_interesting_countries";
	/**
	 * Set true by showVersionDialog, so the update prompt appears at most once per process.
	 */
	static boolean versionAppAlert_shown = false;
	/**
	 * Set true in onCreateView each time the view is built.
	 */
	public static boolean isFirstTime;
	public static Spinner PopularSpinner;
	/**
	 * Runs in three steps: onPreExecute shows a progress dialog on the UI thread, doInBackground
	 * fetches the version page and reads its "VERSION" field, and onPostExecute compares it with
	 * the local version. isConnect stays true only when the fetch and parse both succeed.
	 */
	public class checkingVersion extends AsyncTask<Void, Void, String> {
		
		ProgressDialog pDialog;
		String title;
		Boolean isConnect=true;
		
		@Override
		protected void onPreExecute() {
			
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			// The dialog kept in pDialog is the one returned here; it is cancelable, and
			// cancelling it cancels the task, so onPostExecute does not run.
			pDialog = ProgressDialog.show(getActivity(),"",getActivity().getString(R.string.ProgressDialog_Message), true,true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
					cancel(true);
					
						
				}
			});
			
			pDialog.show();
			pDialog.show();
			
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				
				String versionLink= "http://updates.example/Version_Android_Provideo_Free.html";
				HttpClient client = new DefaultHttpClient();
				// 150000 ms gives 150 seconds each for connecting and for reading.
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						150000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
				HttpUriRequest request = new HttpGet(versionLink);
				HttpResponse response = client.execute(request);
				InputStream atomInputStream = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						atomInputStream));
				String line = "";
				String str = "";
				// Lines are joined without separators, which is enough for a JSON body.
				while ((line = in.readLine()) != null) {
					str += line;
					
				}
				in.close();
				client.getConnectionManager().shutdown();

				// The body must be a JSON object with a string "VERSION"; any failure is caught
				// below, clearing isConnect and leaving title null.
				JSONObject mainObject = new JSONObject(str);          
			    title = mainObject.getString("VERSION");

				System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&version:"+title);

			} catch (MalformedURLException e) {
				isConnect = false ;
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				isConnect = false ;
			}catch (Exception e) {
				e.printStackTrace();
				isConnect = false ;
			}
			
			return title;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the checks, so the dialog closes whatever the outcome.
			pDialog.dismiss();
			// A view recreated on rotation replaces this fragment while the request runs; its
			// activity is gone then.
			if(isConnect && isAdded()){
				
				SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("com.dradevik.provideofree", Context.MODE_PRIVATE);
				// The preference key comes from a string resource and defaults to true, so the
				// prompt shows until the checkbox in the dialog turns it off.
				Boolean showAlert_appVersion = pref.getBoolean(Popular_Videos_Fragment.this.getString(R.string.showAlert_appVersion), true);
				if(showAlert_appVersion){
					if (!versionAppAlert_shown){
						Context context = getActivity().getApplicationContext();
						
						ArrayList<String> version_API = new ArrayList<String>();
						// Both versions are split on dots into parts. For example, remote "2.4.1"
						// against local "2.3.9" has equal majors and minor 4 greater than 3, so
						// the dialog shows.
						StringTokenizer stt = new StringTokenizer(result, ".");
						String token;
						while(stt.hasMoreTokens()){
						    token = stt.nextToken();
						    System.out.println(token);
						    version_API.add(token);
						}
						
						ArrayList<String> version_string = new ArrayList<String>(); 
						StringTokenizer st = new StringTokenizer(context.getString(R.string.version_number), ".");
						while(st.hasMoreTokens()){
						    token = st.nextToken();
						    System.out.println(token);
						    version_string.add(token);
						}
						// Parts are compared as integers, major first, then minor only on an equal
						// major, then patch only on equal major and minor. So "2.10.0" counts as
						// newer than "2.9.5", and an older remote shows nothing.
						if(Integer.parseInt(version_API.get(0)) > Integer.parseInt(version_string.get(0))){
							showVersionDialog(result);
						}else if(Integer.parseInt(version_API.get(0)) == Integer.parseInt(version_string.get(0))){
							if(Integer.parseInt(version_API.get(1)) > Integer.parseInt(version_string.get(1))){
								showVersionDialog(result);
							}else if(Integer.parseInt(version_API.get(1)) == Integer.parseInt(version_string.get(1))){
								if(Integer.parseInt(version_API.get(2)) > Integer.parseInt(version_string.get(2))){
									showVersionDialog(result);
								}
							}
						}
					}
				}
			}
		}
	}
	 /**
	  * Sets the static flag first, so later checks skip the prompt. Then builds a title-less
	  * dialog whose header and body come from string resources, with buttons for the store, the
	  * website and cancel, plus an opt-out checkbox.
	  */
	 public void showVersionDialog(String Version) {
		 
		 	versionAppAlert_shown = true;
	        final Dialog dialog = new Dialog(getActivity());
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.app_version);
	        dialog.show();
	        //set Layout
	        
	            TextView header=(TextView)dialog.findViewById(R.id.header);
	            Context context = getActivity().getApplicationContext();
	            String title = context.getString(R.string.versionTitleLayout_firstPart) + " " + context.getString(R.string.versionTitleLayout_secondPart);
	            header.setText(title);
	            TextView body=(TextView)dialog.findViewById(R.id.body);
	            String content = context.getString(R.string.versionBodyLayout_firstPart) + " ";
	            body.setText(content);
	            
	        Button b1 = (Button) dialog.findViewById(R.id.google_play);
	        b1.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("com.dradevik.provideofree", Context.MODE_PRIVATE);
	            	
	            	// Opens the store listing, then closes the dialog.
	            	launchMarket();
	            dialog.dismiss();
	            }
	        });
	        Button b2 = (Button) dialog.findViewById(R.id.profitwebsite);
	        b2.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("com.dradevik.provideofree", Context.MODE_PRIVATE);
	            	dialog.dismiss();
	            	String stringTarget = "http://app-website.example/";
					
					// NEW_TASK makes the browser open as its own task.
					Intent goNotification_Link = new Intent(Intent.ACTION_VIEW, Uri.parse(stringTarget));
					goNotification_Link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					startActivity (goNotification_Link);
	            }
	        });
	        Button b3 = (Button) dialog.findViewById(R.id.cancel);
	        b3.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	dialog.dismiss();
	            }
	        });
	        
	        // Each click writes the preference at once: checked stores false, which stops later
	        // prompts, and unchecked stores true.
	        CheckBox dontShowAgain = (CheckBox)dialog.findViewById(R.id.dontShowAgain);
	        dontShowAgain.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	CheckBox checkboxClicked = (CheckBox)v;
	            	SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("com.dradevik.provideofree", Context.MODE_PRIVATE);
	            	
		            if(checkboxClicked.isChecked()){
						String showAlert_appVersion = getString(R.string.showAlert_appVersion);
						prefs.edit().putBoolean(getString(R.string.showAlert_appVersion), false).commit();
					}else{
						
						prefs.edit().putBoolean(getString(R.string.showAlert_appVersion), true).commit();
					}// end if
	            
	            }
	        });
	}
	 private void launchMarket() {
			Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
			    startActivity(myAppLinkToMarket);
		        
			} catch (ActivityNotFoundException e) {
				
				Toast.makeText(getActivity().getApplicationContext(), "market could not be lunched", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
  }
}
