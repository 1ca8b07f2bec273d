/*
 * Lists the worker attendance states, each with a Korean label. Through EnumType, getId returns
 * the constant name, such as DRIVING, and getText returns the label.
 */
package com.Fentelio.comunity.retrofit.dto.fulfillment;

import com.Fentelio.comunity.retrofit.EnumType;

public enum WorkerAttend implements EnumType {
	OFF("퇴근"), WAITING("대기"), ALLOCATED("배차"), DRIVING("운행"), REST("휴식");

	private final String description;

	WorkerAttend(String desc) {
		description = desc;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String getId() {
		return name();
	}

	@Override
	public String getText() {
		return description;
	}
}
