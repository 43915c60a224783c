import java.sql.Timestamp;

/**
 * A single live-chat message from the SELF_CHATROOMS table
 * <p>
 * This class goes with the other helper classes (User, Dish, Review, DirectMessage) to package up
 * all the data from each row in the database.
 * <p>
 * This class implements the Comparable interface so that you can use 'Collections.sort' on a
 * Vector of ChatroomMessage's.
 */
public class ChatroomMessage implements Comparable<ChatroomMessage> {

    /**
     * These fields are public and have no constructor, so any field not assigned stays 0 or null.
     */
    public int messageID;
    public String senderUsername;
    public String chatroomName; // will be one of the values in the ChatroomNames class
    public String messageText;
    public Timestamp timestamp;

    /**
     * Compare two ChatroomMessages by recency
     */
    @Override
    public int compareTo(ChatroomMessage o) {
        // Orders by timestamp ascending, so Collections.sort puts the oldest message first. A null
        // timestamp on either message throws NullPointerException.
        return this.timestamp.compareTo(o.timestamp);
    }

}
