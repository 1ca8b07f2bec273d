/*
 * Error body: a status code plus a nested block with error code, category and message, exposed
 * through getters only.
 */
package com.Fentelio.comunity.retrofit.dto;

import lombok.Getter;

@Getter
public class ResponseError {
    private int statusCode;
    private ResponseData error;

    @Getter
    public static class ResponseData {
        private String errorCode;
        private String category;
        private String message;

    }

}
