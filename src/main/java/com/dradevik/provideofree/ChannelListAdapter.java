/*
 * Binds channel items to list rows where the user can rename, favourite, delete or move a channel
 * to another category, or tap it to open it. Every row action writes through the shared
 * MediaCreateDB, then asks the owning fragment (cast to ChannelActivity) to reload or rebuild its
 * list. Renaming relies on isEditingFlag and fstCategoryNameEdit. The edit button unlocks the
 * EditText and records the starting name. The Done key, or losing focus after a change, saves it.
 * A tap on the locked name opens HomeActivity instead. A new name is refused if it matches any
 * category name or any other item's name.
 */
package com.dradevik.provideofree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.widget.FacebookDialog;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import sqlite.MediaCreateDB;

public class ChannelListAdapter extends BaseAdapter {

    /**
     * Rows read this list by position; moveToAnotherCatogory replaces it with a fresh list loaded
     * from the database.
     */
    public ArrayList<ItemInfo> theAllItems;
    /**
     * True from an edit-button press until the name is saved; while it is true, a tap on the name
     * does not open HomeActivity.
     */
    Boolean isEditingFlag;
    /**
     * Set by alertDialog and read by moveToAnotherCatogory once the user picks a category.
     */
    ItemInfo selectedChannel;
    CategoryInfo selected;
    /**
     * Static, so it holds the context of the most recently constructed adapter; dialogs, toasts
     * and the keyboard service all use it.
     */
    public static Context thecontext;
    public MediaCreateDB mydb;
    /**
     * Name at the moment editing began; empty means no edit is pending, so a channel whose name
     * was already empty never saves on focus loss.
     */
    String fstCategoryNameEdit;
    /**
     * Cast to ChannelActivity by several handlers, so it must be one.
     */
    SherlockFragment act;

    public ChannelListAdapter(Context theContext, ArrayList<ItemInfo> theItems, SherlockFragment act, MediaCreateDB mydb) {
        this.theAllItems = theItems;
        ChannelListAdapter.thecontext = theContext;
        this.act = act;

        isEditingFlag = false;
        fstCategoryNameEdit = "";

        this.mydb = mydb;

        HandelingException.handelingExceptionMethode("ChannelListAdapter");

    }

    public int getCount() {
        // A null list shows as zero rows.
        int count = theAllItems == null ? 0 : theAllItems.size();
        return count;
    }

    public Object getItem(int position) {
        return theAllItems.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift after a delete or a move.
        return position;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;

        try {

            // Reuses a recycled row when given one; all listeners are re-attached below, so they
            // capture this bind's position.
            if (convertView == null) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, parent, false);

            } else {

                view = convertView;
            }



            ImageButton fav = (ImageButton) view.findViewById(R.id.favourite);

            // Set on every bind, because a recycled row keeps the icon of the channel it showed
            // before.
            if (theAllItems.get(position).getFavorite() == 1) {

                fav.setImageResource(R.drawable.favorites_add_channels);

            } else {

                fav.setImageResource(R.drawable.fav_not_channels);
            }



