/*
 * Keeps one process-wide record of the current user: profile details, the coin balance, activity
 * counters and lists of related ids. The single instance is created when the class loads and is
 * reached through getInstance; the private constructor stops any other from being made. Every
 * reader and writer shares that object without locking. Nothing links the counters to the lists,
 * so each one must be set on its own.
 */
package random.ru.handshaker.domains;

import java.util.ArrayList;
import java.util.List;

public class User {

    /**
     * Created in the static initializer, so getInstance never returns null and needs no lazy
     * check.
     */
    private static User ourInstance = new User();
    /**
     * A boxed flag that starts at false; the class itself never sets it, so it changes only when a
     * caller uses setIsInited.
     */
    private Boolean isInited = false;
    /**
     * Ids are kept as strings, while age, sex, relation status and the counts are ints starting at
     * 0, so 0 is also what an unset number reads as.
     */
    private String user_id = null;
    private int coins = 0;
    private String firstName = null;
    private String lastName = null;
    private String photo_max = null;
    private int statusRelation = 0;
    private int sex = 0;
    private String birthdate = null;
    private String city_title = null;
    private String city_id = null;
    private String country_title = null;
    private String country_id = null;
    private int age_current = 0;
    private String invite_code = null;

    private int follow_profile_count = 0;
    private int follow_group_count = 0;
    private int likes_posts_count = 0;

    /**
     * These counts are stored apart from the matching lists below; for example, setFriendsList
     * with three ids leaves friends_count at whatever it was before.
     */
    private int friends_count = 0;
    private int followers_count = 0;
    private int user_request_count = 0;

    /**
     * Each list starts as an empty ArrayList rather than null, so callers can iterate before any
     * data is loaded.
     */
    private List<String> followesList = new ArrayList<>();
    private List<String> friendsList = new ArrayList<>();
    private List<String> userRequestList = new ArrayList<>();
    private List<String> userGroupList = new ArrayList<>();

    public static User getInstance() {
        return ourInstance;
    }

    private User() {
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

    public int getCoins() {
        return coins;
    }

    /**
     * Replaces the balance outright; there is no add or subtract, so callers work out the new
     * total themselves.
     */
    public void setCoins(int coins) {
        this.coins = coins;
    }

    public Boolean getIsInited() {
        return isInited;
    }

    public void setIsInited(Boolean isInited) {
        this.isInited = isInited;
    }

    public String getPhoto_max() {
        return photo_max;
    }

    public void setPhoto_max(String photo_max) {
        this.photo_max = photo_max;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public int getUser_request_count() {
        return user_request_count;
    }

    public void setUser_request_count(int user_request_count) {
        this.user_request_count = user_request_count;
    }

    /**
     * Hands out the live list, so adding to it changes the shared user for every caller.
     */
    public List<String> getFollowesList() {
        return followesList;
    }

    /**
     * Stores the list that is passed in, not a copy; passing null makes the getter return null
     * afterwards.
     */
    public void setFollowesList(List<String> followesList) {
        this.followesList = followesList;
    }

    public List<String> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<String> friendsList) {
        this.friendsList = friendsList;
    }

    public List<String> getUserRequestList() {
        return userRequestList;
    }

    public void setUserRequestList(List<String> userRequestList) {
        this.userRequestList = userRequestList;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatusRelation() {
        return statusRelation;
    }

    public void setStatusRelation(int statusRelation) {
        this.statusRelation = statusRelation;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCity_title() {
        return city_title;
    }

    public void setCity_title(String city_title) {
        this.city_title = city_title;
    }

    public String getCountry_title() {
        return country_title;
    }

    public void setCountry_title(String country_title) {
        this.country_title = country_title;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getFollow_profile_count() {
        return follow_profile_count;
    }

    public void setFollow_profile_count(int follow_profile_count) {
        this.follow_profile_count = follow_profile_count;
    }

    public int getFollow_group_count() {
        return follow_group_count;
    }

    public void setFollow_group_count(int follow_group_count) {
        this.follow_group_count = follow_group_count;
    }

    public int getLikes_posts_count() {
        return likes_posts_count;
    }

    public void setLikes_posts_count(int likes_posts_count) {
        this.likes_posts_count = likes_posts_count;
    }

    public List<String> getUserGroupList() {
        return userGroupList;
    }

    public void setUserGroupList(List<String> userGroupList) {
        this.userGroupList = userGroupList;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public int getAge_current() {
        return age_current;
    }

    /**
     * The age is stored as given; nothing here derives it from birthdate.
     */
    public void setAge_current(int age_current) {
        this.age_current = age_current;
    }
}
