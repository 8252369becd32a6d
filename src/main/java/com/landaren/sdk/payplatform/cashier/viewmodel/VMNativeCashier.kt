/*
 * Drives a native checkout screen: it loads the payment-method list, formats the order amount,
 * creates an order for the chosen method, hands off to the matching third-party pay SDK, then
 * confirms the result with a server order check. Screen state reaches the fragment only through
 * LiveData fields, all posted with postValue, so callbacks may arrive on any thread. A private
 * lifecycle marker, currentThirdPayLifeCycle, records where the payment stands. The SDK callbacks,
 * the resume timer and the return-report timer all read and advance it, so a payment is checked
 * once and each return to the page is reported once. The fragment must forward its onResume and
 * onPause to this ViewModel.
 */
package com.landaren.sdk.payplatform.cashier.viewmodel

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCreateOrder
import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryListPayPlat
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.repository.LocalRepository
import com.landaren.sdk.payplatform.cashier.repository.RemoteCallback
import com.landaren.sdk.payplatform.cashier.repository.RemoteRepository
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.LiveDataPayTypeList
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.PayPlatLiveData
import com.landaren.sdk.payplatform.constant.RemoteCode
import com.landaren.sdk.payplatform.constant.RemotePAYAbility
import com.landaren.sdk.payplatform.constant.RemotePAYMethod
import com.landaren.sdk.payplatform.constant.RemoteSelectPayType
import com.landaren.sdk.payplatform.constant.ThirdPayLifeCycle
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.ShowType
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Shared by the checkout fragment. The pay list, the selected method and the third-party payment
 * state all live here, so they survive configuration changes.
 */
internal class VMNativeCashier : ViewModel() {
    /**
     * Server response as received. Nothing reads it directly except the mediator built in
     * payPlatListInit, which turns it into display rows.
     */
    private val payPlatListRawData = MutableLiveData<RemoteEntryListPayPlat>()
    /**
     * Built lazily, so the mediator and its source exist only once something first reads or
     * observes payPlatList. Per LiveData rules, the source lambda runs only while the mediator has
     * active observers, and it picks up the latest raw value when it becomes active.
     */
    val payPlatList : MutableLiveData<LiveDataPayTypeList> by lazy { payPlatListInit() }
    /**
     * Set synchronously each time the list is rebuilt, and read by createOrderAndPay. While null,
     * a pay request does nothing.
     */
    var currentSelectPay : PayPlatLiveData? = null
    //当前选中的payType
    val selectPayType = MutableLiveData<Int>()
    //页面loading状态
    val loadingStatusLiveData = MutableLiveData<Boolean>()
    //网络异常信息
    val loadingNetError = MutableLiveData<Map<String,String>>()
    //支付成功页面
    val paySuccessFragment = MutableLiveData<Boolean>()
    //再次提醒Toast
    val toastShowLiveData = MutableLiveData<String>()
    val toastHideLiveData = MutableLiveData<Boolean>()
    //provider提示，为了在点击返回的时候打印判断
    var currentLifeCycleEvent : Lifecycle.Event = Lifecycle.Event.ON_CREATE

    //callback
    val payResultFunc = MutableLiveData<() -> Unit >()
    //关闭收银台
    val cashierClose = MutableLiveData<Boolean>()




