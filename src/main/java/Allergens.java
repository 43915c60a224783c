/**
 * The allergens that a dish in the SELF_DISHES table can list
 * <p>
 * A Dish's allergens Vector holds a subset of these values.
 */
public class Allergens {

    public static final String DAIRY = "Dairy";
    public static final String EGGS = "Eggs";
    public static final String FISH = "Fish";
    public static final String SHELLFISH = "Shellfish";
    public static final String TREE_NUTS = "Tree Nuts";
    public static final String PEANUTS = "Peanuts";
    public static final String WHEAT = "Wheat";
    public static final String SOY = "Soy";
    public static final String SESAME = "Sesame";

}
