/**
 * A short walk through the library against the database in the db.url, db.user and db.password settings
 */
public class Example {

    public static void main(String[] args) {
        Database.RESET();
        Database.addUser("alice", "5f4dcc3b5aa765d61d8327deb882cf99", "/pics/alice.png");
        Database.addUser("bob", "e99a18c428cb38d5f260853678922e03", "/pics/bob.png");
        Database database = new Database();
        database.updateLocation("alice", "McCarthy");

        User alice = Database.getUser("alice");
        System.out.println("User: " + alice.username + ", picture " + alice.profilePicFileName
                + ", at " + alice.currentLocation);
        System.out.println("Users: " + database.totalNumUsers());
    }

}
