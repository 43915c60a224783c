/*
 * Checks each static and instance call of Database against a live database, with every test
 * starting from tables emptied by Database.RESET. Tests write rows through the add methods, then
 * read them back through the lookups, menu queries and message queries, asserting both the stored
 * fields and the empty or null answers for unknown keys. Two helpers turn returned Vectors into
 * lists of texts or names so they can be compared with List.of, which works because a Vector
 * equals any List holding equal elements in the same order. The last test swaps db.url for an
 * unreachable address and restores it in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs each call of Database against the MariaDB in the db.url, db.user and db.password settings
 */
class DatabaseTest {

    /**
     * Runs before every test so rows from one test never show up in the next, which means every
     * test needs the database to be reachable and writable.
     */
    @BeforeEach
    void reset() {
        Database.RESET();
    }

    @Test
    void resetEmptiesTheTables() {
        // Writes one row through each of the five add methods so the reset has something to clear
        // in every table.
        assertTrue(Database.addUser("alice", "hash", "alice.png"));
        assertTrue(Database.addDish("Burger", null, false, false, ChatroomNames.MCCARTHY));
        assertTrue(Database.addReview("alice", "Burger", "Juicy", "burger.png", 4));
        assertTrue(Database.addChatroomMessage("alice", ChatroomNames.MCCARTHY, "Hi"));
        // This is accepted even though bob was never added as a user.
        assertTrue(Database.addDirectMessage("alice", "bob", "Hi"));
        Database.RESET();
        // After the reset, the multi-row queries are expected to give empty Vectors rather than
        // null, while the single-row lookups give null.
        assertEquals(0, new Database().totalNumUsers());
        assertNull(Database.getUser("alice"));
        assertNull(Database.getDish("Burger"));
        assertEquals(List.of(), Database.allReviewsOfDish("Burger"));
        assertEquals(List.of(), Database.mcCarthyMessages());
        assertEquals(List.of(), Database.directMessagesFromUser("alice"));
    }

    @Test
    void usersRoundTripAndTakenUsernameIsRefused() {
        User user = new User();
        user.username = "alice";
        user.hashedPassword = "hash";
        user.profilePicFileName = "alice.png";
        assertTrue(Database.addUser(user));
        // The second add reuses the username with different fields and must be refused, so the
        // stored row stays the first one, as the checks below confirm.
        assertFalse(Database.addUser("alice", "other", "other.png"));

        User found = Database.getUser("alice");
        assertEquals("alice", found.username);
        assertEquals("hash", found.hashedPassword);
        assertEquals("alice.png", found.profilePicFileName);
        // addUser never takes a location, so a new user is expected to have none until
        // updateLocation sets it.
        assertNull(found.currentLocation);
        assertNull(Database.getUser("nobody"));
    }

    @Test
    void countsUsers() {
        Database.addUser("alice", "hash", "alice.png");
        Database.addUser("bob", "hash", "bob.png");
        // The count comes from the database, so a fresh Database instance sees users that were
        // added through the static calls.
        assertEquals(2, new Database().totalNumUsers());
    }

    @Test
    void updatesLocationOfKnownUsersOnly() {
        Database.addUser("alice", "hash", "alice.png");
        assertTrue(new Database().updateLocation("alice", "Parkside"));
        assertEquals("Parkside", Database.getUser("alice").currentLocation);
        // An unknown username is refused rather than creating a user.
        assertFalse(new Database().updateLocation("nobody", "Parkside"));
    }

    @Test
    void dishRoundTripWithAllergens() {
        Dish dish = new Dish();
        dish.dishName = "Pad Thai";
        dish.allergens = new Vector<>(List.of(Allergens.PEANUTS, Allergens.SOY));
        dish.isVegetarian = true;
        dish.diningHall = ChatroomNames.EVK;
        assertTrue(Database.addDish(dish));
        assertTrue(Database.addDish("Rice", null, true, true, ChatroomNames.EVK));

        Dish found = Database.getDish("Pad Thai");
        // The allergens come back in the order they were stored, Peanuts then Soy.
        assertEquals(List.of(Allergens.PEANUTS, Allergens.SOY), found.allergens);
        // isVegan was never set, so the field's Java default of false round-trips.
        assertFalse(found.isVegan);
        assertTrue(found.isVegetarian);
        assertEquals(ChatroomNames.EVK, found.diningHall);
        // A null allergens argument is expected to read back as an empty Vector, not null.
        assertEquals(List.of(), Database.getDish("Rice").allergens);
        assertNull(Database.getDish("Soup"));
    }

    @Test
    void menusListOnlyTheirHallsDishes() {
        Database.addDish("Burger", null, false, false, ChatroomNames.MCCARTHY);
        Database.addDish("Salad", null, true, true, ChatroomNames.PARKSIDE);
        assertEquals(List.of("Burger"), names(Database.mcCarthyDishes()));
        assertEquals(List.of("Salad"), names(Database.parksideDishes()));
        // A hall with no dishes gives an empty Vector.
        assertEquals(List.of(), Database.evkDishes());
    }

