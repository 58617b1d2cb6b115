/*
 * Plain holder for a saved video. Its seven fields have the same names and types as History's.
 */
package datainfo;

/**
 * Holds one row of the videoitem table, one field per column.
 */
public class VideoItem {

    private Integer videoItemID;
    private String title;
    private String videoUrl;
    /**
     * The date and time are kept as text, exactly as stored, with no parsing into a date type.
     */
    private String dateTime;
    private String author;
    /**
     * This is a boxed Integer, so it stays null until it is set. Callers unboxing it need a value
     * first.
     */
    private Integer providerIDnumber;
    /**
     * The view count is text, copied as stored, so it is not usable for arithmetic without
     * parsing.
     */
    private String numberofViews;

    public Integer getVideoItemID() {
        return videoItemID;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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
