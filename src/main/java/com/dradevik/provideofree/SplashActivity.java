/*
 * Launch screen that prepares the local database on first run, then sends the user to the main
 * page, to a video or channel named by a link, or through a push-notification dialog. onCreate
 * opens MediaCreateDB and runs languageSetup and then setupDataBase once, guarded by a
 * shared-preference flag. It also makes sure the notification on/off setting exists. It then takes
 * one of three paths: a notification payload starts LoadingNotification, a link goes to
 * facebook_Deeplinking_handling, and otherwise Loading plays the timed progress bar. Target
 * screens are configured through static fields on PlayerWebView, HomeActivity and Protube_Page
 * before they are started, and ExceptionHandling_Notification is the shared fallback to the main
 * page.
 */
package com.dradevik.provideofree;

import LanguageInfo.Language;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import datainfo.CategoryInfo;
import datainfo.History;
import datainfo.ItemInfo;
import datainfo.Providers;
import datainfo.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONObject;

import sqlite.MediaCreateDB;

public class SplashActivity extends SherlockFragmentActivity{
	ProgressBar prgLoading;
	/**
	 * Shared by Loading and LoadingNotification, which add 30 each second until it reaches 100.
	 * From 0 that takes four steps (30, 60, 90, 120), about four seconds.
	 */
	int progress = 0;	
	
	int width;
	int height;
	
	public final String Application_Language = "application_language";
	/**
	 * Names of rows in mydb's settings table. The notification row stores "1" for on and "0" for
	 * off, as written in onCreate and by the dialogs' checkboxes.
	 */
	public final String Application_Notification = "application_Notification_On_off";

	/**
	 * Holds the dialog shown most recently. Click handlers and onPause dismiss through this field,
	 * so showing a new dialog replaces the reference to the old one.
	 */
	Dialog dialog;
	Settings settingNotification_On_Off;
	public Uri targetUri;
	Settings settingDefaultLanguage;
	List<Settings> settings;
	/**
	 * Index in languagesString of the row whose code equals the stored language. It stays at its
	 * previous value, 0 initially, when no row matches.
	 */
	int LanguagePositionInArray;
	static int numberOfVideoPlayed;
	boolean isNotification;
	boolean isFirstTime;
	static HashMap<String,String> adsHash;
	MediaCreateDB mydb;
	ArrayList<String> languagesString;
	ArrayList<Language> languagesObjects;
	/**
	 * Set from the payload's "link" by the dialogs that read it, and read later by their click
	 * handlers. It stays null if parsing failed before the link was reached.
	 */
	public String notification_Link;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Both static values are reset on every launch of this screen, not only on the first run.
		numberOfVideoPlayed  = 0;
		Popular_Videos_Fragment.versionAppAlert_shown = false;
        mydb = new MediaCreateDB(this);

        // Tables must exist before the settings lookups below and the first-run setup read or
        // write them.
        mydb.CreateTables();
        
        // Check if the application run for the first time
        
        SharedPreferences isDatabase_setup = getSharedPreferences("com.dradevik.provideofree", MODE_PRIVATE);
		// The flag is committed at the start of setupDataBase, so this block runs once per
		// install.
		Boolean isDataBaseSetUp = isDatabase_setup.getBoolean("isDataBaseSetUp",false);
		if (!isDataBaseSetUp){

			// Must come first: setupDataBase reads settingDefaultLanguage to set the locale, and
			// would throw if it were still null.
			languageSetup();
			setupDataBase();       				
		}
        // Ensures the notification row exists and defaults to on. LoadingNotification re-reads it,
        // and the checkbox handlers update this object, so neither has to handle a missing row.
        settingNotification_On_Off = mydb.getSettigByName(Application_Notification);
        if(settingNotification_On_Off == null){
     	   settingNotification_On_Off = new Settings();
     	   settingNotification_On_Off.setSettingName(Application_Notification);
     	   settingNotification_On_Off.setSettingValue("1");
     	   mydb.insertSettings(settingNotification_On_Off);   
        }
        
        String notification = null;
        
		Intent myIntent = getIntent();
        if(myIntent != null){
            Bundle extras = myIntent.getExtras();
            
            if(extras!=null){
            	// The push payload arrives as a JSON string in this extra. A missing or empty
            	// value leaves isNotification false and falls through to the link or timed path.
            	notification = extras.getString("com.parse.Data");
            	if(notification!=null && !notification.isEmpty()){
            		isNotification = true;
            	}
            }
        }
        
		Config protube_config = new Config();
		// Created anew on every launch and kept in a static field, with each of the five Config
		// keys starting at "0".
		adsHash = new HashMap<String,String>();
		adsHash.put(protube_config.aboutUs_key,"0");
		adsHash.put(protube_config.popluar_key,"0");
		adsHash.put(protube_config.history_key,"0");
		adsHash.put(protube_config.player_key,"0");
		adsHash.put(protube_config.player_key_Main,"0");
		
		
		// Runs after setupDataBase, so on a first run the stored language that setupDataBase
		// applied is replaced here by English.
		Locale locale = new Locale("en"); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		
		getApplicationContext().getResources().updateConfiguration(config, null);
		
		// Prepare for deep linking
		
		targetUri = getIntent().getData();
		
