/*
 * A shared, mutable array of integer identifiers kept in a fixed order.
 */
package app.attrs;

public abstract class AttrIds {

    public static final int[] ids = {
        16843071, 16843072, 2130968747, 2130968748, 2130968749, 2130968751, 2130968752,
        2130968753, 2130968915, 2130968916, 2130968918, 2130968919, 2130968921
    };
}
