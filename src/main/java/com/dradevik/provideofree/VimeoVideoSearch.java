package com.dradevik.provideofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists Vimeo search results for the "searchWord" argument (already URL-encoded), 10 per page,
 * with a footer button that loads the next page.
 */
public class VimeoVideoSearch extends SherlockFragment {

	ArrayList<HashMap<String, String>> menuItems;
	ListView list;
	VimeoVideoSearchAdapter adapter;
	Button btnRefresh;
	Button btnLoadMore;
	ProgressDialog pDialog;
	boolean isConnect = true;
	// The last page loaded; the next request asks for page + 1.
	int page = 0;

	public static VimeoVideoSearch newInstance(String searchWord, String orderby) {
		VimeoVideoSearch myFragment = new VimeoVideoSearch();
		Bundle args = new Bundle();
		args.putString("searchWord", searchWord);
		args.putString("orderby", orderby);
		myFragment.setArguments(args);
		return myFragment;
	}

	public interface OnVideoSelectedListenerCh {
		public void onVideoSelected(String videoId, String videoTitle,
				String provider, String mediaType);
	}

	OnVideoSelectedListenerCh mCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallback = (OnVideoSelectedListenerCh) activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		HandelingException.handelingExceptionMethode("VimeoVideoSearch");
		list = (ListView) v.findViewById(R.id.list);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		menuItems = new ArrayList<HashMap<String, String>>();

		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(R.color.loadMore));
		btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more));
		list.addFooterView(btnLoadMore);

		adapter = new VimeoVideoSearchAdapter(getActivity(), menuItems);
		list.setAdapter(adapter);

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new loadListView().execute();
			}
		});
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new loadListView().execute();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= menuItems.size())
					return;
				HashMap<String, String> item = menuItems.get(position);
				PlayerWebView.playerCaller = "Search";
				mCallback.onVideoSelected(item.get("id"), item.get("title"),
						"vimeo", "video");
			}
		});

		new loadListView().execute();
		return v;
	}

	/**
	 * Seconds as a clock string, like YouTubeSearchVideo's durations: 253 gives "04:13", 3723
	 * gives "01:02:03".
	 */
	static String formatDuration(int seconds) {
		int hours = seconds / 3600;
		String time = String.format(Locale.US, "%02d:%02d", seconds % 3600 / 60, seconds % 60);
		return hours > 0 ? String.format(Locale.US, "%02d:", hours) + time : time;
	}

	private class loadListView extends AsyncTask<Void, Void, Void> {

		String url = "http://vimeo.com/api/rest/v2?format=json&method=vimeo.videos.search&full_response=1&query="
				+ getArguments().getString("searchWord")
				+ "&sort=" + getArguments().getString("orderby")
				+ "&page=" + (page + 1) + "&per_page=10";
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		boolean hasMore;

		@Override
		protected void onPreExecute() {
			isConnect = true;
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage(getString(R.string.ProgressDialog_Message));
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected Void doInBackground(Void... unused) {
			try {
				JSONObject json = new JSONObject(ChannelsFragmentList.readUrl(url));
				if (!"ok".equals(json.optString("stat")))
					throw new Exception("vimeo answered: " + json);
				JSONObject videos = json.getJSONObject("videos");
				JSONArray items = videos.getJSONArray("video");
				for (int i = 0; i < items.length(); i++) {
					JSONObject video = items.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", video.getString("id"));
					map.put("title", video.getString("title"));
					map.put("picture", video.getJSONObject("thumbnails")
							.getJSONArray("thumbnail").getJSONObject(0).getString("_content"));
					map.put("duration", formatDuration(video.getInt("duration")));
					map.put("Views_Counts", video.getString("number_of_plays"));
					rows.add(map);
				}
				hasMore = videos.getInt("page") * videos.getInt("perpage") < videos.getInt("total");
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			pDialog.dismiss();
			if (!VimeoVideoSearch.this.isAdded())
				return;
			if (isConnect) {
				page++;
				menuItems.addAll(rows);
				adapter.notifyDataSetChanged();
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
			} else {
				// Rows already shown stay; only an empty list offers the refresh button.
				if (menuItems.isEmpty())
					btnRefresh.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), getString(R.string.no_connection),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