		prgLoading = (ProgressBar) findViewById(R.id.prgLoading); 
		// A push payload takes priority over a deep link, and either one skips the timed splash,
		// unless the link starts nothing.
		if(isNotification){
			// The payload string is the task's single parameter. doInBackground hands it through
			// unchanged to onPostExecute.
			new LoadingNotification().execute(notification);
		}else if (targetUri != null) {
			// May start a screen synchronously. The flag it leaves behind decides whether the
			// timed splash still runs.
			facebook_Deeplinking_handling(targetUri);
			if(!Protube_Page.isDeepLinking) new Loading().execute();
		} else {        	
			// progress is 0 here on a fresh instance, so the bar starts empty before Loading fills
			// it.
			prgLoading.setProgress(progress);
			new Loading().execute();
		}
	}

	/**
	 * Turns a link into a screen by setting static fields and starting PlayerWebView or
	 * Protube_Page. Links with the video-page prefix carry a URL-encoded Base64 payload of
	 * '|'-separated tokens: kind, topic, id and, for videos, a name. Other links are split on '/'
	 * and read from their fourth and fifth segments. Callers check Protube_Page.isDeepLinking
	 * afterwards to learn whether a screen was started.
	 */
	public void facebook_Deeplinking_handling(Uri targetUri2) {
		// Cleared before any parsing and set only where a screen is started, so after a malformed
		// link it stays false and the caller opens the main page instead.
		Protube_Page.isDeepLinking = false;
		
		if(targetUri2.toString().contains("http://videos.example/index.php?v=")){
			
			// Get encoded string
			
			String linkencoded= null;
			try {
				// Decodes the whole link, not just the payload. Any failure leaves linkencoded
				// null, and the method returns with the flag still false.
				linkencoded = URLDecoder.decode(targetUri2.toString(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(linkencoded == null){
				return;
			}
	        // Removing the prefix leaves only the Base64 text after it.
	        linkencoded = linkencoded.replace("http://videos.example/index.php?v=","");
			
	       // Decode String
	       byte[] data;
	       try {
	    	   // Base64.decode throws IllegalArgumentException on malformed input, which ends
	    	   // handling here.
	    	   data = Base64.decode(linkencoded, Base64.DEFAULT);
	       } catch (IllegalArgumentException e) {
	    	   e.printStackTrace();
	    	   return;
	       }
	       String param = null;
			try {
				param = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(param == null){
				return;
			}
			ArrayList<String> dataparam = new ArrayList<String>();
			// StringTokenizer skips empty tokens, so "a||b" yields two tokens. Fewer than three
			// tokens returns without starting anything. Example: "video|youtube|abc|My clip" gives
			// kind video, topic youtube, id abc and name My clip.
			StringTokenizer stt = new StringTokenizer(param,"|");
			while(stt.hasMoreTokens()){
				String token = stt.nextToken();
				System.out.println(token);
				dataparam.add(token);
			}
			if(dataparam.size() < 3){
				return;
			}
		
			
			if(dataparam.get(0).equals("video")){
				try{
					String topic = dataparam.get(1);
	
					Intent i = new Intent(this,PlayerWebView.class);
					// An id containing ':' is replaced by its fifth ':'-piece minus the last two
					// characters. For example, "p:q:r:s:abc!!" becomes "abc". With fewer than five
					// pieces the index throws, and the catch below leaves the flag false.
					if(dataparam.get(2).contains(":")){
						String str = dataparam.get(2).split(":")[4];
						dataparam.remove(2);
						dataparam.add(2, str.substring(0, str.length()-2));
					}
					PlayerWebView.videoID = dataparam.get(2);
					// This needs a fourth token. With only three, get(3) throws inside the try,
					// no activity is started and the flag stays false.
					PlayerWebView.videoname = dataparam.get(3);					
					PlayerWebView.videopicURL = "";
					PlayerWebView.playerCaller = "deepLinking";
					if(topic.equals("youtube"))
						PlayerWebView.videoURL = "https://www.youtube.com/embed/"+Uri.encode(dataparam.get(2));
					if(topic.equals("vimeo"))
						PlayerWebView.videoURL = " http://player.vimeo.com/video/"+Uri.encode(dataparam.get(2));
					if(topic.equals("dailymotion"))
						PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/"+Uri.encode(dataparam.get(2));
					Protube_Page.isDeepLinking = true;
					startActivity(i);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				// Any kind other than "video" is treated as a channel whose link is the third
				// token. The one-item list with selectedItem 0 makes Protube_Page open exactly
				// that channel.
				ArrayList<ItemInfo> channels = new ArrayList<ItemInfo>();
				ItemInfo item = new ItemInfo();
				item.setItemLink(dataparam.get(2));
				item.setItemName("");
				channels.add(item);
				HomeActivity.selectedItem = 0;
				HomeActivity.channels = channels;
				Protube_Page.isDeepLinking = true;
				Intent i = new Intent(this,Protube_Page.class);
				startActivity(i);
			}			
		}else{
			String[] segments = targetUri2.toString().split("/");
			if(segments.length < 4 || segments[3].isEmpty()){
				return;
			}
			char[] findtheVideoOrChannel = segments[3].toCharArray();
			// Only the first character is checked: 'w' means a video, 'c' means a channel, and
			// anything else starts nothing.
			if(findtheVideoOrChannel[0] == 'w'){
				// In the example, query becomes "watch?v=ID" and "Name", and idPair becomes
				// "watch?v" and "ID". A missing '&' or '=' returns without starting anything.
				String[] query = segments[3].split("&");
				String[] idPair = query[0].split("=");
				if(query.length < 2 || idPair.length < 2){
					return;
				}
				String id = idPair[1];
				// The name is the text between the first and second '&', taken as-is without URL
				// decoding.
				String name = query[1];
		        Intent i = new Intent(this,PlayerWebView.class);
		        PlayerWebView.videoID = id;
		        PlayerWebView.videoname = name;
		        PlayerWebView.videopicURL = "";
		        PlayerWebView.playerCaller = "deepLinking";
				// Only links containing "youtube" set the embed URL. For other hosts, videoURL
				// keeps its previous value.
				if(targetUri2.toString().contains("youtube"))
					PlayerWebView.videoURL = "https://www.youtube.com/embed/"+Uri.encode(id);
				Protube_Page.isDeepLinking = true;
				startActivity(i);
			}else if(findtheVideoOrChannel[0] == 'c'){
				// A channel link needs a fifth segment. For ".../channel/LINK&X", segments[4] is
				// "LINK&X".
				if(segments.length < 5){
					return;
				}
				ArrayList<ItemInfo> channels = new ArrayList<ItemInfo>();
				ItemInfo item = new ItemInfo();
				String nameAndLink = segments[4];
				String[] namelink = nameAndLink.split("&");
				// String.split drops trailing empty strings, so "LINK&" gives one piece. With two
				// pieces the text before '&' is used, and with three or more the whole segment is
				// kept.
				if(namelink.length==2){
					item.setItemLink(nameAndLink.split("&")[0]);
					item.setItemName("");
				}else if(namelink.length==1){
					item.setItemLink(namelink[0]);
					item.setItemName("");
				}else{
					item.setItemLink(segments[4]);
					item.setItemName("");
					}
				
				channels.add(item);
				HomeActivity.selectedItem = 0;
				HomeActivity.channels = channels;
				Protube_Page.isDeepLinking = true;
				Intent i = new Intent(this,Protube_Page.class);
				startActivity(i);
			}
		}

		
	}
	 /**
	  * Loads the stored application language into settingDefaultLanguage, inserting "en" when no
	  * such row exists.
	  */
	 public void languageSetup(){       	
			settings = mydb.getAllSettings();
			boolean isfoundApplicationLanguage = false;

			for(int i=0;i<settings.size();i++){

				if(settings.get(i).getSettingName().equals(Application_Language)){
					settingDefaultLanguage = settings.get(i);
					isfoundApplicationLanguage = true;
					break;
				}
			}
			if(!isfoundApplicationLanguage){

				settingDefaultLanguage = new Settings();
				settingDefaultLanguage.setSettingName(Application_Language);
				settingDefaultLanguage.setSettingValue("en");
				mydb.insertSettings(settingDefaultLanguage);

			}

			// Re-reads after a possible insert, so the field holds the object as returned by mydb.
			// That is the object later passed to updateSetting.
			settings = mydb.getAllSettings();

			for(int i=0;i<settings.size();i++){

				if(settings.get(i).getSettingName().equals(Application_Language)){
					settingDefaultLanguage = settings.get(i);
					break;
				}
			}
		}
	 /**
	  * Reads languages.csv rows of the form "name;code" into two parallel lists: names in
	  * languagesString for the spinner, and Language objects returned to the caller. It also
	  * records where the stored code sits.
	  */
	 public ArrayList<Language> getAllLanguage(){    	
			BufferedReader reader = null;
			InputStream is = null;
			String line;
			ArrayList<Language> languages_Data = new ArrayList<Language>();
			try {
				is = getAssets().open("languages.csv");
				reader = new BufferedReader(new InputStreamReader(is));
				languagesString = new ArrayList<String>();
				int index = 0;
				while ((line = reader.readLine()) != null) {
					// A row without a ';' throws on RowData[1]. The catch below then returns only
					// the rows read before it.
					final String[] RowData = line.split(";");
					Language languageinfo = new Language(); 
					languageinfo.setLanguageName(RowData[0]);
					languageinfo.setLanguageCode(RowData[1]);      		        	
					languages_Data.add(languageinfo);
					languagesString.add(RowData[0]);
					// Needs settingDefaultLanguage from languageSetup. If several rows share the
					// code, the last one wins.
					if(RowData[1].equals(settingDefaultLanguage.getSettingValue())){
						LanguagePositionInArray = index;
					}
					index++;
				}

				return languages_Data;

			} catch (Exception e1) {
				e1.printStackTrace();
			}finally {
				if (is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return languages_Data;
		}
	 /**
	  * Shows a non-cancelable language picker. Saving stores the choice, applies its locale and
	  * moves on to HelloFacebookSampleActivity.
	  */
	 public void showLanguagePropageDialog(){
			
		    // This flag goes to the "com.dradevik.provideofree" file. The save button and Loading
		    // use "com.dradevik.provideo".
		    SharedPreferences prefs = getSharedPreferences("com.dradevik.provideofree", MODE_PRIVATE);
		    prefs.edit().putBoolean("islangSetup",true).commit();
		    
	    	dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.language_start_setup);
	        dialog.setCancelable(false);
	        dialog.show();
	        // Set before setSelection, so the spinner's initial selection callback is swallowed
	        // and only later user picks change the setting.
	        isFirstTime = true;
	        Spinner LanguagesSpinner = (Spinner) dialog.findViewById(R.id.languageSpinner);
	    	// Spinner Drop down elements
	        
	       languagesObjects = getAllLanguage();

	 		// Creating adapter for spinner
	 		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_textview, languagesString);

	 		// Drop down layout style
	 		dataAdapter.setDropDownViewResource(R.layout.my_spinner_textview);

	 		// attaching data adapter to spinner
	 		LanguagesSpinner.setAdapter(dataAdapter);
	    	LanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    		public void onItemSelected(AdapterView<?> arg0, View arg1,
	    				int arg2, long arg3) {
	    			System.out.println(arg2+"##################"+arg3);
	    			// The initial selection is ignored; only user choices change the language
	    			if(!isFirstTime)
	    			settingDefaultLanguage.setSettingValue(languagesObjects.get(arg2).getLanguageCode());
	    			isFirstTime = false;
	    		}

	    		public void onNothingSelected(AdapterView<?> parent) {

	    		}
	    	});
	    	// Preselects the stored language using the index found by getAllLanguage.
	    	LanguagesSpinner.setSelection(LanguagePositionInArray);
	    	Button saveButton = (Button) dialog.findViewById(R.id.save);
	    	saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Persists the possibly changed code first, then applies it as the
					// process-wide default locale and the app's resource configuration.
					mydb.updateSetting(settingDefaultLanguage);
					Locale locale = new Locale(settingDefaultLanguage.getSettingValue()); 
			        Locale.setDefault(locale);
			        Configuration config = new Configuration();
			        config.locale = locale;
			        getApplicationContext().getResources().updateConfiguration(config, null);
			        
			        SharedPreferences prefs = getSharedPreferences("com.dradevik.provideo", MODE_PRIVATE);
				    prefs.edit().putBoolean("islangSetup",true).commit();
				    dialog.dismiss();
				    
				    Intent i = new Intent(SplashActivity.this, HelloFacebookSampleActivity.class);
			        startActivity(i);
			        finish();
				}
			});
		        	
	 }
	 
	 /**
	  * Returns the category named by historyCategoryName, or null if none exists. There is no
	  * break, so with duplicates the last match is returned.
	  */
	 public CategoryInfo getHistory(){
		 CategoryInfo catm=null;
 			List<CategoryInfo> categories2 = mydb.getAllCategories();
 			for(int k=0;k<categories2.size();k++){
 				if(categories2.get(k).getCategoryName().equals(getString(R.string.historyCategoryName)))
 				{
 					catm = categories2.get(k);
 				}
 			}
		 return catm;
	 }
	 
	 /**
	  * Inserts one non-favorite item. Note the parameter order: name, category id, link, image.
	  */
	 public void fillItem(String name,int catNom,String link,String imageUrl)
		{
		    ItemInfo item1 = new ItemInfo();
		    item1.setItemName(name);
			item1.setItemLink(link);
			item1.setCategoryIDnumber(catNom);
			item1.setImageName(imageUrl);
			item1.setFavorite(0);
			mydb.insertItem(item1);	
	 }
	 
	 /**
	  * Creates the history category if it is missing and seeds it from the channel_username string
	  * array.
	  */
	 public void insertHistoryCategory(){
			Boolean historyExist = false;
			CategoryInfo cat ;
			List<CategoryInfo> c = mydb.getAllCategories();
			for(int i=0;i<c.size();i++)
				if(c.get(i).getCategoryName().equals(getString(R.string.historyCategoryName)))
					historyExist=true;
			 
			if(historyExist==false){
				 cat = new CategoryInfo();
				 cat.setCategoryName(getString(R.string.historyCategoryName));
				 mydb.insertCategory(cat);	
				 // Looks the category up again to get its database id. If the insert did not
				 // produce a matching row, getHistory returns null and this line throws.
				 int historyId = getHistory().getCategoryID();
				 String[] channelArr = getResources().getStringArray(R.array.channel_username);
				 for(int i=0;i<channelArr.length;i++){
					 // Each entry is read as "link,image,name" and must have at least three
					 // comma-separated fields, or indexing throws.
					 String str [] = channelArr[i].split(",");
					fillItem(str[2],historyId,str[0],str[1]);
					 }			 
			}
		} 
	 
	 /**
	  * Ensures a category named defaultcategoryName exists. Existing rows are left untouched.
	  */
	 public  void insertdefaultCategory(){
			Boolean historyExist = false;
			List<CategoryInfo> c = mydb.getAllCategories();
			for(int i=0;i<c.size();i++)
				if(c.get(i).getCategoryName().equals(getString(R.string.defaultcategoryName)))
					historyExist=true;
			 
			if(historyExist==false){
				 CategoryInfo cat = new CategoryInfo();
				 cat.setCategoryName(getString(R.string.defaultcategoryName));
				 mydb.insertCategory(cat);	
			}
		}
	 
		 /**
		  * Loads "category;name;url" rows from the CSV asset named by csvFileName into categories
		  * and items. Categories are created on demand and links already present are skipped.
		  */
		 public void addCategoryChannels(){
			 
			 SharedPreferences prefs = getSharedPreferences("com.dradevik.provideofree", MODE_PRIVATE);
			 // The flag is committed before reading, so setupDataBase will not call this again
			 // even if reading stops partway.
			 prefs.edit().putBoolean("isCategoryAdded",true).commit();
			 try {
					InputStream is = getApplicationContext().getAssets().open(getString(R.string.csvFileName));
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				    try {
				    	String line;
						while ((line = reader.readLine()) != null) {
							String[] RowData = line.split(";");
							String cat = RowData[0];
							String name = RowData[1];
							// Only the last '/' segment of the URL is stored as the link. For
							// example, ".../user/abc" stores "abc".
							RowData = RowData[2].split("/");
						    String url = RowData[RowData.length-1];
						    CategoryInfo category = null;
						    // Fetched again for every row, so a category created for an earlier
						    // row is found by a later one. Names are matched ignoring case.
						    List<CategoryInfo> categories = mydb.getAllCategories();
						    for (int i=0; i< categories.size(); i++){
						    	if(categories.get(i).getCategoryName().equalsIgnoreCase(cat)){
						    		
						    		category = categories.get(i);
						    		break;
						    	}
						    }
						    if(category == null)
						    {
						    	category = new CategoryInfo();
						    	category.setCategoryName(cat);
						    	mydb.insertCategory(category);
						    	// Re-read after the insert to obtain the new category's id, which
						    	// the item needs.
						    	categories = mydb.getAllCategories();
						    	for (int i=0; i< categories.size(); i++){
							    	if(categories.get(i).getCategoryName().equalsIgnoreCase(cat)){
							    	
							    		category = categories.get(i);
							    		break;
							    	}
							    }						    	
						    }
						    ItemInfo channelItem = new ItemInfo();		
						    channelItem.setCategoryIDnumber(category.getCategoryID());
						    channelItem.setFavorite(0);
						    channelItem.setItemLink(url);
						    channelItem.setItemName(name);
						    channelItem.setImageName("");
						    // Duplicates are detected by link within the same category, ignoring
						    // case. A matching row is not updated.
						    List<ItemInfo> items = mydb.getAllCategoryItems(category);
			     		    boolean saved = false;

				     		 for(int k=0;k<items.size();k++){     		        	
				     		    	 if(items.get(k).getItemLink().equalsIgnoreCase(url))
				     		    	 {
				     		    		 saved = true;
				     		    		 break;
				     		    	 }
				     		 }	
				     		 
				     		 if(!saved){
				     			mydb.insertItem(channelItem);
				     		 }
						}
				    }catch (IOException e) {
				    	e.printStackTrace();
				    }finally {
				    	try {
				    		is.close();
				    	} catch (IOException e) {
				    		e.printStackTrace();
				    	}
				    }
				} catch (IOException e) {
					e.printStackTrace();
				}

	     }
		 
		 /**
		  * Moves every item of the history category into the history table and then deletes the
		  * category itself.
		  */
		 public void CreateTableHistory(){
			 SharedPreferences prefs = getSharedPreferences("com.dradevik.provideofree", MODE_PRIVATE);
			 prefs.edit().putBoolean("isHistoryCategory",true).commit();
			 CategoryInfo histCategory = null;
			 List<CategoryInfo> c = mydb.getAllCategories();
			 for (int i=0; i< c.size(); i++) {
					if(c.get(i).getCategoryName().equals(getString(R.string.historyCategoryName))){
						histCategory = c.get(i);
						break;
					}
				}
			 if(histCategory != null){
				List<ItemInfo> items = mydb.getAllCategoryItems(histCategory);
				 for(int i=0;i<items.size();i++){
					 ItemInfo historyitem = items.get(i);
					 History historyvideo = new History();
					 historyvideo.setVideoUrl(historyitem.getItemLink());
					 // Fields are mapped item link to video URL, image name to author and item
					 // name to title. Every moved row gets provider id 1.
					 historyvideo.setAuthor(historyitem.getImageName());
					 historyvideo.setTitle(historyitem.getItemName());
					 historyvideo.setProviderIDnumber(Integer.parseInt("1"));
					 // Each item is deleted before its history copy is inserted, and the category
					 // is removed only after all items are moved.
					 mydb.deleteitem(items.get(i));
					 mydb.insertHistoryitem(historyvideo);
				 }
				 mydb.deleteCategory(histCategory);
			 }
			 
		 }
		 
		 /**
		  * Adds provider names from the first ';' column of the providers CSV that mydb does not
		  * already hold, comparing names ignoring case.
		  */
		 public void addProviders(){
			 List<Providers> providers,allProviders;
			 allProviders = mydb.getAllProviders();
			 
			 
			 try {				 
				 providers = allProviders;				 
				 InputStream is = getApplicationContext().getAssets().open(getString(R.string.csvFileNameproviders));
				 BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				    try {
				    	String line;
						while ((line = reader.readLine()) != null) {
							String provider = line.split(";")[0];
							Providers providerinfo = null;
						    
						    for (int i=0; i< providers.size(); i++){
						    	if(providers.get(i).getProviderName().equalsIgnoreCase(provider)){
						    		
						    		providerinfo = providers.get(i);
						    		break;
						    	}
						    }
						    if(providerinfo == null)
						    {
						    	Providers providerinfo_fileIo = new Providers();
						    	providerinfo_fileIo.setProviderName(provider);
						    	mydb.insertProviders(providerinfo_fileIo);					    	
						    }
						}
				    }catch (IOException ex) {
				    	ex.printStackTrace();
				    }finally {
				    	try {
				    		is.close();
				    		mydb.getAllProviders();
				    	} catch (IOException e) {
				    		e.printStackTrace();
				    	}
				    }
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	     } 
	 /**
	  * Runs the first-run database work once, in a fixed order, using the language chosen by
	  * languageSetup.
	  */
	 void setupDataBase(){
		 System.out.println("DataBaseSetUp");
		 SharedPreferences prefs = getSharedPreferences("com.dradevik.provideofree", MODE_PRIVATE);
		 // Committed before any step runs, so a step that throws will not cause this setup to
		 // repeat on the next launch.
		 prefs.edit().putBoolean("isDataBaseSetUp",true).commit();

		 Locale locale = new Locale(settingDefaultLanguage.getSettingValue()); 
		 Locale.setDefault(locale);
		 Configuration config = new Configuration();
		 config.locale = locale;
		 getApplicationContext().getResources().updateConfiguration(config, null);
		 mydb.addColumnVideoItem();
		 // Both flags are read before the methods that set them, so each value reflects earlier
		 // launches, not this one.
		 Boolean isCategoryAdded = prefs.getBoolean("isCategoryAdded",false);
		 Boolean isHistoryCategory = prefs.getBoolean("isHistoryCategory",false);
		 insertdefaultCategory();
		 addProviders();
		 if(!isCategoryAdded){
			 // On a fresh install both flags are false. The seeded history category is therefore
			 // created here and then immediately emptied into the history table by
			 // CreateTableHistory below.
			 insertHistoryCategory();
			 addCategoryChannels();
		 }

		 if(!isHistoryCategory){
			 CreateTableHistory();
		 }
		 
	 }
	 
	@Override
	protected void onDestroy(){
	   	// Closes the helper opened in onCreate. Dialog handlers that use mydb must not run after
	   	// this point.
	   	mydb.close();
	    super.onDestroy();
	}
	
	@Override
	protected void onStart()
	{
	  super.onStart();
	  // Starts analytics tracking for this screen.
	  EasyTracker.getInstance(this).activityStart(this);
	}
	
	 /**
	  * Timed splash: waits out the progress loop, then replaces this activity with Protube_Page.
	  */
	 public class Loading extends AsyncTask <Void, Void, Void> {

		 @Override
		 protected Void doInBackground(Void... arg0) {

			 // Exits once progress reaches 100. Exceptions inside an iteration are printed and the
			 // loop continues.
			 while(progress<100){
				 try {
					 Thread.sleep(1000);
					 progress+=30;
					 prgLoading.setProgress(progress);

				 } catch (InterruptedException e) {
					 e.printStackTrace();
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
			 return null;
		 }
		 @Override
		 protected void onPostExecute(Void result) {
			 // Swaps the layout before leaving. Both branches below finish this activity and open
			 // Protube_Page.
			 setContentView(R.layout.internet_test);
			 
			 // This reads the "com.dradevik.provideo" file written by the language dialog's save
			 // button.
			 Boolean islangSetup = getSharedPreferences("com.dradevik.provideo", MODE_PRIVATE).getBoolean("islangSetup",false);
			 System.out.println("SPLASH ACTIVITY isLangSetup ---> "+islangSetup);
			 if(islangSetup){
				 finish();
				 Intent i = new Intent(SplashActivity.this, Protube_Page.class);
				 startActivity(i);
			 }else{

				 
				 finish();
				 Intent i = new Intent(SplashActivity.this, Protube_Page.class);
				 startActivity(i);
			 }
		 }
	 }
	
	 /**
	  * Dismisses any open dialog on every pause. None of the dialogs here is shown again
	  * afterwards.
	  */
	 @Override
	 protected void onPause() {
		 super.onPause();
		 if(dialog!=null && dialog.isShowing())
			 	dialog.dismiss();
	 }	
	/**
	 * Waits out the same progress loop as Loading, then parses the push payload and either shows
	 * the matching dialog or falls back to the main page.
	 */
	public class LoadingNotification extends AsyncTask <String, Void, String> {

		@Override
		 protected String doInBackground(String... params) {

			 while(progress<100){
				 try {
					 Thread.sleep(1000);
					 progress+=30;
					 prgLoading.setProgress(progress);
				 } catch (InterruptedException e) {
					 e.printStackTrace();
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
			 // Returns the payload string unchanged, so onPostExecute receives it as result.
			 return params[0];
		 }
		@Override
		 protected void onPostExecute(String result) {
			 setContentView(R.layout.internet_test);
			 
			 try{
			 // Re-read so the checkbox handlers update the stored row as it is now.
			 settingNotification_On_Off = mydb.getSettigByName(Application_Notification);
			 JSONObject jsonObject = new JSONObject(result);
			 String type = jsonObject.getString("type");
			 int notificationID = jsonObject.getInt("id");
			 
			 NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
			 // Uses the payload's "id" as the notification id to cancel the shown notification.
			 mNotificationManager.cancel(notificationID);
			 
			 System.out.println("notificationID:"+notificationID);
			 
			 
			 
			 // "type" holds the notification type followed by the number of buttons
			 int number_of_buttons = Integer.parseInt(type.substring(1,type.length()));
			 // Example: type "21" gives 1 button (from "1") and type 2 (from "2"). A one-character
			 // type makes substring(1,1) empty, and parseInt throws into the catch below.
			 int notification_type = Integer.parseInt(type.substring(0,type.length()-1));
			 // Type 0 needs 1 button, type 1 needs 2, and types 2 and 3 accept 1 or 2. Any other
			 // button count goes to the fallback.
			 switch (notification_type) {
			 
			 case 0:
				 if(number_of_buttons == 1){
					 showNotificationDialog_OneButton_old_notification(result);
	    		    }else{
	    		    	ExceptionHandling_Notification(); 
	    		    }
				 break;
			 case 1:
				 if(number_of_buttons == 2){
					 showNotificationDialog_twoButton_notification(result);
	    		    }else{
	    		    	ExceptionHandling_Notification(); 
	    		    }
				 break;
			 
			case 2:
				if(number_of_buttons == 1){
					showNotificationDialog_OneButton_Video_Channel(result);
	    		    }else if(number_of_buttons == 2){
	    		     showNotificationDialog_twoButton_Video_Channel(result);
	    		    }else{
	    		    	ExceptionHandling_Notification(); 
	    		    }		 				
				break;

			case 3:
				if(number_of_buttons == 1){
					showNotificationDialog_OneButton_Video_Channel(result);
	    		    }else if(number_of_buttons == 2){
	    		     showNotificationDialog_twoButton_Video_Channel(result);
	    		    }else{
	    		    	ExceptionHandling_Notification(); 
	    		    }		 				
				break;
				
			 // Unknown types go straight to the main page without showing a dialog.
			 default:
				 Intent i = new Intent(SplashActivity.this, Protube_Page.class);
				 startActivity(i);
				 finish();
				break;
			 }
			 }catch (Exception e) {
				 e.printStackTrace();
				ExceptionHandling_Notification(); 
			}  
		 }
		 
		
	}
	/**
	 * One-button dialog whose button opens the video or channel encoded in the payload's link.
	 */
	public void showNotificationDialog_OneButton_Video_Channel(String json){
    	dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_alert_1_buttons);
        dialog.show();
        
        Button b1 = (Button) dialog.findViewById(R.id.button_1);  
        TextView header = (TextView) dialog.findViewById(R.id.header);  
        TextView body = (TextView) dialog.findViewById(R.id.body);
        
        try {
        	JSONObject jsonObject = new JSONObject(json);
			String title = jsonObject.getString("header");
			header.setText(title);
			String content = jsonObject.getString("body");
			body.setText(content+"                                                   ");
			notification_Link = jsonObject.getString("link");
			String buttons = jsonObject.getString("buttons");
			String[] buttons_name = buttons.split(",");
			// The button label comes from the payload only when "buttons" holds exactly one name.
			// Otherwise the layout's text remains.
			if(buttons_name!=null && buttons_name.length == 1){
     		   b1.setText(buttons_name[0]);
     		   }
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			ExceptionHandling_Notification(); 
		}
        
        b1.setOnClickListener(new View.OnClickListener() {          


        	@Override
			public void onClick(View v) {
	       		 dialog.dismiss();
	       		 if(notification_Link!=null){
	       			// The link is expected in the same Base64 format as the video-page links. If
	       			// no screen starts, the user goes to the main page.
	       			facebook_Deeplinking_handling(Uri.parse("http://videos.example/index.php?v="+notification_Link));
	       			if(!Protube_Page.isDeepLinking) ExceptionHandling_Notification();
	       		 }
			}
		});
        CheckBox dontShowAgain = (CheckBox) dialog.findViewById(R.id.dontShowNotification);
        // Checked writes "0" (notifications off) and unchecked writes "1". Each click is stored
        // immediately.
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		        CheckBox checkboxClicked = (CheckBox) v;
		        if(checkboxClicked.isChecked())
		        	settingNotification_On_Off.setSettingValue("0");
		        else
		        	settingNotification_On_Off.setSettingValue("1");	        
		        mydb.updateSetting(settingNotification_On_Off);  
			}
		});
		
        dialog.setCancelable(false); 
        
        
    }
	/**
	 * Two-button variant of the video/channel dialog. The first button opens the link and logs an
	 * analytics event.
	 */
	public void showNotificationDialog_twoButton_Video_Channel(String json){
    	dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_alert_2_buttons);
        dialog.show();
        Button b1 = (Button) dialog.findViewById(R.id.button_1); 
        Button b2 = (Button) dialog.findViewById(R.id.button_2);      
        TextView header = (TextView) dialog.findViewById(R.id.header);  
        TextView body = (TextView) dialog.findViewById(R.id.body);
        try {
        	JSONObject jsonObject = new JSONObject(json);
			String title = jsonObject.getString("header");
			header.setText(title);
			String content = jsonObject.getString("body");
			body.setText(content+"                                                   ");
			notification_Link = jsonObject.getString("link");
			String buttons = jsonObject.getString("buttons");
			String[] buttons_name = buttons.split(",");
			// Labels come from the payload only when "buttons" splits into exactly two names.
			if(buttons_name!=null && buttons_name.length == 2){
     		   b1.setText(buttons_name[0]);
     		   b2.setText(buttons_name[1]);
     		   }
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			ExceptionHandling_Notification(); 
		}
        b1.setOnClickListener(new View.OnClickListener() {          


        	@Override
			public void onClick(View v) {
	       		 dialog.dismiss();
	       		 if(notification_Link!=null){
	       			facebook_Deeplinking_handling(Uri.parse("http://videos.example/index.php?v="+notification_Link));
	       			if(!Protube_Page.isDeepLinking) ExceptionHandling_Notification();
	       			String NotificationDialoglink = "http://videos.example/index.php?v="+notification_Link;
	   				 // The event label is the full prefixed link built from the payload.
	   				 EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent(
	   						      getString(R.string.Track_Notification),  // Event category (required)
	   						      getString(R.string.Track_WatchButton),  // Event action (required)
	   						      NotificationDialoglink,   // Event label
	   						      null)            // Event value
	   						   .build());
	       		 }
			}
		});
        // The second button goes to the main page and sends an event with the same category,
        // action and label as the first button.
        b2.setOnClickListener(new View.OnClickListener() {			

    		public void onClick(View v) {
    			dialog.dismiss();	
    			ExceptionHandling_Notification(); 
    			if(notification_Link!=null){
					String NotificationDialoglink = "http://videos.example/index.php?v="+notification_Link;
	   				 EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent(
	   						      getString(R.string.Track_Notification),  // Event category (required)
	   						      getString(R.string.Track_WatchButton),  // Event action (required)
	   						      NotificationDialoglink,   // Event label
	   						      null)            // Event value
	   						   .build());	
    			}
    		}
    	});
        CheckBox dontShowAgain = (CheckBox) dialog.findViewById(R.id.dontShowNotification);
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		        CheckBox checkboxClicked = (CheckBox) v;
		        if(checkboxClicked.isChecked())
		        	settingNotification_On_Off.setSettingValue("0");
		        else
		        	settingNotification_On_Off.setSettingValue("1");	        
		        mydb.updateSetting(settingNotification_On_Off);  
			}
		});
		
        dialog.setCancelable(false);     
    }
    /**
     * Information-only dialog: shows the header and body, and its single button leads to the main
     * page.
     */
    public void showNotificationDialog_OneButton_old_notification(String json){
    	dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_alert_1_buttons);
        dialog.show();
        
        Button b1 = (Button) dialog.findViewById(R.id.button_1);  
        TextView header = (TextView) dialog.findViewById(R.id.header);  
        TextView body = (TextView) dialog.findViewById(R.id.body);
        
        try {
        	JSONObject jsonObject = new JSONObject(json);
			String title = jsonObject.getString("header");
			header.setText(title);
			String content = jsonObject.getString("body");
			body.setText(content+"                                                   ");
			// The button text is the app's fixed OK string; any "buttons" value in the payload is
			// not read.
			b1.setText(getApplicationContext().getString(R.string.CategoryExists_AlertButtonOk));
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			ExceptionHandling_Notification(); 
		}
        
        b1.setOnClickListener(new View.OnClickListener() {          


        	@Override
			public void onClick(View v) {
	       		 dialog.dismiss();
	       		ExceptionHandling_Notification(); 
			}
		});
        dialog.setCancelable(false);

        CheckBox dontShowAgain = (CheckBox) dialog.findViewById(R.id.dontShowNotification);
        // The opt-out checkbox is hidden in this dialog, so its handler cannot be triggered by the
        // user.
        dontShowAgain.setVisibility(View.GONE);
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		        CheckBox checkboxClicked = (CheckBox) v;
		        if(checkboxClicked.isChecked())
		        	settingNotification_On_Off.setSettingValue("0");
		        else
		        	settingNotification_On_Off.setSettingValue("1");	        
		        mydb.updateSetting(settingNotification_On_Off);  
			}
		});
    }
    /**
     * Two-button dialog whose first button opens the payload's link as a plain URI in whatever app
     * handles it.
     */
    public void showNotificationDialog_twoButton_notification(String json){
    	dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_alert_2_buttons);
        dialog.show();
        
        Button b1 = (Button) dialog.findViewById(R.id.button_1); 
        Button b2 = (Button) dialog.findViewById(R.id.button_2);      
        TextView header = (TextView) dialog.findViewById(R.id.header);  
        TextView body = (TextView) dialog.findViewById(R.id.body);
        
        try {
        	JSONObject jsonObject = new JSONObject(json);
			String title = jsonObject.getString("header");
			header.setText(title);
			String content = jsonObject.getString("body");
			body.setText(content+"                                                   ");
			notification_Link = jsonObject.getString("link");
			String buttons = jsonObject.getString("buttons");
			String[] buttons_name = buttons.split(",");
			if(buttons_name!=null && buttons_name.length == 2){
     		   b1.setText(buttons_name[0]);
     		   b2.setText(buttons_name[1]);
     		   }
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			ExceptionHandling_Notification(); 
		}
        b1.setOnClickListener(new View.OnClickListener() {          


        	@Override
			public void onClick(View v) {
	       		 dialog.dismiss();
	       		 if(notification_Link!=null){
	       			 
	       			// The main page is started and this activity finished first, and then the
	       			// link's viewer is started.
	       			ExceptionHandling_Notification(); 
	       			 
	       		 	Intent goNotification_Link = new Intent(Intent.ACTION_VIEW,
	       		 	Uri.parse(notification_Link));  
	       			 
	       		 	// NEW_TASK lets the viewer open in its own task, independent of this finishing
	       		 	// activity.
	       		 	goNotification_Link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       		 	startActivity(goNotification_Link);
	       		 }
			}
		});
        // The second button simply goes to the main page, with no analytics event.
        b2.setOnClickListener(new View.OnClickListener() {			

    		public void onClick(View v) {
    			dialog.dismiss();	
    			Intent i = new Intent(SplashActivity.this,Protube_Page.class);
    			startActivity(i);
    			finish();
    		}
    	});
        CheckBox dontShowAgain = (CheckBox) dialog.findViewById(R.id.dontShowNotification);
        dontShowAgain.setVisibility(View.GONE);
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		        CheckBox checkboxClicked = (CheckBox) v;
		        if(checkboxClicked.isChecked())
		        	settingNotification_On_Off.setSettingValue("0");
		        else
		        	settingNotification_On_Off.setSettingValue("1");	        
		        mydb.updateSetting(settingNotification_On_Off);  
			}
		});
        dialog.setCancelable(false);
    }
	/**
	 * Shared exit path for failures and dismissals: opens Protube_Page and finishes this screen.
	 */
	public void ExceptionHandling_Notification() {
		Intent i = new Intent(this,Protube_Page.class);
		startActivity(i);
		finish();
	}
}
