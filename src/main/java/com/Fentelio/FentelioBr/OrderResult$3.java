/*
 * Handles the reply to an order status event sent by OrderResult.requestOrderEvent. It checks the
 * reply in a fixed order: no response, an HTTP error, a body status failure, and data that is
 * missing or marked unsuccessful. Each failure goes to OrderResult's static helpers or to
 * showEventResult, and both show a toast. Only when every check passes does the second block show
 * a success toast for the event, set screenMode to 1 and call onBackPressed, which sets the result
 * and finishes the screen.
 */
package com.Fentelio.FentelioBr;

import com.Fentelio.comunity.retrofit.ClientApiErrorUtil;
import com.Fentelio.comunity.retrofit.OrderEvent;
import com.Fentelio.comunity.retrofit.dto.OrderEventDto;
import com.Fentelio.util.ModelUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OrderResult$3 implements Callback<OrderEventDto.Response> {
    public final OrderResult activity;
    public final OrderEvent orderEvent;

    public OrderResult$3(final OrderResult activity, final OrderEvent orderEvent) {
        this.activity = activity;
        this.orderEvent = orderEvent;
    }

    @Override
    public final void onResponse(final Call<OrderEventDto.Response> call, final Response<OrderEventDto.Response> response) {
        // The indicator is hidden before any check, so every path, including the exception path,
        // leaves it off.
        activity.indicator.hide();
        try {
            if (response == null) {
                OrderResult.failEventWithMessage(activity, this.orderEvent, "요청이 실패하였습니다.[응답 값 없음]");
                return;
            }
            if (!response.isSuccessful()) {
                OrderResult.handleEventError(activity, this.orderEvent, ClientApiErrorUtil.parseError(response, activity.getApplicationContext()));
                return;
            }
            final OrderEventDto.Response successResponse = response.body();
            if (!successResponse.isSuccessful()) {
                OrderResult.failEventWithMessage(activity, this.orderEvent, "요청이 실패하였습니다. CODE : " + successResponse.getStatusCode());
                return;
            }
            // A null isSuccess counts as success. Only null data or an explicit false goes to
            // showEventResult, which then picks the reason or message text.
            if (successResponse.getData() == null || (successResponse.getData().getIsSuccess() != null && !successResponse.getData().getIsSuccess())) {
                activity.showEventResult(this.orderEvent, successResponse.getData());
                return;
            }
        }
        catch (Exception ignored) {
            OrderResult.failEventWithMessage(activity, this.orderEvent, "요청이 실패하였습니다.[예외발생]");
            return;
        }
        try {
            String resultMessage = "";
            switch (this.orderEvent) {
                case ALLOCATE_CANCEL:
                    resultMessage = "배차 취소되었습니다.";
                    break;
                case PICKUP:
                    resultMessage = "픽업으로 변경되었습니다.";
                    break;
                case DROP_FINISH:
                    resultMessage = "완료되었습니다.";
                    break;
                case CANCEL:
                    resultMessage = "취소되었습니다.";
                    break;
                // For any other event the toast text stays empty.
                default:
                    break;
            }
            ModelUtil.showToast(activity, resultMessage);
            // screenMode becomes 1 before onBackPressed, which reports prevScreen, not screenMode,
            // as the result.
            activity.screenMode = 1;
            activity.onBackPressed();
        }
        catch (Exception ignored) { }
    }

    @Override
    public final void onFailure(final Call<OrderEventDto.Response> call, final Throwable t) {
        // A transport failure gets the same generic message path as a failed body.
        activity.indicator.hide();
        OrderResult.failEventWithMessage(activity, this.orderEvent, "요청이 실패하였습니다.");
    }
}
