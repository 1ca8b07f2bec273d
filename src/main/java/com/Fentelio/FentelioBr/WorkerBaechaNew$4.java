package com.Fentelio.FentelioBr;

import com.Fentelio.comunity.retrofit.ClientApiErrorUtil;
import com.Fentelio.comunity.retrofit.OrderEvent;
import com.Fentelio.comunity.retrofit.dto.OrderEventDto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WorkerBaechaNew$4 implements Callback<OrderEventDto.Response> {
    public final WorkerBaechaNew activity;
    public final OrderEvent orderEvent;

    public WorkerBaechaNew$4(WorkerBaechaNew activity, OrderEvent orderEvent) {
        this.activity = activity;
        this.orderEvent = orderEvent;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Hides the indicator shown by requestOrderEvent before reporting, on network failure as
        // on any response.
        this.activity.indicator.hide();
        WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다.");
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.activity.indicator.hide();
        try {
            if (response == null) {
                WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다.[응답 값 없음]");
            } else if (response.raw().isSuccessful()) {
                OrderEventDto.Response res = (OrderEventDto.Response) response.body();
                if (res.isSuccessful()) {
                    // Success needs both the body flag and non-null data; a missing isSuccess
                    // counts as success, while false goes to showResult with the server reason.
                    if (res.getData() != null && (res.getData().getIsSuccess() == null || res.getData().getIsSuccess().booleanValue())) {
                        WorkerBaechaNew.finishAfterSuccess(this.activity, this.orderEvent);
                    } else {
                        this.activity.showResult(this.orderEvent, res.getData());
                    }
                } else {
                    WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다. CODE : " + res.getStatusCode());
                }
            } else {
                WorkerBaechaNew.showRequestError(this.activity, this.orderEvent, ClientApiErrorUtil.parseError(response, this.activity.getApplicationContext()));
            }
        } catch(Exception e) {
            WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다.[예외발생]");
        }
    }
}
