/*
 * Order lifecycle events, each carrying a label, exposed through EnumType with the constant name
 * as the id.
 */
package com.Fentelio.comunity.retrofit;

public enum OrderEvent implements EnumType
{
  RESERVE("예약"),
  RESERVE_END("예약 해제"),
  ACCEPT("접수"),
  PRIORITY_ALLOCATE("우선 배차"),
  PRIORITY_ALLOCATE_CANCEL("우선 배차 취소"),
  WORKER_REQUEST("배차 요청"),
  WORKER_REJECT("배차 거절(배차 요청 받은 라이더)"),
  ALLOCATE("배차"),
  ALLOCATE_CANCEL("배차 취소"),
  REALLOCATE("재배차"),
  PICKUP_ARRIVE("픽업 도착"),
  PICKUP("픽업"),
  DROP_FINISH("완료"),
  CANCEL("취소"),
  SETTLE("마감"),
  WAIT("대기"),
  WAIT_END("대기 해제"),
  SELF_DELIVERY("자체");

  private final String description;

  private OrderEvent(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  @Override
  public String getId()
  {
    return name();
  }

  @Override
  public String getText()
  {
    // Returns null for every constant, unlike ClientPushStatus and OrderStatus; the label is
    // reachable only through getDescription.
    return null;
  }
}
