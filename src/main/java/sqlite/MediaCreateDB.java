/*
 * Manages the app's local SQLite database named Media. It is an SQLiteOpenHelper that creates
 * eight tables (categories, items, videoitem, providers, history, settings, playlist,
 * playlistVideos) from statements supplied by MediaSqlStatment, and it offers insert, lookup,
 * update and delete methods that turn rows into datainfo objects and back. The constructor opens a
 * writable connection and keeps it in a field that most methods share, while the by-id and by-name
 * lookups take their own readable handle. Writes use ContentValues keyed by the column constants,
 * and reads copy cursor columns by position. Items point at categories through category_IDnumber
 * and playlist entries at playlists through playlist_IDnumber, and deleting a category or playlist
 * removes those child rows first.
 */
package sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import datainfo.CategoryInfo;
import datainfo.History;
import datainfo.ItemInfo;
import datainfo.PlayListVideos;
import datainfo.Playlist;
import datainfo.Providers;
import datainfo.Settings;
import datainfo.VideoItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper so that Android chooses between onCreate and onUpgrade when the
 * database is first opened. Every public method after that assumes the constructor has already run
 * and filled the db field.
 */
public class MediaCreateDB extends SQLiteOpenHelper {

    /**
     * Stored in the database file. When an existing file holds a lower version, opening it makes
     * SQLiteOpenHelper call onUpgrade, which runs the delete statements for all eight tables and
     * then onCreate. Raising this number therefore triggers that full rebuild on devices that
     * already have the database.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * File name passed to SQLiteOpenHelper. With no path given, Android places the file in the
     * app's default database directory.
     */
    private static final String DATABASE_NAME = "Media";
    private static final String TABLE_categories = "categories";
    private static final String TABLE_items = "items";
    private static final String TABLE_videoitem =   "videoitem";
    private static final String TABLE_provider =   "providers";
    private static final String TABLE_history =   "history";
    private static final String TABLE_settings = "settings";
    private static final String TABLE_playlist = "playlist";
    private static final String TABLE_playlistVideos = "playlistVideos";


    /**
     * These names have to match the columns in the CREATE statements from MediaSqlStatment,
     * because ContentValues keys, projections and selections all use them. Several queries also
     * spell the same names as literals, such as " category_id = ?", so renaming a column means
     * changing both places.
     */
    private static final String catKEY_ID = "category_id";
    private static final String catKEY_name = "category_name";

    private static final String itemKEY_ID = "item_id";
    private static final String itemKEY_name = "item_name";
    private static final String itemKEY_link = "item_link";
    private static final String itemKEY_category_IDnumber = "category_IDnumber";
    private static final String itemKEY_favorite = "favorite";
    private static final String itemKEY_image = "item_image";

    private static final String videoitemKEY_ID =  "videoitem_id";
    private static final String videoitemKEY_provider_IDnumber =  "provider_IDnumber";
    private static final String videoitemKEY_numberOfViews =  "numberofViews";
    private static final String videoitemKEY_videoUrl =  "videoitem_videoUrl";
    private static final String videoitemKEY_title =  "videoitem_title";
    private static final String videoitemKEY_author =  "videoitem_author";
    private static final String videoitemKEY_dateTime =  "videoitem_dateTime";

    private static final String provider_KEY_ID =  "provider_id";
    private static final String provider_name =  "provider_name";

    private static final String historyKEY_ID =  "history_id";
    private static final String historyKEY_provider_IDnumber =  "provider_IDnumber";
    private static final String historyKEY_numberOfViews =  "numberofViews";
    private static final String historyKEY_videoUrl =  "history_videoUrl";
    private static final String historyKEY_title =  "history_title";
    private static final String historyKEY_author =  "history_author";
    private static final String historyKEY_dateTime =  "history_dateTime";

    private static final String setting_KEY_ID =  "settings_id";
    private static final String setting_KEY_name =  "setting_name";
    private static final String setting_KEY_value =  "setting_value";

    private static final String playlistKEY_ID =  "playlist_id";
    private static final String playlistKEY_name =  "playlist_name";

    /**
     * The playlistVideos keys reuse the videoitem column names (videoitem_id, videoitem_title and
     * so on), but they name columns of the playlistVideos table. Only videoitem_picture and
     * playlist_IDnumber are new here.
     */
    private static final String playlistVideos_KEY_ID =  "videoitem_id";
    private static final String playlistVideos_KEY_provider_IDnumber =  "provider_IDnumber";
    private static final String playlistVideos_KEY_numberOfViews =  "numberofViews";
    private static final String playlistVideos_KEY_videoUrl =  "videoitem_videoUrl";
    private static final String playlistVideos_KEY_title =  "videoitem_title";
    private static final String playlistVideos_KEY_picture =  "videoitem_picture";
    private static final String playlistVideos_KEY_dateTime =  "videoitem_dateTime";
    private static final String playlistVideos_KEY_playlist_IDnumber =  "playlist_IDnumber";

    /**
     * Projection arrays: the position of each name is the cursor index that the readers use. For
     * example, catCOLUMNS puts category_id at 0 and category_name at 1.
     */
    private static final String[] catCOLUMNS = { catKEY_ID, catKEY_name };

    private static final String[] provider_COLUMNS = { provider_KEY_ID, provider_name};

    /**
     * The order here differs from the order of puts in insertItem: item_image is index 3 and
     * category_IDnumber is index 4. That is the layout getItembyid and getAllCategoryItems read.
     */
    private static final String[] itemCOLUMNS = { itemKEY_ID, itemKEY_name, itemKEY_link, itemKEY_image, itemKEY_category_IDnumber, itemKEY_favorite };

    /**
     * Videoitem and history share one layout: id 0, title 1, url 2, dateTime 3, author 4, provider
     * id 5, views 6. The SELECT * readers use the same indexes, so they rely on the tables
     * defining their columns in this order too.
     */
    private static final String[] videoitemCOLUMNS = { videoitemKEY_ID, videoitemKEY_title, videoitemKEY_videoUrl, videoitemKEY_dateTime, videoitemKEY_author, videoitemKEY_provider_IDnumber, videoitemKEY_numberOfViews };
    private static final String[] historyCOLUMNS = { historyKEY_ID, historyKEY_title, historyKEY_videoUrl, historyKEY_dateTime, historyKEY_author, historyKEY_provider_IDnumber, historyKEY_numberOfViews };
    private static final String[] settingCOLUMNS = { setting_KEY_ID, setting_KEY_name, setting_KEY_value };
    private static final String[] playlistCOLUMNS = { playlistKEY_ID, playlistKEY_name};
    /**
     * Eight columns. Index 4 is the picture URL and index 7 is the playlist id, as read back in
     * getAllPlayListVideosInPlayList.
     */
    private static final String[] playlistVideos_COLUMNS = {playlistVideos_KEY_ID, playlistVideos_KEY_title,playlistVideos_KEY_videoUrl, playlistVideos_KEY_dateTime, playlistVideos_KEY_picture, playlistVideos_KEY_provider_IDnumber, playlistVideos_KEY_numberOfViews, playlistVideos_KEY_playlist_IDnumber};

