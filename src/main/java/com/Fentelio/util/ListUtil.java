package com.Fentelio.util;

import java.util.List;

/**
 * List helpers the shrinker had merged into a library package (androidx.room.a).
 */
public class ListUtil {

    /** Adds the four values to the list in order. */
    public static void addAll(List list, String a, String b, String c, String d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }
}
