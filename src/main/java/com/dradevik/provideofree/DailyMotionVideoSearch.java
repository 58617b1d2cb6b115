/*
 * Builds the Dailymotion search URL from the page count, reads one JSON page into the shared row
 * keys that rowAdapter binds, and hands a tapped row to the host activity. Paging is counted, not
 * token based: url ignores its token and asks for page + 1, where page only grows after a load
 * that succeeded.
 */
package com.dradevik.provideofree;

import android.widget.BaseAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists Dailymotion search results for the "searchWord" argument (already URL-encoded), 10 per page,
 * with a footer button that loads the next page.
 */
public class DailyMotionVideoSearch extends SearchResultList {

	public static DailyMotionVideoSearch newInstance(String searchWord, String orderby) {
		DailyMotionVideoSearch myFragment = new DailyMotionVideoSearch();
		myFragment.setArguments(args(searchWord, orderby));
		return myFragment;
	}

	public interface OnVideoSelectedListenerCh {
		public void onVideoSelected(String videoId, String videoTitle,
				String provider, String mediaType);
	}

	/**
	 * After a failed load page is unchanged, so the refresh button asks for the same page again;
	 * the first page is "&page=1".
	 */
	String url(String token) {
		return "https://api.dailymotion.com/videos?search="
				+ getArguments().getString("searchWord")
				+ "&sort=" + getArguments().getString("orderby")
				+ "&page=" + (page + 1)
				+ "&limit=10&fields=id,title,thumbnail_url,duration,views_total";
	}

	String parse(JSONObject json, ArrayList<HashMap<String, String>> rows) throws Exception {
		JSONArray found = json.getJSONArray("list");
		for (int i = 0; i < found.length(); i++) {
			JSONObject video = found.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", video.getString("id"));
			map.put("title", video.getString("title"));
			// optString gives "" for a missing thumbnail, and ImageLoader skips an empty URL, so
			// that row keeps the layout's image.
			map.put("thumbnail", video.optString("thumbnail_url"));
			map.put("logo", String.valueOf(R.drawable.dailymotion));
			// A missing duration or view total throws, and the whole page counts as a failed load;
			// 253 seconds shows as "04:13".
			map.put("duration", formatDuration(video.getInt("duration")));
			map.put("viewCount", NumberFormat.getInstance().format(video.getLong("views_total")));
			rows.add(map);
		}
		// A missing has_more reads as false, so the footer button is hidden; MORE is not null, so
		// it stays visible.
		return json.optBoolean("has_more") ? MORE : null;
	}

	BaseAdapter newAdapter() {
		return rowAdapter();
	}

	void select(HashMap<String, String> row) {
		// Set before the activity is called, so the player sees this caller when it starts.
		PlayerWebView.playerCaller = "Search";
		((OnVideoSelectedListenerCh) getActivity()).onVideoSelected(row.get("id"), row.get("title"),
				"dailymotion", "video");
	}
}
