/*
 * Builds signed request maps from SDKInfo and SDKData and sends them through ComboNetClient by URL
 * id for login verification, order creation, the pre-entry check, config, price tiers and red
 * points, each reply going to its own callback class. It also passes game lifecycle events to
 * every combo module that implements IGameLifecycle, and clears user and game data on logout. Each
 * method first asks the RuntimeDirector in m__m whether its index is redirected and, if so,
 * dispatches the call there instead of running its body. setAccountModuleImpl must run before
 * accountModule is read.
 */
package com.landaren.combo.account

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.drm.DrmManager
import com.torvinor.framework.toIntSafely
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.GameData
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.trace.MDKTracker
import com.torvinor.module.platform.utils.PlatformTools
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.BaseInfo
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IGameLifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.sdk.devicefp.ConfigBuilder
import com.landaren.platform.sdk.devicefp.Env
import org.json.JSONArray
import org.json.JSONObject

object ComboLoginManager {
    /**
     * When a RuntimeDirector is set here, each member checks its own fixed index (0 for the
     * loginVerifyEntity getter, 1 to 18 for the methods) and hands the call to invocationDispatch
     * when that index is redirected; while this is null, every member runs its own body.
     */
    @JvmField
    var m__m: RuntimeDirector? = null
    /**
     * Bound to the main looper, so runOnUiThread always runs its work on the UI thread, on a later
     * loop turn even when called from that thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * lateinit, so reading it before setAccountModuleImpl throws; ComboLoginVerifyResultCallback
     * reads it on failure to decide whether to log the channel account out.
     */
    internal lateinit var accountModule: IChannelModule
        private set
    /**
     * Set by ComboLoginVerifyResultCallback on a successful verification and null until then; the
     * getter returns the dispatched value when index 0 is redirected, otherwise the stored one.
     */
    var loginVerifyEntity: PlatformApiServer.LoginVerifyEntity? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as PlatformApiServer.LoginVerifyEntity?
            }
            return field
        }
        internal set
    /**
     * Notified first in logoutSuccess, before user and game data are cleared; while null, no one
     * is notified.
     */
    private var comboLogoutCallback: IComboLogoutCallback? = null

    fun setAccountModuleImpl(accountModule: IChannelModule) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, accountModule)
        } else {
            this.accountModule = accountModule
        }
    }

    fun setComboLogoutCallback(logoutCallback: IComboLogoutCallback) {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, logoutCallback)
        } else {
            comboLogoutCallback = logoutCallback
        }
    }

    /**
     * 在主线程发起登录校验
     */

    fun comboLoginVerify(extensionParams: JSONObject, result: IComboLoginCallback) {
        val director = m__m
        if (director != null && director.isRedirect(4)) {
            director.invocationDispatch(4, this, extensionParams, result)
        } else {
            // Both the params and the final callback go to ComboLoginVerifyAction, which is posted
            // through mainHandler rather than run inline.
            runOnUiThread(ComboLoginVerifyAction(extensionParams, result))
        }
    }

    fun init() {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, *ArrayHelper.EMPTY)
        }
    }

    private fun runOnUiThread(callback: () -> Unit) {
        val director = m__m
        if (director != null && director.isRedirect(18)) {
            director.invocationDispatch(18, this, callback)
        } else {
            mainHandler.post(callback)
        }
    }

    /**
     * 向服务器发起登入验证
     */

    fun loginVerify(extensionParams: JSONObject, callback: IComboLoginVerifyCallback) {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            director.invocationDispatch(5, this, extensionParams, callback)
        } else {
            // Only app_id, channel_id, device and data are signed; sign is added afterwards, so it
            // is never part of its own input.
            val params: MutableMap<String, Any?> = HashMap()
            params["app_id"] = SDKInfo.envInfo.appId
            params["channel_id"] = SDKInfo.channelId
            params["device"] = SDKInfo.deviceId()
            // The whole extension JSON travels as one string under data, so its inner keys are
            // signed as a single value.
            params["data"] = extensionParams.toString()
            val sign = Tools.signNew(params, SDKInfo.envInfo.appKey)
            params["sign"] = sign
            // The reply handler receives the original extensionParams as well as the caller's
            // callback.
            ComboNetClient.default_().requestWithUrlId("comboLogin")
                .withRequestConfig(LoginVerifyRequestConfig(params))
                .enqueue(LoginVerifyResponseCallback(callback, extensionParams))
        }
    }

    fun createOrderId(
        amount: Int?,
        productId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        gameOrderId: String?,
        notifyUrl: String?,
        priceTier: String?,
        expend: String?,
        special: Map<String, Any?>?,
        createOrderIdCallback: ICreateOrderIdCallback
    ) {
        val director = m__m
        if (director != null && director.isRedirect(6)) {
            director.invocationDispatch(6, this, amount, productId, currency, productName, productDesc, gameOrderId, notifyUrl, priceTier, expend, special, createOrderIdCallback)
        } else {
            // With channelId 1 no server order is made: the callback gets the game's own order id
            // as realOrderId, the amount unchanged, priceTier in the foreignSerial slot and
            // notifyUrl in the encodeOrder slot.
            if (SDKInfo.channelId == 1) {
                ComboLog.i("mdk does not create order in combo sdk!")
                createOrderIdCallback.onSuccess(gameOrderId, amount, priceTier, notifyUrl)
                return
            }
            // who identifies the paying account; with no userData, openId.toString() yields the
            // text "null" rather than a null value, while token stays null.
            val who: MutableMap<String, Any?> = HashMap()
            who["channel_id"] = SDKInfo.channelId
            who["account"] = SDKData.getInstance().userData?.openId.toString()
            who["token"] = SDKData.getInstance().userData?.token
            val order: MutableMap<String, Any?> = HashMap()
            order["app_id"] = SDKInfo.envInfo.appId
            order["channel_id"] = SDKInfo.channelId
            order["account"] = SDKData.getInstance().userData?.openId.toString()
            order["country"] = SDKInfo.countryCode()
            order["currency"] = currency
            order["amount"] = amount
            order["region"] = SDKData.getInstance().gameData.serverId
            order["uid"] = SDKData.getInstance().gameData.roleId
            order["goods_num"] = 1
            order["goods_id"] = productId
            order["goods_title"] = productName
            order["goods_extra"] = productDesc
            order["client_type"] = SDKInfo.clientType
            order["device"] = SDKInfo.deviceId()
            order["note"] = expend
            order["delivery_url"] = notifyUrl
            order["price_tier"] = priceTier
            // who and order travel as nested maps; special_info is added only when special is
            // non-null, as a JSON string made by GsonUtils.
            val params: MutableMap<String, Any?> = HashMap()
            params["who"] = who
            params["order"] = order
            if (special != null) {
                params["special_info"] = GsonUtils.toString(special)
            }
            // Unlike loginVerify, this uses Tools.sign and signs only the order map, so who and
            // special_info are not covered by the signature.
            val sign = Tools.sign(order, SDKInfo.envInfo.appKey)
            params["sign"] = sign
            // The progress view shown here is hidden on every outcome of the request below.
            ProgressViewUtils.show(SDKConfig.getInstance().activity)
            MDKTracker.tracePay(0, 11)
            ComboNetClient.default_().requestWithUrlId("comboCreateOrder")
                .withRequestConfig(CreateOrderRequestConfig(params))
                .enqueue(object : ComboResponseCallback<PlatformApiServer.CreateOrderEntity>() {
                    override fun onSuccess(data: PlatformApiServer.CreateOrderEntity?) {
                        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
                        // A null body is reported with the same -109 code used for request
                        // failures.
                        if (data == null) {
                            createOrderIdCallback.onFailure(-109, "create order failed,the data is null!")
                            return
                        }
                        // Attribution hears of the order before the caller does; currencyType is
                        // always CNY whatever currency was requested, and a missing openId or
                        // orderNo is sent as an empty string.
                        ComboInternal.attributionInternal()?.reportOrder(mapOf(
                            "aid" to (SDKData.getInstance().userData?.openId ?: ""),
                            "uid" to SDKData.getInstance().gameData.roleId,
                            "currencyAmount" to data.amount.toString(),
                            "currencyType" to "CNY",
                            "transactionId" to (data.orderNo ?: ""),
                        ))
                        // The caller gets the server's order number and amount rather than the
                        // values it passed in.
                        createOrderIdCallback.onSuccess(
                            data.orderNo,
                            data.amount.toInt(),
                            data.foreignSerial,
                            data.encodeOrder
                        )
                    }

                    override fun onFailure(code: Int, t: Throwable) {
                        val msg = t.message ?: ""
                        // Codes 122 and 135 show the server message in an alert with an OK button,
                        // any other code a generic toast; the caller always gets -109, e.g. code
                        // 500 with message "timeout" gives "create order failed,code is 500 and
                        // the msg is timeout".
                        if (code == 122 || code == 135) {
                            CommonUIManager.showDefaultAlert(msg, PlatformTools.getString("tips_ok"))
                        } else {
                            ReplaceableUIManager.showToast(PlatformTools.getString("createOrder_failed"))
                        }
                        createOrderIdCallback.onFailure(-109, "create order failed,code is $code and the msg is $msg")
                        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
                    }
                })
        }
    }

    /**
     * 向服务器发起登入前验证
     */

    fun startWillEnterGame(willEnterGameCallback: IWillEnterGameCallback) {
        val director = m__m
        if (director != null && director.isRedirect(7)) {
            director.invocationDispatch(7, this, willEnterGameCallback)
        } else {
            DrmManager.isGray("initLogAfterLogin")
            // The account is named by open_id and combo_token and the role by region and uid, all
            // read from SDKData, so the role holds whatever resolveUserData last stored, or
            // cleared values after logout.
            val params: MutableMap<String, Any?> = HashMap()
            params["app_id"] = SDKInfo.envInfo.appId
            params["channel_id"] = SDKInfo.channelId
            params["open_id"] = SDKData.getInstance().userData?.openId
            params["combo_token"] = SDKData.getInstance().userData?.token
            val role: MutableMap<String, Any?> = HashMap()
            role["region"] = SDKData.getInstance().gameData.serverId
            role["uid"] = SDKData.getInstance().gameData.roleId
            params["role"] = role
            ComboNetClient.default_().requestWithUrlId("beforeVerify")
                .withRequestConfig(StartWillEnterGameRequestConfig(params))
                .enqueue(StartWillEnterGameResponseCallback(willEnterGameCallback))
        }
    }

    /**
     * One method per outcome of the startWillEnterGame check; only needAntiIndulgence carries a
     * message.
     */
    interface IWillEnterGameCallback {
        fun onSuccess()

        fun needAntiIndulgence(msg: String?)

        fun needGuardian()

        fun needRealName()
    }

    interface IFetchProductListCallback {
        fun onSuccess(result: List<Any>?)

        fun onFailed(code: Int, e: Exception)
    }

    interface IFetchPriceTierCallback {
        fun onSuccess(result: Any?)

        fun onFailed(code: Int, e: Exception)
    }

    /**
     * Adds cancellation to the verify callback; ComboLoginVerifyResultCallback wraps one of these
     * for comboLoginVerify.
     */
    interface IComboLoginCallback : IComboLoginVerifyCallback {
        fun onCanceled()
    }

    interface IComboLoginVerifyCallback {
        fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity)
        fun onFailed(code: Int, message: String)
    }

    interface IComboLogoutCallback {
        fun onLogout()
    }

    /**
     * Receives either the server's order values or, for channel 1, the game's own values passed
     * through; failures from createOrderId always use -109.
     */
    interface ICreateOrderIdCallback {
        fun onSuccess(
            realOrderId: String?,
            realAmount: Int?,
            foreignSerial: String?,
            encodeOrder: String?
        )

        fun onFailure(code: Int, message: String)
    }

    /**
     * 游戏初始化成功后，初始化设备信息并通知各模块
     */

    fun gameInitSuccess() {
        val director = m__m
        if (director != null && director.isRedirect(8)) {
            director.invocationDispatch(8, this, *ArrayHelper.EMPTY)
        } else {
            // The device id is initialised before the fingerprint config below reads
            // SDKInfo.deviceId().
            BaseInfo.getInstance().gameInit()
            CommonUIManager.registerCommonUIEvents()
            SDKInfo.initDeviceId(ComboApplication.getContext())
            // Maps SDKInfo.envInfo.env codes to fingerprint environments, several codes sharing
            // one Env: 0 and 9 both give RELEASE, and a code not listed, such as 13, falls back to
            // Env.DEV.
            val envMap = mapOf(
                0 to Env.RELEASE,
                9 to Env.RELEASE,
                4 to Env.PRE,
                10 to Env.PRE,
                8 to Env.PTS,
                1 to Env.DEV,
                6 to Env.DEV,
                7 to Env.DEV_OS,
                3 to Env.DEV_OS,
                12 to Env.PTS_OS,
                5 to Env.PRE_OS,
                11 to Env.RELEASE_OS,
                2 to Env.RELEASE_OS,
            )

            DeviceFPProxy.getInstance()?.setLogger(DeviceFingerLoggerImpl())

            // Fingerprint generation waits 1000 ms on the main looper, so it runs after the
            // tracker log and module notifications below; both DeviceFPProxy calls are skipped
            // when getInstance() returns null.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    DeviceFPProxy.getInstance()?.generateWithConfig(
                        ConfigBuilder(SDKInfo.gameBiz())
                            .deviceId(SDKInfo.deviceId())
                            .platform(SDKInfo.clientType.toString())
                            .env(envMap[SDKInfo.envInfo.env] ?: Env.DEV)
                            .build()
                    )
                }
            }, 1000)

            FrameworkTracker.log(FrameworkTracker.COMBO_INIT)

            // Modules that do not implement IGameLifecycle are skipped; the rest are told in the
            // order comboModules() returns them.
            ModulesManager.comboModules().forEach {
                if (it is IGameLifecycle) {
                    it.onGameInit()
                }
            }
        }
    }

    /**
     * 解析角色信息，拉取红点并通知各模块进入游戏
     * @param params 一些额外的角色相关信息，可不填, 以JSON的string格式传入
     */

    fun enterGameSuccess(params: String?) {
        val director = m__m
        if (director != null && director.isRedirect(9)) {
            director.invocationDispatch(9, this, params)
        } else {
            // Game data is updated from params first, because the red-point request and the
            // onGameEnter calls read serverId, roleId and roleLevel from it.
            resolveUserData(params)
            getRedPoint(SDKData.getInstance().gameData)
            ModulesManager.comboModules().forEach {
                if (it is IGameLifecycle) {
                    it.onGameEnter(
                        SDKData.getInstance().gameData.roleId,
                        SDKData.getInstance().gameData.serverId
                    )
                }
            }
        }
    }

    fun exitGameSuccess() {
        val director = m__m
        if (director != null && director.isRedirect(10)) {
            director.invocationDispatch(10, this, *ArrayHelper.EMPTY)
        } else {
            ModulesManager.comboModules().forEach {
                if (it is IGameLifecycle) {
                    it.onGameExit()
                }
            }
        }
    }

    fun logoutSuccess() {
        val director = m__m
        if (director != null && director.isRedirect(11)) {
            director.invocationDispatch(11, this, *ArrayHelper.EMPTY)
        } else {
            // The logout callback runs before userData is nulled and gameData cleared, so it can
            // still read them.
            comboLogoutCallback?.onLogout()
            ComboInternal.uaInternal()?.hide()
            ComboInternal.noticeInternal()?.logout()
            SDKData.getInstance().userData = null
            SDKData.getInstance().gameData.clear()
        }
    }

    fun loadConfigWhenSetEnvironment() {
        val director = m__m
        if (director != null && director.isRedirect(12)) {
            director.invocationDispatch(12, this, *ArrayHelper.EMPTY)
        } else {
            // Uses the shared LoadConfigRequestConfig object, with no per-call parameters.
            ComboNetClient.default_().requestWithUrlId("comboConfig")
                .withRequestConfig(LoadConfigRequestConfig)
                .enqueue(LoadConfigResponseCallback())
        }
    }

    fun fetchPriceTier(currency: String?, callback: IFetchPriceTierCallback) {
        val director = m__m
        if (director != null && director.isRedirect(13)) {
            director.invocationDispatch(13, this, currency, callback)
        }
    }

    fun fetchProductList(currency: String?, data: String?, callback: IFetchProductListCallback) {
        val director = m__m
        if (director != null && director.isRedirect(14)) {
            director.invocationDispatch(14, this, currency, data, callback)
        } else {
            // Any exception in this block, such as JSONArray rejecting malformed data, is reported
            // as -118 with the "does not exists" message and traced as pay step 3.
            val idArray: JSONArray
            try {
                idArray = JSONArray(data)
                var mCurrency = currency
                // Null or empty currency becomes CNY; that value is both sent and handed to the
                // response callback.
                if (TextUtils.isEmpty(currency)) mCurrency = "CNY"
                // An empty list fails before any request or trace, e.g. data "[]" gives -118
                // "param data is empty".
                if (idArray.length() == 0) {
                    callback.onFailed(-118, RuntimeException("getProductList failed: param data is empty"))
                    return
                }
                MDKTracker.tracePay(0, 1)
                val params: MutableMap<String, Any?> = hashMapOf("currency" to mCurrency)
                // Only currency is sent; the requested ids go to FetchProductListResponseCallback,
                // which receives them together with the currency.
                ComboNetClient.default_().requestWithUrlId("listPriceTier")
                    .withRequestConfig(FetchProductListRequestConfig(params))
                    .enqueue(FetchProductListResponseCallback(callback, idArray, mCurrency))
            } catch (ex: Exception) {
                callback.onFailed(-118, RuntimeException("getProductList failed: param productId_list does not exists"))
                MDKTracker.tracePay(0, 3)
                ComboLog.w("getProductList failed: param productId_list does not exists", ex)
            }
        }
    }

    private fun getRedPoint(gameData: GameData) {
        val director = m__m
        if (director != null && director.isRedirect(15)) {
            director.invocationDispatch(15, this, gameData)
        } else {
            // roleLevel and roleId are converted with toIntSafely, while region is sent as the
            // stored string.
            val params: MutableMap<String, Any?> = hashMapOf(
                "game_biz" to SDKInfo.gameBiz(),
                "player_level" to gameData.roleLevel.toIntSafely(),
                "region" to gameData.serverId,
                "uid" to gameData.roleId.toIntSafely()
            )
            ComboNetClient.default_().requestWithUrlId("getRedPoint")
                .withRequestConfig(GetRedPointRequestConfig(params))
                .enqueue(GetRedPointResponseCallback())
        }
    }

    fun resolveUserData(params: String?) {
        val director = m__m
        if (director != null && director.isRedirect(16)) {
            director.invocationDispatch(16, this, params)
        } else {
            // Null params leaves game data and accountId untouched; malformed JSON makes
            // JSONObject throw, and nothing here catches it.
            if (params == null) {
                return
            }
            val dataJson = JSONObject(params)
            // jsonToMap stores every value through getString, so all values are strings and the
            // String cast below holds.
            val map: MutableMap<String, Any> = jsonToMap(dataJson)
            val gameData = SDKData.getInstance().gameData
            // Each of the five known keys is copied to its GameData field and removed from the
            // map; a key absent from params leaves the earlier value in place.
            var given = map["server_id"]
            if (given != null) {
                gameData.serverId = given.toString()
                map.remove("server_id")
            }
            given = map["server_name"]
            if (given != null) {
                gameData.serverName = given.toString()
                map.remove("server_name")
            }
            given = map["role_id"]
            if (given != null) {
                gameData.roleId = given.toString()
                map.remove("role_id")
            }
            given = map["role_name"]
            if (given != null) {
                gameData.roleName = given.toString()
                map.remove("role_name")
            }
            given = map["role_level"]
            if (given != null) {
                gameData.roleLevel = given.toString()
                map.remove("role_level")
            }
            // Remaining keys, including account_id if present, are written into extData,
            // overwriting matching keys but never removing old ones.
            for ((key, value) in map) {
                gameData.extData[key] = value as String
            }
            // account_id is still in the map because only the five role keys were removed; when it
            // is absent, accountId becomes an empty string.
            SDKInfo.getCallerInfo().accountId = map["account_id"] as String? ?: ""
        }
    }


    /**
     * getString turns numbers, booleans and nested objects into text, so {"role_level": 12}
     * becomes "12" and every map value is a String.
     */
    private fun jsonToMap(jsonObject: JSONObject): HashMap<String, Any> {
        val director = m__m
        if (director != null && director.isRedirect(17)) {
            @Suppress("UNCHECKED_CAST")
            return director.invocationDispatch(17, this, jsonObject) as HashMap<String, Any>
        }
        val result = HashMap<String, Any>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.getString(key)
            result[key] = value
        }
        return result
    }
}
