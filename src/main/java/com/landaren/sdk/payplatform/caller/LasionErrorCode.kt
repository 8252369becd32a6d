/*
 * Lists the integer result codes the pay flow reports, grouped by source into ranges a thousand
 * wide. The sources are the server access layer, orders, third parties, the H5 cashier, SDK data
 * and network errors, and native pay steps. Only SUCCESS is zero; every other constant marks a
 * separate failure or an unknown outcome.
 */
package com.landaren.sdk.payplatform.caller

/**
 *
 * Des: 错误码说明的参考
 */
object LasionErrorCode {
    //成功
    const val SUCCESS = 0

    //接入层业务服务错误: 1000-2000
    const val ERROR_SERVER_PARAM_ERROR = 1000 //参数错误
    const val ERROR_SERVER_TOKEN_INVALID = 1001 //token无效

    //接入层业务服务错误
    const val ERROR_SERVER_SYSTEM_ERROR = 2000 //接入层接口异常

    //订单错误： 3000-4000
    const val ERROR_SERVER_ORDER_INVALID = 3002 //订单未找到或无效
    /**
     * Order codes start at 3002; this object defines no 3000 or 3001.
     */
    const val ERROR_SERVER_ORDER_CLOSE = 3003 //订单已关闭
    const val ERROR_SERVER_ORDER_PAYED = 3004 //订单已支付

    //第三方接口错误： 4000-5000
    const val ERROR_SERVER_THIRD_ERROR = 4000 //第三方接口异常

    //H5业务处理异常： 5000-6000
    const val ERROR_H5_NOT_SUPPORT = 5000 //h5收银台暂不支持
    /**
     * Cancellation has two codes: 5001 from the H5 cashier and 7400 from the native flow.
     */
    const val ERROR_H5_PAY_CANCEL = 5001 //用户主动取消支付
    const val ERROR_H5_PAY_CLOSE = 5002 //h5收银台关闭
    const val ERROR_H5_UN_KNOWN = 5100 //h5未知错误
    const val ERROR_H5_INVALID_PAY_PLATS = 5200 //h5支付方式为空
    const val ERROR_H5_NET_ERROR = 5400 //h5网络错误

    //属于sdk内部的异常 6000-7000(非法数据 | 网络异常)
    const val ERROR_NATIVE_INVALID_DATA = 6000 //非法数据

    //属于sdk内部的异常 6000--7000(非法数据 | 网络异常)
    const val ERROR_NET_HTTP_EXCEPTION = 6100 //http请求异常
    const val ERROR_NET_SOCKET_TIMEOUT_EXCEPTION = 6200 //http请求超时异常
    const val ERROR_NET_IO_EXCEPTION = 6300 //http请求IO异常
    const val ERROR_NET_UNKNOWN_EXCEPTION = 6400 //http请求未知异常

    //原生流程异常: 7000-8000
    const val ERROR_NATIVE_GET_PAY_LIST_EMPTY = 7000 //获取支付列表为空
    const val ERROR_NATIVE_GET_PAY_LIST_ERROR = 7100 //获取支付列表异常

    //查询订单处理时错误
    const val ERROR_NATIVE_CHECK_ORDER_FAILED = 7200 //查询订单失败
    const val ERROR_NATIVE_PAY_RESULT_UNKNOWN = 7300 //支付结果未知
    const val ERROR_NATIVE_PAY_CANCEL = 7400 //用户取消支付

    // 支付宝支付流程
    const val ERROR_NATIVE_ALIPAY_ACTIVITY_NULL = 7500 //支付宝支付流程异常： activity 为空
    /**
     * Codes within a group are not consecutive: the Alipay parameter code 7700 comes after the
     * WeChat activity code 7600.
     */
    const val ERROR_NATIVE_ALIPAY_PARAM_NULL = 7700 //参数为空

    // 微信支付流程
    const val ERROR_NATIVE_WX_PAY_ACTIVITY_NULL = 7600 //微信支付流程异常： activity 为空
    const val ERROR_NATIVE_WX_PAY_PARAM_INVALID = 7800 //微信支付流程异常： 参数无效

    // 微信h5 支付流程
    const val ERROR_NATIVE_WX_H5_PAY_ACTIVITY_NULL = 7900 //h5微信支付流程异常，当前页面不处于活动状态
    /**
     * The WeChat-through-H5 codes step by one, from 7900 to 7903, instead of by hundreds.
     */
    const val ERROR_NATIVE_WX_H5_PAY_WX_NOT_INSTALL = 7901 //h5微信支付流程异常，没有安装微信
    const val ERROR_NATIVE_WX_H5_PAY_WEBVIEW_RECEIVER_ERROR = 7902 //h5微信支付流程异常，webview加载异常
    const val ERROR_NATIVE_WX_H5_PAY_START_ACTIVITY_OVER_LIMIT = 7903 //微信支付超过次数限制
}
