import java.sql.Timestamp;

/**
 * A single review record from the SELF_REVIEWS table
 * <p>
 * This class goes with the other helper classes (User, Dish, ChatroomMessage, DirectMessage) to package up
 * all the data from each row in the database.
 */
public class Review {

    public int reviewID;
    public String authorUsername;
    public String dishName;
    public String reviewText;
    public String pictureFileName;
    /**
     * No range is enforced here. An unset rating stays 0 and an unset timestamp stays null.
     */
    public int starRating;
    public Timestamp timestamp;
    
}
