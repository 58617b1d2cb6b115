/*
 * Holds one video's fields as strings, filled one at a time through setters while the provider's
 * JSON is read. Counts and durations stay as text and are not parsed here.
 */
package com.dradevik.provideofree.util;

/**
 * One video of a search or popular list, as read from the provider's JSON.
 */
public class Item {

    private String kind;
    private String videoId;
    private String videoTitle;
    /**
     * Three thumbnail addresses are kept, one for each size the provider lists: default, medium
     * and high.
     */
    private String thum_default_url;
    private String thum_medium_url;
    private String thum_high_url;
    private String channelId;
    private String channelTitle;
    /**
     * Duration and view count are stored exactly as the provider sends them, so any formatting or
     * number conversion has to happen where they are shown.
     */
    private String duration;
    private String viewCount;
    private String videoUrl;

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * videoId has the only getter shown here; the other fields are only written.
     */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setThum_default_url(String thum_default_url) {
        this.thum_default_url = thum_default_url;
    }

    public void setThum_medium_url(String thum_medium_url) {
        this.thum_medium_url = thum_medium_url;
    }

    public void setThum_high_url(String thum_high_url) {
        this.thum_high_url = thum_high_url;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
