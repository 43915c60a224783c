/**
 * The names of the live chatrooms in the SELF_CHATROOMS table, one for each dining hall
 * <p>
 * A Dish's diningHall takes the same values.
 */
public class ChatroomNames {

    public static final String MCCARTHY = "McCarthy";
    public static final String PARKSIDE = "Parkside";
    public static final String EVK = "EVK";

}
