/*
 * Holds the fulfillment API response payloads. Response wraps a list of ResponseData and
 * ResponseWorker wraps a single one; each carries a status code that isSuccessful checks.
 * ResponseData holds a worker's user, group, location and orders, and turns them into two display
 * strings: a detailed summary with order counts by delivery stage and GPS flag, and a short state
 * message with a trimmed name and order count.
 */
package com.Fentelio.comunity.retrofit.dto.fulfillment;

import text.TextJoiner;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

public class FulfillmentDto {
	@NoArgsConstructor
	@AllArgsConstructor
	@Builder
	@ToString
	@Getter @Setter
	public static class ResponseData {
		private Long date;
		private User user;
		private Group group;
		private Location location;
		private List<OrderInfo> orderInfo;
		private String service;

		/**
		 * boolean true: 마커가 존재하지 않으면 새로 생성, 존재하면 업데이트 (UPSERT)<br>
		 * boolean false: 마커가 존재하지 않으면 생성하지 않음, 존재하면 업데이트.
		 */
		private boolean isUpsertMarker;

		/**
		 * Requires user, its attend code, isGpsOn and orderInfo to be non-null. It builds "=name=
		 * <label>중 배차[a] 픽업[b] 총[a+b] GPS사용유무[Y|N]"; for example, orders allocated, drop-ing and
		 * drop-finished give a=1, b=1 and a total of 2.
		 */
		public String getWorkerInfo() {
			String attendCode = "";
			switch (user.getAttendCode()) {
				case OFF:
					attendCode = "퇴근"; break;
				case WAITING:
					attendCode = "대기"; break;
				case ALLOCATED:
					attendCode = "배차"; break;
				case DRIVING:
					attendCode = "운행"; break;
				case REST:
					attendCode = "휴식"; break;
			}

			int pickup = 0;
			int drop = 0;

			for (int i = 0; i < orderInfo.size(); ++i) {
				OrderInfo o = orderInfo.get(i);
				int deliveryStatus;
				// Converts the status string to a stage number, and any unlisted string becomes
				// -1.
				switch (o.getDeliveryStatus()) {
					case "allocated":
						deliveryStatus = 0; break;
					case "pickup-ing":
						deliveryStatus = 1; break;
					case "pickup-arrived":
						deliveryStatus = 2; break;
					case "pickup-canceled":
						deliveryStatus = 3; break;
					case "pickup-finished":
						deliveryStatus = 4; break;
					case "drop-started":
						deliveryStatus = 5; break;
					case "drop-ing":
						deliveryStatus = 6; break;
					case "drop-arrived":
						deliveryStatus = 7; break;
					case "drop-finished":
						deliveryStatus = 8; break;
					case "drop-out":
						deliveryStatus = 9; break;
					default:
						deliveryStatus = -1; break;
				}

				// Stages 0 to 2 add to the first bracket and stages 4 to 7 add to the second.
				// Canceled (3), 8, 9 and unknown (-1) are counted in neither.
				switch (deliveryStatus) {
					case 0:
					case 1:
					case 2:
						++pickup; break;
					case 4:
					case 5:
					case 6:
					case 7:
						++drop; break;
				}
			}

			String ret = "=" + user.getName() + "= ";
			ret += attendCode + "중 배차[" + pickup + "] 픽업[" + drop + "] 총[" + (pickup + drop) + "]";
			ret += " GPS사용유무[" + (user.getIsGpsOn() ? "Y" : "N") + "]";

			return ret;
		}

		public String getWorkerStateMessage() {
			String name = user.getName();

			// 이름이 너무 길면 자름.
			if (name.length() > 5) name = name.substring(0, 5);

			// The count covers every order whatever its delivery status.
			int gongha = orderInfo.size();
			String orderCountMessageFormat = "";

			// Only OFF, ALLOCATED and DRIVING get the order count. WAITING and REST leave the
			// format as an empty string, so only the name carries information.
			switch (user.getAttendCode()) {
				case OFF:// 출근 X
				case ALLOCATED:// 배차
				case DRIVING: // 운행
					orderCountMessageFormat = TextJoiner.formatCount(gongha, "/", "건"); break;
			}

			return TextJoiner.join(name, orderCountMessageFormat);
		}
	}

	@Getter
	public static class Response {
		private ArrayList<ResponseData> data;
		private int statusCode;

		/**
		 * True for any 2xx code, such as 204; 300 or 0 give false.
		 */
		public boolean isSuccessful() {
			return statusCode >= 200 && statusCode < 300;
		}
	}

	@Getter
	public static class ResponseWorker {
		private ResponseData data;
		private int statusCode;

		public boolean isSuccessful() {
			return statusCode >= 200 && statusCode < 300;
		}
	}
}
