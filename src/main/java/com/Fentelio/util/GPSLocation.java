/*
 * Holds an empty listener interface and a location listener that only logs. Each of that
 * listener's callbacks writes a warning with an empty tag. None of them forwards data anywhere. A
 * status change is logged with a Korean label chosen from the provider status constant.
 */
package com.Fentelio.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

public class GPSLocation  {

	public interface OnLocationListener
    {
    }

	static class LoggingLocationListener implements LocationListener {
		@Override
		public final void onLocationChanged(Location location)
		{
			// Only logs; the Location argument is ignored.
			Log.w("", "mListener onLocationChanged");

			// there is no callback to forward to
			return;
		}
		@Override
		public final void onProviderDisabled(String provider) { Log.w("", "mListener onProviderDisabled"); }
		@Override
		public final void onProviderEnabled(String provider) { Log.w("", "mListener onProviderEnabled"); }
		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {
			String str;
			// Any status other than the three known constants logs an empty label.
			switch(status) {
				case LocationProvider.OUT_OF_SERVICE:
					str = "범위 벗어남";
					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					str = "일시적 불능";
					break;
				case LocationProvider.AVAILABLE:
					str = "사용 가능";
					break;
				default:
					str = "";
			}
			Log.w("", "mListener onStatusChanged:" + str );
			return;
		}
	}
}
