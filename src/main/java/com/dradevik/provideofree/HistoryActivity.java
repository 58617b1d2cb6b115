/*
 * Lists watched videos from the MediaCreateDB history table, newest first, and plays one when
 * tapped by filling PlayerWebView's static fields and starting it. loadList reads the table on a
 * background thread, builds the HistoryAdapter there and posts the result to the main thread; it
 * runs when the view is created, on every resume and after the delete-all button clears the table
 * behind a confirmation dialog. Creating the view also installs a process-wide uncaught exception
 * handler and switches the app's locale to Protube_Page.application_lang_code.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import datainfo.History;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sqlite.MediaCreateDB;

public class HistoryActivity extends SherlockFragment {
	
	View v;															//Fragment view.
	String[] channelArr;
	public MediaCreateDB mydb;										//local storage database, store the history videos.
	public static UiLifecycleHelper uiHelper;

    private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_history, container, false);
		
		Protube_Page.playlistFlag = false;
        /**********  Handle any uncaught exception *************/
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    // Replaces the default handler for every thread in the process: any uncaught
                    // exception after this view is created is logged and ends the process with
                    // status 2.
                    @Override
                    public void uncaughtException(
                            Thread paramThread,
                            Throwable paramThrowable
                    ) {

                        System.out.println("NAMEHistoryActivity");
                        Log.e("HistoryActivity", "OMG! Uncaught Exception!", paramThrowable);
                        System.exit(2);

                    }
                });

        /********change the language****************************/
        Locale locale = new Locale(Protube_Page.application_lang_code);
        // Sets both the JVM default locale and the application resources' locale; the new
        // Configuration carries only the locale, with its other fields left at their defaults.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getApplicationContext().getResources().updateConfiguration(config, null);

        /******* Initialize the variables*************/
        mydb = new MediaCreateDB(getActivity().getApplicationContext());
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        uiHelper.onCreate(savedInstanceState);

        LinearLayout banner =(LinearLayout)v.findViewById(R.id.banner2);

        StationsUtilities.initialization();


        /******delete the history**********/

		final ImageButton delete_allButton = (ImageButton)v.findViewById(R.id.delete_all);
		delete_allButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Counts stored items with a separate database helper; when the history is empty
				// no dialog is shown and the tap does nothing.
				MediaCreateDB db= new MediaCreateDB(getActivity());
				
				List<History> items = db.getAllHistoryItem(); 
				
				
				if(items.size() > 0){
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle( getString(R.string.History_delete_Video_titleAlert));
					alert.setMessage(getString(R.string.History_delete_Video_MessageAlert));
	
					// The negative button deletes; the table is cleared before loadList so the
					// reload finds it empty and shows the empty label. The positive button just
					// closes the dialog.
					alert.setNegativeButton(getString(R.string.History_delete_Video_AlertButtonDelete), new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {
	
							  deleteAllHistory();
							  loadList();
				              }
						});

					alert.setPositiveButton(getString(R.string.History_delete_Video_AlertButtonCancel), new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {
				
				               }
						});
	
					alert.show();
			   
				}
			}
		});

        /*****load the history videos**********/
		loadList();
		
		return v;
	}
	@Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; together with the call in onCreateView, the first display loads
        // the list twice.
        loadList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get a Tracker
        mTracker = EasyTracker.getInstance(getActivity());

    }



    @Override
    public void onStart() {
        super.onStart();
        /***************************************/

        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
        // Screen name.
        mTracker.set("&cd", this.getClass().getSimpleName());
        // Send a screen view.
        mTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStop() {
        super.onStop();

        /****************** Analytics screen name *****************/

        mTracker.set("&cd", getActivity().getClass().getSimpleName());
        // Send a screen view.
        mTracker.send(MapBuilder.createAppView().build());
        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
    }

	/**
	 * Each call starts from a new array and adapter, replacing whatever adapter was set before.
	 * The click listener reads this call's historyArray, which the background thread fills; the
	 * list frame stays hidden until the adapter is set, so rows can't be tapped while the array is
	 * still filling.
	 */
	public void loadList() {

        /******** reference the listview, progress and layout ************/

        final ArrayList<History> historyArray = new ArrayList<History>();
        // Created on the calling thread, so loadList must run on the main thread for the posted
        // update to touch the views there.
        final Handler handler2 = new Handler();
        final ListView listView = (ListView) v.findViewById(R.id.list);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.load);
        final TextView empty = (TextView) v.findViewById(R.id.empty);
        final FrameLayout layout = (FrameLayout) v.findViewById(R.id.list_show);

        /************** onclick listener to start playing the selected video************/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent goWeb = new Intent(HistoryActivity.this.getActivity().getApplicationContext(), PlayerWebView.class);
                // An ID containing ':' is split on ':' and its fifth field, minus its last two
                // characters, becomes the video ID: "p:q:r:s:abcdef" gives "abcdef" then "abcd".
                // Such an ID needs at least five fields and a fifth field of two or more
                // characters, or this throws.
                String ID = historyArray.get(position).getVideoUrl();
                if(ID.contains(":")) {
                    String[] VideoString = ID.split(":");
                    String YoutubeVideoIdFromLink=VideoString[4];
                    YoutubeVideoIdFromLink = YoutubeVideoIdFromLink.substring(0, YoutubeVideoIdFromLink.length() - 2);
                    ID=YoutubeVideoIdFromLink;
                }
                // The player reads these static fields; the intent carries no extras, so they must
                // be set before startActivity.
                PlayerWebView.videoID = ID;
                PlayerWebView.videoname = historyArray.get(position).getTitle();
                PlayerWebView.videopicURL ="";
                PlayerWebView.playerCaller = "History";

                int provderID = historyArray.get(position).getProviderIDnumber();

                // The provider number is compared with the stored ids of youtube, vimeo and
                // dailymotion, each looked up by name; when none matches, videoURL keeps whatever
                // value it had before.
                if (provderID == mydb.getProviderbyname("youtube").getProviderID()) {

                    PlayerWebView.videoURL = "https://www.youtube.com/embed/" + ID;

                }

                if (provderID == mydb.getProviderbyname("vimeo").getProviderID()) {

                    PlayerWebView.videoURL = "http://player.vimeo.com/video/" + ID;
                }

                if (provderID == mydb.getProviderbyname("dailymotion").getProviderID()) {
                    PlayerWebView.videoURL = "http://www.dailymotion.com/embed/video/" + ID;

                }

                startActivity(goWeb);
            }
        });

        /******* show the progress bar while loading the videos***********/

        progressBar.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);

        // The database read and adapter construction run off the main thread; the views are
        // touched only in the runnable posted to handler2.
        new Thread(new Runnable() {
            public void run() {

                List<History> theItems = mydb.getAllHistoryItem();

                // Newest entries first.
                for (int j = theItems.size() - 1; j >= 0; j--) {
                    // Iterating backwards copies the items reversed: a result [A, B, C] becomes
                    // [C, B, A], so list position 0 and historyArray index 0 are both C.
                    History h = theItems.get(j);
                    historyArray.add(h);
                }

                final HistoryAdapter mAdapter = new HistoryAdapter(listView.getContext().getApplicationContext(), historyArray, HistoryActivity.this);
                handler2.post(new Runnable() {
                    public void run() {
                        listView.setAdapter(mAdapter);
                        progressBar.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        // With no history, the list is hidden and the empty label is shown
                        // instead; otherwise the list is shown again.
                        if (mAdapter.getCount() == 0) {
                            listView.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        }
                    }
                });


            }
        }).start();
    }
		
	/**
	 * Sets an adapter supplied by the caller; the next loadList, including the one in onResume,
	 * replaces it.
	 */
	public void setStationAdapter(HistoryAdapter stationsAdapter) {
		ListView agentListView = (ListView) v.findViewById(R.id.list);
		agentListView.setAdapter(stationsAdapter);
	}
	/**
	 * Clears the table only; callers must call loadList to refresh the screen.
	 */
	public void deleteAllHistory(){
		mydb.clearHistoryTable();
	}


    @Override
	protected void finalize() throws Throwable {
		// Closes the fragment's database helper when the fragment is garbage collected, which may
		// happen late or not at all.
		mydb.close();
		super.finalize();
	}	
}
