/*
 * A Runnable posted to run its work when an executor calls run.
 */
package com.naver.maps.map.clustering;

class ClustererRunner$2 implements Runnable {

  @Override
  public final void run() {
    throw new NullPointerException();
  }
}
