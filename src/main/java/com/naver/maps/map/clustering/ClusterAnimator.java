/*
 * Holds UI-thread animation helpers: CoordEvaluator moves a Web Mercator position linearly for
 * ValueAnimator, and TileCoverListener plugs into TileCoverHelper.
 */
package com.naver.maps.map.clustering;

import android.animation.TypeEvaluator;

import androidx.annotation.UiThread;

import com.naver.maps.geometry.WebMercatorCoord;
import com.naver.maps.map.util.TileCoverHelper;

@UiThread
class ClusterAnimator {

    static class CoordEvaluator implements TypeEvaluator<WebMercatorCoord> {

        @Override
        public final WebMercatorCoord evaluate(float fraction, WebMercatorCoord startPos, WebMercatorCoord endPos) {
            // Each axis is interpolated separately: start (0, 0), end (10, 20) and fraction 0.25
            // give (2.5, 5).
            return new WebMercatorCoord(
                    startPos.x + (endPos.x - startPos.x) * fraction,
                    startPos.y + (endPos.y - startPos.y) * fraction
            );
        }
    }

    static class TileCoverListener implements TileCoverHelper.Listener {

    }
}
