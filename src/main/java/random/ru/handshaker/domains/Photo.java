/*
 * Holds one photo, with strings null and the counter 0 until set. CategoriesFragment orders likes
 * on a photo by passing its page_id and photo_id into the page and post slots of an order.
 */
package random.ru.handshaker.domains;

/**
 * A photo of an album.
 */
public class Photo {
    private String photo_id = null;
    private String album_id = null;
    private String page_id = null;
    private String photo = null;
    private String text = null;
    private int likes_count = 0;
    /**
     * This flag is a boxed Boolean that starts false, so a setter call with null stores null.
     */
    private Boolean user_likes = false;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public void setUser_likes(Boolean user_likes) {
        this.user_likes = user_likes;
    }
}
