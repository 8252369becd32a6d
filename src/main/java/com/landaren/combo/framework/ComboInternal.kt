/*
 * Routes calls named by strings to modules and sends their results back over the transfer bridge.
 * invoke starts an asynchronous call down an ordered chain of invoke interceptors, and
 * DispatchInvokeInterceptor is always last: it finds the module by name and forwards the call.
 * Results travel a chain of callback interceptors, and ResponseCallbackInterceptor is always last:
 * it serializes the result and sends it out. invokeReturn is the synchronous path: it calls the
 * module directly and returns the module's string. Every method first checks m__m, and if m__m
 * redirects that method's index it passes the call to invocationDispatch and skips its own body.
 */
package com.landaren.combo.framework

import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.base.ICallbackInterceptor
import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.base.Invocation
import com.landaren.combo.base.InvokePath
import com.landaren.combo.base.InvokeResult
import com.landaren.combo.bridge.TransferBridgeFactory
import com.landaren.combo.interf.IAttributionModuleInternal
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import com.landaren.combo.interf.IInfoModule
import com.landaren.combo.interf.IInitDispatchModule
import com.landaren.combo.interf.ILaunchModuleInternal
import com.landaren.combo.interf.INoticeInternal
import com.landaren.combo.interf.IPayPlatformModuleInternal
import com.landaren.combo.interf.IPushModuleInternal
import com.landaren.combo.interf.IShareModule
import com.landaren.combo.interf.IUAModuleInternal
import com.landaren.combo.interf.IWaterMarkModuleInternal
import com.landaren.combo.interf.IWebViewModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

