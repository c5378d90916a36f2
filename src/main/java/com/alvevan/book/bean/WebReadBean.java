package com.alvevan.book.bean;

/**
 * H5 bookDetails/read message: the book id, "short" for a short story, and the chapter to open.
 */
public class WebReadBean {

    private Long id;
    private String type;
    private Long chapter_id;

    public WebReadBean() {
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Long getChapter_id() {
        return chapter_id;
    }
}
