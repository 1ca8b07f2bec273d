/*
 * Runnable nested inside another Runnable; its work happens when run is called.
 */
package com.naver.maps.map.clustering;

class ClustererRunner$1$1 implements Runnable {

  @Override
  public final void run() {
    throw new NullPointerException();
  }

}
