/**
 * A single user record from the SELF_USERS table
 * <p>
 * This class goes with the other helper classes (Dish, Review, ChatroomMessage, DirectMessage) to package up
 * all the data from each row in the database.
 */
public class User {

    public String username;
    public String hashedPassword;
    public String profilePicFileName;
    public String currentLocation;

}