    /**
     * Maps each raw list response to display rows and picks the initial selection. It publishes
     * selectPayType before payPlats, so the selection is already posted when the list arrives.
     */
    private fun payPlatListInit() : MediatorLiveData<LiveDataPayTypeList> {
        LasionLog.d("payPlatListInit")

        val payPlats : MediatorLiveData<LiveDataPayTypeList> = MediatorLiveData()
        payPlats.addSource(payPlatListRawData){
            val lists = ArrayList<PayPlatLiveData>()
            var initIndex = -1

            // If the server asks for its DEFAULT type and this account has a saved choice, the
            // saved choice wins. That choice is written by createOrderAndPay before each order
            // request.
            var selectType = it.selectedPayType
            val savedType = LocalRepository.getSelectPayType(CallerInfo.accountId)

            //服务端返回默认类型时，优先使用本地保存的选择
            if (RemoteSelectPayType.DEFAULT.value == it.selectedPayType && !TextUtils.isEmpty(savedType)){
                selectType = savedType.toString()
            }

            // Only the first row whose payType matches wins, so duplicate types keep the earlier
            // index. For example, rows [A, B, B] with selectType B give initIndex 1.
            it.payPlats.withIndex().forEach {data ->
                //check whether contain default type
                if (selectType == data.value.payType && initIndex == -1){
                    initIndex = data.index
                }

                lists.add(PayPlatLiveData(data.value.isRecommend,data.value.marketWord,
                    data.value.marketWord.isNotEmpty(),data.value.marketId,
                    data.value.payPlat,data.value.payTypeIconUrl,data.value.payTypeName,data.value.payType))
            }

            // No matching row, or no usable saved or server type, falls back to the first row.
            if (initIndex == -1){
                initIndex = 0
            }

            // Folding needs at least two rows; a single row is never folded even if the server
            // asks for it.
            val atFoldMode = it.foldOtherFinalResult && lists.size > 1

            // In fold mode the selection is forced to index 0, whatever initIndex matched.
            // Example: three rows, the match at index 2, fold on: index 0 is used.
            val dataList = LiveDataPayTypeList(if (atFoldMode) 0 else initIndex,atFoldMode,lists)


            selectPayType.postValue(dataList.selectedIndex)

            // Indexes lists with the chosen position. requestPayList only forwards responses with
            // a non-empty payPlats, so lists has at least one row here.
            currentSelectPay = lists[dataList.selectedIndex]

            // Records the current list and selection for later event reports, using the row just
            // chosen rather than the server's selectedPayType.
            EventTrack.setCurrentCashierStatus(it.isNewUser,
                GsonUtils.toString(it.payPlats),
                currentSelectPay?.payPlat,
                currentSelectPay?.payTypeChannelName,
                it.foldOtherServerResult,
                it.foldOtherFinalResult)

            payPlats.postValue(dataList)
        }

        return payPlats
    }


    /**
     * Formats productAmount, treated as an integer count of hundredths, into a two-decimal string
     * by inserting a point; no floating-point math is used.
     */
    fun getOrderAmount() : String{
        //格式化价格
        val orderInfo = CashierConfig.currentOrderInfo

        if (orderInfo == null){
            LasionLog.w("getOrderAmount orderInfo null")
            return "0.00"
        }

        val amount = orderInfo.productAmount

        // Worked values: 12345 becomes "123.45", 45 becomes "0.45", 7 becomes "0.07", and a
        // missing order or a negative amount gives "0.00".
        return when {
            amount >= 100 -> {
                StringBuilder(amount.toString()).insert(amount.toString().length - 2, ".").toString()
            }
            amount >= 10 -> {
                StringBuilder(amount.toString()).insert(amount.toString().length - 2, "0.").toString()
            }
            amount >= 0 -> {
                "0.0$amount"
            }
            else -> {
                LasionLog.w("getOrderAmount amount < 0")
                "0.00"
            }
        }
    }


