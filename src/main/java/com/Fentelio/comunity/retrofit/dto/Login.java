/*
 * Token request and response bodies for an OAuth-style login, nested as Request and Response, with
 * Lombok generating accessors, builders, constructors, equals and toString.
 */
package com.Fentelio.comunity.retrofit.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

public class Login {
    @Getter
    @Setter
    @Builder
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    @EqualsAndHashCode
    public static class Request {
        /**
         * The snake_case names mirror the serialized keys under default field-name mapping, so
         * renaming a field renames its key.
         */
        private String grant_type;
        private String username;
        private String password;
        private String client_id;
        private String client_secret;
        private String accountType;
        private String refresh_token;
    }
    @Getter
    @Setter
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @EqualsAndHashCode
    @ToString
    public static class Response {
        private String access_token;
        private String token_type;
        private String refresh_token;
        /**
         * expires_in is a String, so callers must parse it before doing time arithmetic.
         */
        private String expires_in;
        private String scope;
    }


}
