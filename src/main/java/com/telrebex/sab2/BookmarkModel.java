package com.telrebex.sab2;

/**
 * One stored bookmark: its row id, its URL and its icon as PNG bytes.
 */
public class BookmarkModel {
    private int id;
    private String url;
    private byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
