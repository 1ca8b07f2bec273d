package com.naver.maps.map.util;

/**
 * Stand-in for the Naver map SDK's tile cover helper (not served; native): only its listener type, which the
 * clustering files implement.
 */
public class TileCoverHelper {
    public interface Listener {
    }
}
