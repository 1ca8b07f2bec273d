/*
 * Push connection outcomes, each with a fixed label; getId returns the constant name, and getText
 * returns the same label as getDescription.
 */
package com.Fentelio.comunity.retrofit;

public enum ClientPushStatus implements EnumType {
    SUCCESS("성공"),
    ERROR("에러"),
    DISCONNECT("연결끊김"),
    EXIT("종료");

    private final String description;

    private ClientPushStatus(String description) {
        this.description = description;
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
