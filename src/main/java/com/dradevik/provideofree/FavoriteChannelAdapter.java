/*
 * Shows each favorite channel as a list row with its name, a share button and a delete button.
 * Share sends an analytics event, packs the channel link and name into a Base64, URL-encoded link
 * parameter and hands a Facebook share dialog to the owning ChannelFavouriteActivity's uiHelper,
 * or shows a toast when that dialog can't be presented. Delete asks for confirmation, clears the
 * item's favorite flag in MediaCreateDB and has the owning fragment rebuild its list through
 * loadList. The list passed to the constructor is kept by reference, so the adapter and its caller
 * share it.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import datainfo.ItemInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import sqlite.MediaCreateDB;

/********************************************************************************************************************************************
 Adapter use for showing the stored favorite channels.
 *********************************************************************************************************************************************/
public class FavoriteChannelAdapter extends BaseAdapter {
	
	public Context context;
	//Arraylist to store the favorite channels.
	public ArrayList<ItemInfo> theAllFavoriteItems = new ArrayList<ItemInfo>();
    /**
     * Used only by deleteFavouriteChannel to save the cleared favorite flag.
     */
    MediaCreateDB mydb;
    /**
     * Owning fragment: supplies the activity for dialogs and toasts, its uiHelper for share calls,
     * and loadList for refreshing after a delete.
     */
    ChannelFavouriteActivity favoritechannelactivity;
	/**
	 * Keeps the given list itself rather than a copy, so the field's initial empty list is
	 * discarded; a null list is allowed and counts as zero rows.
	 */
	public FavoriteChannelAdapter(Context context,ArrayList<ItemInfo> theAllFavorieItems,ChannelFavouriteActivity favoritechannelactivity, MediaCreateDB mydb){
		this.theAllFavoriteItems = theAllFavorieItems;
        this.favoritechannelactivity = favoritechannelactivity;
		this.context=context;
        this.mydb = mydb;
        HandelingException.handelingExceptionMethode("FavoriteAdapter");
	}
	
	public int getCount() {
		return theAllFavoriteItems == null ? 0 : theAllFavoriteItems.size();
	}

	public Object getItem(int position) {
		return theAllFavoriteItems.get(position);
	}

	/**
	 * Ids are positions, so they shift whenever a reload removes earlier rows.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when the ListView has no convertView to reuse. Both listeners are set
	 * again on each call, so a recycled row acts on the position it now shows. Exceptions while
	 * binding are printed and the row is still returned, possibly partly filled.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
       try{
        if (row == null) {

            // Create a new view into the list.
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.favorite_list_item, parent, false);

        }
        // Set data into the view.
        TextView itemTitleTV = (TextView) row.findViewById(R.id.favorite_title);
        itemTitleTV.setText(theAllFavoriteItems.get(position).getItemName());

        ImageView itemIconIV = (ImageView) row.findViewById(R.id.favorite_image);

        /**********************************************************************************************************************************
         Facebook sharing channel from the list
         ***********************************************************************************************************************************/
        ImageButton buttonShare =(ImageButton)row.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                // The event is sent before shareChannel runs, so it is recorded even when no share
                // dialog can be shown.
                EasyTracker easyTracker = EasyTracker.getInstance(context);
                //Tracking event share channel.
                easyTracker.send(MapBuilder
                                .createEvent(context.getString(R.string.FavoritechannelTrackerShare_Event),     // Event category (required)
                                        context.getString(R.string.FavoritechannelTrackerShare_action),  // Event action (required)
                                        context.getString(R.string.FavoritechannelTrackerShare_label),   // Event label
                                        null)            // Event value
                                .build()
                );


