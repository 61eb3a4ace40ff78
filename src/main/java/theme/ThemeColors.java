package theme;

/**
 * The app's theme colours as colour ints (the same as @color/color_main).
 */
public class ThemeColors {

    public static final int primaryColor = 0xFF3499F8;
}
