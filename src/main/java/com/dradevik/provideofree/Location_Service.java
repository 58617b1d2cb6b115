package com.dradevik.provideofree;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import datainfo.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import sqlite.MediaCreateDB;

/**
 * Shown once, on the first start: finds the device's country, stores it as the default country of
 * the popular videos (its row index in CountryName_CountryCode.csv, the last row Universal when
 * the country is not listed) with no extra countries, then shows Popular_Videos_Fragment.
 */
public class Location_Service extends SherlockFragment {

	public final String Setting_Name_DefaultCountry = "popular_youtube_default_country";
	public final String Setting_Name_extraCountries = "popular_youtube_extra_interesting_countries";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.location_service, container, false);
		HandelingException.handelingExceptionMethode("Location_Service");
		new settingCountry().execute();
		return v;
	}

	/**
	 * The network's country, else the device locale's country; upper case, "" when unknown.
	 */
	static String getCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String code = tm != null ? tm.getNetworkCountryIso() : null;
		if (code == null || code.length() == 0)
			code = Resources.getSystem().getConfiguration().locale.getCountry();
		return code == null ? "" : code.toUpperCase();
	}

	/**
	 * Index of the row whose code is the given one; the last row (Universal) if none is.
	 */
	static int getCountryIndex(Context context, String code) {
		int index = -1;
		int last = -1;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("CountryName_CountryCode.csv")));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] RowData = line.split(";");
				if (RowData.length < 2)
					continue;
				last++;
				if (index == -1 && RowData[1].trim().equalsIgnoreCase(code))
					index = last;
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index != -1 ? index : last;
	}

	private class settingCountry extends AsyncTask<Void, Void, Void> {

		Context context = getActivity().getApplicationContext();

		@Override
		protected Void doInBackground(Void... params) {
			int index = getCountryIndex(context, getCountryCode(context));
			MediaCreateDB mydb = new MediaCreateDB(context);
			if (mydb.getSettigByName(Setting_Name_DefaultCountry) == null) {
				Settings setting = new Settings();
				setting.setSettingName(Setting_Name_DefaultCountry);
				setting.setSettingValue(index >= 0 ? String.valueOf(index) : "none");
				mydb.insertSettings(setting);
			}
			if (mydb.getSettigByName(Setting_Name_extraCountries) == null) {
				Settings setting = new Settings();
				setting.setSettingName(Setting_Name_extraCountries);
				setting.setSettingValue("none");
				mydb.insertSettings(setting);
			}
			mydb.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (Location_Service.this.isAdded())
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new Popular_Videos_Fragment(), "")
						.commit();
		}
	}
}
