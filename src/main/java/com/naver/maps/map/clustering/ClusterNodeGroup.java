/*
 * Worker-thread generic group type whose parameter T is bounded by ClusteringKey.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.WorkerThread;

@WorkerThread
class ClusterNodeGroup<T extends ClusteringKey> {

}
