/*
 * Listens for an Animator finishing or being cancelled, overriding both AnimatorListenerAdapter
 * callbacks so either outcome reaches its own handler.
 */
package com.naver.maps.map.clustering;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClusterAnimator$4 extends AnimatorListenerAdapter {

  @Override
  public final void onAnimationEnd(Animator animation) {
    throw new NullPointerException();
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    throw new NullPointerException();
  }
}
