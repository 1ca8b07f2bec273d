/*
 * Bodies for a worker-support call: Request sends a single Integer amount, and Response pairs a
 * status code with a ResponseData result of isSuccess, isPossible, reason and message.
 */
package com.Fentelio.comunity.retrofit.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class WorkerSupportDto {

    @Getter
    public static class Response {
        private int statusCode;
        private ResponseData data;

        /**
         * Only 200 through 299 count as success, and a default statusCode of 0 fails.
         */
        public boolean isSuccessful() {
            return statusCode >= 200 && statusCode < 300;
        }
    }

    @Getter
    @Setter
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseData {
        private Boolean isSuccess;
        private Boolean isPossible;
        private String reason;
        private String message;
    }

    @Builder
    @AllArgsConstructor
    public static class Request {
        private Integer workerSupportAmount;
    }

}
