package com.kakao.vectormap;

/**
 * Stand-in for the Kakao map SDK's point of interest handed to map clicks (not served; native).
 */
public class Poi {
}
