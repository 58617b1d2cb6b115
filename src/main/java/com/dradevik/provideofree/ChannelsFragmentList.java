package com.dradevik.provideofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradevik.provideofree.util.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the YouTube channels found for a search word, 10 per page, with a footer button that loads
 * the next page. A tap hands the channel to the host activity.
 */
public class ChannelsFragmentList extends SherlockFragment {

	/**
	 * The rows shown, each with "id" (channel id), "title", "thumbnail" and "logo". Static, so
	 * the host activity can look a selected channel up.
	 */
	public static ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_THUMBNAIL = "thumbnail";
	static final String KEY_LOGO = "logo";

	ListView list;
	SimpleAdapter adapter;
	Button btnRefresh;
	Button btnLoadMore;
	ProgressDialog pDialog;
	boolean isConnect = true;
	String pageToken;

	public ChannelsFragmentList() {
	}

	public ChannelsFragmentList(String query, String order) {
		Bundle args = new Bundle();
		args.putString("searchWord", query);
		args.putString("orderby", order);
		setArguments(args);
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
		HandelingException.handelingExceptionMethode("ChannelsFragmentList");
		list = (ListView) v.findViewById(R.id.list);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		menuItems = new ArrayList<HashMap<String, String>>();

		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(R.color.loadMore));
		btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more));
		list.addFooterView(btnLoadMore);

		// Channel rows have no duration or view count, so those two texts stay empty.
		adapter = rowAdapter(getActivity(), menuItems, new String[] { KEY_TITLE,
				KEY_THUMBNAIL, KEY_LOGO, "duration", "viewCount" }, new int[] {
				R.id.txtTitle, R.id.imgThumbnail, R.id.imageView1,
				R.id.txtDuration, R.id.ratingBar1 });
		list.setAdapter(adapter);

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new loadListView(pageToken).execute();
			}
		});
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new loadListView(null).execute();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= menuItems.size())
					return;
				HashMap<String, String> item = menuItems.get(position);
				mCallback.onVideoSelected(item.get(KEY_ID), item.get(KEY_TITLE),
						"youtube", "channel");
			}
		});

		new loadListView(null).execute();
		return v;
	}

	/**
	 * A row_video_list adapter over the given keys; the thumbnail view gets its image from the URL
	 * through an ImageLoader, the logo from a drawable id. Keys a row lacks leave their text empty.
	 */
	static SimpleAdapter rowAdapter(Activity activity,
			ArrayList<HashMap<String, String>> rows, String[] from, int[] to) {
		SimpleAdapter adapter = new SimpleAdapter(activity, rows,
				R.layout.row_video_list, from, to);
		final ImageLoader imageLoader = new ImageLoader(activity.getApplicationContext());
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String text) {
				if (view.getId() != R.id.imgThumbnail)
					return false;
				imageLoader.DisplayImage(text, (ImageView) view);
				return true;
			}
		});
		return adapter;
	}

	/**
	 * GETs the URL with a DefaultHttpClient (150 s timeouts) and returns the body.
	 */
	static String readUrl(String url) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 150000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 150000);
		BufferedReader in = new BufferedReader(new InputStreamReader(client
				.execute(new HttpGet(url)).getEntity().getContent()));
		StringBuilder str = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null)
			str.append(line);
		in.close();
		return str.toString();
	}

	/**
	 * Loads one page: the first one when token is null, else the page of that token.
	 */
	private class loadListView extends AsyncTask<Void, Void, Void> {

		String token;
		String url;
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		loadListView(String token) {
			this.token = token;
			url = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=channel&q="
					+ Uri.encode(getArguments().getString("searchWord").trim())
					+ "&order=" + getArguments().getString("orderby")
					+ "&maxResults=10&key=YOUR_YOUTUBE_API_KEY"
					+ (token != null ? "&pageToken=" + token : "");
		}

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
				JSONObject json = new JSONObject(readUrl(url));
				JSONArray items = json.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(KEY_ID, items.getJSONObject(i).getJSONObject("id")
							.getString("channelId"));
					map.put(KEY_TITLE, snippet.getString("title"));
					map.put(KEY_THUMBNAIL, snippet.getJSONObject("thumbnails")
							.getJSONObject("default").getString("url"));
					map.put(KEY_LOGO, String.valueOf(R.drawable.youtube));
					rows.add(map);
				}
				// No token means this was the last page.
				token = json.isNull("nextPageToken") ? null : json.getString("nextPageToken");
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			pDialog.dismiss();
			if (!ChannelsFragmentList.this.isAdded())
				return;
			if (isConnect) {
				pageToken = token;
				menuItems.addAll(rows);
				adapter.notifyDataSetChanged();
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(pageToken != null ? View.VISIBLE : View.GONE);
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
