/*
 * Runs the in-game purchase flow through the Lasion cashier and decides, from an A/B test result,
 * whether that cashier is configured at all. startABTestRequest fetches the test values, or reads
 * them from a per-account preference cache when the request fails, and then calls initPayPlatform
 * only if didUsePayPlatform agrees. startPayFlow chains its checks through callbacks: activity and
 * account checks, then SDK init, login and guest binding, then parameters and auto-login, then
 * order creation, then the daily pay-limit alert, and finally Lasion.startPay. State lives in this
 * singleton's fields, which every step reads, so a new pay flow overwrites the lifecycle id and
 * amount left by the one before.
 */
package com.torvinor.module.pay.platform

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.entry.ABTestEntry
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.pay.platform.view.ChangeIconProgressDialog
import com.torvinor.module.platform.AccountMismatchChecker
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.MD5Utils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.Tools
import com.landaren.combo.MHYCombo
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ReportInterceptor
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.combo.tracer.DeviceParams
import com.landaren.combo.utils.JSONHelper
import com.landaren.sdk.payplatform.Lasion
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object PayPlatformHandler {

    /**
     * Shared by order creation, the pay-limit alert and realPay; each of them may dismiss it, and
     * startCreateOrderRequest replaces it on every new order.
     */
    var createOrderProgressDialog: ChangeIconProgressDialog? = null

    /**
     * Guards payPlatformConfigInit so Lasion.init runs once per game init; onGameInit clears it so
     * the next initPayPlatform sets up the cashier again.
     */
    var payPlatformConfigInitFinished: Boolean = false

    var updateUserData: Map<String, Any> = emptyMap()
    /**
     * Set at the start of each startPayFlow; a null amount is stored as 0.
     */
    var currentPayAmount: Int = 0
        private set

    /**
     * Cashier type from the A/B test; OLD, or an empty abTestCashierId, keeps the pay platform off
     * (see didUsePayPlatform).
     */
    var abTestCashierType: String = ABTestCashierType.OLD.value
    var abTestCashierId: String = ""

    /**
     * Defaults below are also the values restored at the start of each A/B request and used when a
     * response or cache lacks the field.
     */
    var abTestFoldOther: Boolean = true

    var abTestDisableUserMarketing: Boolean = true

    /**
     * Rebuilt per startPayFlow as deviceId plus "_" plus a random UUID, and passed to
     * Lasion.startPay so that call carries the id of the current flow.
     */
    var currentPayLifeCycleId: String = ""
        private set

    fun onGameInit() {
        payPlatformConfigInitFinished = false
    }

    /**
     * Resets all four A/B fields first, so a null response or a missing field leaves the defaults
     * rather than values from an earlier account.
     */
    fun startABTestRequest() {
        ComboLog.d("startABTestRequest")
        abTestCashierType = ABTestCashierType.OLD.value
        abTestCashierId = ""
        abTestFoldOther = true
        abTestDisableUserMarketing = true
        // Chooses the A/B credentials from the env: PROD and any unknown env use PROD, while
        // SANDBOX and DEV both use DEV.
        val abTestValue = when (SDKInfo.getEnvInfo().env) {
            ComboEnv.PROD.value -> {
                ABTestValue.PROD
            }
            ComboEnv.SANDBOX.value -> {
                ABTestValue.DEV
            }
            ComboEnv.DEV.value -> {
                ABTestValue.DEV
            }
            else -> {
                ABTestValue.PROD
            }
        }
        val appId = abTestValue.appId
        val appKey = abTestValue.appKey
        // Three scene ids joined by commas, in a fixed order: cashier type, fold, user marketing.
        val sceneIds = "${abTestValue.cashierTypeSceneId},${abTestValue.foldSceneId},${abTestValue.userMarketingSceneId}"
        val uid = MHYCombo.accountModule()?.accountId ?: ""
        // The MD5 sign covers an empty experiment_id, the scene list, the uid and the app key in
        // this exact order; for example uid "42" gives
        // "experiment_id=&scene_id=a,b,c&uid=42&key=K" before hashing. An account with no id signs
        // with an empty uid.
        val sign = MD5Utils.toMD5("experiment_id=&scene_id=${sceneIds}&uid=$uid&key=${appKey}")
        val params = mutableListOf<MutableMap<String, Any>>()
        params.add(mutableMapOf<String,Any>("k" to "game_biz","v" to SDKInfo.gameBiz()))
        val body = hashMapOf<String,Any?>(
            "app_id" to appId,
            "app_sign" to sign,
            "uid" to uid,
            "scene_id" to sceneIds,
            "params" to params
        )
        ComboNetClient.default_().requestWithUrlId("abtestUrl").withRequestConfig(ABTestRequestBuilder(body))
            .enqueue(AbTestRequestCallback(abTestValue, uid))
    }

    /**
     * True only when the type is not OLD and a cashier id is present; type "X" with cashier id ""
     * gives false, and OLD with any id gives false.
     */
    fun didUsePayPlatform(): Boolean {
        val usePayPlatform = ABTestCashierType.OLD.value != abTestCashierType && abTestCashierId.isNotEmpty()
        ComboLog.d("didUsePayPlatform ->$usePayPlatform")
        return usePayPlatform
    }

    /**
     * Reads the same three uid-scoped keys that startABTestRequest writes, each parsed on its own,
     * so each field falls back to its default by itself when its entry is absent or has no value.
     */
    fun initWithLocalCacheABTest() {
        val openId = MHYCombo.accountModule()?.accountId ?: ""
        var abtestCache = PreferenceTools.getString(ComboApplication.getContext(), "mihoyo_pay_platform_ab_test_cache_${openId}")
        var abtestEntry = JSONHelper.fromJSON(abtestCache, ABTestEntry::class.java)
        abTestCashierType = abtestEntry?.configs?.cardType ?: ABTestCashierType.OLD.value
        abTestCashierId = abtestEntry?.configs?.cashierId ?: ""
        abtestCache = PreferenceTools.getString(ComboApplication.getContext(), "mihoyo_pay_platform_ab_test_fold_cache_${openId}")
        abtestEntry = JSONHelper.fromJSON(abtestCache, ABTestEntry::class.java)
        abTestFoldOther = abtestEntry?.configs?.foldOther ?: true
        abtestCache = PreferenceTools.getString(ComboApplication.getContext(), "mihoyo_pay_platform_ab_test_user_marketing_cache_${openId}")
        abtestEntry = JSONHelper.fromJSON(abtestCache, ABTestEntry::class.java)
        abTestDisableUserMarketing = abtestEntry?.configs?.disableMarket ?: true
        if (didUsePayPlatform()) {
            initPayPlatform()
        }
    }

    /**
     * Needs the A/B fields already set, since it passes them to Lasion.configCashier and to the
     * report.
     */
    fun initPayPlatform() {
        ComboLog.d("initPayPlatform")
        payPlatformConfigInit()
        MDKKibanaReport.payModuleKibanaReport("pay_check_before_start",
            mapOf("msg" to "init pay platoform", "ab_test_cashier_type" to abTestCashierType, "ab_test_cashier_id" to abTestCashierId, "ab_test_fold_other" to abTestFoldOther, "ab_test_disable_marketing" to abTestDisableUserMarketing), 0, true)
        // Native mode is chosen only when the type equals NATIVE exactly; any other non-OLD type
        // configures the non-native cashier.
        val native = ABTestCashierType.NATIVE.value == abTestCashierType
        val limitCount = try {
            // The config value is parsed as a double and then truncated, so "3.0" gives 3 and
            // "2.7" gives 2; a missing key gives 3.
            ConfigCenter.prodConfig().config["pay_platform_h5_loading_limit"]?.toString()?.toDouble()?.toInt() ?: 3
        } catch (e: NumberFormatException) {
            ComboLog.w("initPayPlatform exception", e)
            3
        }
        Lasion.configCashier(abTestCashierId,
            native,
            limitCount,
            MultiLangManager.language,
            abTestFoldOther,
            abTestDisableUserMarketing)
        // User info is set on every call, after configCashier, so role and account changes reach
        // the cashier even when the one-time init is skipped.
        val roleId = SDKData.getInstance().gameData.roleId
        val openId = MHYCombo.accountModule()?.accountId ?: ""
        val accountType = MHYCombo.accountModule()?.accountType ?: ""
        Lasion.setUserInfo(roleId, openId, accountType, SDKInfo.channelId.toString())
    }

    private fun payPlatformConfigInit() {
        // Return early once initialised; the flag is set only after the last step, so an exception
        // on the way leaves it false and the whole setup runs again on the next call.
        if (payPlatformConfigInitFinished) return
        val wechatAppId = try {
            val context = ComboApplication.getContext()
            // A missing asset or bad JSON goes to the catch and yields "", so Lasion.init still
            // runs with an empty app id.
            val configJson = context.assets.open("pay_platform_config.json").bufferedReader().use {
                it.readText()
            }
            JSONObject(configJson).optString("wechat_app_id")
        } catch (e: Exception) {
            ComboLog.w("onGameInit parse config exception", e)
            ""
        }
        val envInfo = SDKInfo.getEnvInfo()
        // Maps each known env string to the matching LasionEnv; any other value falls back to
        // PROD.
        val lasionEnv = envInfo.env.let {
            when (it) {
                ComboEnv.PROD.value -> LasionEnv.PROD
                ComboEnv.DEV.value -> LasionEnv.DEV
                ComboEnv.PRE.value -> LasionEnv.PRE
                ComboEnv.SANDBOX.value -> LasionEnv.SANDBOX
                ComboEnv.BETA.value -> LasionEnv.BETA
                ComboEnv.PRESS_TEST.value -> LasionEnv.PRESS_TEST
                ComboEnv.HOT_FIX.value -> LasionEnv.HOT_FIX
                ComboEnv.BETA_PRE.value -> LasionEnv.BETA_PRE
                else -> LasionEnv.PROD
            }
        }
        KibanaTrack.setNetInterceptor(ReportInterceptor())
        KibanaTrack.comboKibanaRecord(PayPlatformLogReporter)


        val context = ComboApplication.getContext()
        // Called before setDeviceInfo and setGameInfo in this sequence; the device fingerprint is
        // "" when no proxy instance is available.
        Lasion.init(context, wechatAppId, SDKInfo.gameBiz(), lasionEnv)
        val deviceId = SDKInfo.deviceId()
        val deviceFingerprint = DeviceFPProxy.getInstance()?.obtain() ?: ""
        val deviceName = DeviceParams.getDeviceName()
        Lasion.setDeviceInfo(deviceId, deviceFingerprint, deviceName)

        // Game info is channelId and subChannelId joined by "-", for example channel 1 and
        // sub-channel 2 gives "1-2"; the third argument picks one of two literals by whether
        // subChannelId is 1.
        Lasion.setGameInfo(SDKInfo.channelId.toString() + "-" + SDKInfo.subChannelId(),
            "official",
            if (SDKInfo.subChannelId() == 1) "taptap" else "no_taptap")
        payPlatformConfigInitFinished = true
    }


    /**
     * Every failure is reported once through callback: -107 for precondition and pay failures,
     * -108 for a cancel; success reports 0 with the user data.
     */
    fun startPayFlow(amount: Int?,
                     gameProductId: String?,
                     currency: String?,
                     productName: String?,
                     productDesc: String?,
                     expend: String?,
                     notifyUrl: String?,
                     priceTier: String?,
                     callback: IInvokeCallback) {
        ComboLog.d("startPayFlow")
        // Lifecycle id and amount are set before any check, so they change even when the flow is
        // then rejected.
        currentPayLifeCycleId = SDKInfo.deviceId() + "_" + UUID.randomUUID().toString()
        currentPayAmount = amount ?: 0
        PayPlatformTracker.reportEvent("game_sdk")
        // Both checks run before checkState and return at once, without prompts.
        if (MDKTools.isActivityEmpty()) {
            callback.callback(-107, "mdk pay failed cause: please init firest.")
            return
        }
        if (AccountMismatchChecker.isMismatch(MDKConfig.getInstance().activity)) {
            callback.callback(-107, "mdk pay failed cause: account id mismatch.")
            return
        }
        // Parameter and real-name checks run only after the login and guest-binding checks pass,
        // because they sit inside the action lambda.
        checkState(
            callback, StartPayFlowAction(
                callback = callback, productName = productName, amount = amount, gameProductId = gameProductId,
                currency = currency, productDesc = productDesc, expend = expend, notifyUrl = notifyUrl, priceTier = priceTier
            )
        )
    }


    /**
     * Runs action at most once and only after every check passes; for a guest account it runs
     * later from the bind callback, so the caller must not assume it ran synchronously.
     */
    private fun checkState(callback: IInvokeCallback?, action: () -> Unit) {
        //首先判断SDK是否初始化
        if (!InitManager.isInit()) {
            callback?.callback(-107, "mdk pay failed cause: 请先初始化.")
            LogUtils.e("未初始化")
            return
        }
        //没有登录时提示先登录
        val mdkConfig = MDKConfig.getInstance()
        if (mdkConfig.currentAccount == null) {
            callback?.callback(-107, "mdk pay failed cause: 请先登录.")
            ToastUtils.show(MDKTools.getString("login_first"))
            return
        }
        val account =
            MDKConfig.getInstance().currentAccount
        //是否为游客
        if (account.type == 3) {
            MDKKibanaReport.payModuleKibanaReport("pay_check_before_start", mapOf("msg" to "pay check guest pay"), 0 , true)
            BindManager.getInstance().guestBindPhone(CheckStateBindCallback(action, callback), MDKTools.getString("pay_bind_notice"))
            return
        }
        action()
    }

    /**
     * Re-validates the current account's uid and token through autoLogin; action runs for each
     * onNext through CheckRealNameSubscriber.
     */
    fun checkRealName(callback: IInvokeCallback?, action: () -> Unit) {
        val account = MDKConfig.getInstance().currentAccount
        val map = hashMapOf<String, String>(
            "uid" to account.uid,
            "token" to account.token
        )
        val autoLoginObservable = AccountService.autoLogin(map)
        autoLoginObservable.subscribe(CheckRealNameSubscriber(action, callback))
    }

    /**
     * Returns the missing field names, each followed by "、"; an empty result means nothing is
     * missing. Only productName is checked, so null or "" gives "productName、".
     */
    fun checkPayParams(productName: String?): String {
        val lackInfo = StringBuilder()
        if (TextUtils.isEmpty(productName)) lackInfo.append("productName、")
        return lackInfo.toString()
    }

    /**
     * The order request is built here but sent from startCreateOrderRequest; the nested lambdas
     * make order success lead to the pay limit and then to realPay, with each branch reporting
     * through callback once.
     */
    fun startCreateOrderFlow(
            amount: Int?,
            gameProductId: String?,
            currency: String?,
            productName: String?,
            productDesc: String?,
            expend: String?,
            notifyUrl: String?,
            priceTier: String?,
            callback: IInvokeCallback) {
        val observable = gatherCreateOrderInfo(
                currency,
                amount,
                gameProductId,
                productName,
                productDesc,
                notifyUrl,
                priceTier,
                expend
        )
        // The report is sent before the request is made, so it records every attempt, including
        // ones that fail later.
        MDKKibanaReport.payModuleKibanaReport("pay_create_order", mapOf(
                "msg" to "start create order",
                "currency" to currency,
                "amount" to amount,
                "productId" to gameProductId,
                "productName" to productName,
                "productDesc" to productDesc,
                "notifyUrl" to notifyUrl,
                "expend" to expend,
                "priceTier" to priceTier), 0, true)
        startCreateOrderRequest(
                observable,
                CreateOrderFlow(productName ?: "", priceTier ?: "", amount, callback),
                CreateOrderFlowFailed(callback),
                CreateOrderFlowCancel(callback)
        )

    }

    /**
     * Builds the create-order request body from the current account and game config, plus the flag
     * saying whether today's pay-limit alert was turned off for this account.
     */
    private fun gatherCreateOrderInfo(currency: String?,
                                      amount: Int?,
                                      productId: String?,
                                      productName: String?,
                                      productDesc: String?,
                                      notifyUrl: String?,
                                      priceTier: String?,
                                      expend: String?): Observable<CreateOrderV2Entity> {
        ComboLog.d("gatherCreateOrderInfo")
        // The yyyyMMdd key must be formatted the same way as in updatePayLimitRecord, or the
        // lookup would never match a saved day.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val todayStr = dateFormat.format(Date(System.currentTimeMillis()))
        val limitTipsMap = PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
        // True only when today's array in the stored JSON holds the current uid; an empty or
        // absent value, a missing key for today, or bad JSON all give false.
        val uidExists = limitTipsMap?.let {
            if (TextUtils.isEmpty(limitTipsMap)) return@let false
            try {
                val jsonObject = JSONObject(limitTipsMap)
                val array = jsonObject.getJSONArray(todayStr)
                for (i in 0 until array.length()) {
                    if (array[i] == MDKConfig.getInstance().currentAccount.uid) {
                        return@let true
                    }
                }
            } catch (e: JSONException) {
                ComboLog.w("startCreateOrder JSONException", e)
            }
            false
        } ?: false
        val account = MDKConfig.getInstance().currentAccount
        val who = hashMapOf<String, String?>(
                "account" to account.uid,
                "token" to account.token
        )
        val gameConfig = MDKConfig.getInstance().gameConfig
        // Country, pay_plat and channel_id are fixed values; the rest comes from the arguments,
        // the account and the game config.
        val order = hashMapOf<String, Any?>(
                "account" to account.uid,
                "pay_plat" to "payment-cn",
                "country" to "CHN",
                "currency" to currency,
                "amount" to amount,
                "game" to gameConfig.gameKey,
                "region" to gameConfig.region,
                "uid" to gameConfig.roleId,
                "goods_title" to productName,
                "goods_extra" to productDesc,
                "goods_id" to productId,
                "client_type" to SDKInfo.clientType,
                "device" to gameConfig.deviceId,
                "note" to expend,
                "channel_id" to 1,
                "delivery_url" to notifyUrl
        )
        // price_tier is added only when non-empty, and before signing, so it is covered by the
        // sign only when present.
        priceTier?.let {
            if (!TextUtils.isEmpty(priceTier)) {
                order["price_tier"] = priceTier
            }
        }

        val data = hashMapOf<String, Any?>(
                "who" to who,
                "order" to order
        )
        // The sign covers only the order map with the app key; who and do_not_notice_again are
        // added to the body outside it.
        val sign = Tools.sign(order, gameConfig.appKey)
        data["sign"] = sign
        data["do_not_notice_again"] = uidExists
        val observable = ComboNetClient.default_().requestWithUrlId("createOrder").withRequestConfig(CreateOrderRequestBuilder(data)).newCall(CreateOrderV2Entity::class.java)
        return RxJavaObservableAdapter.adapt(observable)
    }

    /**
     * Delivers results on the main thread; exactly one of the three callbacks runs for a call that
     * errors or emits one item.
     */
    private fun startCreateOrderRequest(
            observable: Observable<CreateOrderV2Entity>,
            createOrderSuccess: (CreateOrderV2Entity) -> Unit,
            createOrderFailed: (Int, String?) -> Unit,
            createOrderCancel: (String?) -> Unit
    ) {
        ComboLog.d("startCreateOrderRequest")
        // Dismisses any earlier dialog before replacing the reference, so the old one is not left
        // on screen once it can no longer be reached.
        createOrderProgressDialog?.dismiss()
        createOrderProgressDialog = ChangeIconProgressDialog(ComboApplication.getCurrentActivity())
        createOrderProgressDialog?.show()
        PayPlatformTracker.reportEvent("create_channel_order")
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(CreateOrderRequestSubscriber(
            createOrderSuccess = createOrderSuccess,
            createOrderCancel = createOrderCancel,
            createOrderFailed = createOrderFailed
        ))
    }


    /**
     * Continues at once when noticeAmount is null, "" or "0"; any other value, for example "500",
     * shows a confirm alert first.
     */
    fun executePayLimit(
            orderInfoEntry: CreateOrderV2Entity?,
            continuePayFlow: () -> Unit,
            cancelPayFlow: () -> Unit) {
        ComboLog.d("executePayLimit -->$orderInfoEntry")
        if (TextUtils.isEmpty(orderInfoEntry?.noticeAmount) || orderInfoEntry?.noticeAmount.equals("0", false)) {
            //正常情况直接支付
            continuePayFlow()
            return
        }
        createOrderProgressDialog?.dismiss()
        // The amount is put into a localized format string; a null amount is replaced by "".
        val limitTips = String.format(MDKTools.getString("pay_limit_amount_tips"), orderInfoEntry?.noticeAmount
                ?: "")
        // Ref boxes let the anonymous callbacks below change flags that onUIClose reads later.
        val noTipTodaySelected = Ref.BooleanRef()
        val hasClickContinuePay = Ref.BooleanRef()
        hasClickContinuePay.element = false
        noTipTodaySelected.element = false
        // 弹窗关闭后根据确认结果继续或取消支付
        val dialogEvent = PayLimitUiEvent(hasClickContinuePay, continuePayFlow, cancelPayFlow, noTipTodaySelected, "Common.Alert")
        ReplaceableUIManager.registerDefaultInterfaceImpl(dialogEvent)
        CommonUIManager.showAlertWithCheckBoxUI(
                limitTips,
                MDKTools.getString("continue_pay"),
                MDKTools.getString("no_more_interruptions_today"),
                true,
                orderInfoEntry?.showCheckBox ?: false,
                PayLimitAlertAction(hasClickContinuePay, noTipTodaySelected),
                PayLimitCheckBoxAction(noTipTodaySelected))
        MDKTracker.traceRestriction(1, 1)
    }

    /**
     * Passes the created order to Lasion.startPay with the current lifecycle id and maps the three
     * Lasion outcomes onto the flow's callbacks.
     */
    fun realPay(
            itemName: String?,
            priceTier: String?,
            orderInfoEntry: CreateOrderV2Entity?,
            paySuccess: () -> Unit,
            payFailed: (Int?, String?) -> Unit,
            payCancel: (Int?, String?) -> Unit) {
        // A missing or non-integer amount falls back to 1; "600" gives 600 and "6.00" gives 1. The
        // fixed 1 passed as the fifth order value is not derived from the order.
        val amount = orderInfoEntry?.amount?.toIntOrNull() ?: 1
    val productId = orderInfoEntry?.goodsId ?: ""
    val orderNo = orderInfoEntry?.orderNo ?: ""
    val orderName = itemName ?: ""
    val token = orderInfoEntry?.jwtToken ?: ""
    val lasionOrderInfo = LasionOrderInfo(orderNo, orderName, amount, productId, 1, priceTier
            ?: "")
    // The font is set only when a full path is ready; otherwise Lasion keeps whatever font it
    // already had.
    val fontPath = ComboFontManager.getFontEntirePathOnlyReady(ComboApplication.getContext())
    fontPath?.let { Lasion.setFontPath(it) }
    Lasion.startPay(MDKConfig.getInstance().activity, token, currentPayLifeCycleId, lasionOrderInfo, PayResultCallback(paySuccess, payFailed, payCancel))
    // The create-order dialog stays for about one second after startPay is called, then is
    // dismissed on the main thread.
    Handler(Looper.getMainLooper()).postDelayed(PayDialogDismisser, 1000)
}

    /**
     * 更新弹窗限制记录
     * "mihoyo_pay_limit_tips_key" : {
     *     "20210428" : [
     *         "100000001",
     *         "100000002"
     *     ],
     *     "20210429" : [
     *         "100000001",
     *         "100000002"
     *     ]
     * }
     */
    fun updatePayLimitRecord(noTipTodaySelected: Boolean) {
        // Does nothing when the box was unchecked; otherwise it appends the uid to today's array,
        // and earlier days' entries stay in the stored JSON.
        ComboLog.d("updatePayLimitRecord -->$noTipTodaySelected")
        if (noTipTodaySelected) {
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            val todayStr = dateFormat.format(Date(System.currentTimeMillis()))
            val limitTipsMap =
                PreferenceTools.getString(MDKConfig.getInstance().activity, "mihoyo_pay_limit_tips_key")
            var jsonObject: JSONObject? = null
            var array = JSONArray()
            // If the stored JSON parses but has no entry for today, getJSONArray throws;
            // jsonObject keeps the parsed object and array stays empty, so today's key is added
            // next to the old ones.
            if (!TextUtils.isEmpty(limitTipsMap)) {
                try {
                    jsonObject = JSONObject(limitTipsMap)
                    array = jsonObject.getJSONArray(todayStr)
                    //如果已存在，直接返回不进行保存
                    for (i in 0 until array.length()) {
                        if (array[i] == MDKConfig.getInstance().currentAccount.uid) {
                            return
                        }
                    }
                } catch (e: JSONException) {
                    ComboLog.d("updatePayLimitRecord get array json exception", e)
                }
            }
            // When nothing was stored, or the stored JSON could not be parsed, a new object holds
            // only today's entry.
            jsonObject = jsonObject ?: JSONObject()
            try {
                //新增一条记录
                array.put(MDKConfig.getInstance().currentAccount.uid)
                jsonObject.put(todayStr, array)
                PreferenceTools.saveString(
                    MDKConfig.getInstance().activity,
                    "mihoyo_pay_limit_tips_key",
                    jsonObject.toString()
                )
            } catch (e: JSONException) {
                ComboLog.d("updatePayLimitRecord save array json exception", e)
            }
        }
    }
}