    /**
     * Entry point for loading the checkout. The outcome reaches the UI only through
     * payPlatListRawData, or through payResultFunc plus cashierClose.
     */
    fun requestPayList(){
        LasionLog.d("requestPayList")
        RemoteRepository.getPayPlatList(object : RemoteCallback<RemoteEntryListPayPlat> {
            override fun onSuccess(result: RemoteEntryListPayPlat) {
                LasionLog.d("requestPayList onSuccess")

                // An empty list cannot be shown, so it is treated like a request failure. A
                // failure result is posted with code -1, and then the screen is asked to close.
                if (result.payPlats.isNotEmpty()){
                    payResultFuncNotUsed()
                    payPlatListRawData.postValue(result)
                }else{
                    //列表没有返回的，则走支付最终结果
                    payResultFunc.postValue {
                        CashierConfig.callBackResultFailed(-1,"requestPayList empty")
                    }
                    //强制关闭收银台( 特殊case，正常情况必有payList )
                    cashierClose.postValue(true)
                }

                val stageMap = mutableMapOf<String,Any>()
                stageMap["pay_platform_stage"] = "native_request_pay_list_success"
                stageMap["stage_param"] = GsonUtils.toString(result)
                KibanaTrack.kibanaRecord(stageMap)
            }

            // A failed list request is final for this checkout. Loading is cleared, the failure
            // code is forwarded, and the screen is closed; nothing retries.
            override fun onFailed(code: Int, msg: String?) {
                LasionLog.w("requestPayList onFailed $code | $msg")
                loadingStatusLiveData.postValue(false)

                //接口获取pay列表失败，走支付的最终失败结果
                payResultFunc.postValue {
                    CashierConfig.callBackResultFailed(code,"requestPayList failed ,$msg")
                }
                //强制关闭收银台
                cashierClose.postValue(true)

                val stageMap = mutableMapOf<String,Any>()
                stageMap["pay_platform_stage"] = "native_request_pay_list_failed"
                stageMap["stage_param"] = JSONObject().apply {
                    put("msg","requestPayList failed")
                    put("code",code)
                    put("error_msg",msg)
                }.toString()
                KibanaTrack.kibanaRecord(stageMap)
            }

        })
    }

    /**
     * A pay list arrived, so no result is pending: clears one left by an earlier request.
     */
    private fun payResultFuncNotUsed() {
        payResultFunc.postValue(null)
    }

