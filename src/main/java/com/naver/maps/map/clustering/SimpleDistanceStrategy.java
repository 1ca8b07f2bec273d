/*
 * Package-private DistanceStrategy implementation, usable only inside the clustering package.
 */
package com.naver.maps.map.clustering;

class SimpleDistanceStrategy implements DistanceStrategy {
}
