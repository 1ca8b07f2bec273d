package com.Fentelio.comunity.retrofit.dto.fulfillment;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A point of a fulfillment reply (worker, pickup and drop locations).
 */
@Getter @Setter @ToString
public class Location {
	private Double latitude;
	private Double longitude;
}
