/*
 * Builds and hands out Retrofit service proxies for two base URLs from
 * LasionConfig.currentNativeInnerEnv: the main domain and the data upload URL. Both share one
 * client setup: full-body logging, an 8-second connect timeout and, when present, the KibanaTrack
 * report interceptor. Before each create call, the cached Retrofit's base URL is compared with the
 * current environment and rebuilt if it differs, so an environment switch takes effect on the next
 * request.
 */
package com.landaren.sdk.payplatform.network

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object NetRequest {
    /**
     * Built when the object is first accessed, so both start from the environment at that moment;
     * the request functions refresh them later.
     */
    private var retrofit = configRetrofit(LasionConfig.currentNativeInnerEnv.domain)
    private var reportRetrofit = configRetrofit(LasionConfig.currentNativeInnerEnv.dataUploadUrl)


    private fun configRetrofit(baseUrl: String): Retrofit {
        val httpLoggingInterceptor = HttpLoggingInterceptor(NetLogger())
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val okHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(8, TimeUnit.SECONDS)
        // Read only here, and newBuilder rebuilds keep the existing client, so an interceptor set
        // after the first build is not added.
        KibanaTrack.netReportInterceptor?.let {
            okHttpClientBuilder.addInterceptor(it)
        }

        return Retrofit
            .Builder()
            .baseUrl(baseUrl)
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> startRequest(clazz: Class<T>): T {
        //验证当前模块的base url 是否修改
        val currentBaseUrl = retrofit.baseUrl()
        val envBaseUrl = LasionConfig.currentNativeInnerEnv.domain.toHttpUrlOrNull()
        if (envBaseUrl.toString() != currentBaseUrl.toString()) {
            retrofit = retrofit.newBuilder().baseUrl(LasionConfig.currentNativeInnerEnv.domain).build()
        }
        return retrofit.create(clazz)
    }

    fun <T> reportStartRequest(clazz: Class<T>): T {
        //验证当前模块的base url 是否修改
        val currentBaseUrl = reportRetrofit.baseUrl()
        val envBaseUrl = LasionConfig.currentNativeInnerEnv.dataUploadUrl.toHttpUrlOrNull()
        if (envBaseUrl.toString() != currentBaseUrl.toString()) {
            reportRetrofit = reportRetrofit.newBuilder().baseUrl(LasionConfig.currentNativeInnerEnv.dataUploadUrl).build()
        }
        return reportRetrofit.create(clazz)
    }

    /**
     * SocketTimeoutException is an IOException, so it must be tested first; a timeout gives 6200
     * rather than 6300, and any non-IO failure gives 6400.
     */
    fun getNetExceptionType(e: Throwable): Int = when (e) {
        is HttpException -> LasionErrorCode.ERROR_NET_HTTP_EXCEPTION
        is SocketTimeoutException -> LasionErrorCode.ERROR_NET_SOCKET_TIMEOUT_EXCEPTION
        is IOException -> LasionErrorCode.ERROR_NET_IO_EXCEPTION
        else -> LasionErrorCode.ERROR_NET_UNKNOWN_EXCEPTION
    }
}
