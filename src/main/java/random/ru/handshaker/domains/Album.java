/*
 * Holds one album, with every field null until set. CategoriesFragment reads album_id to request
 * that album's photos, together with the owner id it already holds.
 */
package random.ru.handshaker.domains;

/**
 * A photo album of a profile or a group.
 */
public class Album {
    private String album_id = null;
    private String page_id = null;
    private String thumb = null;
    private String title = null;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
