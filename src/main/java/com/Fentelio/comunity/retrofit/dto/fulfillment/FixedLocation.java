package com.Fentelio.comunity.retrofit.dto.fulfillment;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A worker's fixed location in a fulfillment reply; same shape as Location.
 */
@Getter @Setter @ToString
public class FixedLocation {
	private Double latitude;
	private Double longitude;
}
