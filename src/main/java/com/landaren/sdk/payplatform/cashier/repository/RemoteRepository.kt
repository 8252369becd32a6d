/*
 * Sends the cashier's three network requests through the Retrofit RemoteSource: listing pay
 * platforms, creating an order and checking an order's state. Each request runs on the io
 * scheduler and reports to a RemoteCallback on the main thread. Every request carries the common
 * headers plus the current payment token and lifecycle id from CashierConfig. getPayMethod maps a
 * platform/type pair to a RemotePAYMethod, and createOrder uses it to decide whether to add a
 * WeChat app id.
 */
package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.constant.RemotePAYMethod
import com.landaren.sdk.payplatform.constant.RemotePayPlat
import com.landaren.sdk.payplatform.constant.RemotePayType
import com.landaren.sdk.payplatform.network.NetRequest
import com.landaren.sdk.payplatform.network.NetRequestComplete
import com.landaren.sdk.payplatform.network.RemoteResponse
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.net.URLEncoder

/**
 * Description: 远程数据仓库
 */

object RemoteRepository {

    /**
     * Returns null for any pair not listed, including a null platform or type; for example,
     * platform CBINAUMS with type ALIPAY gives UMS_ALIPAY, while platform WECHAT with type ALIPAY
     * gives null.
     */
    fun getPayMethod(payPlat: String?, payType: String?): RemotePAYMethod? {
        LasionLog.v("getPayMethod $payPlat | $payType")
        return when {
            (payPlat == RemotePayPlat.ALIPAY.value) -> {
                when (payType) {
                    RemotePayType.ALIPAY.value -> RemotePAYMethod.ALI_ALIPAY
                    RemotePayType.PCREDIT.value -> RemotePAYMethod.ALI_PCREDIT
                    else -> null
                }
            }

            (payPlat == RemotePayPlat.WECHAT.value) -> {
                when (payType) {
                    RemotePayType.WECHAT.value -> RemotePAYMethod.WECHAT_WECHAT

                    else -> null
                }
            }

            (payPlat == RemotePayPlat.CBINAUMS.value) -> {
                when (payType) {
                    RemotePayType.WECHAT.value -> RemotePAYMethod.UMS_WECHAT

                    RemotePayType.ALIPAY.value -> RemotePAYMethod.UMS_ALIPAY

                    RemotePayType.UNIONPAU.value -> RemotePAYMethod.UMS_UNIONPAY

                    else -> null
                }
            }

            else -> null
        }
    }

    fun getPayPlatList(netRequestCallback: RemoteCallback<RemoteEntryListPayPlat>) {
        val weChatOrAliPayNotInstall: Boolean = InstallStateUtils.weChatOrAliPayNotInstall()
        val header = NetRequestComplete.completeHeader()
        // Header values are URL-encoded as UTF-8, so characters outside the URL-safe set are
        // percent-escaped before sending.
        header["X-Rpc-Payment_Token"] =
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        header["X-Rpc-Lifecycle_ID"] =
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")
        val remoteSource = NetRequest.startRequest(RemoteSource::class.java)
        val observable: Observable<RemoteResponse<RemoteEntryListPayPlat>> =
            remoteSource.getPayPlatList(weChatOrAliPayNotInstall, headers = header)

        // Network work runs on the io scheduler and every callback runs on the main thread, so
        // callers may update UI directly from it.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteResponse<RemoteEntryListPayPlat>> {
                // The Disposable is not kept, so nothing here cancels the request once it starts.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: RemoteResponse<RemoteEntryListPayPlat>) {
                    LasionLog.v("getPayPlatList onNext $t")
                    // There are three outcomes: a server-side failure forwards the server's own
                    // code and message, a success without data is reported as code 7000 with the
                    // common error text, and only a success carrying data reaches onSuccess.
                    if (!t.isSuccess) {
                        LasionLog.d("getPayPlatList server error")
                        netRequestCallback.onFailed(t.retCode, t.message)
                    } else if (t.data == null) {
                        LasionLog.d("getPayPlatList success but data null")
                        netRequestCallback.onFailed(LasionErrorCode.ERROR_NATIVE_GET_PAY_LIST_EMPTY, RemoteToastValue.COMMON_ERROR)
                    } else {
                        LasionLog.d("getPayPlatList call back success")
                        netRequestCallback.onSuccess(t.data)
                    }
                }

                // Transport and parsing errors reach the caller as the code returned by
                // NetRequest.getNetExceptionType, paired with the generic network message.
                override fun onError(e: Throwable) {
                    LasionLog.d("onError,${e.message}")
                    netRequestCallback.onFailed(
                        NetRequest.getNetExceptionType(e),
                        RemoteToastValue.COMMON_ERROR
                    )
                }

                override fun onComplete() {
                }

            })

    }

    fun createOrder(
        payPlat: String?,
        payType: String?,
        marketId: String?,
        netRequestCallback: RemoteCallback<RemoteEntryCreateOrder>
    ) {
        // A null platform or type is still put into the payment map, as a null value.
        val wechatOrAliPayNotInstall = InstallStateUtils.weChatOrAliPayNotInstall()
        val payment: MutableMap<String, Any?> = hashMapOf(
            "pay_plat" to payPlat,
            "pay_type" to payType,
            "not_install_pay_app" to wechatOrAliPayNotInstall
        )


        // market_id is added only when the value is non-empty, so both null and "" leave the field
        // out.
        if (marketId.isNullOrEmpty().not()) {
            payment["market_id"] = marketId
        }

        // Only the WECHAT platform with the WECHAT type adds wechat_app_id; UMS_WECHAT is sent
        // without it.
        if (getPayMethod(payPlat, payType) == RemotePAYMethod.WECHAT_WECHAT) {
            payment["wechat_app_id"] = LasionConfig.weChatAppId
        }

        // The payment map is wrapped under a single "payment" key before being passed to
        // completeBody.
        val postData = hashMapOf(
            "payment" to payment
        )
        val header = NetRequestComplete.completeHeader()
        header["X-Rpc-Payment_Token"] =
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        header["X-Rpc-Lifecycle_ID"] =
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")

        // The start event is reported before the request is built, so it is recorded even when the
        // request later fails.
        EventTrack.reportCreateOrderStart()
        val remoteSource = NetRequest.startRequest(RemoteSource::class.java)
        val observable: Observable<Response<RemoteResponse<RemoteEntryCreateOrder>>> =
            remoteSource.createPayPlatOrder(NetRequestComplete.completeBody(postData), header)

        // Unlike the list call, this observable yields the whole Retrofit Response, and its
        // results go to CreateOrderObserver.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CreateOrderObserver(netRequestCallback))
    }


    /**
     * Queries the state of the order currently held by CashierConfig; if no order info is set, the
     * order number is null and Retrofit leaves the biz_order_no query out.
     */
    fun checkOrderStates(
        needReportFailed: Boolean,
        netRequestCallback: RemoteCallback<RemoteEntryCheckOrder>
    ) {
        val header = NetRequestComplete.completeHeader()
        header["X-Rpc-Payment_Token"] =
            URLEncoder.encode(CashierConfig.currentJWTToken, "utf-8")
        header["X-Rpc-Lifecycle_ID"] =
            URLEncoder.encode(CashierConfig.currentLifeCycle, "utf-8")
        val remoteSource = NetRequest.startRequest(RemoteSource::class.java)
        remoteSource.checkOrderStates(CashierConfig.currentOrderInfo?.orderId, header)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CheckOrderStatesObserver(needReportFailed, netRequestCallback))
    }


}
