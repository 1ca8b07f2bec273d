package com.naver.maps.map.clustering;

import com.naver.maps.map.util.TileCoverHelper;

/**
 * Implements TileCoverHelper.Listener and declares no members of its own.
 */
class ClusterAnimator$2 implements TileCoverHelper.Listener {

}
