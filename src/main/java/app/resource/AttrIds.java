/*
 * Holds a single public static array of twelve styleable attribute ids in a fixed order.
 */
package app.resource;

public abstract class AttrIds {

    // Styleable attribute ids
    public static final int[] ids = {16842948, 16842987, 16842993, 2130969090, 2130969091, 2130969092, 2130969093,
            2130969094, 2130969338, 2130969693, 2130969789, 2130969799};
}
