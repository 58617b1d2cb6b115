/*
 * Plain mutable holder for one video in a playlist. Each getter and setter stores or returns its
 * field with no check or conversion, so every field stays null until it is set. The eight fields
 * parallel the eight columns of the playlistVideos table in MediaSqlStatment.
 */
package datainfo;

public class PlayListVideos {

    /**
     * A boxed Integer rather than int, so an item that has not yet been saved can carry a null id.
     */
    private Integer videoItemID;
    private Integer playlistIDnumber;
    private Integer providerIDnumber;
    private String title;
    private String videoUrl;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String dateTime;
    private String pictureURL;
    private String numberofViews;

    public Integer getVideoItemID() {
        return videoItemID;
    }

    public  String getPictureURL()
    {
        return  pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public Integer getPlaylistIDnumber() {
        return playlistIDnumber;
    }

    public void setPlaylistIDnumber(Integer playlistIDnumber) {
        this.playlistIDnumber = playlistIDnumber;
    }

    public void setVideoItemID(Integer videoItemID) {
        this.videoItemID = videoItemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getProviderIDnumber() {
        return providerIDnumber;
    }

    public void setProviderIDnumber(Integer providerIDnumber) {
        this.providerIDnumber = providerIDnumber;
    }

    public String getNumberofViews() {
        return numberofViews;
    }


    public void setNumberofViews(String numberofViews) {
        this.numberofViews = numberofViews;
    }
}
