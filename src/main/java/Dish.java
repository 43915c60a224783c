import java.util.Vector;

/**
 * A dish from the SELF_DISHES table
 * <p>
 * This class goes with the other helper classes (User, Review, ChatroomMessage, DirectMessage) to package up
 * all the data from each row in the database.
 */
public class Dish {

    public String dishName;
    /**
     * This stays null until it is assigned, so an unset Dish has no allergen Vector at all.
     */
    public Vector<String> allergens; // will be a subset of the values in the Allergens class
    public boolean isVegan;
    public boolean isVegetarian;
    public String diningHall; // will be one of the values in the ChatroomNames class
    
}
