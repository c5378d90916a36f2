package com.alvevan.book.bean;

/**
 * H5 active message: the activity id as text.
 */
public class WebActivityBean {

    private String id;

    public WebActivityBean() {
    }

    public String getId() {
        return id;
    }
}