    /**
     * Connection opened by the constructor and shared by the insert, update, delete and list
     * methods. The by-id and by-name lookups declare a local of the same name from
     * getReadableDatabase instead, and finalize closes this one.
     */
    SQLiteDatabase db;


    public MediaCreateDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here rather than on first use makes SQLiteOpenHelper run onCreate on a fresh
        // install, or onUpgrade on an older version, right away. Construction therefore blocks on
        // disk work and on any schema change.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement sits in its own try block, so one failing CREATE does not stop the
        // remaining tables from being created. A failure is only printed and onCreate still
        // returns normally, so SQLiteOpenHelper records the new version anyway.
        String CREATE_categoryTable = MediaSqlStatment.getCategoriesStmt();
        try {
            db.execSQL(CREATE_categoryTable);
        } catch (Exception e){
            System.out.println("category table can`t be created");
        }
        String CREATE_itemTable =  MediaSqlStatment.getItemsstmt();
        try {
            db.execSQL(CREATE_itemTable);
        } catch (Exception e){
            System.out.println("items table can`t be created");
        }
        String CREATE_videoitemTable =  MediaSqlStatment.getVideoItemstmt();
        try {
            db.execSQL(CREATE_videoitemTable);
        } catch (Exception e){
            System.out.println("videoitem table can`t be created");
        }
        String CREATE_provider = MediaSqlStatment.getprovidersstmt();
        try {
            db.execSQL(CREATE_provider);
        } catch (Exception e){
            System.out.println("CREATE_provider table can`t be created");
        }
        String CREATE_history = MediaSqlStatment.getHistorystmt();
        try {
            db.execSQL(CREATE_history);
        } catch (Exception e){
            System.out.println("CREATE_history table can`t be created");
        }
        String create_Setting = MediaSqlStatment.getsettingsStmt();
        try {
            db.execSQL(create_Setting);
        } catch (Exception e){
            System.out.println("create_Setting table can`t be created");
        }
        String create_playlist = MediaSqlStatment.getPlaylistStmt();
        try {
            db.execSQL(create_playlist);
        } catch (Exception e){
            System.out.println("create_playlist table can`t be created");
        }
        String create_playlist_videos = MediaSqlStatment.getPlaylistVideosstmt();
        try {
            db.execSQL(create_playlist_videos);
        } catch (Exception e){
            System.out.println("create_playlist_videos table can`t be created");
        }
    }

    /**
     * Runs the same eight CREATE statements as onCreate, in the same order, but on the field db,
     * so it can be called at any time after construction. Errors are handled per table in the same
     * way: printed and skipped.
     */
    public void CreateTables(){
        String CREATE_categoryTable = MediaSqlStatment.getCategoriesStmt();
        try {
            db.execSQL(CREATE_categoryTable);
        } catch (Exception e){
            System.out.println("category table can`t be created");
        }
        String CREATE_itemTable =  MediaSqlStatment.getItemsstmt();
        try {
            db.execSQL(CREATE_itemTable);
        } catch (Exception e){
            System.out.println("items table can`t be created");
        }
        String CREATE_videoitemTable =  MediaSqlStatment.getVideoItemstmt();
        try {
            db.execSQL(CREATE_videoitemTable);
        } catch (Exception e){
            System.out.println("videoitem table can`t be created");
        }
        String CREATE_provider = MediaSqlStatment.getprovidersstmt();
        try {
            db.execSQL(CREATE_provider);
        } catch (Exception e){
            System.out.println("CREATE_provider table can`t be created");
        }
        String CREATE_history = MediaSqlStatment.getHistorystmt();
        try {
            db.execSQL(CREATE_history);
        } catch (Exception e){
            System.out.println("CREATE_history table can`t be created");
        }
        String create_Setting = MediaSqlStatment.getsettingsStmt();
        try {
            db.execSQL(create_Setting);
        } catch (Exception e){
            System.out.println("create_Setting table can`t be created");
        }
        String create_playlist = MediaSqlStatment.getPlaylistStmt();
        try {
            db.execSQL(create_playlist);
        } catch (Exception e){
            System.out.println("create_playlist table can`t be created");
        }
        String create_playlist_videos = MediaSqlStatment.getPlaylistVideosstmt();
        try {
            db.execSQL(create_playlist_videos);
        } catch (Exception e){
            System.out.println("create_playlist_videos table can`t be created");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Unlike in onCreate, no statement here is guarded. An exception from any delete statement
        // leaves onUpgrade before onCreate runs. SQLiteOpenHelper calls this inside its
        // version-change transaction, so such a failure is rolled back and the stored version
        // stays old.
        System.out.println("deleting tables");
        db.execSQL(MediaSqlStatment.getdeleteItemsstmt());
        db.execSQL(MediaSqlStatment.getdeleteCategoriesStmt());
        db.execSQL(MediaSqlStatment.getdeleteVideoItemStmt());
        db.execSQL(MediaSqlStatment.getdeleteprovidersStmt());
        db.execSQL(MediaSqlStatment.getdeleteHistoryStmt());
        db.execSQL(MediaSqlStatment.getdeletesettingsStmt());
        db.execSQL(MediaSqlStatment.getdeletePlaylistStmt());
        db.execSQL(MediaSqlStatment.getdeletePlaylistVideosStmt());
        // onCreate receives the same db object that onUpgrade was given, so the rebuild happens
        // inside the same upgrade transaction.
        onCreate(db);
    }

    //    CRUD operations (create "insert" ,  read ‘’select’, update, delete)..for category table
     public void dropingTables(){
         // Same sequence as onUpgrade, but on the field db and outside any transaction. If one
         // statement throws, the statements before it stay applied and onCreate is not reached.
         // Otherwise onCreate rebuilds the tables on the shared connection.
         db.execSQL(MediaSqlStatment.getdeleteItemsstmt());
         db.execSQL(MediaSqlStatment.getdeleteCategoriesStmt());
         db.execSQL(MediaSqlStatment.getdeleteVideoItemStmt());
         db.execSQL(MediaSqlStatment.getdeleteprovidersStmt());
         db.execSQL(MediaSqlStatment.getdeleteHistoryStmt());
         db.execSQL(MediaSqlStatment.getdeletesettingsStmt());
         db.execSQL(MediaSqlStatment.getdeletePlaylistStmt());
         db.execSQL(MediaSqlStatment.getdeletePlaylistVideosStmt());
         onCreate(db);
     }

    /**
     * Only category_name is written. category_id is left for the database to fill in, so the
     * passed object's id is ignored and is not updated with the new row id. SQLiteDatabase.insert
     * returns -1 on failure instead of throwing, and that return value is the only failure signal
     * here.
     */
    public void insertCategory(CategoryInfo category){
        Log.d("addcategory", category.getCategoryName());
        ContentValues values = new ContentValues();
        values.put(catKEY_name, category.getCategoryName());
        if (db.insert(TABLE_categories,null,values) == -1){
            System.out.println("category is not inserted");
        } else {
            System.out.println("category inserted");
        }

    }

    /**
     * Returns null when no row has the id. A null id becomes the string "null" through
     * String.valueOf; that matches no numeric id, so it also yields null. Values are read by
     * position in catCOLUMNS; a NULL or non-numeric id column would make Integer.parseInt throw
     * NumberFormatException.
     */
    public CategoryInfo getCategorybyid(Integer id){

        // This local shadows the field db. The cursor is closed on both the not-found path and the
        // found path before the method returns.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_categories, catCOLUMNS, " category_id = ?", new String[] {String.valueOf(id)}, null
        , null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setCategoryID(Integer.parseInt(cursor.getString(0)));
        categoryInfo.setCategoryName(cursor.getString(1));
        cursor.close();

        Log.d("getcategory(" + id + ")", categoryInfo.toString());
        return categoryInfo;
    }

    /**
     * Reads every category with SELECT *, so indexes 0 and 1 follow the table's own column order
     * rather than catCOLUMNS. An empty table gives an empty list, never null.
     */
    public List<CategoryInfo> getAllCategories() {
        List<CategoryInfo> infos = new LinkedList<CategoryInfo>();

        String query = "SELECT  * FROM " + TABLE_categories;
        Cursor cursor = db.rawQuery(query, null);
        CategoryInfo infoCategory = null;

        if (cursor.moveToFirst()) {
            do {
                 infoCategory = new CategoryInfo();
                infoCategory.setCategoryID(Integer.valueOf(cursor.getString(0)));
                infoCategory.setCategoryName(cursor.getString(1));
                infos.add(infoCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllBooks()", infos.toString());

        return infos;
    }

    /**
     * Matches on the object's category_id and rewrites only the name. The returned value is
     * SQLiteDatabase.update's count of changed rows: 1 when the id exists, 0 when it does not.
     */
    public int updateCategory(CategoryInfo category) {

        ContentValues values = new ContentValues();
        values.put("category_name", category.getCategoryName());

        int i = db.update(TABLE_categories,
                values,
                catKEY_ID + " = ?",
                new String[] { String.valueOf(category.getCategoryID()) });
        if (i == -1){
            System.out.println("category is not updated");
        }else {
            System.out.println("category updated");
        }

        return i;

    }

    public void deleteCategory(CategoryInfo category){

        // Child items are those whose category_IDnumber equals this category's id; they are
        // removed one by one before the category row. For example, category 3 with items 10 and 11
        // issues two item deletes, then one category delete. No transaction wraps these steps, so
        // a failure between them can leave the items gone and the category still present.
        List<ItemInfo> itemInfos = getAllCategoryItems(category);

        // Both branches delete the category row the same way; the size check only decides whether
        // the item deletes run first. delete returns the number of removed rows, so 0 means no
        // category had that id.
        if (itemInfos.size() > 0){
              deleteAllitems(itemInfos);
              int error =  db.delete(TABLE_categories, catKEY_ID + " = ?", new String[] {String.valueOf(category.getCategoryID())});
                if (error == 0){
                    Log.d(" deletecategory", "can`t delete");
                }
            Log.d("delete category", "done deleteing");

        } else {

            int error = db.delete(TABLE_categories,catKEY_ID + " = ?", new String[] {String.valueOf(category.getCategoryID())});
            if (error == 0){
                Log.d(" deletecategory", "can`t delete");

            }
            Log.d("delete category", "done deleteing");
        }
    }


    public void deleteAllCategoryies(List<CategoryInfo> infos){

        // Deletes the categories in list order. An empty list performs no deletes.
        int incre = 0;
        // Each category goes with its channels, as in deleteCategory; other tables stay untouched.
        while (incre < infos.size()){
            deleteCategory(infos.get(incre));
            incre += 1;
        }
    }

   //    CRUD operations (create "insert" ,  read ‘’select’, update, delete)..for providers table
    public void insertProviders(Providers providers){
        // Writes only provider_name; provider_id is assigned by the database. If several rows end
        // up with the same name, getProviderbyname returns only the first one.
        Log.d("addProvider", providers.getProviderName());
        ContentValues values = new ContentValues();
        values.put(provider_name, providers.getProviderName());
        if (db.insert(TABLE_provider, null, values) == -1){
            System.out.println("addProvider is not inserted");
        } else {
            System.out.println("addProvider inserted");
        }
    }

    /**
     * Returns null when no provider has the id. Reads id and name by their positions in
     * provider_COLUMNS. The log line reads both columns again before the cursor is closed, so the
     * close has to stay after it.
     */
    public Providers getProviderbyid(Integer id){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(TABLE_provider, provider_COLUMNS, " provider_id = ?",
                        new String[] { String.valueOf(id) }, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        Providers infos = new Providers();
        infos.setProviderID(Integer.parseInt(cursor.getString(0)));
        infos.setProviderName(cursor.getString(1));

        Log.d("getcategory(" + Integer.parseInt(cursor.getString(0)) + ")", cursor.getString(1));
        cursor.close();

        return infos;

    }

    /**
     * Looks up by exact name through a bound argument, so quotes in the name need no escaping.
     * Returns the first matching row, or null when there is none. A null name is rejected by
     * Android's argument binding with an IllegalArgumentException rather than matching anything.
     */
    public Providers getProviderbyname(String name){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(TABLE_provider,
                        provider_COLUMNS, " provider_name = ?",
                        new String[] {name}, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        Providers infos = new Providers();
        infos.setProviderID(Integer.parseInt(cursor.getString(0)));
        infos.setProviderName(cursor.getString(1));

        Log.d("getcategory(" + Integer.parseInt(cursor.getString(0)) + ")", cursor.getString(1));
        cursor.close();

        return infos;

    }

    /**
     * SELECT * read by index, so this depends on provider_id and provider_name being the first two
     * columns of the table. The list is empty, not null, when the table is empty.
     */
    public List<Providers> getAllProviders() {
        List<Providers> infos = new LinkedList<Providers>();

        String query = "SELECT  * FROM " + TABLE_provider;
        Cursor cursor = db.rawQuery(query, null);

        Providers providers = null;
        if (cursor.moveToFirst()) {
            do {
                 providers = new Providers();
                providers.setProviderID(Integer.valueOf(cursor.getString(0)));
                providers.setProviderName(cursor.getString(1));
                infos.add(providers);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infos;
    }

    /**
     * Renames the provider whose provider_id matches. The returned count is 0 when no row has that
     * id.
     */
    public int updateProvider(Providers providers) {

        ContentValues values = new ContentValues();
        values.put(provider_name, providers.getProviderName());

        int i = db.update(TABLE_provider,
                values,
                provider_KEY_ID + " = ?",
                new String[] { String.valueOf(providers.getProviderID()) });
        if (i == -1){
            System.out.println("Provider is not updated");
        }else {
            System.out.println("Provider updated");
        }

        return i;

    }

    /**
     * Removes only the providers row. videoitem and history rows that carry this provider_IDnumber
     * are not touched.
     */
    public void deleteProvider(Providers providers){

           int  error = db.delete(TABLE_provider, provider_KEY_ID + " = ?",
                    new String[] {String.valueOf(providers.getProviderID())});
            if (error == 0){
                Log.d("deleteprovider", "is not deleted");
            } else {
                Log.d("deleteitem", "is deleted");
            }
    }

    //    CRUD operations (create "insert" ,  read ‘’select’, update, delete)..for item table
    public void insertItem(ItemInfo items){
        // Puts all five item fields; item_id is left to the database. category_IDnumber ties the
        // item to a category and is what getAllCategoryItems and deleteCategory filter on. An item
        // saved with the id of a category that does not exist is therefore not reached through any
        // category.
        Log.d("additem", items.getItemLink());

        ContentValues values = new ContentValues();
        values.put(itemKEY_name, items.getItemName());
        values.put(itemKEY_link, items.getItemLink());
        values.put(itemKEY_image, items.getImageName());
        values.put(itemKEY_category_IDnumber, items.getCategoryIDnumber());
        values.put(itemKEY_favorite, items.getFavorite());
        // insert returns the new row id, or -1 when SQLite rejects the row. Only the log records
        // the outcome; the caller gets nothing back.
        long error = db.insert(TABLE_items,null,values);
         if (error == -1 ){
             Log.d("insert item ", "can`t be added()");
         } else {
             Log.d("insert item ", "added()");
         }
        }

    /**
     * Returns null if no item has the id. The six values come from the positions in itemCOLUMNS.
     * category_IDnumber and favorite are parsed with Integer.parseInt, so a NULL in either throws
     * NumberFormatException instead of returning a partial item.
     */
    public ItemInfo getItembyid(Integer id){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_items, itemCOLUMNS, " item_id = ?", new String[] {String.valueOf(id)}, null
                , null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            Log.d("getitem ", "can`t be found()");
            return null;
        }
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setItemID(Integer.parseInt(cursor.getString(0)));
        itemInfo.setItemName(cursor.getString(1));
        itemInfo.setItemLink(cursor.getString(2));
        itemInfo.setImageName(cursor.getString(3));
        itemInfo.setCategoryIDnumber(Integer.parseInt(cursor.getString(4)));
        itemInfo.setFavorite(Integer.parseInt(cursor.getString(5)));
        cursor.close();
        Log.d("getItembyid()", "found");

        return itemInfo;
    }

    /**
     * Selects items whose category_IDnumber equals the category's id, bound as its string form;
     * for example, category 3 queries with "3". The result is empty, never null, when the category
     * has no items, and that sends deleteCategory down its second branch.
     */
    public List<ItemInfo> getAllCategoryItems(CategoryInfo category) {
        List<ItemInfo> infos = new LinkedList<ItemInfo>();

            Cursor cursor = db.query(TABLE_items,
                    itemCOLUMNS,
                    " category_IDnumber = ?",
                    new String[]{String.valueOf(category.getCategoryID())},
                    null,
                    null,
                    null,
                    null);

        ItemInfo items = null;
        if (cursor.moveToFirst()) {
            do {
                items = new ItemInfo();
                items.setItemID(Integer.parseInt(cursor.getString(0)));
                items.setItemName(cursor.getString(1));
                items.setItemLink(cursor.getString(2));
                items.setImageName(cursor.getString(3));
                items.setCategoryIDnumber(Integer.parseInt(cursor.getString(4)));
                items.setFavorite(Integer.parseInt(cursor.getString(5)));
                infos.add(items);
            } while (cursor.moveToNext());
        } else {
            Log.d("getAllitems for a category()", "can`t get");
        }
        cursor.close();
        return infos;
    }

    /**
     * Rewrites every item column except the id. Fields left unset on the object are written as
     * they are rather than kept from the stored row. Returns the count of rows changed.
     */
    public int updateItems(ItemInfo item) {

        ContentValues values = new ContentValues();
        values.put(itemKEY_name, item.getItemName());
        values.put(itemKEY_link, item.getItemLink());
        values.put(itemKEY_image, item.getImageName());
        values.put(itemKEY_category_IDnumber, item.getCategoryIDnumber());
        values.put(itemKEY_favorite, item.getFavorite());
        int i = db.update(TABLE_items, values, itemKEY_ID + " = ?", new String[] {String.valueOf(item.getItemID())});
        if (i == -1){
            System.out.println("item is not updated");
        }else {
            System.out.println("item updated");
        }

        return i;

    }

    /**
     * Deletes by item_id alone; the item's category stays in place. A return of 0 means no item
     * had that id.
     */
    public void deleteitem(  ItemInfo item){

            int  error =  db.delete(TABLE_items, itemKEY_ID + " = ?", new String[] {String.valueOf(item.getItemID())});
            if (error == 0){
                Log.d("deleteitem", "is not deleted");
            } else {
                Log.d("deleteitem", "is deleted");
            }
    }

    /**
     * Issues one delete per element, in list order, and ignores the results, so items that are
     * already gone are skipped silently. deleteCategory relies on this to clear a category's
     * items.
     */
    public void deleteAllitems(List<ItemInfo> infos){

        int incre = 0;
        while (incre < infos.size()){
            db.delete(TABLE_items, itemKEY_ID + " = ?", new String[] {String.valueOf(infos.get(incre).getItemID())});
            incre += 1;
        }
    }

    /**
     * Returns items whose favorite column equals 1, bound as the string "1". An item with favorite
     * 0, or any other value, is left out. The list is empty when none match.
     */
    public List<ItemInfo> getFavoriteItems(){
        List<ItemInfo> infos = new LinkedList<ItemInfo>();
        Cursor cursor = db.query(TABLE_items,
                itemCOLUMNS,
                " favorite = ?",
                new String[]{String.valueOf(1)},
                null, null, null, null);

        ItemInfo itemInfo = null;
        if (cursor.moveToFirst()) {
            do {
                itemInfo = new ItemInfo();
                itemInfo.setItemID(Integer.parseInt(cursor.getString(0)));
                itemInfo.setItemName(cursor.getString(1));
                itemInfo.setItemLink(cursor.getString(2));
                itemInfo.setImageName(cursor.getString(3));
                itemInfo.setCategoryIDnumber(Integer.parseInt(cursor.getString(4)));
                itemInfo.setFavorite(Integer.parseInt(cursor.getString(5)));
                infos.add(itemInfo);
            } while (cursor.moveToNext());
        } else {
            Log.d("getAllitems for a category()", "can`t get");
        }
        cursor.close();
        return infos;
    }

    /**
     * Returns every item, regardless of category or favorite flag, read with SELECT *. The indexes
     * used match itemCOLUMNS only while the table keeps that column order.
     */
    public List<ItemInfo> getItems() {
        List<ItemInfo> infos = new LinkedList<ItemInfo>();

        String query = "SELECT  * FROM " + TABLE_items ;
        Cursor cursor = db.rawQuery(query, null);

        ItemInfo items = null;
        if (cursor.moveToFirst()) {
            do {
                items = new ItemInfo();
                items.setItemID(Integer.parseInt(cursor.getString(0)));
                items.setItemName(cursor.getString(1));
                items.setItemLink(cursor.getString(2));
                items.setImageName(cursor.getString(3));
                items.setCategoryIDnumber(Integer.parseInt(cursor.getString(4)));
                items.setFavorite(Integer.parseInt(cursor.getString(5)));
                infos.add(items);
            } while (cursor.moveToNext());
        } else {
            Log.d("getAllitems for a category()", "can`t get");
        }
        cursor.close();
        return infos;
    }

    //    CRUD operations (create "insert" ,  read ‘’select’, update, delete)..for videoitem table
    public void insertvideoitem(VideoItem videoItem){
        // The VideoItem id is not written; videoitem_id is assigned by the database. The readers
        // parse provider_IDnumber with Integer.parseInt, so it has to be stored as a number for
        // getVideoItembyid and getAllVideoItem to read the row back.
        Log.d("additem", videoItem.getTitle());

        ContentValues values = new ContentValues();
        values.put(videoitemKEY_title, videoItem.getTitle());
        values.put(videoitemKEY_videoUrl, videoItem.getVideoUrl());
        values.put(videoitemKEY_dateTime, videoItem.getDateTime());
        values.put(videoitemKEY_author, videoItem.getAuthor());
        values.put(videoitemKEY_numberOfViews, videoItem.getNumberofViews());
        values.put(videoitemKEY_provider_IDnumber, videoItem.getProviderIDnumber());

        long error = db.insert(TABLE_videoitem,null,values);
        if (error == -1 ){
            Log.d("insert videoitem ", "can`t be added()");
        } else {
            Log.d("insert videoitem ", "added()");
        }
    }

    /**
     * Returns null when no row has the id. numberofViews and dateTime come back as strings, while
     * videoitem_id and provider_IDnumber are parsed to int.
     */
    public VideoItem getVideoItembyid(Integer id){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_videoitem, videoitemCOLUMNS, " videoitem_id = ?", new String[] {String.valueOf(id)}, null
                , null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            Log.d("getVideoItembyid ", "can`t be found()");
            return null;
        }
        VideoItem videoItem = new VideoItem();
        videoItem.setVideoItemID(Integer.parseInt(cursor.getString(0)));
        videoItem.setTitle(cursor.getString(1));
        videoItem.setVideoUrl(cursor.getString(2));
        videoItem.setDateTime((cursor.getString(3)));
        videoItem.setAuthor(cursor.getString(4));
        videoItem.setProviderIDnumber(Integer.parseInt(cursor.getString(5)));
        videoItem.setNumberofViews((cursor.getString(6)));
        cursor.close();
        Log.d("getVideoItembyid()", "found");
        return videoItem;
    }

    /**
     * Reads the whole table with SELECT *. The seven indexes are those of videoitemCOLUMNS, so the
     * table has to keep that column order for each field to land correctly. An empty table gives
     * an empty list.
     */
    public List<VideoItem> getAllVideoItem() {
        List<VideoItem> infos = new LinkedList<>();

        String query = "SELECT  * FROM " + TABLE_videoitem ;
        Cursor cursor = db.rawQuery(query, null);

        VideoItem videoItem = null;
        if (cursor.moveToFirst()) {
            do {
                videoItem = new VideoItem();
                videoItem.setVideoItemID(Integer.parseInt(cursor.getString(0)));
                videoItem.setTitle(cursor.getString(1));
                videoItem.setVideoUrl(cursor.getString(2));
                videoItem.setDateTime((cursor.getString(3)));
                videoItem.setAuthor(cursor.getString(4));
                videoItem.setProviderIDnumber(Integer.parseInt(cursor.getString(5)));
                videoItem.setNumberofViews((cursor.getString(6)));
                infos.add(videoItem);
            } while (cursor.moveToNext());
        } else {
            Log.d("getAllVideoItem ", "can`t get");
        }
        cursor.close();
        return infos;
    }

    /**
     * Writes all six data columns to the row whose videoitem_id matches the object's id. Returns
     * the number of rows changed, which is 0 when the id is unknown.
     */
    public int updateVideoItem(VideoItem videoItem) {

        ContentValues values = new ContentValues();
        values.put(videoitemKEY_title, videoItem.getTitle());
        values.put(videoitemKEY_videoUrl, videoItem.getVideoUrl());
        values.put(videoitemKEY_dateTime, videoItem.getDateTime());
        values.put(videoitemKEY_author, videoItem.getAuthor());
        values.put(videoitemKEY_provider_IDnumber, videoItem.getProviderIDnumber());
        values.put(videoitemKEY_numberOfViews, videoItem.getNumberofViews());
        int i = db.update(TABLE_videoitem, values, videoitemKEY_ID + " = ?", new String[] {String.valueOf(videoItem.getVideoItemID())});
        if (i == -1){
            System.out.println("VideoItem is not updated");
        }else {
            System.out.println("VideoItem updated");
        }

        return i;

    }

    /**
     * Deletes by videoitem_id only. History rows and playlist entries for the same video live in
     * their own tables and stay.
     */
    public void deleteVideoItem(  VideoItem videoItem){

        int error = db.delete(TABLE_videoitem, videoitemKEY_ID + " = ?", new String[] {String.valueOf(videoItem.getVideoItemID())});
            if (error == 0){
                Log.d("deleteVideoItem", "is not deleted");
            } else {
                Log.d("deleteVideoItem", "is deleted");
            }
    }

    /**
     * Deletes each listed video by id, in order. Failures and missing ids are ignored, and an
     * empty list does nothing.
     */
    public void deleteAllVideoItem(List<VideoItem> infos){

        int incre = 0;
        while (incre < infos.size()){
            db.delete(TABLE_videoitem, videoitemKEY_ID + " = ?",
                    new String[] {String.valueOf(infos.get(incre).getVideoItemID())});
            incre += 1;
        }
    }


    //    CRUD operations (create "insert" ,  read ‘’select’, update, delete)..for history table
    public void insertHistoryitem(History history){
        // history stores the same fields as videoitem, in its own table; history_id is left to the
        // database. insert returns -1 on failure, and that outcome only reaches the log.
        Log.d("additem", history.getTitle());

        ContentValues values = new ContentValues();
        values.put(historyKEY_title, history.getTitle());
        values.put(historyKEY_videoUrl, history.getVideoUrl());
        values.put(historyKEY_dateTime, history.getDateTime());
        values.put(historyKEY_author, history.getAuthor());
        values.put(historyKEY_numberOfViews, history.getNumberofViews());
        values.put(historyKEY_provider_IDnumber, history.getProviderIDnumber());

        long error = db.insert(TABLE_history,null,values);
        if (error == -1 ){
            Log.d("insert Historyitem ", "can`t be added()");
        } else {
            Log.d("insert Historyitem ", "added()");
        }
    }

    /**
     * History objects reuse the VideoItemID field to hold history_id, so the id set here is the
     * history row's own id, not a videoitem id. updateHistoryItem and deleteHistoryItem read it
     * back the same way.
     */
    public History getHistoryItembyid(Integer id){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_history,
                historyCOLUMNS,
                " history_id = ?",
                new String[] {String.valueOf(id)},
                null
                , null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            Log.d("getHistoryItembyid ", "can`t be found()");
            return null;
        }
       History history = new History();
        history.setVideoItemID(Integer.parseInt(cursor.getString(0)));
        history.setTitle(cursor.getString(1));
        history.setVideoUrl(cursor.getString(2));
        history.setDateTime((cursor.getString(3)));
        history.setAuthor(cursor.getString(4));
        history.setProviderIDnumber(Integer.parseInt(cursor.getString(5)));
        history.setNumberofViews((cursor.getString(6)));
        cursor.close();
        Log.d("getHistoryItembyid()", "found");
        return history;
    }

    /**
     * Full history read with SELECT *, relying on the history table's column order matching
     * historyCOLUMNS. An empty table gives an empty list.
     */
    public List<History> getAllHistoryItem() {
        List<History> infos = new LinkedList<>();

        String query = "SELECT  * FROM " + TABLE_history ;
        Cursor cursor = db.rawQuery(query, null);

        History history = null;
        if (cursor.moveToFirst()) {
            do {
                history = new History();
                history.setVideoItemID(Integer.parseInt(cursor.getString(0)));
                history.setTitle(cursor.getString(1));
                history.setVideoUrl(cursor.getString(2));
                history.setDateTime((cursor.getString(3)));
                history.setAuthor(cursor.getString(4));
                history.setProviderIDnumber(Integer.parseInt(cursor.getString(5)));
                history.setNumberofViews((cursor.getString(6)));
                infos.add(history);
            } while (cursor.moveToNext());
        } else {
            Log.d("getAllHistory ", "can`t get");
        }
        cursor.close();
        return infos;
    }

    /**
     * Finds the row by the object's VideoItemID, which holds history_id when the object came from
     * getHistoryItembyid or getAllHistoryItem. An object built by hand has to carry that history
     * id for the update to reach a row. Returns the number of rows changed.
     */
    public int updateHistoryItem(History history) {

        ContentValues values = new ContentValues();
        values.put(historyKEY_title, history.getTitle());
        values.put(historyKEY_videoUrl, history.getVideoUrl());
        values.put(historyKEY_dateTime, history.getDateTime());
        values.put(historyKEY_author, history.getAuthor());
        values.put(historyKEY_provider_IDnumber, history.getProviderIDnumber());
        values.put(historyKEY_numberOfViews, history.getNumberofViews());
        int i = db.update(TABLE_history, values, historyKEY_ID + " = ?", new String[] {String.valueOf(history.getVideoItemID())});
        if (i == -1){
            System.out.println("HistoryItem is not updated");
        }else {
            System.out.println("HistoryItem updated");
        }

        return i;

    }

    /**
     * Keyed by the VideoItemID field, which holds history_id for objects read from this table. A
     * return of 0 means no row had that id.
     */
    public void deleteHistoryItem(History history){

        int error = db.delete(TABLE_history, historyKEY_ID + " = ?", new String[] {String.valueOf(history.getVideoItemID())});
            if (error == 0){
                Log.d("deleteHistoryItem", "is not deleted");
            } else {
                Log.d("deleteHistoryItem", "is deleted");
            }
    }

    /**
     * Removes the listed history rows one by one by their history_id. clearHistoryTable handles
     * the whole table through the table statements instead.
     */
    public void deleteAllHistoryItem(List<History> infos){

        int incre = 0;
        while (incre < infos.size()){
            db.delete(TABLE_history, historyKEY_ID + " = ?",
                    new String[] {String.valueOf(infos.get(incre).getVideoItemID())});
            incre += 1;
        }
    }


    //add column video item table
    public void addColumnVideoItem(){

        // Runs five statements, each in its own try block, so a failure in one is only printed and
        // does not block the others. The providers and history table statements run first, then
        // the three column statements for videoitem and history. The history table statement
        // therefore runs before the history column statement.
        String CREATE_provider = MediaSqlStatment.getprovidersstmt();
        try {
            db.execSQL(CREATE_provider);
        } catch (Exception e){
            System.out.println("CREATE_provider table can`t be created");
        }
        String CREATE_history = MediaSqlStatment.getHistorystmt();
        try {
            db.execSQL(CREATE_history);
        } catch (Exception e){
            System.out.println("CREATE_history table can`t be created");
        }
        String addColumnVideoItemProviderID = MediaSqlStatment.getaltercolVideostmt();
        try {
            db.execSQL(addColumnVideoItemProviderID);
        } catch (Exception e){
            System.out.println("category table can`t be created");
        }
        String addColumnVideoItemNumberOfViews = MediaSqlStatment.getaltercolVideoitem_numberOfViews();
        try {
            db.execSQL(addColumnVideoItemNumberOfViews);
        } catch (Exception e){
            System.out.println("category table can`t be created");
        }
        String addColumnHistoryNumberOfViews = MediaSqlStatment.getaltercolHistory_numberOfViews();
        try {
            db.execSQL(addColumnHistoryNumberOfViews);
        } catch (Exception e){
            System.out.println("category table can`t be created");
        }
    }

    /**
     * Runs the history delete statement and then the history create statement, each guarded and
     * only printed on failure. The create runs last so that the history table statement is applied
     * after the delete.
     */
    public void clearHistoryTable(){
        try {
            db.execSQL(MediaSqlStatment.getdeleteHistoryStmt());
        } catch (Exception e){
            System.out.println("drop_history table can`t be dropped");
        }
        String CREATE_history = MediaSqlStatment.getHistorystmt();
        try {
            db.execSQL(CREATE_history);
        } catch (Exception e){
            System.out.println("CREATE_history table can`t be created");
        }
    }

    // CRUD operations (create "insert" ,  read ‘’select’, update, delete)..for settings table

    public void insertSettings(Settings settings){
        // Stores a name and value pair; settings_id is assigned by the database. Nothing in this
        // method checks for an existing name, and getSettigByName returns only the first row when
        // a name repeats.
        Log.d("addsetting", settings.getSettingName());
        ContentValues values = new ContentValues();
        values.put(setting_KEY_name, settings.getSettingName());
        values.put(setting_KEY_value, settings.getSettingValue());
        if (db.insert(TABLE_settings,null,values) == -1){
            System.out.println("settings is not inserted");
        } else {
            System.out.println("settings inserted");
        }

    }

    /**
     * Returns null when no setting has the id. Otherwise it returns id, name and value, read by
     * their positions in settingCOLUMNS.
     */
    public Settings getSettingByid(Integer id){

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_settings, settingCOLUMNS, setting_KEY_ID + " = ?", new String[] {String.valueOf(id)}, null
                , null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        Settings setting = new Settings();
        setting.setSettingID(Integer.parseInt(cursor.getString(0)));
        setting.setSettingName(cursor.getString(1));
        setting.setSettingValue(cursor.getString(2));
        cursor.close();

        Log.d("getcategory(" + id + ")", setting.toString());
        return setting;
    }

    /**
     * Reads all settings with SELECT *, so indexes 0, 1 and 2 have to be the table's settings_id,
     * setting_name and setting_value. An empty table gives an empty list.
     */
    public List<Settings> getAllSettings() {
        List<Settings> infos = new LinkedList<>();

        String query = "SELECT  * FROM " + TABLE_settings;
        Cursor cursor = db.rawQuery(query, null);
        Settings infoSettings = null;

        if (cursor.moveToFirst()) {
            do {
                infoSettings = new Settings();
                infoSettings.setSettingID(Integer.valueOf(cursor.getString(0)));
                infoSettings.setSettingName(cursor.getString(1));
                infoSettings.setSettingValue(cursor.getString(2));
                infos.add(infoSettings);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllBooks()", infos.toString());

        return infos;
    }

    /**
     * Rewrites both the name and the value of the row whose settings_id matches, and returns how
     * many rows changed. A return of 0 means the id was not found, and nothing is inserted in its
     * place.
     */
    public int updateSetting(Settings setting) {
        ContentValues values = new ContentValues();
        values.put(setting_KEY_name, setting.getSettingName());
        values.put(setting_KEY_value, setting.getSettingValue());
        int i = db.update(TABLE_settings,
                values,
                setting_KEY_ID + " = ?",
                new String[] { String.valueOf(setting.getSettingID()) });
        if (i == -1){
            System.out.println("setting is not updated");
        }else {
            System.out.println("setting updated");
        }

        return i;

    }

    /**
     * Looks up the setting with this exact name. It uses getCount to tell found from not found,
     * instead of the moveToFirst result that the other readers check.
     */
    public Settings getSettigByName(String name){

        Settings settings = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_settings,
                settingCOLUMNS,
                " setting_name = ?",
                new String[] {name},
                null
                , null, null, null);

        // Like the by-id readers, this one returns null when no setting has the name. If several
        // rows share a name, only the first is returned.
        if (cursor.getCount() != 0) {
            // A fresh cursor sits before the first row, so this move is needed before any
            // getString call.
            cursor.moveToFirst();
            settings = new Settings();
            settings.setSettingID(Integer.valueOf((cursor.getString(0))));
            settings.setSettingName(cursor.getString(1));
            settings.setSettingValue(cursor.getString(2));
            cursor.close();
            Log.d("getVideoItembyid()", "found");
        } else {
            cursor.close();
            Log.d("getVideoItembyid ", "can`t be found()");
            return null;
        }
        return settings;
    }

    //   playlist tables (create "insert" ,  read ‘’select’, update, delete)
    public void insertPlaylist(Playlist playlist){
        // Only playlist_name is stored. playlist_id is assigned by the database, and
        // insertPlayListVideos later uses it as playlist_IDnumber.
        Log.d("addplaylist", playlist.getPlaylistName());
        ContentValues values = new ContentValues();
        values.put(playlistKEY_name, playlist.getPlaylistName());
        if (db.insert(TABLE_playlist,null,values) == -1){
            System.out.println("playlist is not inserted");
        } else {
            System.out.println("playlist inserted");
        }
    }

    /**
     * Returns an ArrayList, unlike the LinkedList of the other list readers. It is built from
     * SELECT * with the id at index 0 and the name at index 1, and is empty when there are no
     * playlists.
     */
    public ArrayList<Playlist> getAllPlaylist() {
        ArrayList<Playlist> infos = new ArrayList<>();

        String query = "SELECT  * FROM " + TABLE_playlist;
        Cursor cursor = db.rawQuery(query, null);
        Playlist playlist = null;

        if (cursor.moveToFirst()) {
            do {
                playlist = new Playlist();
                playlist.setPlaylistID(Integer.valueOf(cursor.getString(0)));
                playlist.setPlaylistName(cursor.getString(1));
                infos.add(playlist);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllBooks()", infos.toString());

        return infos;
    }

    /**
     * Renames the playlist whose playlist_id matches and returns the changed-row count, which is 0
     * for an unknown id.
     */
    public int updatePlaylist(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put(playlistKEY_name, playlist.getPlaylistName());

        int i = db.update(TABLE_playlist,
                values,
                playlistKEY_ID + " = ?",
                new String[] { String.valueOf(playlist.getPlaylistID()) });
        if (i == -1){
            System.out.println("playlist is not updated");
        } else {
            System.out.println("playlist updated");
        }

        return i;
    }

    public void deleteplaylist(Playlist playlist){

        // Works like deleteCategory: playlistVideos rows whose playlist_IDnumber is this
        // playlist's id are deleted first, by their videoitem_id, then the playlist row. For
        // example, playlist 2 holding entries 5 and 9 gives two entry deletes and one playlist
        // delete. No transaction ties these steps together.
        List<PlayListVideos> videos= getAllPlayListVideosInPlayList(playlist);

        // Only the entry deletes depend on the size check; the playlist row delete is the same in
        // both branches. A return of 0 removed rows means no playlist had the id.
        if (videos.size() > 0){
            deleteAllPlayListVideos(videos);
            int error =  db.delete(TABLE_playlist, playlistKEY_ID + " = ?", new String[] {String.valueOf(playlist.getPlaylistID())});
            if (error == 0){
                Log.d(" deleteplaylist", "can`t delete");
            } else {
                Log.d("delete playlist", "done deleteing");
            }
        } else {
            int error = db.delete(TABLE_playlist,playlistKEY_ID + " = ?", new String[] {String.valueOf(playlist.getPlaylistID())});
            if (error == 0){
                Log.d(" deleteplaylist", "can`t delete");
            } else {
                Log.d("delete category", "done deleteing");
            }
        }
    }

    public void insertPlayListVideos(PlayListVideos playListVideos){
        // Writes all seven data columns; videoitem_id is not supplied. playlist_IDnumber has to
        // hold an existing playlist's id for the entry to appear in getAllPlayListVideosInPlayList
        // and to be removed by deleteplaylist.
        Log.d("additem", playListVideos.getTitle());

        ContentValues values = new ContentValues();
        values.put(playlistVideos_KEY_title, playListVideos.getTitle());
        values.put(playlistVideos_KEY_videoUrl,playListVideos.getVideoUrl());
        values.put(playlistVideos_KEY_dateTime, playListVideos.getDateTime());
        values.put(playlistVideos_KEY_picture, playListVideos.getPictureURL());
        values.put(playlistVideos_KEY_numberOfViews, playListVideos.getNumberofViews());
        values.put(playlistVideos_KEY_provider_IDnumber, playListVideos.getProviderIDnumber());
        values.put(playlistVideos_KEY_playlist_IDnumber, playListVideos.getPlaylistIDnumber());

        long error = db.insert(TABLE_playlistVideos,null,values);
        if (error == -1 ){
            Log.d("insert playlistVideos", "can`t be added()");
        } else {
            Log.d("insert playlistVideos", "added()");
        }
    }

    /**
     * Selects entries whose playlist_IDnumber equals the playlist's id; indexes follow
     * playlistVideos_COLUMNS. Columns 0, 5 and 7 are parsed as integers, so a NULL there throws
     * NumberFormatException. An empty ArrayList means the playlist has no entries.
     */
    public ArrayList<PlayListVideos> getAllPlayListVideosInPlayList(Playlist playlist){
        ArrayList<PlayListVideos> infos = new ArrayList<PlayListVideos>();

        Cursor cursor = db.query(TABLE_playlistVideos,
                playlistVideos_COLUMNS,
                " playlist_IDnumber = ?",
                new String[]{String.valueOf(playlist.getPlaylistID())},
                null,
                null,
                null,
                null);

        PlayListVideos playListVideos = null;
        if (cursor.moveToFirst()) {
            do {
                playListVideos = new PlayListVideos();
                playListVideos.setVideoItemID(Integer.parseInt(cursor.getString(0)));
                playListVideos.setTitle(cursor.getString(1));
                playListVideos.setVideoUrl(cursor.getString(2));
                playListVideos.setDateTime(cursor.getString(3));
                playListVideos.setPictureURL(cursor.getString(4));
                playListVideos.setProviderIDnumber(Integer.parseInt(cursor.getString(5)));
                playListVideos.setNumberofViews(cursor.getString(6));
                playListVideos.setPlaylistIDnumber(Integer.parseInt(cursor.getString(7)));
                infos.add(playListVideos);
            } while (cursor.moveToNext());
        } else {
            Log.d("getAllPlayListVideos ", "can`t get");
        }
        cursor.close();
        return infos;
    }

    /**
     * Updates every column, including playlist_IDnumber, so changing that value on the object
     * moves the entry to another playlist. The row is chosen by its videoitem_id, and the method
     * returns the number of rows changed.
     */
    public int updatePlayListVideos(PlayListVideos playListVideos) {

        ContentValues values = new ContentValues();
        values.put(playlistVideos_KEY_title, playListVideos.getTitle());
        values.put(playlistVideos_KEY_videoUrl, playListVideos.getVideoUrl());
        values.put(playlistVideos_KEY_dateTime, playListVideos.getDateTime());
        values.put(playlistVideos_KEY_picture, playListVideos.getPictureURL());
        values.put(playlistVideos_KEY_provider_IDnumber, playListVideos.getProviderIDnumber());
        values.put(playlistVideos_KEY_numberOfViews, playListVideos.getNumberofViews());
        values.put(playlistVideos_KEY_playlist_IDnumber, playListVideos.getPlaylistIDnumber());
        int i = db.update(TABLE_playlistVideos,
                values,
                playlistVideos_KEY_ID + " = ?",
                new String[] {String.valueOf(playListVideos.getVideoItemID())});
        if (i == -1){
            System.out.println("PlayListVideos is not updated");
        }else {
            System.out.println("PlayListVideos updated");
        }
        return i;
    }

    /**
     * Removes every playlistVideos row whose videoitem_id equals the entry's id. The playlist id
     * is not part of the condition.
     */
    public void deletePlayListVideos(  PlayListVideos playListVideos){

        int error = db.delete(TABLE_playlistVideos,
                playlistVideos_KEY_ID + "= ?",
                new String[] {String.valueOf(playListVideos.getVideoItemID())});
        if (error == 0){
            Log.d("deletePlayListVideos", "is not deleted");
        } else {
            Log.d("deletePlayListVideos", "is deleted");
        }
    }

    /**
     * Deletes each entry by videoitem_id, in list order, ignoring the results. deleteplaylist
     * passes the entries it has just read for one playlist.
     */
    public void deleteAllPlayListVideos(List<PlayListVideos> playListVideos){

        int incre = 0;
        while (incre < playListVideos.size()){
            db.delete(TABLE_playlistVideos,
                    playlistVideos_KEY_ID + "=?",
                    new String[] {String.valueOf(playListVideos.get(incre).getVideoItemID())});
            incre += 1;
        }
    }

    /**
     * Closes the shared connection when the garbage collector finalizes this helper, which may
     * happen late or never, so closing cannot be relied on to happen at any particular time.
     * super.finalize runs first.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        db.close();
    }

}
