package com.naver.maps.map.clustering;

import android.animation.TypeEvaluator;

import com.naver.maps.geometry.WebMercatorCoord;

class ClusterAnimator$1 implements TypeEvaluator<WebMercatorCoord> {

  /**
   * Linear interpolation: at fraction 0.25, x from 0 to 100 gives 25, and y works the same way.
   */
  @Override
  public final WebMercatorCoord evaluate(float fraction, WebMercatorCoord startPos, WebMercatorCoord endPos) {
    return new WebMercatorCoord(
        startPos.x + (endPos.x - startPos.x) * fraction,
        startPos.y + (endPos.y - startPos.y) * fraction
    );
  }
}
