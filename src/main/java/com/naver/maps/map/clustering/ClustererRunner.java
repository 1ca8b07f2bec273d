/*
 * Package-private runner, generic over ClusteringKey items, that declares no members.
 */
package com.naver.maps.map.clustering;

@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
class ClustererRunner<T extends ClusteringKey> {


}
