package com.landaren.combo.net.rxadapter

import com.landaren.combo.common.ComboNetClient
import rx.Observable
import rx.schedulers.Schedulers

/** Runs a call when subscribed: emits its data (null when the reply has none), or errors with APIException. */
object RxJavaObservableAdapter {
    @Suppress("UNCHECKED_CAST")
    fun <T> adapt(call: ComboNetClient.Call<T>): Observable<T> =
        Observable.fromCallable { call.execute() as T }.subscribeOn(Schedulers.io())
}
