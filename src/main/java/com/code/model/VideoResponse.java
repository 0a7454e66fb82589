package com.code.model;

import java.util.List;

/**
 * Reply of the Video service; "videos" holds the Video list.
 */
public class VideoResponse extends Response {

    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
