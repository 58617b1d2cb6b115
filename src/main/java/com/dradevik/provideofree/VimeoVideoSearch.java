/*
 * Builds a Vimeo search URL from the page count, checks the answer's status, reads one page into
 * rows under Vimeo's own keys and binds them with VimeoVideoSearchAdapter instead of the shared
 * rowAdapter. A tapped row goes to the host activity as a Vimeo video.
 */
package com.dradevik.provideofree;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists Vimeo search results for the "searchWord" argument (already URL-encoded), 10 per page,
 * with a footer button that loads the next page.
 */
public class VimeoVideoSearch extends SearchResultList {

	public static VimeoVideoSearch newInstance(String searchWord, String orderby) {
		VimeoVideoSearch myFragment = new VimeoVideoSearch();
		myFragment.setArguments(args(searchWord, orderby));
		return myFragment;
	}

	public interface OnVideoSelectedListenerCh {
		public void onVideoSelected(String videoId, String videoTitle,
				String provider, String mediaType);
	}

	String url(String token) {
		return "http://vimeo.com/api/rest/v2?format=json&method=vimeo.videos.search&full_response=1&query="
				+ getArguments().getString("searchWord")
				+ "&sort=" + getArguments().getString("orderby")
				+ "&page=" + (page + 1) + "&per_page=10";
	}

	String parse(JSONObject json, ArrayList<HashMap<String, String>> rows) throws Exception {
		// Any status other than "ok", a missing one included, throws; the load then fails, so the
		// shown rows stay, page does not advance and a no-connection toast appears.
		if (!"ok".equals(json.optString("stat")))
			throw new Exception("vimeo answered: " + json);
		JSONObject videos = json.getJSONObject("videos");
		JSONArray found = videos.getJSONArray("video");
		for (int i = 0; i < found.length(); i++) {
			JSONObject video = found.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", video.getString("id"));
			map.put("title", video.getString("title"));
			// Only the first thumbnail is kept; an empty thumbnail array throws and fails the
			// whole page.
			map.put("picture", video.getJSONObject("thumbnails")
					.getJSONArray("thumbnail").getJSONObject(0).getString("_content"));
			map.put("duration", formatDuration(video.getInt("duration")));
			// Kept as Vimeo's plain text, not formatted like the Dailymotion counts.
			map.put("Views_Counts", video.getString("number_of_plays"));
			rows.add(map);
		}
		// More pages follow while page times perpage is below total: with perpage 10 and total 25,
		// page 2 gives 20 < 25 (MORE), page 3 gives 30 (null), so the footer button is hidden.
		return videos.getInt("page") * videos.getInt("perpage") < videos.getInt("total") ? MORE : null;
	}

	BaseAdapter newAdapter() {
		return new VimeoVideoSearchAdapter(getActivity(), items);
	}

	void select(HashMap<String, String> row) {
		// Set before the activity is called, so the player sees this caller when it starts.
		PlayerWebView.playerCaller = "Search";
		((OnVideoSelectedListenerCh) getActivity()).onVideoSelected(row.get("id"), row.get("title"),
				"vimeo", "video");
	}
}
