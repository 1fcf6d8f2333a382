package random.ru.handshaker.enums;

/**
 * What an order promotes. publish() sends the name as the order type, and the order lists read the
 * same names back.
 */
public enum Category {
    LIKES_MY_GROUP,
    LIKES_MY_AVATAR,
    LIKES_MY_PROFILE,
    LIKES_OTHER_GROUP,
    LIKES_OTHER_AVATAR,
    LIKES_OTHER_PROFILE,
    REPOST_MY_GROUP,
    REPOST_OTHER_GROUP,
    REPOST_MY_PROFILE,
    REPOST_OTHER_PROFILE
}
