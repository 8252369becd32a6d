/*
 * Declares the Retrofit endpoints the cashier calls, as paths relative to the Retrofit base URL.
 * Each call returns an RxJava Observable and takes its per-request headers as a map. These headers
 * are sent along with the fixed JSON Content-Type and Accept headers.
 */
package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.network.RemoteResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Description: 远程数据源
 */

interface RemoteSource {

    /**
     * The two boolean defaults are read from CashierConfig at each call that omits them, so the AB
     * results in effect at that moment are sent.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("listPayPlat")
    fun getPayPlatList(
        @Query("not_install_pay_app") appNotInstall: Boolean,
        @Query("fold_other") foldOther: Boolean = CashierConfig.foldCashierABResult,
        @Query("disable_market") disableMarketing: Boolean = CashierConfig.disableUserMarketingABResult,
        @HeaderMap headers: Map<String, String>
    ): Observable<RemoteResponse<RemoteEntryListPayPlat>>

    /**
     * Returning the whole Response lets the caller read the HTTP status and headers as well as the
     * parsed body; non-2xx replies arrive through onNext rather than as errors.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("checkout")
    fun createPayPlatOrder(
        @Body request: RequestBody,
        @HeaderMap headers: Map<String, String>
    ): Observable<Response<RemoteResponse<RemoteEntryCreateOrder>>>

    /**
     * This call returns only the parsed body, so a non-2xx HTTP reply reaches the subscriber
     * through onError as an exception.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("check")
    fun checkOrderStates(
        @Query("biz_order_no") bizOrder: String?,
        @HeaderMap headers: Map<String, String>
    ): Observable<RemoteResponse<RemoteEntryCheckOrder>>
}
