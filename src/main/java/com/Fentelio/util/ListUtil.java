package com.Fentelio.util;

import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;

import java.util.Comparator;
import java.util.List;

/**
 * List helpers the shrinker had merged into library packages (androidx.room.a,
 * androidx.core.provider.a).
 */
public class ListUtil {

    /** Adds the four values to the list in order. */
    public static void addAll(List list, String a, String b, String c, String d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }

    /** Orders the live map's workers (fulfillment records) by name. */
    public static final Comparator<Object> BY_WORKER_NAME = (x, y) -> ((FulfillmentDto.ResponseData) x).getUser().getName()
            .compareTo(((FulfillmentDto.ResponseData) y).getUser().getName());
}
