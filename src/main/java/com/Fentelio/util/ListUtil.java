package com.Fentelio.util;

import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;

import java.util.Comparator;

/**
 * The comparator the shrinker had merged into a library package (androidx.core.provider.a).
 */
public class ListUtil {

    /** Orders the live map's workers (fulfillment records) by name. */
    public static final Comparator<Object> BY_WORKER_NAME = (x, y) -> ((FulfillmentDto.ResponseData) x).getUser().getName()
            .compareTo(((FulfillmentDto.ResponseData) y).getUser().getName());
}
