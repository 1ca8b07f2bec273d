/*
 * Package-private snapshot type with no fields or methods of its own.
 */
package com.naver.maps.map.clustering;

class ClusterSnapshot {
}
