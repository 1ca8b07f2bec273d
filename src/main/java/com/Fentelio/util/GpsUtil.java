/*
 * Provides location helpers. Reverse geocoding asks a JSON geocode service for the address of a
 * coordinate. It sorts the first result's address components by the last character of each name.
 * Distance uses Android's Location.distanceBetween and returns kilometres as a string cut to one
 * decimal. Both return strings rather than throwing: "" on any geocode failure, "0" for zero
 * coordinates.
 */
package com.Fentelio.util;

import android.location.Location;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class GpsUtil {

 	/*********************************************************************
 	* Function Name : getAddressFromLocation()
 	* Description	: 지피에스좌표를 가지고 주소값을 찾아서 return한다.
 	* Parameter		: double latitude 위도값
 	* Parameter		: double longitude 경도값
 	**********************************************************************/
 	public static String getAddressFromLocation(double latitude, double longitude) {

 		String str_url = "";
 		String str_si = "";
 		String str_gu = "";
 		String str_gun = "";
 		String str_dong = "";
 		String str_result = "";

 		// The service base URL can be replaced through the fentelio.geocode.url system property;
 		// the coordinates go in the latlng query.
 		str_url = System.getProperty("fentelio.geocode.url", "http://maps.google.com/maps/api/geocode/json") + "?latlng=" + latitude + "," + longitude + "&sensor=true&language=ko-kr";

 		String line = "";
 		try {
 			URL url = new URL(null, str_url);
 			URLConnection con = url.openConnection();
 			// Output is enabled and an empty body is written before the response is read.
 			con.setDoOutput(true);

 			OutputStreamWriter os = new OutputStreamWriter(con.getOutputStream());
 			os.write("");
 			os.flush();
 			os.close();

 			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

 			while ((line = br.readLine()) != null) {
 				str_result = str_result + line;
 			}
 			br.close();
 			JSONObject object = new JSONObject(str_result);

 			if (((object.getString("status")).equals("OK")))
 			{
 				JSONArray array = object.getJSONArray("results");
 				// Only the first result is used; later results are ignored.
 				array = array.getJSONObject(0).getJSONArray("address_components");

 				for (int i = 0; i < array.length(); i++) {

 					JSONArray obj = array.getJSONObject(i).getJSONArray("types");
 					if (obj.length() > 0) {
 						String kind = obj.getString(0);

 						array.getJSONObject(i).getString("long_name");
 						String gu = array.getJSONObject(i).getString("long_name");

 						int len = gu.length();
 						// Takes the name's last character; an empty name makes substring throw,
 						// which the catch turns into "".
 						gu = gu.substring(len - 1, len);

 						// A later component in the same category overwrites an earlier one.
 						if(gu.equals("시") || gu.equals("도")){
 							str_si = array.getJSONObject(i).getString("long_name");
 						}
 						else if(gu.equals("구") || gu.equals("군")){
 							str_gu = array.getJSONObject(i).getString("long_name");
 						}
 						else if(gu.equals("동") || gu.equals("읍") || gu.equals("면")){
 							str_gun = array.getJSONObject(i).getString("long_name");
 						}
 						else if(gu.equals("리")){
 							str_dong = array.getJSONObject(i).getString("long_name");
 						}
 						else if(kind.equals("political")){
 							str_si = array.getJSONObject(i).getString("long_name");
 						}
 					}

 				}
 				// For components ending in 구, 동 and 시 this gives "A구 B동 C시"; without a 리 component
 				// no extra space is added.
 				return str_gu + " " + str_gun + (str_dong.equals("") ? "" : (" " + str_dong)) + " " + str_si;
 			}
 		}
 		catch (Exception e) {
 			e.toString();
 		}
 		// Reached on a non-OK status or any exception.
 		return "";
 	}
 	

  	/*********************************************************************
  	* Function Name : getDistanceKm()
  	* Description	: 거리반환
  	* Parameter		: double lat1, lon1 시작 위도/경도값
  	* Parameter		: double lat2, lon2 끝 위도/경도값
  	**********************************************************************/
  	public static String getDistanceKm(double lat1, double lon1, double lat2, double lon2){
  		String km = "";
  		
  		// If any coordinate is exactly 0.0, the method returns "0" without measuring.
  		if(lat1 != 0.0 && lon1 != 0.0 && lat2 != 0.0 && lon2 != 0.0){

 			Location locationA = new Location("start");
 			locationA.setLatitude(lat1);
 			locationA.setLongitude(lon1);

 			Location locationB = new Location("end");
 			locationB.setLatitude(lat2);
 			locationB.setLongitude(lon2);

 			float[] results = new float[3];
 			Location.distanceBetween(lat1, lon1, lat2, lon2, results);

 			// Metres become kilometres; toPlainString avoids exponent form, so 0.1 m gives
 			// "0.00010", later cut to "0.0".
 			km = new BigDecimal(Float.toString(results[0] / 1000)).toPlainString();

 			// keep at most one digit after the decimal point
 			int m = km.indexOf(".");

 			if(m > 0){
 				String tempStr = km.substring(m+1, km.length());
 				if(tempStr.length() > 1){
 					// Truncates rather than rounds: 1.2345 becomes "1.2".
 					km = km.substring(0,  m+2);
 				}
 			}

 		}else{
 			km = "0";
 		}

 		return km;
  	}


}
