/*
 * Plain holder for a playlist's id and name.
 */
package datainfo;

/**
 * Holds one row of the playlist table.
 */
public class Playlist {

    private Integer playlistID;
    private String playlistName;

    public Integer getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(Integer playlistID) {
        this.playlistID = playlistID;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    @Override
    public String toString() {
        // Renders as id:name; a null id prints as "null".
        return playlistID + ":" + playlistName;
    }
}
