/*
 * Holds two lists of int values, colors and lightColors, built once in the static initializer.
 * Each value is autoboxed into a raw ArrayList, and each list has nineteen entries. The class
 * computes nothing else, and its fields are reached statically.
 */
package app.net;

import java.util.ArrayList;

public abstract class ColorPalettes {
    public static final ArrayList colors;
    public static final ArrayList lightColors;

    static {
        // Values go in by add, so list order is insertion order and a given index picks the same
        // entry on every run.
        colors = new ArrayList();
        colors.add(-769226);
        colors.add(-1499549);
        colors.add(-6543440);
        colors.add(-10011977);
        colors.add(-12627531);
        colors.add(-14575885);
        colors.add(-16537100);
        colors.add(-16728876);
        colors.add(-16738680);
        colors.add(-11751600);
        colors.add(-7617718);
        colors.add(-3285959);
        colors.add(-5317);
        colors.add(-16121);
        colors.add(-26624);
        colors.add(-43230);
        colors.add(-8825528);
        colors.add(-6381922);
        colors.add(-10453621);
        // lightColors is filled after colors in the same static block. Both fields are final, so a
        // read of either after class initialization sees the fully built list.
        lightColors = new ArrayList();
        lightColors.add(-2937041);
        lightColors.add(-4056997);
        lightColors.add(-8708190);
        lightColors.add(-11457112);
        lightColors.add(-13615201);
        lightColors.add(-15108398);
        lightColors.add(-16611119);
        lightColors.add(-16738393);
        lightColors.add(-16746133);
        lightColors.add(-13070788);
        lightColors.add(-9920712);
        lightColors.add(-5262293);
        lightColors.add(-278483);
        lightColors.add(-24576);
        lightColors.add(-689152);
        lightColors.add(-1684967);
        lightColors.add(-10665929);
        lightColors.add(-10395295);
        lightColors.add(-12232092);
    }
}