            final EditText nameView = (EditText) view.findViewById(R.id.title);
            final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
            // IME actions usually pass a null event, so the null check must come before reading
            // the key code. Returning false lets the keyboard also run its default action.
            nameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId,
                        KeyEvent event) {

                    if ((actionId == EditorInfo.IME_ACTION_DONE)
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                        // Cleared first, so the focus loss caused by locking the field below does
                        // not save the name a second time; this handler saves it.
                        fstCategoryNameEdit = "";
                        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        nameView.setFocusable(false);
                        nameView.setFocusableInTouchMode(false);
                        nameView.setClickable(false);

                        // Category names are checked before item names. On a clash the list is
                        // reloaded, so the row shows the stored name again.
                        if (checkCategorynameFound(nameView.getText().toString())) {

                            ChannelActivity channelAct = (ChannelActivity) act;
                            channelAct.loadList();

                            Toast.makeText(act.getActivity().getApplication(), act.getActivity().getApplication().getString(R.string.CategoryExists_MessageAlert), Toast.LENGTH_LONG).show();

                        } else {
                            // On an item-name clash, editChannelName shows its own error dialog
                            // and returns false, so no success toast appears.
                            if (editChannelName(position, nameView.getText().toString())) {
                                Toast.makeText(act.getActivity().getApplication(), act.getActivity().getApplication().getString(R.string.Category_updated), Toast.LENGTH_LONG).show();
                            }
                            fstCategoryNameEdit = "";

                        }
                        isEditingFlag = false;
                        return false;
                    }
                    return false;
                }
            });
            // The text is reset from the item on every bind, which discards any unsaved edit left
            // in a recycled row.
            nameView.setText(theAllItems.get(position).getItemName());
            // Saves only when an edit is pending and the text has changed. Example: editing starts
            // on "News", the user types "World" and taps elsewhere; "News" differs from "World",
            // so the field is locked and the new name saved. Unchanged text leaves the edit
            // pending.
            nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        if (!fstCategoryNameEdit.equals("")) {

                            if (!fstCategoryNameEdit.equals(nameView.getText().toString())) {

                                layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                                nameView.setFocusable(false);
                                nameView.setFocusableInTouchMode(false);
                                nameView.setClickable(false);

                                if (checkCategorynameFound(nameView.getText().toString())) {

                                    ChannelActivity channelAct = (ChannelActivity) act;
                                    channelAct.loadList();

                                    Toast.makeText(act.getActivity().getApplication(), act.getActivity().getApplication().getString(R.string.CategoryExists_MessageAlert), Toast.LENGTH_LONG).show();

                                } else {
                                    if (editChannelName(position, nameView.getText().toString())) {
                                        Toast.makeText(act.getActivity().getApplication(), act.getActivity().getApplication().getString(R.string.Category_updated), Toast.LENGTH_LONG).show();
                                    }
                                    fstCategoryNameEdit = "";

                                }
                                isEditingFlag = false;

                            }
                        }
                    }
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // If an edit is pending with changed text, editing is cancelled and the field
                    // locked, so this tap falls through to navigation. Pending but unchanged text
                    // keeps isEditingFlag true, and the tap does nothing.
                    if (!fstCategoryNameEdit.equals("")) {

                        if (!fstCategoryNameEdit.equals(nameView.getText().toString())) {

                            isEditingFlag = false;

                            nameView.setFocusable(false);
                            nameView.setFocusableInTouchMode(false);
                            nameView.setClickable(false);
                        }

                    }

                    if (!isEditingFlag) {

                        layout.setFocusable(true);
                        layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                        nameView.setFocusable(true);
                        nameView.setFocusableInTouchMode(true);
                        nameView.setClickable(false);
                        nameView.requestFocus();
                        // These static fields hand the position and the list to HomeActivity
                        // before the fragment is created.
                        HomeActivity.selectedItem = position;
                        HomeActivity.channels = theAllItems;

                        // Replaces the RootView container and adds it to the back stack, so Back
                        // returns to this list.
                        act.getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.RootView, new HomeActivity(), "f2")
                                .addToBackStack("HomeActivity")
                                .commit();

                        // Once the transaction is committed, the field is locked again.
                        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        nameView.setFocusable(false);
                        nameView.setFocusableInTouchMode(false);
                        nameView.setClickable(false);

                    }

                }
            });

            ImageView img = (ImageView) view.findViewById(R.id.image);

            ImageButton edit = (ImageButton) view.findViewById(R.id.edit);

            // Unlocks the field and records the starting name, which the focus and Done handlers
            // compare against. It then asks the input method service to show the keyboard for the
            // field.
            edit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    nameView.setFocusable(true);
                    nameView.setFocusableInTouchMode(true);
                    nameView.setClickable(false);
                    nameView.requestFocus();

                    isEditingFlag = true;
                    fstCategoryNameEdit = nameView.getText().toString();

                    InputMethodManager inputMethodManager = (InputMethodManager) thecontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(nameView, InputMethodManager.SHOW_IMPLICIT);

                }
            });

            ImageButton delete = (ImageButton) view.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The negative button is the delete action and the positive button only closes
                    // the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(thecontext);

                    alert.setTitle(thecontext.getString(R.string.Delete_Channel_titleAlert));
                    alert.setMessage(thecontext.getString(R.string.Delete_Channel_MessageAlert));

                    alert.setNegativeButton(thecontext.getString(R.string.Delete_Channel_AlertButtonDelete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /* User confirmed deletion */
                            ItemInfo item = new ItemInfo();
                            // The item is deleted from the database and then from the list, and
                            // setStationAdapter makes the fragment rebuild its adapter.
                            item = theAllItems.get(position);
                            mydb.deleteitem(item);

                            theAllItems.remove(position);
                            ChannelActivity a = (ChannelActivity) act;
                            a.setStationAdapter();
                        }
                    });
                    alert.setPositiveButton(thecontext.getString(R.string.Delete_Channel_AlertButtonCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /* User cancelled */
                        }
                    });
                    alert.show();
                }
            });

            // The favourite listener is bound separately; the icon itself was already set above.
            favouriteChannel(position, view);

            ImageButton moveChannel = (ImageButton) view.findViewById(R.id.move);
            moveChannel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    alertDialog(position);
                }
            });


        } catch (Exception e) {
            // On an exception the row is returned as far as it was bound; if inflation failed, the
            // result is null.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Toggles the favourite flag: 0 becomes 1 with the filled icon, and any other value becomes 0
     * with the empty icon. Example: an item with favourite 1 is set to 0. The new value is saved
     * to the database immediately.
     */
    public void favouriteChannel(final int position, View view) {

        final ImageButton fav = (ImageButton) view.findViewById(R.id.favourite);
        fav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ItemInfo curentItem = theAllItems.get(position);
                int favorited = curentItem.getFavorite();

                if (curentItem.getFavorite() == Integer.parseInt("0")) {

                    curentItem.setFavorite(1);

                    fav.setImageResource(R.drawable.favorites_add_channels);

                } else {

                    curentItem.setFavorite(0);
                    fav.setImageResource(R.drawable.fav_not_channels);
                }

                mydb.updateItems(curentItem);

            }
        });

    }

    /**
     * Lists every category except the history category as a radio button tagged with its
     * CategoryInfo. Checking one moves the channel at once and closes the dialog, so there is no
     * confirm step.
     */
    public void alertDialog(int position) {

        selectedChannel = theAllItems.get(position);

        final Dialog dialog = new Dialog(thecontext);
        dialog.setTitle(thecontext.getString(R.string.Move_Channel_titleAlert));
        dialog.setContentView(R.layout.custom_dialog);

        List<CategoryInfo> categories = mydb.getAllCategories();

        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup2);

        ViewGroup.LayoutParams params = rg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rg.setLayoutParams(params);
        // Padding values are raw pixels.
        rg.setPadding(50, 20, 20, 20);

        for (int i = 0; i < categories.size(); i++) {

            // The history category is recognised by its localized name string, not by an ID.
            if (!categories.get(i).getCategoryName().equals(thecontext.getString(R.string.historyCategoryName))) {
                RadioButton categoryButton = new RadioButton(thecontext);
                categoryButton.setText(categories.get(i).getCategoryName());
                categoryButton.setTag(categories.get(i));

                rg.addView(categoryButton);
            }

        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // get selected radio button from radioGroup
                RadioButton radioBtn = (RadioButton) dialog.findViewById(checkedId);

                // The tag set on each button carries the full CategoryInfo, so no lookup by name
                // is needed.
                selected = (CategoryInfo) radioBtn.getTag();

                // update the channel to other  category
                moveToAnotherCatogory();

                // to close the dialog box
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    public void moveToAnotherCatogory() {

        // The first item's category is taken as this list's category, which assumes every item
        // shares it. The list cannot be empty here because it holds selectedChannel.
        int catId = theAllItems.get(0).getCategoryIDnumber();
        selectedChannel.setCategoryIDnumber(selected.getCategoryID());

        mydb.updateItems(selectedChannel);

        // Reloads the old category from the database, so the moved channel drops out of this list.
        List<ItemInfo> ChannelItems = mydb.getAllCategoryItems(mydb.getCategorybyid(catId));
        // A new list is built, so this adapter no longer shares the ArrayList passed to the
        // constructor.
        theAllItems = new ArrayList<ItemInfo>();
        for (int i = 0; i < ChannelItems.size(); i++) {

            theAllItems.add(ChannelItems.get(i));

        }

        ChannelActivity a = (ChannelActivity) act;
        a.loadList();

    }

    /**
     * Returns whether the name was saved; a duplicate shows the error instead.
     */
    public boolean editChannelName(int position, String channelName) {

        // A duplicate is any other item from getItems with exactly the same name, including items
        // in other categories.
        List<ItemInfo> allChannelItems = mydb.getItems();

        // Example: renaming item 7 to "Sports" while item 9 is already "Sports" sets this flag and
        // shows the error. Renaming item 7 to its own current name matches only itself, so it is
        // allowed.
        boolean itemExist = false;
        for (int j = 0; j < allChannelItems.size(); j++) {

            if (allChannelItems.get(j).getItemName().equals(channelName)
                    && !allChannelItems.get(j).getItemID().equals(theAllItems.get(position).getItemID())) {
                itemExist = true;
            }

        }

        if (!itemExist) {
            ItemInfo item = new ItemInfo();
            // The list's own item is changed in place, so both the row data and the database get
            // the new name.
            item = theAllItems.get(position);
            item.setItemName(channelName);
            mydb.updateItems(item);
            // Rebinds the rows, so each one shows its item's stored name.
            notifyDataSetChanged();
        } else {
            error(thecontext.getString(R.string.already_ChannelnameExists_MessageAlert));
        }
        return !itemExist;

    }

    public void error(String msg) {

        AlertDialog.Builder alert2 = new AlertDialog.Builder(thecontext);

        alert2.setTitle(thecontext.getString(R.string.adChannel_Error_titleAlert));
        alert2.setMessage(msg);

        alert2.setPositiveButton(thecontext.getString(R.string.adChannel_Error_AlertButtonOK), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                // Rebinding on OK resets the field to the stored name, because a refused name was
                // never written to the item.
                notifyDataSetChanged();

            }
        });

        alert2.show();

    }

    public void shareChannel(int position) {

        String sharedlinkwatch;

        sharedlinkwatch = "";

        ChannelActivity channelAct = (ChannelActivity) act;

        // The pipe-separated payload for a link "UCabc" and name "Fun" is
        // "channel|youtube|UCabc|Fun".
        sharedlinkwatch = "channel" + "|" + "youtube" + "|" + theAllItems.get(position).getItemLink() + "|" + theAllItems.get(position).getItemName();

        try {
            byte[] data = sharedlinkwatch.getBytes("UTF-8");
            // One line of Base64, URL-encoded so its '+', '/' and '=' survive in the query value.
            // If encoding throws, the raw pipe string is used.
            sharedlinkwatch = Base64.encodeToString(data, Base64.NO_WRAP);
            sharedlinkwatch = java.net.URLEncoder.encode(sharedlinkwatch, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shares only if the Facebook share dialog can be shown on this device; otherwise it shows
        // a toast.
        if (FacebookDialog.canPresentShareDialog(thecontext,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

            // The item link is used as a YouTube channel ID to build the title, the description
            // and the thumbnail URL.
            final FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(act.getActivity())
                    .setLink(
                            "http://share.example/index.php?v=" + sharedlinkwatch)
                    .setDescription(thecontext.getString(R.string.share_Description) + "http://www.youtube.com/channel/" + theAllItems.get(position).getItemLink() + thecontext.getString(R.string.share_Description_onprotube))
                    .setName("http://www.youtube.com/channel/" + theAllItems.get(position).getItemLink())
                    .setPicture("http://i.ytimg.com/i/" + theAllItems.get(position).getItemLink() + "/1.jpg")
                    .build();
            // The pending dialog call is handed to the fragment's uiHelper, which receives the
            // dialog's result.
            channelAct.uiHelper.trackPendingDialogCall(shareDialog.present());
        } else {

            CharSequence text = thecontext.getString(R.string.FaceBookSharing_Error);
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(thecontext, text, duration);
            toast.show();
        }

    }

    @Override
    protected void finalize() throws Throwable {

        // Prints a marker line when the garbage collector finalizes the adapter.
        System.out.println("channelListAdapter");
        super.finalize();

    }

    /**
     * Case-sensitive exact match against every category, including the history category. The loop
     * keeps going after a match, and an empty category list gives false.
     */
    public boolean checkCategorynameFound(String CategoryUpdate) {

        boolean isFound = false;

        List<CategoryInfo> c = mydb.getAllCategories();
        for (int i = 0; i < c.size(); i++) {

            if (c.get(i).getCategoryName().equals(CategoryUpdate)) {
                isFound = true;
            }

        }

        return isFound;

    }

}
