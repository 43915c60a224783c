import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs each call of Database against the MariaDB in the db.url, db.user and db.password settings
 */
class DatabaseTest {

    @BeforeEach
    void reset() {
        Database.RESET();
    }

    @Test
    void resetEmptiesTheTables() {
        assertTrue(Database.addUser("alice", "hash", "alice.png"));
        Database.RESET();
        assertEquals(0, new Database().totalNumUsers());
        assertNull(Database.getUser("alice"));
    }

    @Test
    void usersRoundTripAndTakenUsernameIsRefused() {
        User user = new User();
        user.username = "alice";
        user.hashedPassword = "hash";
        user.profilePicFileName = "alice.png";
        assertTrue(Database.addUser(user));
        assertFalse(Database.addUser("alice", "other", "other.png"));

        User found = Database.getUser("alice");
        assertEquals("alice", found.username);
        assertEquals("hash", found.hashedPassword);
        assertEquals("alice.png", found.profilePicFileName);
        assertNull(found.currentLocation);
        assertNull(Database.getUser("nobody"));
    }

    @Test
    void countsUsers() {
        Database.addUser("alice", "hash", "alice.png");
        Database.addUser("bob", "hash", "bob.png");
        assertEquals(2, new Database().totalNumUsers());
    }

    @Test
    void updatesLocationOfKnownUsersOnly() {
        Database.addUser("alice", "hash", "alice.png");
        assertTrue(new Database().updateLocation("alice", "Parkside"));
        assertEquals("Parkside", Database.getUser("alice").currentLocation);
        assertFalse(new Database().updateLocation("nobody", "Parkside"));
    }

    @Test
    void answersFalseNullAndMinusOneWithoutAConnection() {
        System.setProperty("db.url", "jdbc:mariadb://localhost:1/test");
        try {
            Database.RESET();
            assertFalse(Database.addUser("alice", "hash", "alice.png"));
            assertNull(Database.getUser("alice"));
            assertEquals(-1, new Database().totalNumUsers());
            assertFalse(new Database().updateLocation("alice", "Parkside"));
        } finally {
            System.clearProperty("db.url");
        }
    }

}
