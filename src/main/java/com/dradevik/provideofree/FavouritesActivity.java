/*
 * Switches between the channel and video favorite lists inside one frame. Each time its view is
 * created it marks the channel tab active and loads a new ChannelFavouriteActivity; tapping either
 * tab flips the two tab backgrounds and replaces the frame's content with a fresh fragment of that
 * kind. It also creates the public static UiLifecycleHelper and sends an analytics screen view on
 * start and on stop.
 */
package com.dradevik.provideofree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/********************************************************************************************************************************************
 Fragment switching between the favorite channels and the favorite videos.
 **********************************************************************************************************************************************/
public class FavouritesActivity  extends SherlockFragment {

    static Context context;
    /**
     * Static, so every onCreateView replaces the helper for all code that reads it through the
     * class.
     */
    public static UiLifecycleHelper uiHelper;
    View v;

    /**
     * Set in onCreate, which the fragment lifecycle runs before onStart and onStop use it.
     */
    private Tracker mTracker;
    RelativeLayout videoFavoriteButton;
    RelativeLayout channelFavoriteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get a Tracker
        mTracker = EasyTracker.getInstance(getActivity());

    }



    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics.
        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStart(getActivity());
        // Screen name.
        mTracker.set("&cd", this.getClass().getSimpleName());
        // Send a screen view.
        mTracker.send(MapBuilder.createAppView().build());
    }
    @Override
    public void onStop() {
        super.onStop();
        // The screen name is set to the hosting activity's class here, so hits sent afterwards
        // through this tracker are attributed to the activity rather than this fragment.
        EasyTracker.getInstance(getActivity().getApplicationContext()).activityStop(getActivity());
        /******************   Analytics screen name *****************/
        mTracker.set("&cd", getActivity().getClass().getSimpleName());
        // Send a screen view.
        mTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Protube_Page.playlistFlag = false;


        v = inflater.inflate(R.layout.activity_favourites, container, false);
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        // The saved state is forwarded so the helper can restore a pending Facebook call; with a
        // null callback, session changes aren't reported to this fragment.
        uiHelper.onCreate(savedInstanceState);
        this.context = getActivity().getApplicationContext();

        //Handle any uncaught exception.
        HandelingException.handelingExceptionMethode("FavouritesActivity");

        videoFavoriteButton = (RelativeLayout) v.findViewById(R.id.videoFavorites);
        videoFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundVideoFavoritePress();
                // Each tap creates a new child fragment and the transaction isn't added to the
                // back stack, so Back doesn't return to the other tab. Both tabs use the tag
                // "VIDEO_LIST_FRAGMENT", so a lookup by that tag finds whichever list is showing.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frameFavoriteContent, new VideoFavouriteActivity(), "VIDEO_LIST_FRAGMENT").commit();
            }
        });

         channelFavoriteButton = (RelativeLayout) v.findViewById(R.id.channelFavorites);
        channelFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setBackgroundChannelFavoritePress();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frameFavoriteContent, new ChannelFavouriteActivity(), "VIDEO_LIST_FRAGMENT").commit();

            }
        });

        // Default state on every view creation: the channel tab drawn active and, just below, the
        // channel list loaded, matching what setBackgroundChannelFavoritePress and its tap would
        // produce.
        channelFavoriteButton.setBackgroundResource(R.drawable.roundedbackgroundactive);
        videoFavoriteButton.setBackgroundResource(R.drawable.roundedbackgroundnotactive);

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frameFavoriteContent, new ChannelFavouriteActivity(), "VIDEO_LIST_FRAGMENT").commit();


        return v;

    }

    /**
     * Keeps exactly one tab drawn as active; each tab's listener calls its method before the
     * matching replace.
     */
    public void setBackgroundChannelFavoritePress(){

        channelFavoriteButton.setBackgroundResource(R.drawable.roundedbackgroundactive);
        videoFavoriteButton.setBackgroundResource(R.drawable.roundedbackgroundnotactive);

    }
    public void setBackgroundVideoFavoritePress(){

        videoFavoriteButton.setBackgroundResource(R.drawable.roundedbackgroundactive);
        channelFavoriteButton.setBackgroundResource(R.drawable.roundedbackgroundnotactive);

    }
}
