import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

/**
 * Interface for database access
 * <p>
 * Many of these methods take strings as arguments - beware of illegal characters that mess up
 * SQL syntax!
 */
public class Database {

    /**
     * RESET THE DATABASE
     * Drop the existing SELF_DISHES, SELF_USERS, etc tables and then recreate them empty
     */
    public static void RESET() {
        String[] statements = {
                "DROP TABLE IF EXISTS SELF_REVIEWS, SELF_DIRECT_MESSAGES, SELF_CHATROOMS, SELF_DISHES, SELF_USERS",
                "CREATE TABLE SELF_USERS (username VARCHAR(255) PRIMARY KEY, hashedPassword VARCHAR(255), "
                        + "profilePicFileName VARCHAR(255), currentLocation VARCHAR(255))",
                "CREATE TABLE SELF_DISHES (dishName VARCHAR(255) PRIMARY KEY, allergens VARCHAR(255), "
                        + "isVegan BOOLEAN, isVegetarian BOOLEAN, diningHall VARCHAR(255))",
                "CREATE TABLE SELF_REVIEWS (reviewID INT AUTO_INCREMENT PRIMARY KEY, authorUsername VARCHAR(255), "
                        + "dishName VARCHAR(255), reviewText TEXT, pictureFileName VARCHAR(255), starRating INT, "
                        + "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP, FOREIGN KEY (dishName) REFERENCES SELF_DISHES (dishName))",
                "CREATE TABLE SELF_CHATROOMS (messageID INT AUTO_INCREMENT PRIMARY KEY, senderUsername VARCHAR(255), "
                        + "chatroomName VARCHAR(255), messageText TEXT, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
                "CREATE TABLE SELF_DIRECT_MESSAGES (messageID INT AUTO_INCREMENT PRIMARY KEY, senderUsername VARCHAR(255), "
                        + "recipientUsername VARCHAR(255), messageText TEXT, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)"
        };
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        } catch (SQLException e) {
            System.err.println("RESET failed: " + e.getMessage());
        }
    }

    /**
     * Add a single user record to the SELF_USER table
     *
     * @param user - A User object
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addUser(User user) {
        // The user is dereferenced without a check, so a null User throws NullPointerException.
        // Only the username, hashed password and picture path are passed on.
        return addUser(user.username, user.hashedPassword, user.profilePicFileName);
    }

    /**
     * Add a single user record to the SELF_USER table
     *
     * @param username           - Unique username
     * @param hashedPassword     - Already-hashed password
     * @param profilePicFilename - Full path to profile pic
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addUser(String username, String hashedPassword, String profilePicFilename) {
        return update("INSERT INTO SELF_USERS (username, hashedPassword, profilePicFileName) VALUES (?, ?, ?)",
                username, hashedPassword, profilePicFilename) > 0;
    }

    /**
     * Add a single review to the SELF_REVIEWS table
     *
     * @param review - A Review object
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addReview(Review review) {
        // Only the author, dish, text, picture and rating are passed on. The reviewID and
        // timestamp on the Review are not used by this overload. A null review throws
        // NullPointerException.
        return addReview(review.authorUsername, review.dishName, review.reviewText, review.pictureFileName, review.starRating);
    }

    /**
     * Add a single review to the SELF_REVIEWS table
     *
     * @param authorUsername - The user who wrote the review
     * @param dishName       - The dish that the review is of (must already exist in the SELF_DISHES table)
     * @param reviewText     - Review text
     * @param pictureFilename     - Full path to review picture
     * @param starRating     - Number of stars for the dish
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addReview(String authorUsername, String dishName, String reviewText, String pictureFilename, int starRating) {
        // The foreign key on dishName refuses a review of a dish that is not in SELF_DISHES.
        return update("INSERT INTO SELF_REVIEWS (authorUsername, dishName, reviewText, pictureFileName, starRating) "
                + "VALUES (?, ?, ?, ?, ?)", authorUsername, dishName, reviewText, pictureFilename, starRating) > 0;
    }

    /**
     * Add a single dish to the SELF_DISHES table
     *
     * @param dish - A Dish object
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addDish(Dish dish) {
        return addDish(dish.dishName, dish.allergens, dish.isVegan, dish.isVegetarian, dish.diningHall);
    }

    /**
     * Add a single dish to the SELF_DISHES table
     *
     * @param dishName    - Dish name
     * @param allergens   - Vector of allergens - must be one of the values in the Allergens class
     * @param isVegan     - true/false as to whether the dish is vegan
     * @param isVegetarian - true/false as to whether the dish is vegetarian
     * @param diningHall  - The dining hall that serves the dish
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addDish(String dishName, Vector<String> allergens, boolean isVegan, boolean isVegetarian, String diningHall) {
        // The allergens are stored joined with commas; a null Vector is stored as none.
        return update("INSERT INTO SELF_DISHES (dishName, allergens, isVegan, isVegetarian, diningHall) VALUES (?, ?, ?, ?, ?)",
                dishName, allergens == null ? "" : String.join(",", allergens), isVegan, isVegetarian, diningHall) > 0;
    }

    /**
     * Add a single live chatroom message to the SELF_CHATROOMS table
     *
     * @param message - A ChatroomMessage object
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addChatroomMessage(ChatroomMessage message) {
        // Only the sender, chatroom name and text are passed on. The messageID and timestamp on
        // the object are not used here. A null message throws NullPointerException.
        return addChatroomMessage(message.senderUsername, message.chatroomName, message.messageText);
    }

    /**
     * Add a single live chatroom message to the SELF_CHATROOMS table
     *
     * @param senderUsername - The username of the account that sent the message
     * @param chatroomName   - The name of the chatroom - must be one of the values in the ChatroomNames class
     * @param messageText    - The text of the message
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addChatroomMessage(String senderUsername, String chatroomName, String messageText) {
        return update("INSERT INTO SELF_CHATROOMS (senderUsername, chatroomName, messageText) VALUES (?, ?, ?)",
                senderUsername, chatroomName, messageText) > 0;
    }

    /**
     * Add a direct message to the SELF_DIRECT_MESSAGES table
     *
     * @param message - A DirectMessage object
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addDirectMessage(DirectMessage message) {
        // Only the sender, recipient and text are passed on, so messageID and timestamp are not
        // used. A null message throws NullPointerException.
        return addDirectMessage(message.senderUsername, message.recipientUsername, message.messageText);
    }

    /**
     * Add a direct message to the SELF_DIRECT_MESSAGES table
     *
     * @param senderUsername - The username of the account that sent the message
     * @param recipientUsername   - The username of the account on the receiving end of the message
     * @param messageText    - The text of the message
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public static boolean addDirectMessage(String senderUsername, String recipientUsername, String messageText) {
        return update("INSERT INTO SELF_DIRECT_MESSAGES (senderUsername, recipientUsername, messageText) VALUES (?, ?, ?)",
                senderUsername, recipientUsername, messageText) > 0;
    }

    /**
     * Returns information about one user
     *
     * @param username - The user to search for
     * @return A User object, or 'null' if not found (if no connection to the database, for example)
     */
    public static User getUser(String username) {
        return first(query("SELECT * FROM SELF_USERS WHERE username = ?", Database::readUser, username));
    }

    /**
     * Returns information about one dish
     *
     * @param dishname - The dish to search for
     * @return A Dish object, or 'null' if not found (if no connection to the database, for example)
     */
    public static Dish getDish(String dishname) {
        return first(query("SELECT * FROM SELF_DISHES WHERE dishName = ?", Database::readDish, dishname));
    }

    /**
     * Dishes that are available at McCarthy today
     *
     * @return Vector of Dish objects - empty Vector if none, 'null' if error (if no connection to the database, for example)
     */
    public static Vector<Dish> mcCarthyDishes() {
        return dishesAt(ChatroomNames.MCCARTHY);
    }

    /**
     * Dishes that are available at Parkside today
     *
     * @return Vector of Dish objects - empty Vector if none, 'null' if error (if no connection to the database, for example)
     */
    public static Vector<Dish> parksideDishes() {
        return dishesAt(ChatroomNames.PARKSIDE);
    }

    /**
     * Dishes that are available at Evk today
     *
     * @return Vector of Dish objects - empty Vector if none, 'null' if error (if no connection to the database, for example)
     */
    public static Vector<Dish> evkDishes() {
        return dishesAt(ChatroomNames.EVK);
    }

    /**
     * Get every Review of a given dish
     *
     * @param dishName - The dish to search for
     * @return A Vector of Review objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<Review> allReviewsOfDish(String dishName) {
        return query("SELECT * FROM SELF_REVIEWS WHERE dishName = ?", Database::readReview, dishName);
    }

    /**
     * Get every McCarthy live chatroom message
     *
     * @return A Vector of ChatroomMessage objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<ChatroomMessage> mcCarthyMessages() {
        // Callers can sort the result with Collections.sort, which uses ChatroomMessage.compareTo
        // to put the oldest message first. They must check for null before sorting.
        return messagesIn(ChatroomNames.MCCARTHY);
    }

    /**
     * Get every Parkside live chatroom message
     *
     * @return A Vector of ChatroomMessage objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<ChatroomMessage> parksideMessages() {
        // Sorting works as for the McCarthy messages: oldest first, and only after a null check.
        return messagesIn(ChatroomNames.PARKSIDE);
    }

    /**
     * Get every EVK live chatroom message
     *
     * @return A Vector of ChatroomMessage objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<ChatroomMessage> evkMessages() {
        return messagesIn(ChatroomNames.EVK);
    }

    /**
     * Get every direct message sent by the given user
     *
     * @return A Vector of DirectMessage objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<DirectMessage> directMessagesFromUser(String username) {
        // DirectMessage also compares by timestamp, so Collections.sort puts these oldest first. A
        // message with a null timestamp makes the sort throw.
        return directMessagesWhere("senderUsername = ?", username);
    }

    /**
     * Get every direct message sent to the given user
     *
     * @return A Vector of DirectMessage objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<DirectMessage> directMessagesToUser(String username) {
        return directMessagesWhere("recipientUsername = ?", username);
    }

    /**
     * Get every direct message sent by OR sent to the given user
     *
     * @return A Vector of DirectMessage objects, empty Vector if none, 'null' if not found (if no connection to the database, for example)
     */
    public static Vector<DirectMessage> directMessagesInvolvingUser(String username) {
        // A message a user sent to themselves matches both sender and recipient. Check for null
        // before sorting, as with the other message queries. The OR matches such a row once, so it comes back once.
        return directMessagesWhere("senderUsername = ? OR recipientUsername = ?", username, username);
    }

    /**
     * Get the current number of users in the SELF_USERS table
     *
     * @return Number of users - '0' if empty table, '-1' if no connection to the database
     */
    public int totalNumUsers() {
        // This is an instance method, unlike the static methods above, so callers need a Database
        // object to reach it. Zero and -1 mean different things and must be told apart.
        Vector<Integer> count = query("SELECT COUNT(*) FROM SELF_USERS", rs -> rs.getInt(1));
        return count == null ? -1 : count.get(0);
    }

    /**
     * Update the 'currentLocation' field in the SELF_USERS table
     *
     * @param username - Unique username for which to update
     * @param location - New value of 'currentLocation' field
     * @return true if successful, false if not (if no connection to the database, for example)
     */
    public boolean updateLocation(String username, String location) {
        // This is also an instance method, so it cannot be called through the class name like the
        // static add and get methods.
        return update("UPDATE SELF_USERS SET currentLocation = ? WHERE username = ?", location, username) > 0;
    }

    /**
     * Opens a connection with the settings db.url, db.user and db.password, read at each call
     */
    private static Connection connect() throws SQLException {
        return DriverManager.getConnection(System.getProperty("db.url", "jdbc:mariadb://localhost:3306/test"),
                System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
    }

    /**
     * Prepares a statement with the given parameters in order
     */
    private static PreparedStatement prepare(Connection connection, String sql, Object... parameters) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) {
            statement.setObject(i + 1, parameters[i]);
        }
        return statement;
    }

    /**
     * Runs an INSERT or UPDATE with the given parameters
     *
     * @return Number of rows changed, '-1' if it failed (if no connection to the database, for example)
     */
    private static int update(String sql, Object... parameters) {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, parameters)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * Reads one row of a ResultSet into an object
     */
    private interface RowReader<T> {
        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Runs a SELECT with the given parameters and reads every row with the given reader
     *
     * @return Vector of rows - empty Vector if none, 'null' if error (if no connection to the database, for example)
     */
    private static <T> Vector<T> query(String sql, RowReader<T> reader, Object... parameters) {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, parameters);
                ResultSet rs = statement.executeQuery()) {
            Vector<T> rows = new Vector<>();
            while (rs.next()) {
                rows.add(reader.read(rs));
            }
            return rows;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * @return The first row, or 'null' if there is none or the query failed
     */
    private static <T> T first(Vector<T> rows) {
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private static User readUser(ResultSet rs) throws SQLException {
        User user = new User();
        user.username = rs.getString("username");
        user.hashedPassword = rs.getString("hashedPassword");
        user.profilePicFileName = rs.getString("profilePicFileName");
        user.currentLocation = rs.getString("currentLocation");
        return user;
    }

    private static Dish readDish(ResultSet rs) throws SQLException {
        Dish dish = new Dish();
        dish.dishName = rs.getString("dishName");
        String allergens = rs.getString("allergens");
        dish.allergens = new Vector<>();
        if (!allergens.isEmpty()) {
            dish.allergens.addAll(Arrays.asList(allergens.split(",")));
        }
        dish.isVegan = rs.getBoolean("isVegan");
        dish.isVegetarian = rs.getBoolean("isVegetarian");
        dish.diningHall = rs.getString("diningHall");
        return dish;
    }

    private static Vector<Dish> dishesAt(String diningHall) {
        return query("SELECT * FROM SELF_DISHES WHERE diningHall = ?", Database::readDish, diningHall);
    }

    private static Review readReview(ResultSet rs) throws SQLException {
        Review review = new Review();
        review.reviewID = rs.getInt("reviewID");
        review.authorUsername = rs.getString("authorUsername");
        review.dishName = rs.getString("dishName");
        review.reviewText = rs.getString("reviewText");
        review.pictureFileName = rs.getString("pictureFileName");
        review.starRating = rs.getInt("starRating");
        review.timestamp = rs.getTimestamp("timestamp");
        return review;
    }

    private static Vector<ChatroomMessage> messagesIn(String chatroomName) {
        return query("SELECT * FROM SELF_CHATROOMS WHERE chatroomName = ?", rs -> {
            ChatroomMessage message = new ChatroomMessage();
            message.messageID = rs.getInt("messageID");
            message.senderUsername = rs.getString("senderUsername");
            message.chatroomName = rs.getString("chatroomName");
            message.messageText = rs.getString("messageText");
            message.timestamp = rs.getTimestamp("timestamp");
            return message;
        }, chatroomName);
    }

    private static Vector<DirectMessage> directMessagesWhere(String condition, Object... usernames) {
        return query("SELECT * FROM SELF_DIRECT_MESSAGES WHERE " + condition, rs -> {
            DirectMessage message = new DirectMessage();
            message.messageID = rs.getInt("messageID");
            message.senderUsername = rs.getString("senderUsername");
            message.recipientUsername = rs.getString("recipientUsername");
            message.messageText = rs.getString("messageText");
            message.timestamp = rs.getTimestamp("timestamp");
            return message;
        }, usernames);
    }

}
