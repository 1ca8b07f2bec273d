package com.Fentelio.FentelioBr;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's root state for a test: the JVM host's own su binary says nothing about the device. */
@Implements(RootBeer.class)
public class ShadowRootBeer {
    public static boolean rooted;

    @Implementation
    public boolean isRooted() {
        return rooted;
    }
}
