/*
 * Package-private ThresholdStrategy implementation, usable only inside the clustering package.
 */
package com.naver.maps.map.clustering;

class SimpleThresholdStrategy implements ThresholdStrategy {
}
