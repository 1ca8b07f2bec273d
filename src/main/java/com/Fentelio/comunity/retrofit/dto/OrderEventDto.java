/*
 * Body types for an order-event call: Request carries the event, a cancel reason and a worker
 * code, and Response wraps a status code with a ResponseData result.
 */
package com.Fentelio.comunity.retrofit.dto;

import com.Fentelio.comunity.retrofit.OrderEvent;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

public class OrderEventDto {

    @Getter
    public static class Response {
        private int statusCode;
        private ResponseData data;

        /**
         * Only 200 through 299 count as success, so 204 passes and 300 fails, and an unset
         * statusCode of 0 fails.
         */
        public boolean isSuccessful() {
            return statusCode >= 200 && statusCode < 300;
        }
    }

    @Getter
    @Setter
    @Builder
    @AllArgsConstructor
    public static class ResponseData {
        /**
         * Boxed Booleans stay null when a key is absent, so unboxing needs a null check.
         */
        private Boolean isSuccess;
        private Boolean isPossible;
        private String reason;
        private String message;

        // 기본 생성자
        public ResponseData() {
        }

    }

    @Builder
    @AllArgsConstructor
    public static class Request {
        private OrderEvent orderEvent;
        private String cancelReason;
        private String workerCode;

    }

}
