import java.sql.Timestamp;

/**
 * A single direct message record from the SELF_DIRECT_MESSAGES table
 * <p>
 * This class goes with the other helper classes (User, Dish, Review, ChatroomMessage) to package up
 * all the data from each row in the database.
 * <p>
 * This class implements the Comparable interface so that you can use 'Collections.sort' on a
 * Vector of DirectMessage's
 */
public class DirectMessage implements Comparable<DirectMessage> {

    public int messageID;
    public String senderUsername;
    public String recipientUsername;
    public String messageText;
    public Timestamp timestamp;

    /**
     * Compare two DirectMessages by recency
     */
    @Override
    public int compareTo(DirectMessage o) {
        // Sorts ascending by timestamp, so the oldest message comes first. A null timestamp on
        // either message throws NullPointerException.
        return this.timestamp.compareTo(o.timestamp);
    }

}
