package com.Fentelio.data.templates;

/**
 * One row of the address search replies (Maneger.AddressList, AddressList2, DetailAddressList).
 */
public class Area {
	public String name;
	public String code;
	public String placeName;
	public String address;
	public String location;
	public String regionCode;
	public String regionName;
	public String dongName;
	public String pickupLocation;
	public String buildingName;
	public String destination;
	public String postalCode;
}
