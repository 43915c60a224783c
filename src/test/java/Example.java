/*
 * Walks through a typical session against a freshly emptied database, printing what each query
 * returns. Users are added and one is given a location, then dishes and a review are added and
 * read back, then chatroom and direct messages are posted and listed. Each read comes after the
 * writes it reports on.
 */
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * A short walk through the library against the database in the db.url, db.user and db.password settings
 */
public class Example {

    public static void main(String[] args) {
        Database.RESET();
        // addUser takes a password that is already hashed, so the caller hashes before calling.
        Database.addUser("alice", "5f4dcc3b5aa765d61d8327deb882cf99", "/pics/alice.png");
        Database.addUser("bob", "e99a18c428cb38d5f260853678922e03", "/pics/bob.png");
        Database database = new Database();
        // updateLocation and totalNumUsers are instance methods, unlike the other calls, hence the
        // Database object.
        database.updateLocation("alice", "McCarthy");

        User alice = Database.getUser("alice");
        System.out.println("User: " + alice.username + ", picture " + alice.profilePicFileName
                + ", at " + alice.currentLocation);
        System.out.println("Users: " + database.totalNumUsers());

        // Pad Thai is vegan but not vegetarian here, because the two flags are passed
        // independently.
        Database.addDish("Pad Thai", new Vector<>(List.of(Allergens.PEANUTS, Allergens.SOY)), false, true, ChatroomNames.EVK);
        // A null allergens list is accepted for a dish with none.
        Database.addDish("Salad", null, true, true, ChatroomNames.PARKSIDE);
        Database.addReview("alice", "Pad Thai", "Spicy and good", "/pics/padthai.png", 5);
        for (Dish dish : Database.evkDishes()) {
            System.out.println("EVK menu: " + dish.dishName + ", allergens " + dish.allergens);
        }
        for (Review review : Database.allReviewsOfDish("Pad Thai")) {
            System.out.println("Review of " + review.dishName + " by " + review.authorUsername + ": "
                    + review.reviewText + " (" + review.starRating + " stars)");
        }

        Database.addChatroomMessage("bob", ChatroomNames.MCCARTHY, "Pizza is out");
        Database.addChatroomMessage("alice", ChatroomNames.PARKSIDE, "Long line today");
        Database.addChatroomMessage("alice", ChatroomNames.MCCARTHY, "Coming over");
        Vector<ChatroomMessage> room = Database.mcCarthyMessages();
        // Sorted before printing because the order of the query result is not relied on.
        Collections.sort(room);
        for (ChatroomMessage message : room) {
            System.out.println("McCarthy room: " + message.senderUsername + ": " + message.messageText);
        }
        Database.addDirectMessage("alice", "bob", "Lunch at EVK?");
        Database.addDirectMessage("bob", "alice", "Sure, at noon");
        for (DirectMessage message : Database.directMessagesInvolvingUser("alice")) {
            System.out.println("Message from " + message.senderUsername + " to " + message.recipientUsername
                    + ": " + message.messageText);
        }
    }

}
