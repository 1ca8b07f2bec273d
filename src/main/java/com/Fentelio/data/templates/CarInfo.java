/*
 * Describes one vehicle record as eleven public string fields and is Serializable, so it can be
 * written out as a whole. CarInfoBuilder mirrors those fields; callers set them directly, and
 * build copies each one into a new CarInfo, so any field left unset stays null. Both toString
 * methods print every field in declaration order as name=value pairs inside parentheses.
 */
package com.Fentelio.data.templates;

import text.TextJoiner;

import java.io.Serializable;

public class CarInfo implements Serializable {
	public String wkCode;
	public String wkName;
	public String brCode;
	public String hdCode;
	public String carNum;
	public String carUseYn;
	public String memo;
	public String updateDate;
	public String updateUsrId;
	public String adComp;
	public String lastUploadDate;

	@Override
	public final String toString() {
		// The first ten fields are appended here; TextJoiner.appendAndBuild receives the builder,
		// lastUploadDate and the closing parenthesis.
		return TextJoiner.appendAndBuild(new StringBuilder("CarInfo(wkCode=").append(wkCode).append(", wkName=").append(wkName)
				.append(", brCode=").append(brCode).append(", hdCode=").append(hdCode).append(", carNum=").append(carNum)
				.append(", carUseYn=").append(carUseYn).append(", memo=").append(memo).append(", updateDate=").append(updateDate)
				.append(", updateUsrId=").append(updateUsrId).append(", adComp=").append(adComp)
				.append(", lastUploadDate="), lastUploadDate, ")");
	}

	public static class CarInfoBuilder {
		public String wkCode;
		public String wkName;
		public String brCode;
		public String hdCode;
		public String carNum;
		public String carUseYn;
		public String memo;
		public String updateDate;
		public String updateUsrId;
		public String adComp;
		public String lastUploadDate;

		/**
		 * Each call returns a fresh CarInfo, so one builder can produce several separate records,
		 * and changing the builder later does not touch records already built.
		 */
		public final CarInfo build() {
			CarInfo info = new CarInfo();
			info.wkCode = wkCode;
			info.wkName = wkName;
			info.brCode = brCode;
			info.hdCode = hdCode;
			info.carNum = carNum;
			info.carUseYn = carUseYn;
			info.memo = memo;
			info.updateDate = updateDate;
			info.updateUsrId = updateUsrId;
			info.adComp = adComp;
			info.lastUploadDate = lastUploadDate;
			return info;
		}

		@Override
		public final String toString() {
			return TextJoiner.appendAndBuild(new StringBuilder("CarInfo.CarInfoBuilder(wkCode=").append(wkCode)
					.append(", wkName=").append(wkName).append(", brCode=").append(brCode).append(", hdCode=").append(hdCode)
					.append(", carNum=").append(carNum).append(", carUseYn=").append(carUseYn).append(", memo=").append(memo)
					.append(", updateDate=").append(updateDate).append(", updateUsrId=").append(updateUsrId)
					.append(", adComp=").append(adComp).append(", lastUploadDate="), lastUploadDate, ")");
		}
	}
}
