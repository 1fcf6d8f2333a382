/*
 * Holds one wall post, with strings null, counts 0 and flags false until set. CategoriesFragment
 * passes on only its id, as the post id of an order, paired with the page id of the wall it came
 * from.
 */
package random.ru.handshaker.domains;

/**
 * A wall post: its text, the kind of its first attachment and its counters.
 */
public class Post {
    private String id = null;
    private String desc = null;
    private String vk_type = null;
    private String image_url = null;
    private int likes_count = 0;
    /**
     * user_likes and user_reposted are boxed, so passing null to their setters stores null rather
     * than false.
     */
    private Boolean user_likes = false;
    private int reposts_count = 0;
    private Boolean user_reposted = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVk_type() {
        return vk_type;
    }

    public void setVk_type(String vk_type) {
        this.vk_type = vk_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public void setUser_likes(Boolean user_likes) {
        this.user_likes = user_likes;
    }

    public void setReposts_count(int reposts_count) {
        this.reposts_count = reposts_count;
    }

    public void setUser_reposted(Boolean user_reposted) {
        this.user_reposted = user_reposted;
    }
}
