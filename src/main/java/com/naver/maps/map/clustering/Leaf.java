/*
 * Public Node subclass for worker-thread use, the sibling of Cluster.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.WorkerThread;

@com.naver.maps.map.internal.PublicApi
@WorkerThread
public class Leaf extends Node {
}