object ComboInternal {
    /**
     * When non-null and isRedirect(n) is true for a method's index (0 to 18 here, in declaration
     * order), that method returns whatever invocationDispatch gives instead of running its own
     * code.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Starts holding only ResponseCallbackInterceptor. Registration always inserts at size - 1, so
     * that interceptor stays last. If index 0 is redirected, the getter returns the list that
     * invocationDispatch yields, and registration then works on that list.
     */
    @Suppress("UNCHECKED_CAST")
    internal val callbackInterceptors: ArrayList<ICallbackInterceptor> = arrayListOf(ResponseCallbackInterceptor())
        get() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as ArrayList<ICallbackInterceptor>
            }
            return field
        }

    /**
     * Starts holding only DispatchInvokeInterceptor and is filled by the same insert-before-last
     * rule. The module dispatch therefore always ends the chain that invoke starts at element 0.
     */
    private val invokeInterceptors: ArrayList<IInvokeInterceptor> = arrayListOf(DispatchInvokeInterceptor())

    /**
     * 默认回调拦截器：把调用结果发送给接入方
     */
    private class ResponseCallbackInterceptor : ICallbackInterceptor {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        /**
         * Sends the result to the caller side as a message named OnGetInvokeResponse, tagged with
         * the caller's invoke index so the response can be matched to its request.
         */
        override fun intercept(invokeResult: InvokeResult) {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                director.invocationDispatch(0, this, invokeResult)
                return
            }
            val json = JSONObject()
            val callbackMap = hashMapOf<String, Any?>()
            callbackMap["ret"] = invokeResult.returnCode
            callbackMap["msg"] = invokeResult.returnMessage
            callbackMap["data"] = invokeResult.data ?: Any() //data不能为空
            json.putOpt("index", invokeResult.invokeIndex)
            // The "data" field holds the inner map already serialized to a string. The outer JSON
            // therefore carries a string-encoded object, for example
            // {"index":3,"data":"{\"ret\":0,\"msg\":\"\",\"data\":{}}"}.
            json.putOpt("data", GsonUtils.toString(callbackMap))
            TransferBridgeFactory.loadITransferBridge()
                .sendMessage("MiHoYoSDK", "OnGetInvokeResponse", json.toString())
        }
    }

    /**
     * 默认调用拦截器：按模块名分发到对应的dispatcher
     */
    private class DispatchInvokeInterceptor : IInvokeInterceptor {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        override fun intercept(invocation: Invocation) {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                director.invocationDispatch(0, this, invocation)
                return
            }
            val path = invocation.invokePath
            // The module is chosen by the moduleName part of the parsed path. Names not registered
            // in ModulesManager.dispatchers() give null.
            val module = ModulesManager.dispatchers()[path.moduleName]
            // An unknown module is only logged. The call is then dropped, and this interceptor
            // sends no response for it.
            if (module == null) {
                LogUtils.e("combo_invoke cannot found module:${path.moduleName}")
            }
            // Forwards the method name, parameters and caller index unchanged to the chosen
            // module.
            module?.invoke(path.methodName, path.params, path.index)
        }
    }

    /**
     * Entry point for asynchronous calls. A null name is logged and ignored without any response
     * to the caller.
     */
    fun invoke(invokeFuncName: String?, params: String?, index: Int) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, invokeFuncName, params, index)
            return
        }
        if (invokeFuncName == null) {
            LogUtils.e("combo_invoke invoke name == null")
            return
        }

        // The check is skipped for launch_enable_all_auto_test itself, so that call can still
        // reach its module. If the launch module is absent, launchInternal() is null, the
        // comparison with true fails, and the call proceeds normally.
        if (invokeFuncName != "launch_enable_all_auto_test" && launchInternal()?.isGlobalAutoTest() == true) {
            //全局自动化测试时屏蔽除launch_enable_all_auto_test之外的所有调用，直接返回成功
            val json = JSONObject()
            // This is a fixed success reply in the same shape ResponseCallbackInterceptor builds,
            // but without a data entry. The caller still gets a response under the same index.
            val callbackMap = hashMapOf(
                "ret" to 0,
                "msg" to ""
            )
            json.putOpt("index", index)
            json.putOpt("data", GsonUtils.toString(callbackMap))
            TransferBridgeFactory.loadITransferBridge()
                .sendMessage("MiHoYoSDK", "OnGetInvokeResponse", json.toString())
            return
        }

        // A null params value is passed to fromPath as an empty string. The Invocation gets the
        // whole interceptor list and starting position 0.
        val invocation = Invocation(
            InvokePath.fromPath(invokeFuncName, params ?: "", index),
            invokeInterceptors,
            0
        )
        LogUtils.d("combo_invoke invoke: $invokeFuncName[$params] $index")
        // Only element 0 is called here. With no registered interceptors that element is
        // DispatchInvokeInterceptor; otherwise it is the first registered one. Anything further
        // down the chain runs only if each interceptor continues the Invocation.
        invokeInterceptors[0].intercept(invocation)
    }

    /**
     * Synchronous entry point. Errors come back as a JSON string whose ret is the string "-10"
     * rather than a number.
     */
    fun invokeReturn(invokeFuncName: String?, params: String?): String {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            return director.invocationDispatch(2, this, invokeFuncName, params) as String
        }
        if (invokeFuncName == null) {
            LogUtils.e("combo_invoke invoke name == null")
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $invokeFuncName found in combo." +
                    "\"}"
        }

        //全局自动化测试时屏蔽除launch_enable_all_auto_test之外的所有调用
        if (invokeFuncName != "launch_enable_all_auto_test" && launchInternal()?.isGlobalAutoTest() == true) {
            // Under global auto-test this returns an empty string, not a JSON object, so callers
            // parsing the result must allow for it.
            return ""
        }

        val path = InvokePath.fromPath(invokeFuncName, params)

        val module = ModulesManager.dispatchers()[path.moduleName]
        if (module == null) {
            LogUtils.e("combo_invoke cannot found module:${path.moduleName}")
            return ("{\"ret\":\"-10\",\"msg\":\"no such method: $invokeFuncName found in combo." +
                    "cannot found module ${path.moduleName}\"}")
        }

        // The module's returned string goes back unchanged; no callback interceptors run on this
        // path.
        return module.invokeReturn(path.methodName, path.params)
    }

    /**
     * The non-null cast means the "login" module must be loadable; if loadModule returns null, the
     * cast throws. info() and initDispatchModule() follow the same rule for "info" and "all".
     */
    fun accountChannelInternal(): IChannelModule {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            return director.invocationDispatch(3, this, *ArrayHelper.EMPTY) as IChannelModule
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("login") as IChannelModule
    }

    /**
     * The nullable cast returns null when no "launch" module is loaded. The other nullable getters
     * below do the same for their own keys.
     */
    fun launchInternal(): ILaunchModuleInternal? {
        val director = m__m
        if (director != null && director.isRedirect(4)) {
            return director.invocationDispatch(4, this, *ArrayHelper.EMPTY) as ILaunchModuleInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("launch") as ILaunchModuleInternal?
    }

    fun uaInternal(): IUAModuleInternal? {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            return director.invocationDispatch(5, this, *ArrayHelper.EMPTY) as IUAModuleInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("user_agreement") as IUAModuleInternal?
    }

    fun pushInternal(): IPushModuleInternal? {
        val director = m__m
        if (director != null && director.isRedirect(6)) {
            return director.invocationDispatch(6, this, *ArrayHelper.EMPTY) as IPushModuleInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("push") as IPushModuleInternal?
    }

    fun noticeInternal(): INoticeInternal? {
        val director = m__m
        if (director != null && director.isRedirect(7)) {
            return director.invocationDispatch(7, this, *ArrayHelper.EMPTY) as INoticeInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("notice") as INoticeInternal?
    }

    fun webViewInternal(): IWebViewModule? {
        val director = m__m
        if (director != null && director.isRedirect(8)) {
            return director.invocationDispatch(8, this, *ArrayHelper.EMPTY) as IWebViewModule?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("webview") as IWebViewModule?
    }

    fun shareInternal(): IShareModule? {
        val director = m__m
        if (director != null && director.isRedirect(9)) {
            return director.invocationDispatch(9, this, *ArrayHelper.EMPTY) as IShareModule?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("share") as IShareModule?
    }

    /**
     * The "info" module must be present, because a null result fails the non-null cast.
     */
    fun info(): IInfoModule {
        val director = m__m
        if (director != null && director.isRedirect(10)) {
            return director.invocationDispatch(10, this, *ArrayHelper.EMPTY) as IInfoModule
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("info") as IInfoModule
    }

    /**
     * Loads the module stored under the key "all" and requires it to exist.
     */
    fun initDispatchModule(): IInitDispatchModule {
        val director = m__m
        if (director != null && director.isRedirect(11)) {
            return director.invocationDispatch(11, this, *ArrayHelper.EMPTY) as IInitDispatchModule
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("all") as IInitDispatchModule
    }

    fun payPlatformInternal(): IPayPlatformModuleInternal? {
        val director = m__m
        if (director != null && director.isRedirect(12)) {
            return director.invocationDispatch(12, this, *ArrayHelper.EMPTY) as IPayPlatformModuleInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("pay") as IPayPlatformModuleInternal?
    }

    fun waterMarkModuleInternal(): IWaterMarkModuleInternal? {
        val director = m__m
        if (director != null && director.isRedirect(13)) {
            return director.invocationDispatch(13, this, *ArrayHelper.EMPTY) as IWaterMarkModuleInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("watermark") as IWaterMarkModuleInternal?
    }

    fun attributionInternal(): IAttributionModuleInternal? {
        val director = m__m
        if (director != null && director.isRedirect(14)) {
            return director.invocationDispatch(14, this, *ArrayHelper.EMPTY) as IAttributionModuleInternal?
        }
        return ModulesManager.loadModule<IComboModuleInterfaceRoot>("attribution") as IAttributionModuleInternal?
    }

    /**
     * 注册调用拦截器，插入到默认分发拦截器之前
     */
    fun registerInvokeInterceptor(interceptor: IInvokeInterceptor) {
        val director = m__m
        if (director != null && director.isRedirect(15)) {
            director.invocationDispatch(15, this, interceptor)
            return
        }
        // Inserting at size - 1 keeps the dispatcher last and runs interceptors in registration
        // order. Starting from [Dispatch], registering A gives [A, Dispatch], then registering B
        // gives [A, B, Dispatch].
        invokeInterceptors.add(invokeInterceptors.size - 1, interceptor)
    }

    fun registerInvokeInterceptor(interceptor: (Invocation) -> Unit) {
        val director = m__m
        if (director != null && director.isRedirect(16)) {
            director.invocationDispatch(16, this, interceptor)
            return
        }
        // The lambda is wrapped in an anonymous IInvokeInterceptor and placed by the same
        // before-last rule.
        invokeInterceptors.add(invokeInterceptors.size - 1, object : IInvokeInterceptor {
            override fun intercept(invocation: Invocation) {
                interceptor.invoke(invocation)
            }
        })
    }

    /**
     * 注册回调拦截器，插入到默认回调拦截器之前
     */
    fun registerCallbackInterceptor(interceptor: ICallbackInterceptor) {
        val director = m__m
        if (director != null && director.isRedirect(17)) {
            director.invocationDispatch(17, this, interceptor)
            return
        }
        // Callback interceptors are ordered the same way, always ahead of the response sender. A
        // list [A, Response] becomes [A, B, Response] after registering B.
        callbackInterceptors.add(callbackInterceptors.size - 1, interceptor)
    }

    fun registerCallbackInterceptor(interceptor: (InvokeResult) -> Unit) {
        val director = m__m
        if (director != null && director.isRedirect(18)) {
            director.invocationDispatch(18, this, interceptor)
            return
        }
        // Wraps the lambda so it can sit in the callback chain before the response sender.
        callbackInterceptors.add(callbackInterceptors.size - 1, object : ICallbackInterceptor {
            override fun intercept(invokeResult: InvokeResult) {
                interceptor.invoke(invokeResult)
            }
        })
    }
}
