/*
 * Builds analytics events for the payment flow and queues them for upload. Public report methods
 * each put event-specific fields into a map and pass it to reportStatusEvent, reportClickEvent or
 * reportEvent, which wraps it with device, version, user and log sections into one JSON string.
 * PersistenceWorker records that string, then ReportWorker is started. Session fields such as the
 * order number, chosen pay type, fold results and activity info are shared across all events; the
 * setters and reportEventFromJs write them, reportReceivePayRequest clears them, and cBody copies
 * every non-empty one into each event.
 */
package com.landaren.sdk.payplatform.report

import android.content.Context
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.caller.LasionVersion
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.report.data.ReportEventDao
import com.landaren.sdk.payplatform.utils.ActivityUtils
import com.landaren.sdk.payplatform.utils.CryptoUtils
import com.landaren.sdk.payplatform.utils.DeviceParams
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal object EventTrack {

    /**
     * Session state read by cBody, where null or empty values are left out of the event;
     * reportReceivePayRequest resets it at the start of each payment.
     */
    private var currentOrderNo: String? = ""
    var currentSelectPayPlat: String? = ""
        private set
    var currentSelectPayType: String? = ""
        private set
    private var cashierActivityInfo: JSONArray? = null
    private var currentAccountIsNew: Boolean? = null
    private var serverFoldResult: Boolean? = null
    private var cashierFoldStatus: Boolean? = null
    /**
     * Added as wechat_use_type to most events only while non-empty; reportReceivePayRequest does
     * not clear it, so it lasts until setWechatUseType is called again.
     */
    private var weChatUseType = ""

    private const val APPLICATION_NAME = "sdkpay"
    private const val APPLICATION_ID = 900010
    private const val EVENT_ID = 900001
    private const val EVENT_NAME = "UserBehavior"

    private const val KEY_RESOLUTION_X = "device_sciX"
    private const val KEY_RESOLUTION_Y = "device_sciY"
    private const val KEY_SYSTEM = "systemInfo"
    private const val KEY_NETWORK_TYPE = "networkType"
    private const val KEY_ISP = "isp"
    private const val KEY_CPS = "cps"
    private const val KEY_REGISTER_CPS = "registerCPS"
    private const val KEY_PLATFORM = "platform"
    private const val KEY_APPLICATION_ID = "bundleId"
    private const val KEY_DEVICE_FP = "device_fp"
    private const val KEY_DEVICE_MODEL = "deviceModel"
    private const val KEY_DEVICE_NAME = "deviceName"
    private const val KEY_RAM_CAPACITY = "ramCapacity"
    private const val KEY_RAM_REMAIN = "ramRemain"
    private const val KEY_DEVICE_ID = "deviceId"
    private const val KEY_CPU_CORE = "processorCount"
    private const val KEY_CPU_NAME = "processorType"

    /**
     * Lazily built once and reused as the same JSONObject in every event.
     */
    private val versionInfo by lazy {
        JSONObject().apply {
            put("clientVersion", LasionVersion.SDK_VERSION)
            put("logVersion", LasionVersion.LOG_VERSION)
        }
    }

    /**
     * Computed once, on the first report, and cached for the life of the process. If no activity
     * exists at that moment, RAM, CPU and bundleId are cached as 0 or empty and never refreshed.
     * RAM is divided by 1,048,576, so 8,589,934,592 becomes 8192.
     */
    private val unchangedDeviceParams by lazy {
        val activity = ActivityUtils.getCurrentActivity()
        hashMapOf<String, Any>(
            KEY_RESOLUTION_X to DeviceParams.getResolutionX(),
            KEY_RESOLUTION_Y to DeviceParams.getResolutionY(),
            KEY_PLATFORM to "Android",
            KEY_SYSTEM to DeviceParams.getApiLevel(),
            KEY_DEVICE_MODEL to DeviceParams.getDeviceModel(),
            KEY_REGISTER_CPS to CallerInfo.gameCpsId,
            KEY_CPS to CallerInfo.gameCpsId,
            KEY_APPLICATION_ID to (activity?.packageName ?: ""),
            KEY_DEVICE_FP to DeviceParams.getDeviceFp(),
            KEY_RAM_CAPACITY to (if (activity == null) 0L else DeviceParams.getTotalRamSpace() / (1024 * 1024)),
            KEY_CPU_CORE to (if (activity == null) 0 else DeviceParams.getCpuCores()),
            KEY_CPU_NAME to (if (activity == null) "" else DeviceParams.getCpuModel().orEmpty())
        )
    }

    /**
     * Must run before any report method, because reportEvent hands every event to
     * PersistenceWorker and ReportWorker; storage and key setup come before the workers are
     * initialized.
     */
    fun init(context: Context) {
        ReportEventDao.init(context)
        CryptoUtils.initKeySet(context)
        PersistenceWorker.init()
        ReportWorker.init()
    }

    /**
     * Saves the native cashier's state for later events. Fold flags default to false, not null, so
     * server_fold and actual_fold are always sent after this call. If activityInfo does not parse
     * as a JSON array, the error is logged and cashierActivityInfo keeps its earlier value.
     */
    fun setCurrentCashierStatus(
        accountIsNew: Boolean,
        activityInfo: String?,
        selectPayPlat: String?,
        selectPayType: String?,
        serverFoldResult: Boolean = false,
        finalFoldResult: Boolean = false
    ) {
        currentAccountIsNew = accountIsNew
        currentSelectPayPlat = selectPayPlat
        currentSelectPayType = selectPayType
        EventTrack.serverFoldResult = serverFoldResult
        cashierFoldStatus = finalFoldResult

        try {
            cashierActivityInfo = JSONArray(activityInfo)
        } catch (e: Exception) {
            LasionLog.w("parse activity info to array error,$activityInfo|", e)
        }
    }

    /**
     * Changes only the platform and type, leaving the other session fields as they are.
     */
    fun setCurrentSelectPayType(selectPayPlat: String?, selectPayType: String?) {
        currentSelectPayPlat = selectPayPlat
        currentSelectPayType = selectPayType
    }

    fun setCurrentOrderNo(orderNo: String) {
        currentOrderNo = orderNo
    }

    //----------------status report and event report--------------
    fun reportReceivePayRequest() {
        // Clears all per-payment state so fields from an earlier order do not leak into this
        // payment's events.
        currentAccountIsNew = null
        cashierActivityInfo = null
        currentSelectPayPlat = ""
        currentSelectPayType = ""
        currentOrderNo = ""
        serverFoldResult = null
        cashierFoldStatus = null
        // cashier_type is set to empty here. Because cBody writes event-specific data after its
        // own fields, this empty string replaces the "app" or "h5" value for this one event.
        reportStatusEvent(StatusAction.RECEIVE_PAY_REQUEST, mutableMapOf("cashier_type" to ""))
    }

    fun reportCreateOrderStart() {
        reportStatusEvent(StatusAction.CREATE_ORDER_START)
    }

    fun reportCreateSuccess() {
        val extendData = mutableMapOf<String, Any>()
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportStatusEvent(StatusAction.CREATE_SUCCESS, extendData)
    }

    fun setWechatUseType(weChatPayType: String) {
        weChatUseType = weChatPayType
    }

    /**
     * Each argument is added only when non-null, so a null failCode sends no fail_code key.
     */
    fun reportCreateFailed(failCode: Int?, requestId: String?) {
        val extendData = mutableMapOf<String, Any>()
        failCode?.let { extendData["fail_code"] = it }
        requestId?.let { extendData["request_id"] = it }
        reportStatusEvent(StatusAction.CREATE_FAIL, extendData)
    }

    fun reportThirdPaySuccess() {
        val extendData = mutableMapOf<String, Any>()
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportStatusEvent(StatusAction.THIRD_PAY_SUCCESS, extendData)
    }

    fun reportCheckOrderSuccess() {
        reportStatusEvent(StatusAction.CHECK_ORDER_SUCCESS)
    }

    fun reportThirdPayFail(failCode: Int?) {
        val extendData = mutableMapOf<String, Any>()
        // Unlike the other failure reports, a null failCode is sent as 0 instead of being left
        // out.
        extendData["fail_code"] = failCode ?: 0
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportStatusEvent(StatusAction.THIRD_PAY_FAIL, extendData)
    }

    fun reportCheckOrderFail(failCode: Int?) {
        val extendData = mutableMapOf<String, Any>()
        failCode?.let { extendData["fail_code"] = it }
        reportStatusEvent(StatusAction.CHECK_ORDER_FAIL, extendData)
    }

    fun reportFinalPaySuccess() {
        val extendData = mutableMapOf<String, Any>()
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportStatusEvent(StatusAction.FINAL_PAY_SUCCESS, extendData)
    }

    fun reportFinalPayFail(failCode: Int?, message: String?) {
        val extendData = mutableMapOf<String, Any>()
        failCode?.let { extendData["fail_code"] = it }
        message?.let { extendData["message"] = it }
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportStatusEvent(StatusAction.FINAL_PAY_FAIL, extendData)
    }

    private fun reportStatusEvent(
        status: StatusAction,
        extendData: MutableMap<String, Any> = mutableMapOf()
    ) {
        // status is written last into the caller's map, so it replaces any status key the caller
        // put there.
        extendData["status"] = status.value
        reportEvent("pay_platform_status", extendData)
    }

    fun reportCashierShow(showType: ShowType) {
        val extendData = mutableMapOf<String, Any>()
        extendData["page"] = PageAction.CASHIER_SHOW.value
        // A null pay type is sent as an empty string, so select_type is always present.
        extendData["select_type"] = currentSelectPayType ?: ""
        extendData["show_type"] = showType.value
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_view", extendData)
    }

    fun reportSwitchPay(choice: String) {
        val extendData = mutableMapOf<String, Any>()
        extendData["choice"] = choice
        reportClickEvent(ClickAction.SWITCH_PAY, extendData)
    }

    fun reportConfirmPay(payNum: Int, selectType: String) {
        val extendData = mutableMapOf<String, Any>()
        extendData["pay_num"] = payNum
        extendData["select_type"] = selectType
        reportClickEvent(ClickAction.CONFIRM_PAY, extendData)
    }

    fun reportSelectFoldPay() {
        reportClickEvent(ClickAction.SELECT_FOLD)
    }

    fun reportLeaveConfirmClick(clickAction: LeaveCashierClickAction) {
        val extendData = mutableMapOf<String, Any>()

        extendData["click"] = clickAction.value
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_leave_click", extendData)
    }

    fun reportSuccessBackToGame() {
        val extendData = mutableMapOf<String, Any>()

        extendData["click"] = SuccessViewClickAction.BACK_GAME.value
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_success_click", extendData)
    }

    fun reportErrorKnow(errorCode: String?) {
        val extendData = mutableMapOf<String, Any>()

        extendData["click"] = ErrorClickAction.KNOW.value
        errorCode?.let { extendData["error_code"] = it }
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_error_click", extendData)
    }

    private fun reportClickEvent(
        click: ClickAction,
        extendData: MutableMap<String, Any> = mutableMapOf()
    ) {
        // click is written last into the caller's map, so it replaces any click key the caller put
        // there.
        extendData["click"] = click.value
        reportEvent("pay_platform_click", extendData)
    }

    fun reportLeaveCashierConfirmShow() {
        val extendData = mutableMapOf<String, Any>()
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_leave_view", extendData)
    }

    fun reportPaySuccessShow() {
        val extendData = mutableMapOf<String, Any>()
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_success_view", extendData)
    }

    fun reportErrorTipShow(errorCode: String?) {
        val extendData = mutableMapOf<String, Any>()
        errorCode?.let { extendData["error_code"] = it }
        if (weChatUseType.isNotEmpty()) {
            extendData["wechat_use_type"] = weChatUseType
        }
        reportEvent("pay_platform_error_view", extendData)
    }


    @Suppress("UNCHECKED_CAST")
    fun reportEventFromJs(jsData: String) {
        try {
            val jsObject = JSONObject(jsData)
            val actionName = jsObject.optString("action_name")
            val jsBody = jsObject.optJSONObject("c_body").toString()
            val extendData = GsonUtils.toBean(jsBody) as? MutableMap<String, Any>

            if (extendData != null) {
                // Marks the event as coming from the H5 cashier; cBody writes this after its own
                // cashier_type, so it takes precedence.
                extendData["cashier_type"] = "h5"
                if (extendData["activity_info"] != null) {
                    // The value is turned back into a string and parsed again so both the event
                    // and later events hold it as a JSONArray.
                    val activityJsonArray =
                        JSONArray(GsonUtils.toString(extendData["activity_info"]))
                    extendData["activity_info"] = activityJsonArray
                    cashierActivityInfo = activityJsonArray
                }
                // Every session field is overwritten from the JS body. A missing key, or a value
                // of another type such as the string "true" for server_fold, becomes null, which
                // removes that field from later events.
                currentSelectPayType = extendData["pay_type"] as? String
                currentSelectPayPlat = extendData["pay_plat"] as? String
                currentOrderNo = extendData["order_no"] as? String
                serverFoldResult = extendData["server_fold"] as? Boolean
                cashierFoldStatus = extendData["actual_fold"] as? Boolean
                // "new_user" maps to true, any other string to false, and a missing or non-string
                // value to null.
                currentAccountIsNew =
                    if (extendData["user_type"] as? String != null) extendData["user_type"] == "new_user" else null
                reportEvent(actionName, extendData, true)
            }
        } catch (e: Exception) {
            LasionLog.w("reportEventFromJs exception", e)
        }
    }

    //-----------------event base data assemble------------------
    private fun reportEvent(
        actionName: String,
        eventSpecialData: Map<String, Any> = mutableMapOf(),
        isJsEvent: Boolean = false
    ) {
        // One timestamp in milliseconds is used for both eventTime, in seconds, and event_time_ts,
        // in milliseconds, so they match.
        val eventTime = System.currentTimeMillis()

        val uploadContent = JSONObject().apply {
            val changeableDeviceParams = changeableDeviceParams()
            // unchangedDeviceParams is copied into the fresh map, so the platform override below
            // changes only this event's copy and not the cached values.
            changeableDeviceParams.putAll(unchangedDeviceParams)

            if (!CashierConfig.finalNativeCashier) {
                // When the final cashier is not native, platform is reported as "wap" instead of
                // "Android".
                changeableDeviceParams[KEY_PLATFORM] = "wap"
            }
            put("deviceInfo", JSONObject(changeableDeviceParams))
            put("versionInfo", versionInfo)
            put("userInfo", userInfo())
            put("logInfo", logInfo(eventTime, actionName, eventSpecialData, isJsEvent))
        }

        val reportContent = JSONObject().apply {
            put("applicationId", APPLICATION_ID)
            put("applicationName", APPLICATION_NAME)
            put("eventId", EVENT_ID)
            put("eventName", EVENT_NAME)
            // The caller device id plus a random UUID makes each message id unique, even for two
            // events in the same millisecond.
            put("msgId", "${CallerInfo.callerDeviceId}_${UUID.randomUUID()}")
            put("eventTime", (eventTime / 1000).toString())
            put("uploadContent", uploadContent)
        }.toString()

        // The event is stored first and then the upload worker is started, so an event is recorded
        // even before any upload tries to send it.
        PersistenceWorker.recordEvent(reportContent)
        ReportWorker.start()
    }

    private fun logInfo(
        time: Long,
        actionName: String,
        eventSpecialData: Map<String, Any>,
        isJsEvent: Boolean
    ) = JSONObject().apply {
        // log_time is read again at build time, in seconds, while event_time_ts is the event's own
        // millisecond time; the two can differ slightly.
        put("log_time", (System.currentTimeMillis() / 1000).toString())
        put("event_time_ts", time.toString())
        put("action_name", actionName)

        put(
            "c_body", cBody(eventSpecialData, isJsEvent)
        )
    }

    /**
     * Puts together the event body: caller and config fields come first, then the session fields
     * that are set, then the event-specific data.
     */
    private fun cBody(eventSpecialData: Map<String, Any>, isJsEvent: Boolean) = JSONObject().apply {
        put("channel_id", CallerInfo.gameChannelId)
        put("subchannel_id", CallerInfo.gameSubChannelId)
        put("lifecycle_id", CashierConfig.currentLifeCycle)
        put("pay_model", CashierConfig.cashierModelId)
        put("gamebiz", LasionConfig.gameBiz)
        put("env", LasionConfig.currentNativeInnerEnv.envName)

        // With no current order, amount is null. Under org.json, putting null removes the key, so
        // amount is then left out.
        val amount = CashierConfig.currentOrderInfo?.productAmount
        put("amount", amount)

        put("cashier_type", if (CashierConfig.finalNativeCashier) "app" else "h5")
        put("has_wechat", if (InstallStateUtils.weChatInstalled()) 1 else 0)
        put("has_alipay", if (InstallStateUtils.aliPayInstalled()) 1 else 0)
        put("is_emulator", DeviceParams.isEmulator())
        put("ab_fold", CashierConfig.foldCashierABResult.toString())
        put("ab_market", (!CashierConfig.disableUserMarketingABResult).toString())
        put("ab_cashier_type", if (CashierConfig.blockH5Cashier) "app" else "h5")

        if (!currentOrderNo.isNullOrEmpty()) {
            put("order_no", currentOrderNo)
        }
        if (cashierActivityInfo != null) {
            put("activity_info", cashierActivityInfo)
        }
        if (!currentSelectPayType.isNullOrEmpty()) {
            put("pay_type", currentSelectPayType)
        }
        if (!currentSelectPayPlat.isNullOrEmpty()) {
            put("pay_plat", currentSelectPayPlat)
        }
        if (currentAccountIsNew != null) {
            put("user_type", if (currentAccountIsNew!!) "new_user" else "old_user")
        }
        if (serverFoldResult != null) {
            put("server_fold", serverFoldResult.toString())
        }
        if (cashierFoldStatus != null) {
            put("actual_fold", cashierFoldStatus.toString())
        }

        // Written last, so any key here replaces the same key set above; for example, cashier_type
        // "" from reportReceivePayRequest replaces "app". Entries with an empty key are skipped.
        eventSpecialData.forEach {
            if (it.key.isNotEmpty()) {
                put(it.key, it.value)
            }
        }

    }

    private fun userInfo(): JSONObject = JSONObject().apply {
        put("userId", CallerInfo.roleId)
        put("accountType", CallerInfo.accountType)
        put("accountId", CallerInfo.accountId)
        put("channelId", CallerInfo.userChannelId)
    }

    /**
     * Read again for every event, since these values can change while the app runs. Without a
     * current activity, remaining RAM is 0 and network type is empty. Remaining RAM is divided by
     * 1,048,576, so 2,147,483,648 becomes 2048.
     */
    private fun changeableDeviceParams(): HashMap<String, Any> {
        val activity = ActivityUtils.getCurrentActivity()
        return hashMapOf(
            KEY_DEVICE_NAME to DeviceParams.getDeviceName(),
            KEY_DEVICE_ID to DeviceParams.getDeviceId(),
            KEY_ISP to DeviceParams.getOperatorType(),
            KEY_RAM_REMAIN to if (activity == null) 0L else DeviceParams.getRamSpaceRemaining() / (1024 * 1024),
            KEY_NETWORK_TYPE to if (activity == null) "" else DeviceParams.getNetType()
        )
    }
}
