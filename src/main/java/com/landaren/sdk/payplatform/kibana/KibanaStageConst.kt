/*
 * Holds the fixed strings for a payment flow's tracked stages: one event name, one parameter key,
 * and stage values grouped by flow. The groups are entry, the native cashier, third-party and H5
 * cashier payment, H5 WeChat payment, and the final result. Every entry is a compile-time
 * constant, so callers get the literal copied in rather than a reference to this object, and
 * changing a value needs callers to be recompiled.
 */
package com.landaren.sdk.payplatform.kibana

internal object KibanaStageConst {
    const val KIBANA_STAGE_NAME = "pay_platform_stage"

    const val STAGE_PARAM               = "stage_param"

    const val STAGE_RECEIVE_PAY         = "receive_pay"                             //收到支付请求
    const val STAGE_START_PAY           = "start_pay_click"                         //开始支付流程


    /**
     * Native cashier values mostly carry a native_ prefix, but the show success value keeps the
     * show_ form of STAGE_SHOW_NATIVE.
     */
    const val STAGE_SHOW_NATIVE         = "show_native_cashier"                     //展示native收银台
    const val STAGE_NATIVE_REQUEST_PAY_LIST_SUCCESS = "native_request_pay_list_success"        //请求支付方式列表成功
    const val STAGE_NATIVE_REQUEST_PAY_LIST_FAILED = "native_request_pay_list_failed"          //请求支付方式列表失败
    const val STAGE_NATIVE_CASHIER_CHANGE_SELECT = "native_cashier_change_select"               //更改收银台选项
    /**
     * The Kotlin names of the order constants omit NATIVE, while their values keep the native_
     * prefix.
     */
    const val STAGE_CREATE_ORDER_SUCCESS= "native_create_order_success"             //创建订单成功
    const val STAGE_CREATE_ORDER_FAILED = "native_create_order_failed"              //创建订单失败
    const val STAGE_SHOW_NATIVE_SUCCESS = "show_native_cashier_success"             //展示native收银台成功



    const val STAGE_START_THIRD_PAY    = "start_third_pay"                         //开始支付宝、微信支付
    const val STAGE_THIRD_PAY_RESULT    = "third_pay_result"                        //支付宝、微信回调
    const val STAGE_SHOW_H5             = "show_h5_cashier"                         //展示h5收银台
    const val STAGE_H5_CASHIER_SHOW_SUCCESS = "show_h5_cashier_success"             //h5展示成功
    const val STAGE_H5_CASHIER_SHOW_FAILED = "show_h5_cashier_failed"               //h5展示失败
    const val STAGE_H5_CASHIER_CALL_PAY = "h5_cashier_call_pay"                      //h5唤起微信或者支付宝
    const val STAGE_H5_CASHIER_CALL_WECHAT_NOT_INSTALL = "h5_cashier_call_wechat_not_install"           //h5唤醒微信失败


    /**
     * All H5 WeChat values share the start_third_pay_h5_wechat prefix, and the two failure values
     * add a load or intent suffix.
     */
    const val STAGE_START_THIRD_PAY_H5_WECHAT = "start_third_pay_h5_wechat"                  //h5微信支付
    const val STAGE_START_THIRD_PAY_H5_WECHAT_LOAD_ERROR= "start_third_pay_h5_wechat_load_error"     //h5微信支付加载失败
    const val STAGE_START_THIRD_PAY_H5_WECHAT_INTENT_ERROR= "start_third_pay_h5_wechat_intent_error" //h5微信支付跳转失败


    const val STAGE_FINAL_PAY_RESULT    = "final_pay_result"                        //支付结果回调
}
