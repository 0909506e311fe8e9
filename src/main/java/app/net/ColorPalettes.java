package app.net;

import java.util.ArrayList;

/**
 * Both lists are filled once at class load and hold 19 entries each, so an index valid in one is
 * valid in the other. Both are public mutable lists shared by every caller.
 */
public abstract class ColorPalettes {
    public static final ArrayList colors;
    public static final ArrayList lightColors;

    static {
        ArrayList arrayList;
        Integer num;
        ArrayList arrayList2 = new ArrayList();
        colors = arrayList2;
        arrayList2.add(-769226);
        arrayList2.add(-1499549);
        arrayList2.add(-6543440);
        arrayList2.add(-10011977);
        arrayList2.add(-12627531);
        arrayList2.add(-14575885);
        arrayList2.add(-16537100);
        arrayList2.add(-16728876);
        arrayList2.add(-16738680);
        arrayList2.add(-11751600);
        arrayList2.add(-7617718);
        arrayList2.add(-3285959);
        arrayList2.add(-5317);
        arrayList2.add(-16121);
        arrayList2.add(-26624);
        arrayList2.add(-43230);
        arrayList2.add(-8825528);
        arrayList2.add(-6381922);
        arrayList2.add(-10453621);
        ArrayList arrayList3 = new ArrayList();
        lightColors = arrayList3;
        arrayList3.add(-2937041);
        arrayList3.add(-4056997);
        arrayList3.add(-8708190);
        arrayList3.add(-11457112);
        arrayList3.add(-13615201);
        arrayList3.add(-15108398);
        arrayList3.add(-16611119);
        arrayList3.add(-16738393);
        arrayList3.add(-16746133);
        arrayList3.add(-13070788);
        arrayList3.add(-9920712);
        arrayList3.add(-5262293);
        arrayList3.add(-278483);
        arrayList3.add(-24576);
        arrayList3.add(-689152);
        arrayList3.add(-1684967);
        arrayList3.add(-10665929);
        arrayList3.add(-10395295);
        // The last light entry goes in through a local variable, but it still lands at index 18,
        // the same as the final entry of colors.
        arrayList=lightColors;
        num=-12232092;
        arrayList.add(num);
    }
}
