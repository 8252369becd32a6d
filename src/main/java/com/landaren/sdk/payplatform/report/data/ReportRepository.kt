/*
 * The event upload endpoint below NativeInnerEnv.dataUploadUrl: one POST of a JSON array of events
 * with ReportWorker's signed headers; any 2xx reply counts as stored.
 */
package com.landaren.sdk.payplatform.report.data

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface ReportRepository {
    @POST("upload")
    fun postMsg(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<ResponseBody>
}
