/*
 * Holds one community. CategoriesFragment lists it by name and uses its id, with a minus in front,
 * as the wall owner for its posts.
 */
package random.ru.handshaker.domains;

/**
 * A VK community.
 */
public class Group {
    private String id = null;
    private String name = null;
    private String type = null;
    private String photo = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
