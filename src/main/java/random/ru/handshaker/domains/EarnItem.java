/*
 * Holds one item's page and post ids, its type strings, title and image, and its liked, followed,
 * reposted and active flags. All of them are read and written through plain getters and setters
 * that do no checks.
 */
package random.ru.handshaker.domains;

public class EarnItem {
    /**
     * The String fields start as null, so a caller that reads them before they are filled gets
     * null.
     */
    private String page_id = null;
    private String post_id = null;
    private String type = null;
    private String title = null;
    private String image = null;
    /**
     * The four flags are boxed Boolean values starting at false. Their setters accept null, after
     * which the getter returns null, and unboxing that into a boolean would throw.
     */
    private Boolean is_liked = false;
    private Boolean is_followed = false;
    private Boolean is_reposted = false;
    private String vk_type = null;
    private Boolean is_active_now = false;

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(Boolean is_liked) {
        this.is_liked = is_liked;
    }

    public Boolean getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(Boolean is_followed) {
        this.is_followed = is_followed;
    }

    public Boolean getIs_active_now() {
        return is_active_now;
    }

    public void setIs_active_now(Boolean is_active_now) {
        this.is_active_now = is_active_now;
    }

    public String getVk_type() {
        return vk_type;
    }

    public void setVk_type(String vk_type) {
        this.vk_type = vk_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getIs_reposted() {
        return is_reposted;
    }

    public void setIs_reposted(Boolean is_reposted) {
        this.is_reposted = is_reposted;
    }
}
