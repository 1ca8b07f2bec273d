/*
 * Package-private class annotated for UI-thread use; it declares no members.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.UiThread;

@UiThread
class ClusterCoordinator {
}
