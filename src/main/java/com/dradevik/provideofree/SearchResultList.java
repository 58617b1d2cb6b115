package com.dradevik.provideofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * A list of search results for the "searchWord" and "orderby" arguments, loaded a page at a time,
 * with a footer button that loads the next page. Subclasses build the page URL, read a page into
 * rows, bind the rows and hand a tapped row on.
 */
abstract class SearchResultList extends SherlockFragment {

	// What parse returns for a following page in lists that count pages instead of using tokens.
	static final String MORE = "";

	// The rows shown.
	ArrayList<HashMap<String, String>> items;
	ListView list;
	BaseAdapter adapter;
	Button btnRefresh;
	Button btnLoadMore;
	ProgressDialog pDialog;
	boolean isConnect = true;
	// The pages loaded so far, and the token the last one gave for the next (null if none).
	int page = 0;
	String pageToken;

	static Bundle args(String searchWord, String orderby) {
		Bundle args = new Bundle();
		args.putString("searchWord", searchWord);
		args.putString("orderby", orderby);
		return args;
	}

	/**
	 * The URL of the page to load: the page of token (null for the first) in lists that use tokens,
	 * page + 1 in lists that count pages.
	 */
	abstract String url(String token);

	/**
	 * Adds the rows of one page to rows and returns the next page's token (MORE in lists that count
	 * pages), or null when no page follows.
	 */
	abstract String parse(JSONObject json, ArrayList<HashMap<String, String>> rows) throws Exception;

	/** The adapter that binds items to the list. */
	abstract BaseAdapter newAdapter();

	/** Hands a tapped row to the host activity. */
	abstract void select(HashMap<String, String> row);

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		HandelingException.handelingExceptionMethode(getClass().getSimpleName());
		list = (ListView) v.findViewById(R.id.list);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		items = new ArrayList<HashMap<String, String>>();

		btnLoadMore = new Button(getActivity());
		btnLoadMore.setBackgroundColor(getResources().getColor(R.color.loadMore));
		btnLoadMore.setTextColor(getResources().getColor(R.color.title_color));
		btnLoadMore.setText(getString(R.string.load_more));
		list.addFooterView(btnLoadMore);

		adapter = newAdapter();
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
				if (position >= items.size())
					return;
				select(items.get(position));
			}
		});

		new loadListView(null).execute();
		return v;
	}

	/**
	 * A row_video_list adapter over items' "title", "thumbnail", "logo", "duration" and "viewCount";
	 * the thumbnail view gets its image from the URL through an ImageLoader, the logo from a drawable
	 * id. Keys a row lacks leave their text empty.
	 */
	SimpleAdapter rowAdapter() {
		Activity activity = getActivity();
		SimpleAdapter adapter = new SimpleAdapter(activity, items, R.layout.row_video_list,
				new String[] { "title", "thumbnail", "logo", "duration", "viewCount" },
				new int[] { R.id.txtTitle, R.id.imgThumbnail, R.id.imageView1,
						R.id.txtDuration, R.id.ratingBar1 });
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
	 * Seconds as a clock string, like YouTubeSearchVideo's durations: 253 gives "04:13", 3723
	 * gives "01:02:03".
	 */
	static String formatDuration(int seconds) {
		int hours = seconds / 3600;
		String time = String.format(Locale.US, "%02d:%02d", seconds % 3600 / 60, seconds % 60);
		return hours > 0 ? String.format(Locale.US, "%02d:", hours) + time : time;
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
	 * Loads one page (see url) and adds its rows.
	 */
	private class loadListView extends AsyncTask<Void, Void, Void> {

		String url;
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		String next;

		loadListView(String token) {
			url = url(token);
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
				next = parse(new JSONObject(readUrl(url)), rows);
			} catch (Exception e) {
				isConnect = false;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			pDialog.dismiss();
			if (!isAdded())
				return;
			if (isConnect) {
				page++;
				pageToken = next;
				items.addAll(rows);
				adapter.notifyDataSetChanged();
				btnRefresh.setVisibility(View.GONE);
				btnLoadMore.setVisibility(next != null ? View.VISIBLE : View.GONE);
			} else {
				// Rows already shown stay; only an empty list offers the refresh button.
				if (items.isEmpty())
					btnRefresh.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), getString(R.string.no_connection),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
