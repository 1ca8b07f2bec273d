package com.kakao.vectormap;

/**
 * Stand-in for the Kakao map SDK's map types (not served; the real SDK is native).
 */
public enum MapType {
    NORMAL
}