    @Test
    void reviewsOfKnownDishesOnly() {
        Database.addDish("Burger", null, false, false, ChatroomNames.MCCARTHY);
        Database.addDish("Salad", null, true, true, ChatroomNames.PARKSIDE);
        assertTrue(Database.addReview("alice", "Burger", "Juicy", "burger.png", 4));
        // The review above is accepted though no user alice exists, while this one is refused
        // because no dish Soup exists.
        assertFalse(Database.addReview("alice", "Soup", "Cold", "soup.png", 1));

        Vector<Review> reviews = Database.allReviewsOfDish("Burger");
        assertEquals(1, reviews.size());
        Review review = reviews.get(0);
        // Neither an ID nor a timestamp was passed to addReview, so both must be assigned when the
        // row is stored.
        assertTrue(review.reviewID > 0);
        assertNotNull(review.timestamp);
        assertEquals("Juicy", review.reviewText);
        assertEquals(4, review.starRating);
        assertEquals(List.of(), Database.allReviewsOfDish("Salad"));
    }

    @Test
    void chatroomsGiveOnlyTheirOwnMessagesInSortableForm() {
        assertTrue(Database.addChatroomMessage("alice", ChatroomNames.MCCARTHY, "Pizza today"));
        ChatroomMessage message = new ChatroomMessage();
        message.senderUsername = "bob";
        message.chatroomName = ChatroomNames.PARKSIDE;
        message.messageText = "Long line";
        assertTrue(Database.addChatroomMessage(message));
        assertTrue(Database.addChatroomMessage("bob", ChatroomNames.MCCARTHY, "On my way"));

        Vector<ChatroomMessage> messages = Database.mcCarthyMessages();
        // The sort needs ChatroomMessage to be Comparable; afterwards the earlier insert comes
        // first, and the next check expects IDs to grow in insertion order.
        Collections.sort(messages);
        assertEquals(List.of("Pizza today", "On my way"), messages.stream().map(m -> m.messageText).toList());
        assertTrue(messages.get(1).messageID > messages.get(0).messageID);
        // The Parkside room holds a single message, so no sort is needed.
        assertEquals(List.of("Long line"), Database.parksideMessages().stream().map(m -> m.messageText).toList());
        assertEquals(List.of(), Database.evkMessages());
    }

    @Test
    void directMessagesFromToAndInvolvingAUser() {
        assertTrue(Database.addDirectMessage("alice", "bob", "Lunch?"));
        assertTrue(Database.addDirectMessage("bob", "alice", "Sure"));
        assertTrue(Database.addDirectMessage("alice", "alice", "Note to self"));
        assertTrue(Database.addDirectMessage("bob", "carol", "Hi"));

        // These lists are compared without sorting, so the test expects insertion order; the note
        // to self shows up both as sent and as received.
        assertEquals(List.of("Lunch?", "Note to self"), texts(Database.directMessagesFromUser("alice")));
        assertEquals(List.of("Sure", "Note to self"), texts(Database.directMessagesToUser("alice")));
        Vector<DirectMessage> involving = Database.directMessagesInvolvingUser("alice");
        // Alice sent two messages and received two, with the self-note counted in both, so the
        // union is three; the message from bob to carol is left out.
        Collections.sort(involving);
        assertEquals(List.of("Lunch?", "Sure", "Note to self"), texts(involving));
    }

    @Test
    void answersFalseNullAndMinusOneWithoutAConnection() {
        // Points db.url at an address that the test expects no connection to succeed at, and calls
        // RESET with that setting in place.
        System.setProperty("db.url", "jdbc:mariadb://localhost:1/test");
        try {
            Database.RESET();
            // Failure is expected to show as false for boolean answers, null for object and Vector
            // answers and -1 for the count, instead of an exception.
            assertFalse(Database.addUser("alice", "hash", "alice.png"));
            assertNull(Database.getUser("alice"));
            assertNull(Database.mcCarthyDishes());
            assertNull(Database.allReviewsOfDish("Burger"));
            assertNull(Database.evkMessages());
            assertNull(Database.directMessagesInvolvingUser("alice"));
            assertEquals(-1, new Database().totalNumUsers());
            assertFalse(new Database().updateLocation("alice", "Parkside"));
        } finally {
            // Clears the override so later tests don't inherit the unreachable URL.
            System.clearProperty("db.url");
        }
    }

    /**
     * Keeps the Vector's order so the result can be compared directly with List.of.
     */
    private static List<String> texts(Vector<DirectMessage> messages) {
        return messages.stream().map(message -> message.messageText).toList();
    }

    private static List<String> names(Vector<Dish> dishes) {
        return dishes.stream().map(dish -> dish.dishName).toList();
    }

}
