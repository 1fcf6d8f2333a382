/*
 * Holds one order in plain fields filled through setters, with no checks. A string that is never
 * set stays null and a number stays 0. The getters cover the kind, the target ids and the two
 * counts.
 */
package random.ru.handshaker.domains;

/**
 * An order read back from the app server: its kind, target, audience and progress.
 */
public class ActiveEarnItem {
    private String type = null;
    private String page_id = null;
    private String post_id = null;
    private String objectId = null;
    /**
     * Both counts are stored as given and nothing bounds one by the other, so a caller dividing
     * them must handle a preffer_count of 0.
     */
    private int now_count = 0;
    private int preffer_count = 0;
    /**
     * These defaults match the order screen's own: 0 for sex, status and both ages, and null for
     * country and town, which CategoriesFragment shows as its default labels.
     */
    private int age_from = 0;
    private int age_to = 0;
    private String country = null;
    private String town = null;
    private int sex = 0;
    private int status = 0;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getNow_count() {
        return now_count;
    }

    public void setNow_count(int now_count) {
        this.now_count = now_count;
    }

    public int getPreffer_count() {
        return preffer_count;
    }

    public void setPreffer_count(int preffer_count) {
        this.preffer_count = preffer_count;
    }

    public void setAge_from(int age_from) {
        this.age_from = age_from;
    }

    public void setAge_to(int age_to) {
        this.age_to = age_to;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
