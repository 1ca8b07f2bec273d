package com.kakao.vectormap;

import android.content.Context;

/**
 * Stand-in for the Kakao map SDK's initialiser, which no registry serves (the real SDK is native).
 * It keeps the app key it is given.
 */
public class KakaoMapSdk {
    public static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }
}
