/*
 * Pairs a page, given as its Class object rather than an instance, with a PageChangeType saying
 * what happened to it.
 */
package com.obnetec.app.event.ui;

public class PageChangeEvent {

    /**
     * Holds the class itself, so the page is identified by its type, not by a particular object.
     */
    Class<?> page;
    PageChangeType type;

    public PageChangeEvent(Class<?> page, PageChangeType type) {
        this.page = page;
        this.type = type;
    }

    public Class<?> getPage() {
        return page;
    }

    public void setPage(Class<?> page) {
        this.page = page;
    }

    public PageChangeType getType() {
        return type;
    }

    public void setType(PageChangeType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PageChangeEvent{" +
                "page=" + page +
                ", type=" + type +
                '}';
    }
}
