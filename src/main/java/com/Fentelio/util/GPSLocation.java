package com.Fentelio.util;

public class GPSLocation  {

	/**
	 * Declares no methods, so implementing it places no obligations on a class.
	 */
	public interface OnLocationListener
    {
    }
}
