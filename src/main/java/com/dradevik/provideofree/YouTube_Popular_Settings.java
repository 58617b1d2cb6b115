/*
 * Lets the user pick a default country and extra countries for popular videos, storing them as two
 * settings rows in MediaCreateDB: the default is one country index, the extras are comma-separated
 * indices, and "none" means empty. Country rows come from a CSV asset, while the spinner shows
 * localized names, so index i refers to the same country in the CSV list, the spinner and the
 * checkbox tagged with the string of i. onCreateView must open the database and find the spinner
 * before it calls getAllCountryCode. That method fills settingDefaultCountry and
 * settingExtraCountries, which the selection listener and SaveToDataBase then read and update.
 * Screen views are sent to Google Analytics on start and on stop.
 */
package com.dradevik.provideofree;

import CountryInfo.Country;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class YouTube_Popular_Settings extends SherlockFragment {

	/**
	 * Root view of the inflated layout, searched for the country checkboxes by their tags.
	 */
	View v;
	Spinner CountriesSpinner;
	/**
	 * Static, so every instance shares it, and each onCreateView replaces it, closing the one it
	 * replaces.
	 */
	public static MediaCreateDB mydb;
	ArrayList<String> Countries_Data_Strings;
	ArrayList<String> Countries_Data_StringsLocal;
	/**
	 * Static and shared between instances; entry i matches CSV row i, and its isChecked flag is 1
	 * when country i is the default or an extra country and 0 otherwise.
	 */
	public static ArrayList<Country> Countries_Data_Objects;
	static Settings settingExtraCountries;
	Settings settingDefaultCountry;
	/**
	 * Set to true before the spinner listener is attached, so the listener ignores its first
	 * callback.
	 */
	public boolean isFirstTime;
	List<Settings> settings;
	/**
	 * These two names are the keys of the only settings rows this screen reads and writes.
	 */
	public final String Setting_Name_DefaultCountry = "popular_youtube_default_country";
	public final String Setting_Name_extraCountries ="popular_youtube_extra_interesting_countries";
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched once here so that onStart and onStop can both use it.
		mTracker = EasyTracker.getInstance(getActivity());
	}
	
	  @Override
	    public void onStart() {
	        super.onStart();
	        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
	        // Sets the screen name for the hit. onStart uses this fragment's class name, while
	        // onStop uses the host activity's class name.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.youtube_popular_settings, container,false);
		HandelingException.handelingExceptionMethode("YouTube_Popular_Settings"); 

		if (mydb != null) mydb.close();
		mydb = new MediaCreateDB(getActivity().getApplicationContext());
		isFirstTime = true;

		// Country name lists
		Countries_Data_Strings = new ArrayList<String>();
		Countries_Data_StringsLocal = new ArrayList<String>();

		// Define our spinner
		CountriesSpinner = (Spinner) v.findViewById(R.id.spinnercountries);

		// Prepare Object
		Countries_Data_Objects = getAllCountryCode();

		// Build a spinner adapter
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.my_spinner_textview,Countries_Data_Strings);
		dataAdapter.setDropDownViewResource(R.layout.my_spinner_textview);
		CountriesSpinner.setAdapter(dataAdapter);

		// When selecting another country
		CountriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

						System.out.println(position+"##################"+id);

						// The first callback comes when the spinner first settles on a selection;
						// it only clears the flag, so opening the screen doesn't rewrite the
						// stored settings.
						if (!isFirstTime) {
							// Manage previous selected
							String value = settingDefaultCountry.getSettingValue();
							// The old default had a locked, checked box. Clearing its flag here
							// also drops it from the extras list that SaveToDataBase writes.
							if (!value.equals("none")) {
								CheckBox checkBox = (CheckBox) v.findViewWithTag(value);
								Countries_Data_Objects.get(Integer.parseInt(value)).setIsChecked(0);
								checkBox.setEnabled(true);
								checkBox.setChecked(false);
							}

							// Update setting value
							settingDefaultCountry.setSettingValue(String.valueOf(position));

							// Manage now selected
							CheckBox checkBox = (CheckBox) v.findViewWithTag(String.valueOf(position));
							Countries_Data_Objects.get(position).setIsChecked(1);
							checkBox.setChecked(true);
							checkBox.setEnabled(false);

							// Update Database
							mydb.updateSetting(settingDefaultCountry);

							// Save Data
							SaveToDataBase();
						}

						isFirstTime = false;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		// If there is data saved
		if (!settingDefaultCountry.getSettingValue().equals("none")) {
			String value = settingDefaultCountry.getSettingValue();
			CountriesSpinner.setSelection(Integer.parseInt(value));
		}

		return v;
	}

	// search for Countries
	public ArrayList<Country> getAllCountryCode() {

		// Define our new array
		final ArrayList<Country> Countries_Data = new ArrayList<Country>();

		try {

			// Each line is expected as "name;code". A line without ';' throws inside the loop, and
			// the outer catch handles it, which keeps only the rows read before that line.
			InputStream is = getActivity().getAssets().open("CountryName_CountryCode.csv");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {

				String mLine;
				while ((mLine = reader.readLine()) != null) {

					String[] RowData = mLine.split(";");
					Country Countryinfo = new Country();
					Countryinfo.setCountryName(RowData[0]);
					Countryinfo.setCountryCode(RowData[1]);
					Countries_Data.add(Countryinfo);

					// Adding to strings
					Countries_Data_Strings.add(RowData[0]);
				}
			} catch (IOException e) {
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// get Extra countries and default one
		settings = mydb.getAllSettings();

		// If Database is empty
		if (settings.size() == 0) {
			Settings setting = new Settings();
			setting.setSettingName(Setting_Name_DefaultCountry);
			setting.setSettingValue("none");
			mydb.insertSettings(setting);

			Settings setting2 = new Settings();
			setting2.setSettingName(Setting_Name_extraCountries);
			setting2.setSettingValue("none");
			mydb.insertSettings(setting2);
			settings = mydb.getAllSettings();
		}

		// Reset before the search; it stays null if no row has this name.
		settingExtraCountries = null;
		for (int i = 0; i < settings.size(); i++) {
			Settings settingTest = settings.get(i);
			if (settingTest.getSettingName().equals(Setting_Name_extraCountries)) {
				settingExtraCountries = settingTest;
				break;
			}
		}

		settingDefaultCountry = null;
		for (int i = 0; i < settings.size(); i++) {
			Settings settingTest = settings.get(i);
			if (settingTest.getSettingName().equals(Setting_Name_DefaultCountry)) {
				settingDefaultCountry = settingTest;
				break;
			}
		}
				
		//get Extra Countries
		if (!settingExtraCountries.getSettingValue().equals("none")) {
			// A value of "2,5,11" checks the boxes tagged "2", "5" and "11" and sets the flags of
			// the objects at those indices.
			String counties[] = settingExtraCountries.getSettingValue().split(",");
			for (int i = 0; i < counties.length; i++) {
				CheckBox checkBox = (CheckBox) v.findViewWithTag(counties[i]);
				checkBox.setChecked(true);
				
				// Set it checked in object 
				Countries_Data.get(Integer.parseInt(counties[i])).setIsChecked(1);
			}
		}

		// Get Default country
		if (!settingDefaultCountry.getSettingValue().equals("none")) {
			String value = settingDefaultCountry.getSettingValue();
			CountriesSpinner.setSelection(Integer.parseInt(value));

			// Mark default country
			CheckBox checkBox = (CheckBox) v.findViewWithTag(value);
			checkBox.setChecked(true);
			
			// Set it checked in object 
			Countries_Data.get(Integer.parseInt(value)).setIsChecked(1);
			checkBox.setEnabled(false);
		}

		// Add Local name strings to countries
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
		Countries_Data_StringsLocal.add(getActivity().getApplicationContext().getString(R.string.Universal));

		// Add string to countries name
		Countries_Data_Strings = Countries_Data_StringsLocal;

		return Countries_Data;
	}

	// save data
	public void SaveToDataBase() {

		// Builds the comma-separated indices of every flagged country; the "none" sentinel and
		// this format are what getAllCountryCode parses back.
		String string_To_Save = "";
		boolean willSaveString = false;
		for (int i = 0; i < Countries_Data_Objects.size(); i++) {
			if (Countries_Data_Objects.get(i).getIsChecked() == 1) {

				// Add value
				string_To_Save += String.valueOf(i);

				// Add ',' each time
				string_To_Save += ",";
				willSaveString = true;
			}
		}

		// if nothing checked
		if (!willSaveString) {
			// With no country flagged, the sentinel "none" is stored instead of an empty string.
			string_To_Save = "none";
		} else {
			// Removes the trailing comma, so "2,5," becomes "2,5".
			string_To_Save = string_To_Save.substring(0,string_To_Save.length() - 1);
		}

		// Save to Database
		settingExtraCountries.setSettingValue(string_To_Save);
		mydb.updateSetting(settingExtraCountries);

	}

	// Close database when collected
	@Override
	protected void finalize() throws Throwable {
		// Closes whichever connection the static mydb holds at the moment this instance is
		// collected.
		mydb.close();

		super.finalize();
	}

}
