package com.naver.maps.map.clustering;

import androidx.annotation.UiThread;

/**
 * Annotated for UI-thread use, unlike the worker-thread Node classes.
 */
@UiThread
class ClusterAnimator {

}
