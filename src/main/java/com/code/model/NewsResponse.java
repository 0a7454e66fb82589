package com.code.model;

import java.util.List;

/**
 * Reply of the News service; "news" holds the News list.
 */
public class NewsResponse extends Response {

    private List<News> news;

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }
}