    private var toastTimerSub : Disposable? = null
    /**
     * Restarts the two-second hide timer. Disposing the previous subscription first means rapid
     * toasts hide only two seconds after the last one.
     */
    fun toastTimerStart(){
        LasionLog.d("toastTimerStart")
        toastTimerSub?.dispose()
        toastTimerSub = Observable.timer(2,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe{
            toastHideLiveData.postValue(true)
        }
    }

    /**
     * Counts pay confirmations over this ViewModel's lifetime. This includes attempts that stop at
     * the WeChat install check, because the count goes up before that check.
     */
    private var startPayCount = 0

    fun createOrderAndPay(){
        LasionLog.d("createOrderAndPay")
        // All of this runs only when a row is selected. The local payPlat and payType copies pin
        // the values for the async callbacks, even if the selection changes meanwhile.
        currentSelectPay?.also {
            startPayCount++
            EventTrack.reportConfirmPay(startPayCount,it.payTypeChannelName)

            val payPlat = it.payPlat
            val payType = it.payTypeChannelName

            //微信支付需先检查是否安装微信
            if (RemoteRepository.getPayMethod(payPlat,payType) == RemotePAYMethod.WECHAT_WECHAT && !InstallStateUtils.weChatInstalled()){
                toastShowLiveData.postValue("您未安装微信，请更换其他支付方式")
                return
            }


            // Loading is turned on only after the install check passes. Every later failure path
            // must post false to clear it.
            loadingStatusLiveData.postValue(true)
            // Saving before the request means even a failed order remembers the choice for the
            // next list load.
            LocalRepository.saveSelectPayType(CallerInfo.accountId,payType)

            RemoteRepository.createOrder(payPlat,payType,it.marketId,object : RemoteCallback<RemoteEntryCreateOrder> {
                override fun onSuccess(result: RemoteEntryCreateOrder) {
                    createOrderSuccess(payPlat,payType,result)

                    val stageMap = mutableMapOf<String,Any>()
                    stageMap["pay_platform_stage"] = "native_create_order_success"
                    stageMap["stage_param"] = GsonUtils.toString(result)
                    KibanaTrack.kibanaRecord(stageMap)
                }

                override fun onFailed(code: Int, msg: String?) {
                    LasionLog.d("createOrderAndPay onFailed $code | $msg")
                    loadingStatusLiveData.postValue(false)

                    //根据情况弹窗或者提示
                    when {
                        // The two RemoteCode checks decide the style. Toast codes only show a
                        // toast and let the user try again. Dialog codes also post the failure
                        // result, so the caller is told the payment ended.
                        RemoteCode.checkOrderFailNeedToast(code) -> {
                            toastShowLiveData.postValue("网络异常，请稍后重试")
                        }
                        RemoteCode.checkOrderFailNeedDialog(code) -> {
                            //以dialog方式弹出

                            //fragment对其控制
                            loadingNetError.postValue(mutableMapOf(code.toString() to msg.toString()))
                            payResultFunc.postValue {
                                CashierConfig.callBackResultFailed(code,"create order failed ,$msg")
                            }
                        }
                        else -> {
                            //其他情况
                            toastShowLiveData.postValue("网络异常，请稍后重试")
                        }
                    }

                    val stageMap = mutableMapOf<String,Any>()
                    stageMap["pay_platform_stage"] = "native_create_order_failed"
                    stageMap["stage_param"] = JSONObject().apply {
                        put("msg","create order failed")
                        put("code",code)
                        put("error_msg",msg)
                    }.toString()
                    KibanaTrack.kibanaRecord(stageMap)
                }

            })

        }

    }

    /**
     * Routes the created order to an SDK by pay method. For WECHAT_WECHAT, the order's payAbility
     * chooses the web flow, using result.url, or the app flow, using result.params.
     */
    private fun createOrderSuccess(payPlat:String,payType:String,result: RemoteEntryCreateOrder){
        LasionLog.d("createOrderSuccess $payPlat | $payType |$result")

        // Cleared first, so a non-WeChat order does not carry the previous WeChat usage type into
        // later reports.
        EventTrack.setWechatUseType("")

        when(RemoteRepository.getPayMethod(payPlat,payType)){
            RemotePAYMethod.WECHAT_WECHAT -> {
                if (result.payAbility == RemotePAYAbility.H5_PAY.value){
                    startH5WechatPay(result.url)
                    EventTrack.setWechatUseType("h5_pay")
                }else{
                    startWeChatPay(result.params)
                    EventTrack.setWechatUseType("app_pay")
                }
            }
            RemotePAYMethod.ALI_PCREDIT,RemotePAYMethod.ALI_ALIPAY -> startAliPay(result.params)
            else -> {
                //这里是不支持的渠道
                LasionLog.w("createOrderSuccess unsupported channel")
                // An unsupported method starts no SDK, so loading is cleared here, or the spinner
                // would stay. The create-success event is still reported below.
                loadingStatusLiveData.postValue(false)
            }
        }
        EventTrack.reportCreateSuccess()
    }

    /**
     * Marks START_THIRD_PAY before calling the SDK. The SDK callback and the resume timer both
     * test that state to decide who runs the order check.
     */
    private fun startAliPay(param:String){
        LasionLog.d("startAliPay")

        currentThirdPayLifeCycle = ThirdPayLifeCycle.START_THIRD_PAY

        ThirdSDKRepository.startAliPay(param,object : IThirdPayCallBack{
            override fun onSuccess(msg: String?, data: String?) {
                LasionLog.d("startAliPay onSuccess,msg:$msg|data:$data")

                // If the resume timer has already moved the state past START_THIRD_PAY, the check
                // is running, so an SDK success is only reported here and never starts a second
                // check.
                if (currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY){
                    currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_SUCCESS

                    //支付成功，需要二次check order而非直接成功
                    checkOrderStatus(true)
                }

                EventTrack.reportThirdPaySuccess()
            }

            // Failure and cancel show the same toast; they differ only in the reported code, -1
            // versus -2. Setting THIRD_PAY_NOT_SUCCESS lets the next resume report a failed
            // return.
            override fun onFailed(code: String?, msg: String?, data: String?) {
                LasionLog.d("startAliPay onFailed,code:$code|msg:$msg|data:$data")

                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS

                loadingStatusLiveData.postValue(false)
                toastShowLiveData.postValue("支付已取消")

                EventTrack.reportThirdPayFail(-1)
            }

            override fun onCancel(msg: String?, data: String?) {
                LasionLog.d("startAliPay onCancel,msg:$msg|data:$data")

                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS

                loadingStatusLiveData.postValue(false)
                toastShowLiveData.postValue("支付已取消")

                EventTrack.reportThirdPayFail(-2)
            }

        })
    }

    /**
     * Same state handling as startAliPay. The only difference is that failure code 7800 gets the
     * network-error toast instead of the cancelled one.
     */
    private fun startWeChatPay(param: String) {
        LasionLog.d("startWeChatPay")

        currentThirdPayLifeCycle = ThirdPayLifeCycle.START_THIRD_PAY

        ThirdSDKRepository.startWeChatPay(param,object : IThirdPayCallBack{
            override fun onSuccess(msg: String?, data: String?) {
                LasionLog.d("startWeChatPay onSuccess")

                if (currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY){
                    currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_SUCCESS

                    //支付成功，需要二次check order而非直接成功
                    checkOrderStatus(true)
                }

                EventTrack.reportThirdPaySuccess()
            }

            override fun onFailed(code: String?, msg: String?, data: String?) {
                LasionLog.d("startWeChatPay onFailed,code:$code|msg:$msg|data:$data")

                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS

                loadingStatusLiveData.postValue(false)
                if (code == "7800"){
                    toastShowLiveData.postValue("网络异常，请稍后重试")
                }else{
                    toastShowLiveData.postValue("支付已取消")
                }

                // The SDK code is a string. A missing or non-numeric code is reported as null.
                EventTrack.reportThirdPayFail(code?.toIntOrNull())
            }

            override fun onCancel(msg: String?, data: String?) {
                LasionLog.d("startWeChatPay onCancel,msg:$msg|data:$data\"")

                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS

                loadingStatusLiveData.postValue(false)
                toastShowLiveData.postValue("支付已取消")

                EventTrack.reportThirdPayFail(-2)
            }

        })
    }

    /**
     * Web-based WeChat flow. Success and cancel here change no state, so the payment stays in
     * START_THIRD_PAY, and confirmation comes from the order check that fragmentOnResume starts
     * when the user returns.
     */
    private fun startH5WechatPay(weChatLoadUrl:String){
        LasionLog.d("startH5WechatPay")

        currentThirdPayLifeCycle = ThirdPayLifeCycle.START_THIRD_PAY

        ThirdSDKRepository.startWeChatPayWithWeb(weChatLoadUrl,object : IThirdPayCallBack{
            override fun onSuccess(msg: String?, data: String?) {
                LasionLog.d("startH5WechatPay onSuccess")
            }

            override fun onFailed(code: String?, msg: String?, data: String?) {
                LasionLog.d("startH5WechatPay onFailed,code:$code|msg:$msg|data:$data")

                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS

                loadingStatusLiveData.postValue(false)
                // Code 7901 shows the not-installed toast; every other failure shows the network
                // toast.
                if (code == "7901"){
                    toastShowLiveData.postValue("您未安装微信，请更换其他支付方式")
                }else{
                    toastShowLiveData.postValue("网络异常，请稍后重试")
                }
                EventTrack.reportThirdPayFail(code?.toIntOrNull())
            }

            override fun onCancel(msg: String?, data: String?) {
                LasionLog.d("startH5WechatPay onCancel,msg:$msg|data:$data\"")
            }

        })
    }

    /**
     * didKnownPaySuccess is true when an SDK reported success, and false when the check was
     * started by returning to the page. On failure, only the true case informs the user and the
     * caller.
     */
    private fun checkOrderStatus(didKnownPaySuccess:Boolean){
        LasionLog.d("checkOrderStatus")

        // Moving off START_THIRD_PAY right away stops both the SDK success callback and the resume
        // timer from starting a second check.
        currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_CHECK_ORDER

        RemoteRepository.checkOrderStates(didKnownPaySuccess,object: RemoteCallback<RemoteEntryCheckOrder> {
            override fun onSuccess(result: RemoteEntryCheckOrder) {
                LasionLog.d("checkOrderStatus onSuccess:$result")
                // A successful check always counts as paid, shows the success page and posts the
                // success result. The returned entry's contents are not examined.
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_CHECK_ORDER_FINISHED
                loadingStatusLiveData.postValue(false)

                paySuccessFragment.postValue(true)
                payResultFunc.postValue {
                    CashierConfig.callBackResultSuccess()
                }
            }

            override fun onFailed(code: Int, msg: String?) {
                LasionLog.d("checkOrderStatus onFailed,$code|$msg")
                loadingStatusLiveData.postValue(false)
                currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_CHECK_ORDER_FINISHED

                //根据是否是主动调用来考虑回调给cp
                if (didKnownPaySuccess){
                    //提示用户支付成功，但是查询状态失败
                    //需要fragment做个开关做展示
                    loadingNetError.postValue(mutableMapOf(code.toString() to "网络不给力暂时无法获悉您的付款结果，如果您已付款成功，稍后可以查看发货状态。"))
                    payResultFunc.postValue {
                        CashierConfig.callBackResultFailed(code,"check order failed ,$msg")
                    }
                }

            }

        })


    }

    /**
     * Runs on every fragment resume. It schedules the return report, and if an SDK was started but
     * has not answered, it schedules a delayed order check.
     */
    fun fragmentOnResume(){
        LasionLog.d("fragmentOnResume")
        currentLifeCycleEvent = Lifecycle.Event.ON_RESUME
        reportCashierBack()
        //已调起第三方支付后回到页面，延迟检查订单状态

        if (currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY){

            checkOrderTimerSub?.dispose()
            // The 500 ms delay lets a late SDK callback claim the payment first. The conditions
            // are checked again when the timer fires, so a callback or a pause in that gap cancels
            // the check.
            checkOrderTimerSub = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY && currentLifeCycleEvent == Lifecycle.Event.ON_RESUME){
                        LasionLog.d("checkOrderDueToOnResume")
                        checkOrderStatus(false)
                    }
                }
        }
    }

    /**
     * Only records the pause. A pending resume timer sees this value and skips its order check.
     */
    fun fragmentOnPause(){
        LasionLog.d("fragmentOnPause")
        currentLifeCycleEvent = Lifecycle.Event.ON_PAUSE
    }


    /**
     * Waits one second after a resume, then reports the kind of return based on the payment state.
     * A pending report is replaced if another resume comes first.
     */
    private fun reportCashierBack(){
        cashierShowTimerSub?.dispose()
        cashierShowTimerSub = Observable.timer(1000,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            when {
                currentThirdPayLifeCycle == ThirdPayLifeCycle.START_THIRD_PAY -> {
                    //前往第三方支付，不上报返回事件
                }
                // A failed or cancelled payment is reported once as a failed return, then reset to
                // THIRD_PAY_NO_CALL, so later resumes count as normal returns.
                currentThirdPayLifeCycle == ThirdPayLifeCycle.THIRD_PAY_NOT_SUCCESS -> {
                    //第三方支付未成功，上报失败返回事件
                    EventTrack.reportCashierShow(ShowType.FAIL_BACK)
                    currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NO_CALL
                }
                // A normal return is reported only after the pay list has loaded, so the first
                // resume before data arrives reports nothing.
                payPlatList.value != null && currentThirdPayLifeCycle == ThirdPayLifeCycle.THIRD_PAY_NO_CALL -> {
                    //正常返回事件
                    EventTrack.reportCashierShow(ShowType.NORMAL_BACK)
                }
                // A finished check reports nothing this time. It only resets the state, so the
                // next resume is reported as a normal return.
                currentThirdPayLifeCycle == ThirdPayLifeCycle.THIRD_PAY_CHECK_ORDER_FINISHED -> {
                    //checkorder结束后修改状态
                    currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NO_CALL
                }
            }
        }
    }

    /**
     * Each timer keeps its Disposable so it can be cancelled before being restarted.
     */
    private var checkOrderTimerSub : Disposable? = null
    private var cashierShowTimerSub : Disposable? = null
    //判断是否已经调起第三方支付
    private var currentThirdPayLifeCycle = ThirdPayLifeCycle.THIRD_PAY_NO_CALL

    /**
     * Cancels the toast and return-report timers and drops the stored WeChat pay callback, so no
     * callback reaches this ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        toastTimerSub?.dispose()
        cashierShowTimerSub?.dispose()
        ThirdSDKRepository.clearWxPayCallBack()

        LasionLog.d("onCleared")
    }
}
