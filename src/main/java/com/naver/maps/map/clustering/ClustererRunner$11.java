/*
 * A Runnable whose single task executes when its run method is called.
 */
package com.naver.maps.map.clustering;

class ClustererRunner$11 implements Runnable {

  @Override
  public final void run() {
    throw new NullPointerException();
  }
}
