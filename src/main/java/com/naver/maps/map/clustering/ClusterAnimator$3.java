/*
 * Receives each ValueAnimator frame and casts the animated value to a WebMercatorCoord, so its
 * animator must produce coordinates, for example through CoordEvaluator.
 */
package com.naver.maps.map.clustering;

import android.animation.ValueAnimator;

import com.naver.maps.geometry.WebMercatorCoord;

class ClusterAnimator$3 implements ValueAnimator.AnimatorUpdateListener {

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    WebMercatorCoord pos = (WebMercatorCoord) animation.getAnimatedValue();
    throw new NullPointerException();
  }
}
