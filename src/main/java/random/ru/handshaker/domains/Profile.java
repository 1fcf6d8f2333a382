/*
 * Holds one friend, with every field null until set. CategoriesFragment uses user_id as both the
 * wall owner and the page id when ordering for a friend's post, and as the album owner for a
 * friend's photo.
 */
package random.ru.handshaker.domains;

/**
 * A VK user as listed among friends.
 */
public class Profile {
    private String user_id = null;
    private String firstName = null;
    private String lastName = null;
    private String photo = null;
    /**
     * The two city fields are independent strings, so a title can be present without an id, and
     * either one may stay null.
     */
    private String city_id = null;
    private String city_title = null;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_title() {
        return city_title;
    }

    public void setCity_title(String city_title) {
        this.city_title = city_title;
    }
}
