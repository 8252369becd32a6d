package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/** The account server's calls by URL id; each answers on the main thread. */
object AccountService {
    fun login(header: String?, params: Map<String, Any?>): Observable<PhoneLoginEntity> =
        request("loginUrl", params, PhoneLoginEntity::class.java, header)

    fun autoLogin(params: Map<String, Any?>): Observable<PhoneLoginEntity> =
        request("tokenVerify", params, PhoneLoginEntity::class.java)

    fun loginByAuthTicket(params: Map<String, Any?>): Observable<PhoneLoginEntity> =
        request("loginByAuthTicket", params, PhoneLoginEntity::class.java)

    /** Posts [params] to [urlId]; [header] is the human-verification header, when there is one. */
    fun <T> request(urlId: String, params: Map<String, Any?>, clazz: Class<T>, header: String? = null): Observable<T> =
        RxJavaObservableAdapter.adapt(
            ComboNetClient.default_().requestWithUrlId(urlId).withRequestConfig {
                it.post(params)
                if (!header.isNullOrEmpty()) it.headers("x-rpc-verify" to header)
            }.newCall(clazz)
        ).observeOn(AndroidSchedulers.mainThread())
}
