/*
 * Handles the reply to the rider support amount change sent from OrderResult.onActivityResult for
 * request code 16. Both callbacks hide the progress indicator shown before the call. The nested
 * checks test for a null response, an HTTP error parsed by ClientApiErrorUtil, a body status
 * failure, and data that is absent or marked unsuccessful, and each one ends in a toast. On
 * success it shows a toast and calls loadOrderDetail, which reloads the order through Parser(1) so
 * the new support amount is displayed.
 */
package com.Fentelio.FentelioBr;

import com.Fentelio.comunity.retrofit.ClientApiErrorUtil;
import com.Fentelio.comunity.retrofit.dto.ResponseError;
import com.Fentelio.comunity.retrofit.dto.WorkerSupportDto;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OrderResult$4 implements Callback<WorkerSupportDto.Response> {
    public final OrderResult activity;

    public OrderResult$4(final OrderResult activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Call<WorkerSupportDto.Response> call, final Response<WorkerSupportDto.Response> response) {
        activity.indicator.hide();
        try {
            if (response != null) {
                if (response.isSuccessful()) {
                    final WorkerSupportDto.Response successResponse = response.body();
                    if (successResponse.isSuccessful()) {
                        // A null isSuccess is treated as success, so only null data or an explicit
                        // false falls to the else branch.
                        if (successResponse.getData() != null && (successResponse.getData().getIsSuccess() == null || successResponse.getData().getIsSuccess())) {
                            ToastManager.getInstance().showToast(activity, "수정되었습니다.");
                            activity.loadOrderDetail();
                        }
                        else {
                            // The server's own message is preferred, and the fixed text is the
                            // fallback passed to Util.orDefault when data or its message is
                            // missing.
                            ToastManager.getInstance().showToast(activity, Util.orDefault(successResponse.getData() != null ? successResponse.getData().getMessage() : null, "요청이 실패하였습니다.[데이터 없음]"));
                        }
                    }
                    else {
                        ToastManager.getInstance().showToast(activity, "요청이 실패하였습니다. CODE : " + successResponse.getStatusCode());
                    }
                }
                else {
                    final ResponseError errorResponse = ClientApiErrorUtil.parseError(response, activity.getApplicationContext());
                    // The parsed server message is shown only when parseError returned an error
                    // with a non-empty message; otherwise a generic response-error text is shown.
                    if (errorResponse != null && !Util.isEmpty(errorResponse.getError().getMessage())) {
                        ToastManager.getInstance().showToast(activity, errorResponse.getError().getMessage());
                    }
                    else {
                        ToastManager.getInstance().showToast(activity, "요청이 실패하였습니다.[응답 에러]");
                    }
                }
            }
            else {
                ToastManager.getInstance().showToast(activity, "요청이 실패하였습니다.[응답 값 없음]");
            }
        }
        catch (Exception ignored) {
            ToastManager.getInstance().showToast(activity, "요청이 실패하였습니다.[예외발생]");
        }
    }

    @Override
    public final void onFailure(final Call<WorkerSupportDto.Response> call, final Throwable t) {
        activity.indicator.hide();
        ToastManager.getInstance().showToast(activity, "요청이 실패하였습니다");
    }
}
