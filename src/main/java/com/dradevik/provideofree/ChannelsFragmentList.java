package com.dradevik.provideofree;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the YouTube channels found for a search word, 10 per page, with a footer button that loads
 * the next page. A tap hands the channel to the host activity.
 */
public class ChannelsFragmentList extends SearchResultList {

	/**
	 * The rows shown, each with "id" (channel id), "title", "thumbnail" and "logo". Static, so
	 * the host activity can look a selected channel up.
	 */
	public static ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	public ChannelsFragmentList() {
	}

	public ChannelsFragmentList(String query, String order) {
		setArguments(args(query, order));
	}

	public interface OnVideoSelectedListenerCh {
		public void onVideoSelected(String videoId, String videoTitle,
				String provider, String mediaType);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		menuItems = items;
		return v;
	}

	String url(String token) {
		return "https://www.googleapis.com/youtube/v3/search?part=snippet&type=channel&q="
				+ Uri.encode(getArguments().getString("searchWord").trim())
				+ "&order=" + getArguments().getString("orderby")
				+ "&maxResults=10&key=YOUR_YOUTUBE_API_KEY"
				+ (token != null ? "&pageToken=" + token : "");
	}

	String parse(JSONObject json, ArrayList<HashMap<String, String>> rows) throws Exception {
		JSONArray found = json.getJSONArray("items");
		for (int i = 0; i < found.length(); i++) {
			JSONObject snippet = found.getJSONObject(i).getJSONObject("snippet");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", found.getJSONObject(i).getJSONObject("id").getString("channelId"));
			map.put("title", snippet.getString("title"));
			map.put("thumbnail", snippet.getJSONObject("thumbnails")
					.getJSONObject("default").getString("url"));
			map.put("logo", String.valueOf(R.drawable.youtube));
			rows.add(map);
		}
		// No token means this was the last page.
		return json.isNull("nextPageToken") ? null : json.getString("nextPageToken");
	}

	// Channel rows have no duration or view count, so those two texts stay empty.
	BaseAdapter newAdapter() {
		return rowAdapter();
	}

	void select(HashMap<String, String> row) {
		((OnVideoSelectedListenerCh) getActivity()).onVideoSelected(row.get("id"), row.get("title"),
				"youtube", "channel");
	}
}
