/*
 * Retrofit declarations for the order and fulfillment endpoints, used through the proxy from
 * Retrofit2ZooClientApi.getClient, so each call carries its auth headers and 401 handling.
 */
package com.Fentelio.comunity.retrofit;

import com.Fentelio.comunity.retrofit.dto.OrderEventDto;
import com.Fentelio.comunity.retrofit.dto.WorkerSupportDto;
import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Retrofit2ZooClientApiInterface {
    @GET("/api/v1/fulfillment/distributor/{distributorId}")
    Call<FulfillmentDto.Response> readDistributorFulfillments(@Path("distributorId") String distributorId);

    @GET("/api/v1/fulfillment/distributor/{distributorId}/hub/{hubId}")
    Call<FulfillmentDto.Response> readHubFulfillments(@Path("distributorId") String distributorId, @Path("hubId") String hubId);

    /**
     * filters is sent as a single query value; Retrofit omits the parameter when it is null.
     */
    @GET("/api/v1/fulfillment/distributor/{distributorId}/hubs")
    Call<FulfillmentDto.Response> readHubsFulfillments(@Path("distributorId") String distributorId, @Query("filters") String filters);

    /**
     * Of the four fulfillment reads, only this worker-level read returns ResponseWorker instead of
     * FulfillmentDto.Response.
     */
    @GET("/api/v1/fulfillment/distributor/{distributorId}/hub/{hubId}/workers/{workerCode}")
    Call<FulfillmentDto.ResponseWorker> readWorkerFulfillments(@Path("distributorId") String distributorId, @Path("hubId") String hubId, @Path("workerCode") String workerCode);

    /**
     * Retrofit URL-encodes path values, so an orderId containing a slash is encoded rather than
     * adding path segments.
     */
    @POST("/api/v1/orders/{orderId}/event")
    Call<OrderEventDto.Response> requestOrderStatusEvent(@Path("orderId") String orderId, @Body OrderEventDto.Request requestOrderEventDto);

    @PUT("/api/v1/orders/{orderId}/worker-support-amount")
    Call<WorkerSupportDto.Response> requestWorkerSupport(@Path("orderId") String orderId, @Body WorkerSupportDto.Request requestWorkerSupport);
}
