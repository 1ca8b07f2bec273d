/*
 * Order states, each carrying a numeric code and a label; getId returns the constant name and
 * getText returns the label.
 */
package com.Fentelio.comunity.retrofit;

/**
 * 주문 상태
 */
public enum OrderStatus implements EnumType {
    /**
     * Codes are not contiguous: 12 and 15 are unused, so a code cannot be derived from ordinal()
     * and must be read through getCode.
     */
    ACCEPTED(1, "접수됨"),
    ALLOCATED(2, "배차됨"),
    DROP_FINISHED(3, "완료됨"),

    WORKER_REQUESTED(4, "배차 요청됨"),
    QUESTION(5, "문의"),
    WAITED(6, "대기"),

    WAIT_END(7, "대기 해제"),
    ALLOCATE_CANCEL(8, "배차 취소"),
    CANCELED(9, "취소됨"),

    ORDER_MODIFY(10, "오더 수정"),
    RE_ACCEPT(11, "재접수"),
    PICKUP_FINISHED(13, "픽업됨"),

    RESERVED(14, "예약됨"),
    RESERVE_END(16, "예약 해제"),
    IMMEDIATE_ALLOCATE(17, "즉시 배차"),

    SELF_DELIVERY(18, "자체 배달"),
    ORDER_REJECT(19, "주문 거절"),
    PRIORITY_ALLOCATE(20, "우선 배차"),

    PRIORITY_ALLOCATE_CANCEL(21, "우선 배차 취소");

    /**
     * Kept as a boxed Integer, so getCode returns an object rather than a primitive int.
     */
    private final Integer code;
    private final String description;

    private OrderStatus(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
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
