/*
 * Describes the worker in a fulfillment response: identity, contact, attendance state, GPS and
 * geo-worker flags, and a fixed location.
 */
package com.Fentelio.comunity.retrofit.dto.fulfillment;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class User {
	private String id;
	private String code;
	private String type;
	private String name;
	private WorkerAttend attendCode;
	private String phoneNumber;
	private Integer geoWorkerDistance;
	private Boolean isGeoWorker;
	private Boolean isUseFixedLocation;
	/**
	 * getWorkerInfo unboxes this, so a null value throws there.
	 */
	private Boolean isGpsOn;
	private FixedLocation fixedLocation;
}
