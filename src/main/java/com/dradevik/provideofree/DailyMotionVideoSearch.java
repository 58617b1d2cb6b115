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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists Dailymotion search results for the "searchWord" argument (already URL-encoded), 10 per page,
 * with a footer button that loads the next page.
 */
public class DailyMotionVideoSearch extends SherlockFragment {

	ArrayList<HashMap<String, String>> menuItems;
	ListView list;
	SimpleAdapter adapter;
	Button btnRefresh;
	Button btnLoadMore;
	ProgressDialog pDialog;
	boolean isConnect = true;
	// The last page loaded; the next request asks for page + 1.
	int page = 0;

	public static DailyMotionVideoSearch newInstance(String searchWord, String orderby) {
		DailyMotionVideoSearch myFragment = new DailyMotionVideoSearch();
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
		HandelingException.handelingExceptionMethode("DailyMotionVideoSearch");
		list = (ListView) v.findViewById(R.id.list);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		menuItems = new ArrayList<HashMap<String, String>>();

		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(R.color.loadMore));
		btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more));
		list.addFooterView(btnLoadMore);

		adapter = ChannelsFragmentList.rowAdapter(getActivity(), menuItems,
				new String[] { "title", "thumbnail", "logo", "duration", "viewCount" },
				new int[] { R.id.txtTitle, R.id.imgThumbnail, R.id.imageView1,
						R.id.txtDuration, R.id.ratingBar1 });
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
						"dailymotion", "video");
			}
		});

		new loadListView().execute();
		return v;
	}

	private class loadListView extends AsyncTask<Void, Void, Void> {

		String url = "https://api.dailymotion.com/videos?search="
				+ getArguments().getString("searchWord")
				+ "&sort=" + getArguments().getString("orderby")
				+ "&page=" + (page + 1)
				+ "&limit=10&fields=id,title,thumbnail_url,duration,views_total";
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
				JSONArray items = json.getJSONArray("list");
				for (int i = 0; i < items.length(); i++) {
					JSONObject video = items.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", video.getString("id"));
					map.put("title", video.getString("title"));
					map.put("thumbnail", video.optString("thumbnail_url"));
					map.put("logo", String.valueOf(R.drawable.dailymotion));
					map.put("duration", VimeoVideoSearch.formatDuration(video.getInt("duration")));
					map.put("viewCount", NumberFormat.getInstance().format(video.getLong("views_total")));
					rows.add(map);
				}
				hasMore = json.optBoolean("has_more");
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			pDialog.dismiss();
			if (!DailyMotionVideoSearch.this.isAdded())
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
