/*
 * Abstract public base of Cluster and Leaf, annotated for worker-thread use.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.WorkerThread;

@com.naver.maps.map.internal.PublicApi
@WorkerThread
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public abstract class Node {
}