                shareChannel(position);

            }
        });
        /************************************************************************************************************************************/

        ImageButton buttonDelete =(ImageButton)row.findViewById(R.id.buttondelete);
        buttonDelete.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                try {

                    AlertDialog.Builder alert = new AlertDialog.Builder(favoritechannelactivity.getActivity());
                    alert.setTitle(favoritechannelactivity.getActivity().getApplicationContext().getString(R.string.FavoriteAdapterChannel_delete_Channel_titleAlert));
                    alert.setMessage(favoritechannelactivity.getActivity().getApplicationContext().getString(R.string.FavoriteAdapterChannel_delete_Channel_MessageAlert));

                    // The negative button is the one that deletes; the positive button below
                    // closes the dialog with no change.
                    alert.setNegativeButton(favoritechannelactivity.getActivity().getApplicationContext().getString(R.string.FavoriteAdapterChannel_delete_Channel_AlertButtonDelete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {



                            deleteFavouriteChannel(position);
                        }
                    });

                    alert.setPositiveButton(favoritechannelactivity.getActivity().getApplicationContext().getString(R.string.FavoriteAdapterChannel_delete_Channel_AlertButtonCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    });

                    alert.show();
                }
                catch (Exception e){
                    // A failure building or showing the dialog is printed and swallowed, so the
                    // tap does nothing.
                    e.printStackTrace();
                    System.out.println("exception ");
                }

            }
        });

        }
        catch (Exception e){
            e.printStackTrace();
        }


		return row;
       
	}


    /**
     * The item stays in the adapter's list: its favorite flag is set to 0 and saved with
     * updateItems, and the rows change only when the owning fragment's loadList refreshes them,
     * which is why the save comes first.
     */
    public void deleteFavouriteChannel(int position){

        ItemInfo channel = theAllFavoriteItems.get(position);
        channel.setFavorite(0);
        mydb.updateItems(channel);
        favoritechannelactivity.loadList();
    }

    /**
     * Builds "channel|youtube|<link>|<name>" for the item at position, then encodes it as UTF-8
     * bytes in one line of Base64.
     */
    public void shareChannel(int position){
        //Encode Base 64 the Facebook share link.
        String sharedlinkwatch="channel|youtube|";
        sharedlinkwatch +=theAllFavoriteItems.get(position).getItemLink()+"|"+theAllFavoriteItems.get(position).getItemName();
        try {
            // One line of Base64, URL-encoded for the query value. The assignment happens only on
            // success. If encoding throws, sharedlinkwatch keeps the plain text.
            sharedlinkwatch = android.util.Base64.encodeToString(sharedlinkwatch.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            // URL encoding matters because Base64 can contain '+', '/' and '=', which a query
            // string treats specially; a trailing "==" becomes "%3D%3D".
            sharedlinkwatch = java.net.URLEncoder.encode(sharedlinkwatch, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // A dialog is built only when the Facebook app can present the native share dialog;
        // otherwise a long toast shows the sharing error.
        if (FacebookDialog.canPresentShareDialog(favoritechannelactivity.getActivity().getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

            // Two substring(1) calls drop the first two characters of the link, so "ABcd12" gives
            // "cd12" for the picture URL; a link shorter than two characters makes the second call
            // throw, and nothing here catches it.
            String channesl_id = theAllFavoriteItems.get(position).getItemLink().substring(1);
            channesl_id = channesl_id.substring(1);


            // The link carries the encoded payload, while the name shows the raw link inside a
            // YouTube channel URL.
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(favoritechannelactivity.getActivity())
                    .setLink("http://videoshare.example/index.php?v="+sharedlinkwatch)
                    .setDescription(favoritechannelactivity.getActivity().getApplication().getString(R.string.share_Description)+theAllFavoriteItems.get(position).getItemName()+context.getString(R.string.share_Description_onprotube))
                    .setName("http://www.youtube.com/channel/"+theAllFavoriteItems.get(position).getItemLink())
                    .setPicture("http://i.ytimg.com/i/"+channesl_id+"/1.jpg")
                    .build();
            // present() returns the pending call; registering it with the fragment's uiHelper lets
            // that helper handle the result when the Facebook app returns.
            favoritechannelactivity.uiHelper.trackPendingDialogCall(shareDialog.present());
        }
        else {
            Toast toast = Toast.makeText(favoritechannelactivity.getActivity().getApplication(), context.getString(R.string.FaceBookSharing_Error), Toast.LENGTH_LONG);
            toast.show();
        }

    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
