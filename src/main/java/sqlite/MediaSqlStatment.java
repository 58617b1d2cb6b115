/*
 * Holds the SQLite schema for the media database as package-private string constants, each
 * returned unchanged by a static getter. Each table has a CREATE TABLE IF NOT EXISTS statement,
 * which does nothing when the table already exists, and a DROP TABLE IF EXISTS counterpart, so a
 * table can be rebuilt by dropping and then creating it. Three ALTER TABLE statements add columns
 * to videoitem and history tables built before those columns existed.
 */
package sqlite;

public class MediaSqlStatment {

    //Category table
    static String categories = "CREATE TABLE IF NOT EXISTS categories(" +

                "category_id integer PRIMARY KEY AUTOINCREMENT," +
                "category_name text" +
                ")";

    static String categoriesDelete = "DROP TABLE IF EXISTS categories";

    //Setting Table
    static String settings = "CREATE TABLE IF NOT EXISTS settings(" +

            "settings_id integer PRIMARY KEY AUTOINCREMENT," +
            "setting_name text," +
            "setting_value text" +
            ")";

    static String settingsDelete = "DROP TABLE IF EXISTS settings";

    /**
     * History rows reference providers through provider_IDnumber. videoitem and playlistVideos
     * carry the same column with no FOREIGN KEY clause, so their ids are not checked.
     */
    static String providers = "CREATE TABLE IF NOT EXISTS providers(" +

            "provider_id integer PRIMARY KEY AUTOINCREMENT," +
            "provider_name text" +
            ")";

    static String providerDelete = "DROP TABLE IF EXISTS providers";

    //Resource Table
    static String Items = "CREATE TABLE IF NOT EXISTS  items(" +

            "item_id integer PRIMARY KEY AUTOINCREMENT," +
            "item_name text," +
            "item_link text," +
            "item_image text," +
            "category_IDnumber integer," +
            "favorite integer ," +
            "FOREIGN KEY (category_IDnumber) references categories(category_id)" +
            ")";

    /**
     * The FOREIGN KEY clauses in items and history are enforced by SQLite only when foreign key
     * support is switched on for the connection.
     */
    static String ItemsDelete = "DROP TABLE IF EXISTS items";


    //History table
    static String History = "CREATE TABLE IF NOT EXISTS  history(" +

            "history_id integer PRIMARY KEY AUTOINCREMENT," +
            "history_title text," +
            "history_videoUrl text," +
            "history_dateTime  text," +
            "history_author text," +
            "provider_IDnumber integer," +
            "numberofViews text," +
            "FOREIGN KEY (provider_IDnumber) references providers(provider_id)" +
            ")";




    static String historyDelete = "DROP TABLE IF EXISTS history";

    /**
     * This table is created with provider_IDnumber and numberofViews already present. SQLite
     * rejects ADD COLUMN for an existing name, so the two videoitem ALTERs succeed only on an
     * older videoitem table.
     */
    static String VideoItem = "CREATE TABLE IF NOT EXISTS  videoitem(" +

            "videoitem_id integer PRIMARY KEY AUTOINCREMENT," +
            "videoitem_title text," +
            "videoitem_videoUrl text," +
            "videoitem_dateTime  text," +
            "videoitem_author text," +
            "provider_IDnumber integer," +
            "numberofViews text" +
            ")";




    static String VideoItemDelete = "DROP TABLE IF EXISTS videoitem";

    /**
     * Every table key here uses AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
     */
    static String Playlist ="CREATE TABLE IF NOT EXISTS playlist(" +
                            "playlist_id integer PRIMARY KEY AUTOINCREMENT," +
                            "playlist_name text" +
                            ")";



    static String PlaylistDelete = "DROP TABLE IF EXISTS playlist";

    /**
     * Rows are tied to a playlist by playlist_IDnumber with no foreign key. The columns mirror
     * videoitem, with videoitem_picture in place of videoitem_author.
     */
    static String playlistVideos = "CREATE TABLE IF NOT EXISTS  playlistVideos(" +

            "videoitem_id integer PRIMARY KEY AUTOINCREMENT," +
            "videoitem_title text," +
            "videoitem_videoUrl text," +
            "videoitem_dateTime  text," +
            "videoitem_picture text," +
            "provider_IDnumber integer," +
            "numberofViews text," +
            "playlist_IDnumber integer" +
            ")";


    static String playlistVideosDelete = "DROP TABLE IF EXISTS playlistVideos";

    /**
     * ADD COLUMN fills each existing row with the DEFAULT, so old videoitem rows get provider id
     * 1. The numberofViews ALTERs below have no default, so old rows read NULL.
     */
    static String altercolVideo = "ALTER TABLE videoitem ADD COLUMN " +
            "provider_IDnumber integer DEFAULT 1";

    static String altercolVideoitem_numberOfViews = "ALTER TABLE videoitem ADD COLUMN " +
            "numberofViews text";

    /**
     * The history CREATE already defines numberofViews, so this applies only to a history table
     * built before that column existed.
     */
    static String altercolHistory_numberOfViews = "ALTER TABLE history ADD COLUMN " +
            "numberofViews text";


    static String getCategoriesStmt(){
        return categories;
    }
    static String getdeleteCategoriesStmt(){
        return categoriesDelete;
    }
    static String getsettingsStmt(){
        return settings;
    }

    static String getdeletesettingsStmt(){
        return settingsDelete;
    }

    static String getprovidersstmt(){
        return providers;
    }

    static String getdeleteprovidersStmt(){
        return providerDelete;
    }
    //Resources
    static String getItemsstmt(){
        return Items;
    }
    static String getdeleteItemsstmt(){
        return ItemsDelete;
    }

    static String getHistorystmt(){
        return History;
    }
    static String getdeleteHistoryStmt(){
        return historyDelete;
    }

    static String getdeleteVideoItemStmt(){
        return VideoItemDelete;
    }

    static String getVideoItemstmt(){
        return VideoItem;
    }

    static String getPlaylistStmt() { return Playlist; }

    static String getdeletePlaylistStmt(){return PlaylistDelete; }

    static String getdeletePlaylistVideosStmt(){return playlistVideosDelete; }

    static String getPlaylistVideosstmt() { return playlistVideos; }

    /**
     * Run each ALTER once against an older table, not after the matching CREATE of a fresh one.
     */
    static String getaltercolVideostmt() { return altercolVideo; }

    static String getaltercolVideoitem_numberOfViews() { return altercolVideoitem_numberOfViews; }

    static String getaltercolHistory_numberOfViews() { return altercolHistory_numberOfViews; }


}
