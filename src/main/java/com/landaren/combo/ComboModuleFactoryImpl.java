/*
 * Builds two lookup tables over the same fifteen short keys, such as "pay" or "all": one maps each
 * key to a module class name, the other to that module's nested Dispatcher class name. The names
 * are plain strings, so nothing here loads a class or checks that one exists.
 */
package com.landaren.combo;

import com.landaren.combo.base.IComboModuleFactory;

import java.util.HashMap;

public class ComboModuleFactoryImpl implements IComboModuleFactory {
    /**
     * Builds a new map on every call, so a caller that edits the result cannot affect later
     * results. Putting the same key twice would keep only the last value, since HashMap.put
     * replaces it.
     */
    @Override
    public HashMap loadComboModules() {
        // The declared return type is raw, so callers get keys and values back as Object and must
        // cast them to String themselves.
        HashMap result = new HashMap<String, String>();
        result.put("pay", "com.torvinor.module.pay.platform.PayPlatformModule");
        result.put("launch", "com.torvinor.framework.LaunchModule");
        result.put("user_agreement", "com.torvinor.module.ua.UAModule");
        result.put("ui", "com.landaren.combo.plugin.ui.ReplaceableUIModule");
        result.put("web", "com.landaRen.sdk.WebViewModule");
        result.put("report", "com.torvinor.framework.module.report.ReportModule");
        result.put("font-server", "com.torvinor.support.localhttp.FontServerModule");
        result.put("share", "com.torvinor.module.share.sora.ShareModule");
        result.put("info", "com.torvinor.framework.module.info.InfoModule");
        result.put("login", "com.landaren.combo.account.AccountModule");
        result.put("download", "com.torvinor.module.download.DownloadModule");
        result.put("attribution", "com.landaren.combo.attribution.AttributionModule");
        result.put("notice", "com.torvinor.module.notice.NoticeModule");
        result.put("all", "com.torvinor.framework.DispatchModule");
        result.put("h5log", "com.torvinor.framework.module.log.LogModule");
        return result;
    }

    /**
     * The keys match loadComboModules one for one. Each value is that module's class name plus
     * "$Dispatcher", which is the binary-name form of a nested class called Dispatcher, e.g. "pay"
     * gives PayPlatformModule$Dispatcher. Keeping both key sets equal keeps every module paired
     * with its dispatcher.
     */
    @Override
    public HashMap loadDispatchers() {
        HashMap result = new HashMap<String, String>();
        result.put("notice", "com.torvinor.module.notice.NoticeModule$Dispatcher");
        result.put("download", "com.torvinor.module.download.DownloadModule$Dispatcher");
        result.put("ui", "com.landaren.combo.plugin.ui.ReplaceableUIModule$Dispatcher");
        result.put("report", "com.torvinor.framework.module.report.ReportModule$Dispatcher");
        result.put("login", "com.landaren.combo.account.AccountModule$Dispatcher");
        result.put("share", "com.torvinor.module.share.sora.ShareModule$Dispatcher");
        result.put("pay", "com.torvinor.module.pay.platform.PayPlatformModule$Dispatcher");
        result.put("h5log", "com.torvinor.framework.module.log.LogModule$Dispatcher");
        result.put("attribution", "com.landaren.combo.attribution.AttributionModule$Dispatcher");
        result.put("web", "com.landaRen.sdk.WebViewModule$Dispatcher");
        result.put("launch", "com.torvinor.framework.LaunchModule$Dispatcher");
        result.put("user_agreement", "com.torvinor.module.ua.UAModule$Dispatcher");
        result.put("font-server", "com.torvinor.support.localhttp.FontServerModule$Dispatcher");
        result.put("info", "com.torvinor.framework.module.info.InfoModule$Dispatcher");
        // HashMap does not keep insertion order, so a caller that iterates this map sees the
        // entries in no particular sequence.
        result.put("all", "com.torvinor.framework.DispatchModule$Dispatcher");
        return result;
    }

}
