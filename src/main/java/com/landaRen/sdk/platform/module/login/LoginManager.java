/*
 * Drives the SDK's login flow from one shared instance. login() picks a path in a fixed order: the
 * cloud-game shortcut, stored username and password, saved accounts (account list or silent
 * auto-login), a persisted legacy token, an auth view, and finally the phone or account screen.
 * Each screen is built by registering a default UI event and its named ComboElements with
 * ReplaceableUIManager, then shown by id; element handlers call presenters, which report back
 * here. Every outcome ends in loginResult, loginFailed or loginCancel, which notify the single
 * LoginCallback held in mCallback. Each method first checks the static RuntimeDirector hook and,
 * when it redirects, skips its own body.
 */
package com.landaRen.sdk.platform.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torvinor.module.platform.CommonUIManager;
import com.torvinor.module.platform.TokenInvalidAction;
import com.torvinor.module.platform.http.SimpleSubscriber;
import com.torvinor.module.platform.trace.MDKTracker;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.callback.CheckUserStateCallback;
import com.landaRen.sdk.platform.callback.IMiHoYoSDKNotifyCallback;
import com.landaRen.sdk.platform.callback.LoginCallback;
import com.landaRen.sdk.platform.common.http.AccountService;
import com.landaRen.sdk.platform.common.third.TapTapManager;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.LoginEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.init.InitManager;
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager;
import com.landaRen.sdk.platform.module.other.GuestBindTipsManager;
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager;
import com.landaRen.sdk.platform.module.other.NewAccountVerifyPresenter;
import com.landaRen.sdk.platform.module.realname.RealNameManager;
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager;
import com.landaRen.sdk.platform.module.register.RegisterManager;
import com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaRen.support.http.APIException;
import com.landaRen.support.utils.GsonUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.PreferenceTools;
import com.landaRen.support.utils.RSAUtils;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.AbstractComboUIEvent;
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent;
import com.landaren.combo.plugin.ui.ComboElement;
import com.landaren.combo.plugin.ui.ComboElementFactory;
import com.landaren.combo.plugin.ui.DefaultElementsManager;
import com.landaren.combo.plugin.ui.IActivityLikeListener;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.IUILifecycle;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.support.ToastUtils;
import com.landaren.combo.trace.KibanaDataReport;
import com.landaren.combo.utils.JSONHelper;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance reached only through getInstance(). Its public fields are mutable state
 * shared by every login path and by the presenters that call back into it.
 */
public class LoginManager {


    /**
     * Redirect hook checked at the top of each method. While it is null, every method runs its own
     * body. Each method passes its own fixed index to isRedirect and invocationDispatch, and in
     * this class the indices never repeat (0 to 35). Anonymous classes carry their own m__m with
     * their own small index range.
     */
    public static RuntimeDirector m__m;
    /**
     * Static guard for the auto-login screen. The Common.Loading event's show() sets it just
     * before launching the activity, and closeActivity() clears it. A second show() while it is
     * true only sends a report and returns, so this path never starts two auto-login activities at
     * once.
     */
    public static boolean isAutoLoging;
    /**
     * Set in login() just before the saved-account and legacy-token paths, and cleared only by
     * loginResult. loginFailed and loginCancel leave it as it is.
     */
    public boolean logining;

    /**
     * Legacy auto-login triple. setOldAutoLogin fills it, or login() loads it lazily from the
     * "mdk_old_auto_login" preference. login() hands it to autoLogin(token, uid, account) when
     * StringUtils.isEmpty over the three returns false.
     */
    public String oldAutoToken, oldAutoUid, oldAutoAccount;

    /**
     * When both are non-empty, login() skips every screen and saved account and calls
     * loginByAccount with them. Nothing in this class assigns them. They are volatile so that a
     * write from another thread is seen by the next login() call.
     */
    public volatile String autoUsername, autoPassword;

    /**
     * Handler bound to the main looper. loginResult posts the success callback through it, so
     * LoginCallback.onSuccess always runs on the main thread, whatever thread produced the result.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The one game callback that loginResult, loginFailed and loginCancel report to. login() and
     * setCallback always replace it. phoneLogin and accountLogin replace it only when given a
     * non-null callback, so switching screens with null keeps the game's callback.
     */
    public LoginCallback mCallback;

    // 账号相关 - 云游戏特殊流程，该流程默认使用登录接口，但跳过内建登录逻辑
    // 该情况下登录相关回调会传递 [flagVerifyAccount = true]
    public boolean flagVerifyAccount = false;

    /**
     * Private, so the only instance is the one Inner creates.
     */
    private LoginManager() {

    }

    /**
     * Returns the holder's instance unless the hook redirects. The JVM initialises Inner only when
     * it is first accessed, and class initialisation is serialised, so the instance is created
     * lazily and exactly once without explicit locking.
     */
    public static LoginManager getInstance() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(0)) {
            return (LoginManager) m__r.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return Inner.INSTANCE;
    }

    /**
     * Holder class. Its static field is created the first time getInstance() touches it.
     */
    private static class Inner {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    /**
     * Plain ArrayList with no synchronisation. register keeps it free of duplicates (by equals),
     * and getNotifyCallbacks hands out this same list, so callers see and can change the live
     * registrations.
     */
    public List<IMiHoYoSDKNotifyCallback> mNotifyCallbacks = new ArrayList<>();

    /**
     * Adds the callback only if no equal element is already present, so registering twice has the
     * effect of registering once. A null callback is accepted once, because ArrayList allows null.
     */
    public void registerMiHoYoNotifyCallback(IMiHoYoSDKNotifyCallback callback) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(1)) {
            m__r.invocationDispatch(1, this, callback);
            return;
        }

        if (!mNotifyCallbacks.contains(callback)) {
            mNotifyCallbacks.add(callback);
        }
    }

    /**
     * Removes the first element equal to the callback. It does nothing if the callback was never
     * registered.
     */
    public void unregisterMiHoYoNotifyCallback(IMiHoYoSDKNotifyCallback callback) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(2)) {
            m__r.invocationDispatch(2, this, callback);
            return;
        }

        mNotifyCallbacks.remove(callback);
    }

    /**
     * Turns on the cloud-game mode. The next login() then reports the current account at once,
     * without screens or network calls.
     */
    public void loginWithCloudGame() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(3)) {
            m__r.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }
        flagVerifyAccount = true;
    }

    /**
     * Turns the cloud-game mode off, so login() goes back to its normal path selection.
     */
    public void logoutWithCloudGame() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(4)) {
            m__r.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        flagVerifyAccount = false;
    }

    /**
     * 登录
     *
     * @param callback 登录回调
     */
    public void login(LoginCallback callback) {
        // A null callback is only logged, because there is nowhere to report to. The two
        // precondition failures below call the new callback directly with Integer.MAX_VALUE and a
        // plain string, not loginFailed's JSON, and they do not store it in mCallback.
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(5)) {
            m__r.invocationDispatch(5, this, callback);
            return;
        }
        if (callback == null) {
            LogUtils.w("Game calls login but the callback is null.Game should check please!");
            return;
        }
        if (!InitManager.INSTANCE.isInit()) {
            callback.onFailed(Integer.MAX_VALUE, "please init first");
            return;
        }
        if (MDKTools.isActivityEmpty()) {
            callback.onFailed(Integer.MAX_VALUE, "please init first");
            return;
        }
        // Stored before any branch runs, because every later path reports through mCallback,
        // including the asynchronous and UI-driven ones.
        mCallback = callback;

        // 无论有无旧账户，云游戏运行状态均直接使用当前账号登录
        if (flagVerifyAccount) {
            // In cloud-game mode a missing current account is an error. The report includes
            // snapshots of the temp and logging accounts. Any exception while building it is
            // swallowed, so the report is still sent with whatever entries were added.
            Account currentAccount = MDKConfig.getInstance().getCurrentAccount();
            if (currentAccount == null) {
                // 记录埋点日志
                HashMap extParam = new HashMap<>();
                try {
                    extParam.put("error_type", "current account == null");
                    Account tempAccount = MDKConfig.getInstance().getTempAccount();
                    extParam.put("temp_account", tempAccount == null ? "null" : tempAccount.toString());
                    Account loggingAccount = MDKConfig.getInstance().getLoggingAccount();
                    extParam.put("logging_account", loggingAccount == null ? "null" : loggingAccount.toString());
                } catch (Exception e) {
                }
                KibanaDataReport.Companion.getInstance().report(extParam);

                // 返回失败提示
                ReplaceableUIManager.INSTANCE.showToast("登陆状态异常，请重新登录");
                loginFailed(-100, "云游戏非预期登陆出现");
                return;
            }
            // isGuest is derived from the token. An empty or null token, for example "", gives
            // isGuest true, and any non-empty token gives false. loginResult is reached without a
            // network call.
            final String uToken = currentAccount.getToken();
            loginResult(currentAccount.getUid(), uToken, TextUtils.isEmpty(uToken));
            return;
        }

        // Stored credentials win over any saved account. This path does not set logining.
        if (!TextUtils.isEmpty(autoUsername) && !TextUtils.isEmpty(autoPassword)) {
            loginByAccount(autoUsername, autoPassword);
            return;
        }

        // The first saved account and the "login_status" preference decide the branch. If an
        // account exists and the preference is true, the selection UI opens (account list or login
        // screen). If it is false, the saved session is verified silently through autoLogin() with
        // a null triple.
        Account dbAccount = DBManager.getInstance().getFirst();
        logining = true;
        boolean loginStatus = PreferenceTools.getBoolean(MDKConfig.getInstance().getActivity(), "login_status");
        if (dbAccount != null) {
            if (loginStatus) {
                selectUi();
            } else {
                autoLogin();
            }
            return;
        }

        // The legacy triple is read from preferences only when it is empty in memory, so a value
        // from setOldAutoLogin takes precedence over the stored copy.
        if (StringUtils.isEmpty(oldAutoToken, oldAutoUid, oldAutoAccount)) {
            if (!MDKTools.isActivityEmpty()) {
                // Reads a JSON object with the keys "token", "uid" and "username", the same keys
                // setOldAutoLogin writes.
                String oldAuto = PreferenceTools.getString(MDKConfig.getInstance().getActivity(), "mdk_old_auto_login");
                if (!TextUtils.isEmpty(oldAuto)) {
                    try {
                        JSONObject jsonObject = new JSONObject(oldAuto);
                        String token = jsonObject.optString("token");
                        String uid = jsonObject.optString("uid");
                        String username = jsonObject.optString("username");
                        // The three values are copied together or not at all, so the fields never
                        // mix a stored value with one from elsewhere.
                        if (!StringUtils.isEmpty(token, uid, username)) {
                            oldAutoToken = token;
                            oldAutoUid = uid;
                            oldAutoAccount = username;
                        }
                    } catch (JSONException e) {
                        LogUtils.w(e);
                    }
                }
            }
        }
        // Arguments follow autoLogin's parameter order (token, uid, username), which differs from
        // the order used in the isEmpty check above.
        if (!StringUtils.isEmpty(oldAutoUid, oldAutoToken, oldAutoAccount)) {
            autoLogin(oldAutoToken, oldAutoUid, oldAutoAccount);
            return;
        }

        // 云游戏运行状态进入该流程为非预期情况，记录埋点日志
        if (flagVerifyAccount && SDKInfo.INSTANCE.getClientType() == 8) {
            HashMap tempMap = new HashMap<>();
            tempMap.put("error_type", "unexpected");
            tempMap.put("flag_verify", flagVerifyAccount);
            tempMap.put("login_status", loginStatus);
            tempMap.put("auto_username", autoUsername);
            tempMap.put("auto_password", !TextUtils.isEmpty(autoPassword));
            KibanaDataReport.Companion.getInstance().report(tempMap);
            // 登陆失败提示
            ReplaceableUIManager.INSTANCE.showToast("登陆状态异常，请退出到主界面重试");
            loginFailed(-100, "云游戏非预期登陆出现");
            return;
        }
        // An available auth login view takes precedence over the built-in phone and account
        // screens.
        if (AuthLoginManager.INSTANCE.hasAuthLoginView()) {
            AuthLoginManager.INSTANCE.openAuthLoginView();
            return;
        }

        // The init config decides the fallback screen: the account screen when isNormal() is
        // false, the phone screen when it is true.
        if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
            accountLogin(null);
        } else {
            phoneLogin(callback);
        }
    }

    /**
     * Rebuilds the Login.PhoneLogin screen on every call: a new presenter, a new event registered
     * as the default implementation, every element, and then show. A callback passed here replaces
     * mCallback; null keeps the current one.
     */
    public void phoneLogin(LoginCallback callback) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(6)) {
            m__r.invocationDispatch(6, this, callback);
            return;
        }
        if (callback != null) {
            mCallback = callback;
        }

        // A new presenter for each call. The event and the element handlers below all reach it
        // through getLifecyclePresenter(), so they share this instance.
        final NewPhoneLoginPresenter phoneLoginPresenter = new NewPhoneLoginPresenter("Login.PhoneLogin");

        BaseActivityComboUIEvent<NewPhoneLoginPresenter> phoneLoginEvent = new BaseActivityComboUIEvent<NewPhoneLoginPresenter>("Login.PhoneLogin") {
            public static RuntimeDirector m__m;

            @Override
            public NewPhoneLoginPresenter getLifecyclePresenter() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (NewPhoneLoginPresenter) m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                return phoneLoginPresenter;
            }

            @Override
            public void show() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                // The screen is hosted by SdkActivity. The "model" extra names the activity class
                // that SdkActivity should show.
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }

            @Override
            public void closeActivity(Activity activity) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, activity);
                    return;
                }
                activity.finish();
            }
        };
        // Back from the phone screen first opens whatever backSelectUi chooses (account list or
        // auth view), then closes this screen. If backSelectUi opens nothing, the user is left
        // with no login UI and no result is reported.
        phoneLoginEvent.registerActivityLikeListener(new IActivityLikeListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onBackPressed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                backSelectUi();
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
            }

            @Override
            public void onDestroyed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                // Unticks the agreement checkbox when the host activity is destroyed, so the next
                // time the screen is shown the user has to agree again.
                phoneLoginEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox").setChecked(false);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, requestCode, resultCode, data);
                    return;
                }
                // Passes activity results on to TapTapManager, which receives the result of the
                // login flow started by the TapTap button.
                TapTapManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(phoneLoginEvent);

        // Elements are registered on whatever event getInterfaceEvent returns for this id, not
        // directly on phoneLoginEvent. The handlers below capture this uiEvent.
        AbstractComboUIEvent<? extends IUILifecycle> uiEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");

        // The back button shows only when no plugin UI is registered and there is somewhere to go
        // back to. For example, with no plugin UI and no saved non-TapTap account, it shows only
        // if AuthLoginManager reports needBack.
        boolean backBtnVisibility = (!ReplaceableUIManager.INSTANCE.getHasRegisterPluginUi()
                && (DBManager.getInstance().getFirstNotTapTap() != null
                || AuthLoginManager.INSTANCE.getNeedBack()));
        // baseElement takes an id, a click handler, display text, visibility and a hint. The back
        // button goes through the event's own back handling rather than calling backSelectUi
        // directly.
        ComboElement backButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.BackButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                uiEvent.onBackPressed();
                return null;
            }
        }, "", backBtnVisibility, null);
        uiEvent.elementsManager().registerElement(backButton);


        // Closing only dismisses this screen. It does not call loginCancel or open any other UI.
        ComboElement closeButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.CloseButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
                return null;
            }
        }, "", true, null);
        uiEvent.elementsManager().registerElement(closeButton);

        // Static label whose handler does nothing. Its text is fixed here, not taken from a string
        // resource.
        ComboElement zoneTip = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.ZoneTip", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, "+86", true, null);
        uiEvent.elementsManager().registerElement(zoneTip);


        // The input handlers do nothing. The typed values reach the presenter later, inside the
        // JSON passed to the captcha and enter-game handlers.
        ComboElement phoneNumberInput = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.PhoneNumberInput", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, "", true, MDKTools.getString("input_phone_number"));
        uiEvent.elementsManager().registerElement(phoneNumberInput);


        ComboElement captchaInput = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.CaptchaInput", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, "", true, MDKTools.getString("input_code_number"));
        uiEvent.elementsManager().registerElement(captchaInput);


        // Hands the element's JSON to the presenter to request a captcha. The INormalCallback is
        // completed asynchronously in both branches, so the UI side waits for the presenter's
        // result.
        ComboElement getCaptchaButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.GetCaptchaButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }

                phoneLoginEvent.getLifecyclePresenter().getCaptcha(jsonObject, new NewPhoneLoginPresenter.IPhoneCaptchaCallback() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onSuccess() {
                        RuntimeDirector m__r = m__m;
                        if (m__r != null && m__r.isRedirect(0)) {
                            m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        // On success the flow records tracker step 3 of flow 1, acknowledges the
                        // click, relabels the button with the "input_re_get_code" text, and pushes
                        // only that one element to updateUI.
                        MDKTracker.traceLogin(1, 3);
                        // 返回验证码按钮点击状态
                        iNormalCallback.onSuccess("");
                        // Looks the event up again by id rather than using the captured one, so
                        // the update goes to whatever event is currently registered for the
                        // screen.
                        AbstractComboUIEvent<? extends IUILifecycle> uiEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.PhoneLogin");
                        ComboElement captchaBtn = uiEvent.elementsManager().getElement("Login.PhoneLogin.GetCaptchaButton");
                        captchaBtn.setText(MDKTools.getString("input_re_get_code"));
                        List elements = new ArrayList<>();
                        elements.add(captchaBtn);
                        uiEvent.updateUI(elements);
                    }

                    @Override
                    public void onFailed() {
                        RuntimeDirector m__r = m__m;
                        if (m__r != null && m__r.isRedirect(1)) {
                            m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                            return;
                        }
                        // On failure the flow reports code -1 with an empty Exception, then
                        // records tracker step 4. The button text is left unchanged.
                        iNormalCallback.onFailed(-1, new Exception());
                        MDKTracker.traceLogin(1, 4);
                    }
                });
                return null;
            }
        }, MDKTools.getString("input_get_code"), true, "");
        uiEvent.elementsManager().registerElement(getCaptchaButton);


        // Copies the boolean "checked" from the click JSON into the element. When the key is
        // missing or not a boolean, the JSONException is swallowed and the previous state stays.
        // Other handlers read this state to gate login.
        ComboElement userAgreementCheckBox = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserAgreementCheckBox", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                try {
                    ComboElement element = uiEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox");
                    boolean checked = jsonObject.getBoolean("checked");
                    element.setChecked(checked);
                } catch (JSONException e) {

                }
                return null;
            }
        }, "", true, null, 0L);
        uiEvent.elementsManager().registerElement(userAgreementCheckBox);

        ComboElement userAgreementTip = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserAgreementTip", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, MDKTools.getString("user_agreement_notice"), true, null);
        uiEvent.elementsManager().registerElement(userAgreementTip);

        // 《服务协议》

        ComboElement userAgreement = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserAgreement", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                WebManager.getInstance().load(MdkDomain.userAgreement, "", null, 2, MDKTools.getString("user_agreement"), false);
                return null;
            }
        }, MDKTools.getString("user_agreement_notice_ua"), true, null);
        uiEvent.elementsManager().registerElement(userAgreement);

        // 《隐私政策》

        ComboElement userPrivacy = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.UserPrivacy", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                WebManager.getInstance().load(MdkDomain.privacyAgreement, "", null, 2, MDKTools.getString("privacy"), false);
                return null;
            }
        }, MDKTools.getString("user_agreement_notice_privacy"), true, null);
        uiEvent.elementsManager().registerElement(userPrivacy);

        // 快速游戏
        boolean showGuestLoginButton = MDKConfig.getInstance().getInitConfig().hasGuest();
        ComboElement guestLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.GuestLoginButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // Gate: without the agreement ticked, a negative toast is shown and nothing else
                // happens. The TapTap and auth buttons use the same check.
                ComboElement element = uiEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox");
                if (!element.isChecked()) {
                    ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("read_user_agreement_first"), "negative");
                    return null;
                }
                //   开始游客登录
                LoginManager.getInstance().showBindAccountTips(true);
                return null;
            }
        }, MDKTools.getString("fast_game"), showGuestLoginButton, null);
        uiEvent.elementsManager().registerElement(guestLoginButton);

        // 使用账号登录
        ComboElement accountLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.AccountLoginButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // The account screen is opened before this one closes. accountLogin(null) keeps
                // the game's callback.
                accountLogin(null);
                uiEvent.closeUI();
                return null;
            }
        }, MDKTools.getString("account_login"), true, null);
        uiEvent.elementsManager().registerElement(accountLoginButton);

        // Tap Tap账号登录
        boolean hasTapTap = MDKConfig.getInstance().getInitConfig().hasTapTap();
        ComboElement tapTapLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.TapTapLoginButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                ComboElement element = uiEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox");
                if (!element.isChecked()) {
                    ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("read_user_agreement_first"), "negative");
                    return null;
                }
                NewPhoneLoginPresenter presenter = phoneLoginEvent.getLifecyclePresenter();
                presenter.tapTapLogin();
                return null;
            }
        }, MDKTools.getString("tap_tap"), hasTapTap, null);
        uiEvent.elementsManager().registerElement(tapTapLoginButton);

        // 登录米哈游账号
        boolean hasAuthLogin = AuthLoginManager.INSTANCE.hasAuthLoginEntry();
        ComboElement authLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.AuthLoginButton", (jsonObject, cb) -> {
            ComboElement element = uiEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox");
            if (!element.isChecked()) {
                ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("read_user_agreement_first"), "negative");
                return null;
            }
            NewPhoneLoginPresenter presenter = phoneLoginEvent.getLifecyclePresenter();
            presenter.authLogin();
            return null;
        }, MDKTools.getString("login_mys"), hasAuthLogin, null);
        uiEvent.elementsManager().registerElement(authLoginButton);


        // 进入游戏

        ComboElement enterGameButton = ComboElementFactory.INSTANCE.baseElement("Login.PhoneLogin.EnterGameButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                MDKTracker.traceLogin(1, 5);

                phoneLoginEvent.getLifecyclePresenter().login(jsonObject, false, new NewPhoneLoginPresenter.IPhoneLoginCallback() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onSuccess() {
                        RuntimeDirector m__r = m__m;
                        if (m__r != null && m__r.isRedirect(0)) {
                            m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        MDKTracker.traceLogin(1, 6);
                    }

                    @Override
                    public void onFailed() {
                        RuntimeDirector m__r = m__m;
                        if (m__r != null && m__r.isRedirect(1)) {
                            m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                            return;
                        }
                        MDKTracker.traceLogin(1, 7);

                    }
                });
                return null;
            }
        }, MDKTools.getString("enter_game"), true, null);
        uiEvent.elementsManager().registerElement(enterGameButton);

        // Shown only after every element is registered, so the UI receives the full element set.
        // Tracker step 1 of flow 1 marks the screen as opened.
        ReplaceableUIManager.INSTANCE.showUserInterface("Login.PhoneLogin");
        MDKTracker.traceLogin(1, 1);
    }

    /**
     * Rebuilds and shows the account screen. registerPluginUI() only registers it, so calling that
     * alone never makes it visible. Tracker step 1 of flow 2 marks the screen as opened.
     */
    public void accountLogin(LoginCallback callback) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(7)) {
            m__r.invocationDispatch(7, this, callback);
            return;
        }
        if (callback != null) {
            mCallback = callback;
        }
        registerPluginUI();
        ReplaceableUIManager.INSTANCE.showUserInterface("Login.AccountLogin");
        MDKTracker.traceLogin(2, 1);
    }

    /**
     * Builds the Login.AccountLogin event, listener and elements, with a new presenter on every
     * call, but does not show the screen. accountLogin() and any other caller must show it
     * afterwards.
     */
    public void registerPluginUI() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(8)) {
            m__r.invocationDispatch(8, this, ArrayHelper.EMPTY);
            return;
        }

        final NewAccountLoginPresenter newAccountLoginPresenter = new NewAccountLoginPresenter("Login.AccountLogin");

        BaseActivityComboUIEvent<NewAccountLoginPresenter> accountLoginEvent = new BaseActivityComboUIEvent<NewAccountLoginPresenter>("Login.AccountLogin") {
            public static RuntimeDirector m__m;

            @Override
            public NewAccountLoginPresenter getLifecyclePresenter() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (NewAccountLoginPresenter) m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                return newAccountLoginPresenter;
            }

            @Override
            public void show() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", NewAccountLoginActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }

            @Override
            public void closeActivity(Activity activity) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, activity);
                    return;
                }
                activity.finish();
            }
        };

        accountLoginEvent.registerActivityLikeListener(new IActivityLikeListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onBackPressed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                // Back goes to the phone screen when the config is normal, otherwise to
                // backSelectUi (account list or auth view). This screen is closed after the next
                // UI is requested.
                if (MDKConfig.getInstance().getInitConfig().isNormal()) {
                    LoginManager.getInstance().phoneLogin(null);
                } else {
                    backSelectUi();
                }
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
            }

            @Override
            public void onDestroyed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                // Resets the agreement checkbox when the host activity is destroyed, as on the
                // phone screen.
                accountLoginEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox").setChecked(false);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, requestCode, resultCode, data);
                    return;
                }
                TapTapManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });

        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(accountLoginEvent);
        AbstractComboUIEvent<? extends IUILifecycle> uiEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");
        // Back-button visibility. If isNormal() is true, the button shows. If it is false and
        // either isAccount() is true or a saved account of type 2 exists: a plugin UI hides it, a
        // saved non-TapTap account shows it, and otherwise needBack decides. In every other case
        // it stays hidden. Example: not normal, isAccount() true, no plugin UI, no saved accounts,
        // needBack false gives hidden.
        boolean backBtnVisibility = false;
        if (MDKConfig.getInstance().getInitConfig().isNormal()) {
            backBtnVisibility = true;
        } else if (MDKConfig.getInstance().getInitConfig().isAccount() || DBManager.getInstance().getFirstByType(2) != null) {
            if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
                if (ReplaceableUIManager.INSTANCE.getHasRegisterPluginUi()) {
                    backBtnVisibility = false;
                } else if (DBManager.getInstance().getFirstNotTapTap() != null) {
                    backBtnVisibility = true;
                } else {
                    backBtnVisibility = AuthLoginManager.INSTANCE.getNeedBack();
                }
            } else {
                backBtnVisibility = true;
            }
        }
        // Delegates to the event's back handling, which reaches the listener above.
        ComboElement backButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.BackButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                uiEvent.onBackPressed();
                return null;
            }
        }, "", backBtnVisibility, null);
        uiEvent.elementsManager().registerElement(backButton);

        ComboElement closeButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.CloseButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // Only dismisses the screen. No cancel is reported.
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
                return null;
            }
        }, "", true, null);
        uiEvent.elementsManager().registerElement(closeButton);

        // The account and password inputs have no handlers of their own. Their values reach the
        // presenter in the enter-game JSON.
        ComboElement accountInput = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.AccountInput", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, "", true, MDKTools.getString("input_account"));
        uiEvent.elementsManager().registerElement(accountInput);


        ComboElement passwordInput = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.PasswordInput", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, "", true, MDKTools.getString("input_password"));
        uiEvent.elementsManager().registerElement(passwordInput);


        // Mirrors "checked" from the click JSON into the element. A missing key is swallowed and
        // leaves the state unchanged.
        ComboElement userAgreementCheckBox = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserAgreementCheckBox", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                try {
                    ComboElement element = uiEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox");
                    boolean checked = jsonObject.getBoolean("checked");
                    element.setChecked(checked);
                } catch (JSONException e) {

                }
                return null;
            }
        }, "", true, null, 0L);
        uiEvent.elementsManager().registerElement(userAgreementCheckBox);

        ComboElement userAgreementTip = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserAgreementTip", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, MDKTools.getString("user_agreement_notice"), true, null);
        uiEvent.elementsManager().registerElement(userAgreementTip);

        // 《服务协议》

        ComboElement userAgreement = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserAgreement", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                WebManager.getInstance().load(MdkDomain.userAgreement, "", null, 2, MDKTools.getString("user_agreement"), false);
                return null;
            }
        }, MDKTools.getString("user_agreement_notice_ua"), true, null);
        uiEvent.elementsManager().registerElement(userAgreement);

        // 《隐私政策》

        ComboElement userPrivacy = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.UserPrivacy", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                WebManager.getInstance().load(MdkDomain.privacyAgreement, "", null, 2, MDKTools.getString("privacy"), false);
                return null;
            }
        }, MDKTools.getString("user_agreement_notice_privacy"), true, null);
        uiEvent.elementsManager().registerElement(userPrivacy);

        // Static text with a no-op handler.
        ComboElement noAccountTip = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.NoAccountTip", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                return null;
            }
        }, MDKTools.getString("no_account"), true, null);
        uiEvent.elementsManager().registerElement(noAccountTip);

        ComboElement registerButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.RegisterButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // Starts phone registration from the host activity held by MDKConfig.
                RegisterManager.getInstance().phoneRegister(MDKConfig.getInstance().getActivity());
                return null;
            }
        }, MDKTools.getString("register_now"), true, null);
        uiEvent.elementsManager().registerElement(registerButton);

        ComboElement forgetPasswordButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.ForgetPasswordButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // Opens the forgot-password page through showWeb, which always uses the
                // "forget_pwd" title.
                LoginManager.getInstance().showWeb(MdkDomain.webForgetPwd);
                return null;
            }
        }, MDKTools.getString("forget_pwd"), true, null);
        uiEvent.elementsManager().registerElement(forgetPasswordButton);

        // 快速游戏
        boolean showTempAccountLoginButton = false;
        boolean showPhoneLoginButton = false;
        boolean showTapTapLoginButton = false;
        boolean showAuthLoginButton = false;
        if (!MDKConfig.getInstance().getInitConfig().isTemple() && MDKConfig.getInstance().getInitConfig().isAccount()) {
            showTempAccountLoginButton = MDKConfig.getInstance().getInitConfig().hasGuest();
            showTapTapLoginButton = MDKConfig.getInstance().getInitConfig().hasTapTap();
            showPhoneLoginButton = true;
            showAuthLoginButton = AuthLoginManager.INSTANCE.hasAuthLoginEntry();
        }
        ComboElement guestLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.GuestLoginButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // Same agreement gate as the phone screen's guest button, reading this screen's
                // checkbox.
                ComboElement element = uiEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox");
                if (!element.isChecked()) {
                    ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("read_user_agreement_first"), "negative");
                    return null;
                }
                //   开始游客登录
                LoginManager.getInstance().showBindAccountTips(true);
                return null;
            }
        }, MDKTools.getString("fast_game"), showTempAccountLoginButton, null);
        uiEvent.elementsManager().registerElement(guestLoginButton);

        ComboElement phoneLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.PhoneLoginButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // The phone screen is requested before this one closes.
                phoneLogin(null);
                uiEvent.closeUI();
                return null;
            }
        }, MDKTools.getString("phone_login"), showPhoneLoginButton, null);
        uiEvent.elementsManager().registerElement(phoneLoginButton);


        // Tap Tap账号登录
        ComboElement tapTapLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.TapTapLoginButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }
                // TapTap login is gated on the agreement checkbox and then delegated to this
                // screen's presenter.
                ComboElement element = uiEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox");
                if (!element.isChecked()) {
                    ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("read_user_agreement_first"), "negative");
                    return null;
                }
                NewAccountLoginPresenter presenter = accountLoginEvent.getLifecyclePresenter();
                presenter.tapTapLogin();
                return null;
            }
        }, MDKTools.getString("tap_tap"), showTapTapLoginButton, null);
        uiEvent.elementsManager().registerElement(tapTapLoginButton);


        // 登录米哈游账号
        ComboElement authLoginButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.AuthLoginButton", (jsonObject, callback) -> {
            // Auth login is gated on the agreement checkbox and then delegated to this screen's
            // presenter.
            ComboElement element = uiEvent.elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox");
            if (!element.isChecked()) {
                ReplaceableUIManager.INSTANCE.showToast(MDKTools.getString("read_user_agreement_first"), "negative");
                return null;
            }
            NewAccountLoginPresenter presenter = accountLoginEvent.getLifecyclePresenter();
            presenter.authLogin();
            return null;
        }, MDKTools.getString("login_mys"), showAuthLoginButton, null);
        uiEvent.elementsManager().registerElement(authLoginButton);


        ComboElement enterGameButton = ComboElementFactory.INSTANCE.baseElement("Login.AccountLogin.EnterGameButton", new Function2<JSONObject, INormalCallback, Unit>() {
            public static RuntimeDirector m__m;

            @Override
            public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Unit) m__r.invocationDispatch(0, this, jsonObject, iNormalCallback);
                }

                // Reads the checkbox through a fresh lookup of the registered event and passes its
                // state to the presenter with the form JSON, rather than blocking the click here.
                ComboElement element = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin").elementsManager().getElement("Login.AccountLogin.UserAgreementCheckBox");
                boolean isChecked = element.isChecked();

                NewAccountLoginPresenter presenter = accountLoginEvent.getLifecyclePresenter();
                presenter.login(jsonObject, isChecked);
                return null;
            }
        }, MDKTools.getString("enter_game"), true, null);
        uiEvent.elementsManager().registerElement(enterGameButton);
    }

    // 由加载数据更新UI
    public void accountLoginWithUsername(String username) {
        // Fills the account input and pushes only that element to the UI. Null or empty names are
        // ignored. The Login.AccountLogin event must already be registered by registerPluginUI,
        // because the lookup result is used without a null check.
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(9)) {
            m__r.invocationDispatch(9, this, username);
            return;
        }
        if (TextUtils.isEmpty(username)) {
            return;
        }
        AbstractComboUIEvent<? extends IUILifecycle> uiEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.AccountLogin");
        ComboElement elementAccount = uiEvent.elementsManager().getElement("Login.AccountLogin.AccountInput");
        elementAccount.setText(username);
        List elements = new ArrayList<>();
        elements.add(elementAccount);
        uiEvent.updateUI(elements);
    }


    /**
     * 进入账号列表或登录UI
     */
    public void selectUi() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(10)) {
            m__r.invocationDispatch(10, this, ArrayHelper.EMPTY);
            return;
        }
        // With no saved non-TapTap account, or with a plugin UI registered, the login screen
        // chosen by isNormal() opens directly. Only otherwise does the account list appear, so a
        // plugin UI never reaches the list from here.
        Account account = DBManager.getInstance().getFirstNotTapTap();
        if (account == null || ReplaceableUIManager.INSTANCE.getHasRegisterPluginUi()) {
            if (!MDKConfig.getInstance().getInitConfig().isNormal()) {
                accountLogin(null);
            } else {
                phoneLogin(null);
            }
        } else {
            openAccountListUi();
        }
    }

    /**
     * Opens nothing when a plugin UI is registered. With no saved non-TapTap account, it opens the
     * auth view only if one exists and needBack is set, and otherwise opens nothing. Any saved
     * non-TapTap account leads to the account list.
     */
    private void backSelectUi() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(11)) {
            m__r.invocationDispatch(11, this, ArrayHelper.EMPTY);
            return;
        }
        if (ReplaceableUIManager.INSTANCE.getHasRegisterPluginUi()) {
            return;
        }
        Account dbAccount = DBManager.getInstance().getFirstNotTapTap();
        if (dbAccount == null) {
            if (AuthLoginManager.INSTANCE.hasAuthLoginView() && AuthLoginManager.INSTANCE.getNeedBack()) {
                AuthLoginManager.INSTANCE.openAuthLoginView();
            }
        } else {
            openAccountListUi();

        }
    }

    private void openAccountListUi() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(12)) {
            m__r.invocationDispatch(12, this, ArrayHelper.EMPTY);
            return;
        }
        // SdkActivity hosts SelectUiActivity. CLEAR_TOP together with NEW_TASK reuses an existing
        // instance in the task instead of stacking another one.
        Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
        intent.putExtra("model", "com.landaRen.sdk.platform.module.login.SelectUiActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        MDKConfig.getInstance().getActivity().startActivity(intent);
    }


    /**
     * 自动登陆
     */
    public void autoLogin() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(13)) {
            m__r.invocationDispatch(13, this, ArrayHelper.EMPTY);
            return;
        }
        // Passes a null token, uid and username to NewAutoLoginPresenter.
        autoLogin(null, null, null);
    }

    /**
     * 自动登陆
     *
     * @param token
     * @param uid
     * @param username
     */
    public void autoLogin(String token, String uid, String username) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(14)) {
            m__r.invocationDispatch(14, this, token, uid, username);
            return;
        }

        // Registers a toast handler for Common.Toast. Its show() displays the text of the
        // Common.Toast.Notice element, its close() does nothing, and it has no lifecycle presenter
        // (IUILifecycle.NONE).
        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(new AbstractComboUIEvent<IUILifecycle>("Common.Toast", new DefaultElementsManager("Common.Toast")) {
            public static RuntimeDirector m__m;

            @Override
            public IUILifecycle getLifecyclePresenter() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (IUILifecycle) m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                return IUILifecycle.NONE.INSTANCE;
            }

            @Override
            public void show() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                ToastUtils.show(findElementById("Common.Toast.Notice").getText());
            }

            @Override
            public void close() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, ArrayHelper.EMPTY);
                    return;
                }
            }
        });

        // The presenter takes (uid, token, username), an order different from this method's
        // (token, uid, username). Keep the two in step when editing.
        final NewAutoLoginPresenter autoLoginPresenter = new NewAutoLoginPresenter("Common.Loading", uid, token, username);
        BaseActivityComboUIEvent<NewAutoLoginPresenter> loadingEvent = new BaseActivityComboUIEvent<NewAutoLoginPresenter>("Common.Loading") {
            public static RuntimeDirector m__m;

            @Override
            public NewAutoLoginPresenter getLifecyclePresenter() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (NewAutoLoginPresenter) m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                return autoLoginPresenter;
            }

            @Override
            public void show() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                // A repeated show while an auto-login screen is up only sends a "repeated auto
                // login" report. The snapshot of the logging account is optional, and an exception
                // while reading it is swallowed.
                if (isAutoLoging) {
                    // 重复弹出自动登录UI时只记录数据
                    HashMap extParam = new HashMap<>();
                    try {
                        extParam.put("error_type", "repeated auto login");
                        Account loggingAccount = MDKConfig.getInstance().getLoggingAccount();
                        extParam.put("logging_account", loggingAccount == null ? "null" : loggingAccount.toString());
                    } catch (Exception e) {
                    }
                    KibanaDataReport.Companion.getInstance().report(extParam);
                    return;
                }
                // Set before the activity starts, so a second show arriving in the meantime is
                // already rejected.
                isAutoLoging = true;
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.login.NewAutoLoginActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }

            @Override
            public void closeActivity(Activity activity) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, activity);
                    return;
                }
                activity.finish();
                // Cleared only when this event closes the activity. Until that happens, later
                // auto-login screens are suppressed.
                isAutoLoging = false;
            }
        };

        // Order matters: the loading event is registered, then shown, tracker step 1 of flow 3 is
        // recorded, and only then does the presenter start verifying.
        ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(loadingEvent);
        ReplaceableUIManager.INSTANCE.showUserInterface("Common.Loading");
        MDKTracker.traceLogin(3, 1);
        autoLoginPresenter.startVerify();
    }


    public void showRegisterTips(Activity activity) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(15)) {
            m__r.invocationDispatch(15, this, activity);
            return;
        }
        // Confirm dialog. Only the right button starts phone registration, from the given
        // activity. The left button and back just close Common.Confirm.
        CommonUIManager.INSTANCE.showDefaultConfirm(MDKTools.getString("phone_register_tips"), MDKTools.getString("re_register"), MDKTools.getString("go_register"), new CommonUIManager.IConfirmAction() {
            public static RuntimeDirector m__m;

            @Override
            public void onBackPressed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");
            }

            @Override
            public void onRightButtonClick(JSONObject jsonObject, INormalCallback callback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, jsonObject, callback);
                    return;
                }
                RegisterManager.getInstance().phoneRegister(activity);
                ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");
            }

            @Override
            public void onLeftButtonClick(JSONObject jsonObject, INormalCallback callback) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, jsonObject, callback);
                    return;
                }
                ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");
            }
        });
    }

    public void showBindAccountTips(boolean show) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(16)) {
            m__r.invocationDispatch(16, this, show);
            return;
        }
        // Convenience overload that passes an empty game tip.
        showBindAccountTips(show, "");
    }

    public void showBindAccountTips(boolean show, String gameTips) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(17)) {
            m__r.invocationDispatch(17, this, show, gameTips);
            return;
        }
        // Shows or hides the guest-binding prompt through GuestBindTipsManager.
        GuestBindTipsManager.Companion.getInstance().show(show, gameTips);
    }

    public void destroyBindAccountTips() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(18)) {
            m__r.invocationDispatch(18, this, ArrayHelper.EMPTY);
            return;
        }
        // Releases the guest-binding prompt through GuestBindTipsManager.
        GuestBindTipsManager.Companion.getInstance().destroy();
    }

    public void startLoginVerify(Activity activity, String phone, int type, boolean isBind, boolean hasSafeMobile, PhoneLoginEntity entity) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(19)) {
            m__r.invocationDispatch(19, this, activity, phone, type, isBind, hasSafeMobile, entity);
            return;
        }
        // Overload without extra intent data.
        startLoginVerify(activity, phone, type, isBind, hasSafeMobile, null, entity);
    }

    public void startLoginVerify(Activity activity, String phone, int type, boolean isBind, boolean hasSafeMobile, Intent extData, PhoneLoginEntity entity) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(20)) {
            m__r.invocationDispatch(20, this, activity, phone, type, isBind, hasSafeMobile, extData, entity);
            return;
        }
        // "back_model" from extData, when present, is handed to the verify presenter. A null
        // extData leaves it null.
        String backModel = null;
        if (extData != null) {
            backModel = extData.getStringExtra("back_model");
        }
        final NewAccountVerifyPresenter presenter = new NewAccountVerifyPresenter("Login.NewDeviceVerify", entity, backModel);


        BaseActivityComboUIEvent<NewAccountVerifyPresenter> accountVerEvent = new BaseActivityComboUIEvent<NewAccountVerifyPresenter>("Login.NewDeviceVerify") {
            public static RuntimeDirector m__m;

            @Override
            public NewAccountVerifyPresenter getLifecyclePresenter() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (NewAccountVerifyPresenter) m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                return presenter;
            }

            @Override
            public void show() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
                // Every extra from extData is copied after the fixed ones, and Intent.putExtras
                // replaces existing keys. So extData can override type, bind, phone, safety or
                // KEY_ENTITY.
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.other.NewAccountVerifyActivity");
                intent.putExtra("account_verify_type", type);
                intent.putExtra("bind", isBind);
                intent.putExtra("phone", phone);
                intent.putExtra("safety", hasSafeMobile);
                intent.putExtra("KEY_ENTITY", entity);
                if (extData != null) {
                    intent.putExtras(extData);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void closeActivity(Activity activity) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, activity);
                    return;
                }
                activity.finish();
            }
        };

        // Back from verification returns to the account screen and keeps the game's callback. The
        // other two listener methods do nothing.
        accountVerEvent.registerActivityLikeListener(new IActivityLikeListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onBackPressed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(2)) {
                    m__r.invocationDispatch(2, this, ArrayHelper.EMPTY);
                    return;
                }
                accountLogin(null);
                ReplaceableUIManager.INSTANCE.closeUserInterface("Login.NewDeviceVerify");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, requestCode, resultCode, data);
                    return;
                }
            }

            @Override
            public void onDestroyed() {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    return;
                }
            }
        });
        // This screen registers its elements on the manager returned by registration, unlike the
        // phone and account screens, which look the event up by id.
        IElementsManager manager = ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(accountVerEvent);


        ComboElement closeButton = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.CloseButton", (jsonObject, callback) -> {
            ReplaceableUIManager.INSTANCE.closeUserInterface("Login.NewDeviceVerify");
            return null;
        }, "", true, null);
        manager.registerElement(closeButton);

        ComboElement backButton = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.BackButton", (jsonObject, callback) -> {
            accountVerEvent.onBackPressed();
            return null;
        }, "", true, null);
        manager.registerElement(backButton);

        ComboElement encounterProblemButton = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.EncounterProblemButton", (jsonObject, callback) -> {
            WebManager.getInstance().load(MdkDomain.webVerifyProblem, "", null, 1, MDKTools.getString("meet_problem"), false);
            return null;
        }, MDKTools.getString("meet_problem"), true, null);
        manager.registerElement(encounterProblemButton);


        ComboElement notice = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.Notice", (jsonObject, callback) -> {
            return null;
        }, MDKTools.getString("login_verify_notice"), true, null);
        manager.registerElement(notice);

        // A type of 1 selects the bind-phone wording, and any other value, for example 2, selects
        // the safety-phone wording. The phone is formatted into the chosen template.
        String verifyTip = "";
        if (type == 1) {
            verifyTip = String.format(MDKTools.getString("login_verify_by_bind_phone"), phone);
        } else {
            verifyTip = String.format(MDKTools.getString("login_verify_by_safety_phone"), phone);
        }
        ComboElement verifyTipElement = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.VerifyTip", (jsonObject, callback) -> {
            return null;
        }, verifyTip, true, null);
        manager.registerElement(verifyTipElement);


        ComboElement captchaInput = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.CaptchaInput", (jsonObject, callback) -> {
            return null;
        }, "", true, MDKTools.getString("input_code_number"));
        manager.registerElement(captchaInput);

        ComboElement getCaptchaButton = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.GetCaptchaButton", (jsonObject, normalCallback) -> {
            // The captcha channel follows the same rule: type 1 sends "Way_BindMobile" and
            // anything else sends "Way_SafeMobile".
            String way = "Way_SafeMobile";
            if (type == 1) {
                way = "Way_BindMobile";
            }
            accountVerEvent.getLifecyclePresenter().getCode(phone, way, new NewAccountVerifyPresenter.IGetCaptchaCallback() {
                public static RuntimeDirector m__m;

                @Override
                public void onSuccess() {
                    RuntimeDirector m__r = m__m;
                    if (m__r != null && m__r.isRedirect(0)) {
                        m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    // On success the click is acknowledged and the button is relabelled with the
                    // re-get text, pushed as a single element. On failure the click gets -1 with
                    // an empty Exception.
                    normalCallback.onSuccess("");
                    AbstractComboUIEvent<? extends IUILifecycle> uiEvent = ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.NewDeviceVerify");
                    ComboElement captchaBtn = uiEvent.elementsManager().getElement("Login.NewDeviceVerify.GetCaptchaButton");
                    captchaBtn.setText(MDKTools.getString("input_re_get_code"));
                    List elements = new ArrayList<>();
                    elements.add(captchaBtn);
                    uiEvent.updateUI(elements);
                }

                @Override
                public void onFailed() {
                    RuntimeDirector m__r = m__m;
                    if (m__r != null && m__r.isRedirect(1)) {
                        m__r.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        return;
                    }
                    normalCallback.onFailed(-1, new Exception());
                }
            });
            return null;
        }, MDKTools.getString("input_get_code"), true, null);
        manager.registerElement(getCaptchaButton);

        ComboElement verifyButton = ComboElementFactory.INSTANCE.baseElement("Login.NewDeviceVerify.VerifyButton", (jsonObject, callback) -> {
            // optString yields "" when "captcha" is absent, so grant is called even with no
            // captcha in the JSON.
            String captcha = jsonObject.optString("captcha");
            accountVerEvent.getLifecyclePresenter().grant(captcha);
            return null;
        }, MDKTools.getString("enter_game"), true, null);
        manager.registerElement(verifyButton);

        // Shown after every element is registered. Verify tracker step 8 of flow 1 marks the
        // screen as opened.
        ReplaceableUIManager.INSTANCE.showUserInterface("Login.NewDeviceVerify");
        MDKTracker.traceVerify(1, 8);
    }

    public void showLoginUI() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(21)) {
            m__r.invocationDispatch(21, this, ArrayHelper.EMPTY);
            return;
        }
        // Same behaviour as selectUi().
        selectUi();
    }

    public void closeLoginUI() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(22)) {
            m__r.invocationDispatch(22, this, ArrayHelper.EMPTY);
            return;
        }
        // Closes both login screens, whichever of them is open.
        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.PhoneLogin");
        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.AccountLogin");
    }

    public void showWeb(String url) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(23)) {
            m__r.invocationDispatch(23, this, url);
            return;
        }
        // Opens the URL in WebManager mode 1. The title is always the forgot-password string,
        // whatever the URL.
        WebManager.getInstance().load(url, null, null, 1, MDKTools.getString("forget_pwd"), false);
    }

    /**
     * 使用账号密码登录
     *
     * @param username
     * @param password
     */
    public void loginByAccount(String username, String password) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(24)) {
            m__r.invocationDispatch(24, this, username, password);
            return;
        }
        // Request body: the account name, the password encrypted with the embedded public key, and
        // is_crypto set to true. The password is put into the map only in encrypted form.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("account", username);
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n";
        String encryptPwd = RSAUtils.encryptByPublicKey(password, publicKey);
        map.put("password", encryptPwd);
        map.put("is_crypto", true);

        // completeNotSign adds the common request fields to the map, and the login call is made
        // with null as its first argument.
        AccountService.INSTANCE.login(null, HttpCompleteUtils.Companion.completeNotSign(map)).subscribe(new SimpleSubscriber<PhoneLoginEntity>() {
            public static RuntimeDirector m__m;

            @Override
            public void call(PhoneLoginEntity entity) {

                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, entity);
                    return;
                }

                // On success the returned account is saved with the typed username and type 2, the
                // value the account screen's back-button rule looks up. The instance returned by
                // saveOrUpdate becomes the current account.
                LoginEntity loginEntity = entity.getAccount();
                Account mAccount = loginEntity.toAccount();
                mAccount.setLoginAccount(username);
                mAccount.setType(2);
                MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(mAccount));


                // Real-name binding, real-name correction and face verification each open their
                // own flow and return early, so this method does not call loginResult on those
                // paths.
                if (entity.needBindRealName()) {
                    RealNameManager.getInstance().open(1);
                    return;
                }
                if (entity.needModifyRealName()) {
                    ModifyRealNameManager.INSTANCE.open(entity);
                    return;
                }
                if (entity.needRealPerson()) {
                    FaceVerifyActivity.Companion.navigate(entity);
                    return;
                }
                // Only a response that passes all three checks reports success (isGuest false) and
                // then shows the login-success tip.
                loginResult(loginEntity.getUid(), loginEntity.getToken(), false);
                LoginSuccessTipsManager.getInstance().showOld();
            }

            @Override
            public void onError(Throwable e) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, e);
                    return;
                }
                // An APIException is turned into loginFailed with its code and description; any
                // other throwable, such as a network failure, with -1 and its message.
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    loginFailed(exception.getCode(), exception.getDescribe());
                } else {
                    loginFailed(-1, e.getMessage());
                }
            }
        });
    }


    public List<IMiHoYoSDKNotifyCallback> getNotifyCallbacks() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(25)) {
            return (List<IMiHoYoSDKNotifyCallback>) m__r.invocationDispatch(25, this, ArrayHelper.EMPTY);
        }
        // Returns the live list, not a copy.
        return mNotifyCallbacks;
    }

    public LoginCallback getCallback() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(26)) {
            return (LoginCallback) m__r.invocationDispatch(26, this, ArrayHelper.EMPTY);
        }
        // May return null before any login() or setCallback call.
        return mCallback;
    }

    public void setCallback(LoginCallback callback) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(27)) {
            m__r.invocationDispatch(27, this, callback);
            return;
        }
        // Replaces the target of every later result, including a success already posted by
        // loginResult but not yet delivered.
        mCallback = callback;
    }

    public void loginResult(final String uid, final String token, final boolean isGuest) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(28)) {
            m__r.invocationDispatch(28, this, uid, token, isGuest);
            return;
        }
        // Cleared even when no callback is set, so the flag never stays stuck after a success.
        logining = false;
        if (mCallback != null) {
            // The bind and real-name callbacks fire synchronously, before the delayed success.
            // They fire only when the current account has a non-empty mobile or identity card.
            final Account account = MDKConfig.getInstance().getCurrentAccount();
            if (account != null) {
                if (!TextUtils.isEmpty(account.getMobile())) {
                    InitManager.INSTANCE.callBindCallback(uid);
                }
                if (!TextUtils.isEmpty(account.getIdentityCard())) {
                    InitManager.INSTANCE.callRealNameCallback(uid);
                }
            }
            // Success is delivered 500 ms later on the main thread. mCallback and
            // flagVerifyAccount are read when the runnable runs, not when it is posted. isNew is
            // false when there is no current account.
            mMainHandler.postDelayed(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector m__r = m__m;
                    if (m__r != null && m__r.isRedirect(0)) {
                        m__r.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    mCallback.onSuccess(uid, token, isGuest, account != null && account.isNewAccount(true), LoginManager.this.flagVerifyAccount);
                }
            }, 500);

        }
    }

    public void loginFailed(int errorCode, String errorMessage) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(29)) {
            m__r.invocationDispatch(29, this, errorCode, errorMessage);
            return;
        }
        if (mCallback != null) {
            // The message is wrapped as JSON, with ret as a string. For example, loginFailed(-100,
            // "x") calls onFailed(-100, {"ret":"-100","msg":"x"}). Nothing happens without a
            // callback.
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("ret", errorCode + "");
            obj.put("msg", errorMessage);
            mCallback.onFailed(errorCode, GsonUtils.toString(obj));
        }
    }

    public void loginCancel() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(30)) {
            m__r.invocationDispatch(30, this, ArrayHelper.EMPTY);
            return;
        }
        // Without a callback, a cancel is silently dropped.
        if (mCallback == null) {
            return;
        }
        mCallback.onCancel();
    }

    public void setOldAutoLogin(String account, String token, String uid) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(32)) {
            m__r.invocationDispatch(32, this, account, token, uid);
            return;
        }
        // Input is rejected, with a log line, when StringUtils.isEmpty over the three returns
        // true. Note the parameter order (account, token, uid).
        if (StringUtils.isEmpty(account, token, uid)) {
            LogUtils.w("token , uid or account is empty");
            return;
        }
        // Memory is updated before the activity check, so the triple is used by the next login()
        // even when it cannot be persisted.
        oldAutoToken = token;
        oldAutoUid = uid;
        oldAutoAccount = account;
        if (MDKTools.isActivityEmpty()) {
            LogUtils.w("setOldAutoLogin activity is null");
            return;
        }
        // Persisted under the keys login() reads back (token, uid, username). putOpt ignores null
        // values, but the isEmpty check above has already been passed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("uid", uid);
            jsonObject.putOpt("username", account);
        } catch (JSONException e) {
            LogUtils.w(e);
        }
        PreferenceTools.saveString(MDKConfig.getInstance().getActivity(), "mdk_old_auto_login", jsonObject.toString());
    }

    public void clearOldAutoLogin() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(33)) {
            m__r.invocationDispatch(33, this, ArrayHelper.EMPTY);
            return;
        }
        // Clears memory and the stored copy, which login() would otherwise reload whenever the
        // fields are empty.
        oldAutoToken = oldAutoUid = oldAutoAccount = "";
        PreferenceTools.saveString(MDKConfig.getInstance().getActivity(), "mdk_old_auto_login", "");
    }

    public void checkUserState(final CheckUserStateCallback callback) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(34)) {
            m__r.invocationDispatch(34, this, callback);
            return;
        }
        // With no current account the user is told to log in first, and the callback is never
        // invoked.
        if (MDKConfig.getInstance().getCurrentAccount() == null) {
            MDKTools.toastOrLog(MDKTools.getString("login_first"));
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The account is captured now, and its uid and token are sent to the auto-login endpoint
        // to refresh it.
        final Account current = MDKConfig.getInstance().getCurrentAccount();
        map.put("uid", current.getUid());
        map.put("token", current.getToken());

        AccountService.INSTANCE.autoLogin(map).subscribe(new SimpleSubscriber<PhoneLoginEntity>() {
            public static RuntimeDirector m__m;

            @Override
            public void call(PhoneLoginEntity entity) {

                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, entity);
                    return;
                }

                // The server result is applied only when a callback exists and "login_status" is
                // false. Otherwise a successful response neither updates the account nor invokes
                // the callback.
                if (callback != null && !PreferenceTools.getBoolean(MDKConfig.getInstance().getActivity(), "login_status")) {
                    Account receiveAccount = entity.getAccount().toAccount();

                    // The current account is re-read when the response arrives. A response for a
                    // different uid or for no account, for example after switching accounts or
                    // logging out mid-request, or one with an empty token, is dropped without
                    // invoking the callback.
                    Account now = MDKConfig.getInstance().getCurrentAccount();
                    if (now == null || !now.getUid().equals(receiveAccount.getUid())) {
                        return;
                    }

                    if (TextUtils.isEmpty(receiveAccount.getToken())) {
                        return;
                    }

                    // Local fields the response does not carry (login name, nickname, type) are
                    // copied over before saving, so the refreshed account keeps them.
                    receiveAccount.setLoginAccount(current.getLoginAccount());
                    receiveAccount.setNickName(current.getNickName());
                    receiveAccount.setType(current.getType());

                    MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(receiveAccount));
                    // The callback gets the email, mobile, identity card and email-verify values
                    // from the server's account.
                    callback.onResult(entity.getAccount().getEmail(), entity.getAccount().getMobile(), entity.getAccount().getIdentityCard(), entity.getAccount().getEmailVerify());
                }
            }

            @Override
            public void onError(Throwable e) {

                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, e);
                    return;
                }


                // On any error the callback falls back to the cached values of the account
                // captured before the request, using the not-null getters.
                if (callback != null) {
                    callback.onResult(
                            current.getNotNullEmail(),
                            current.getNotNullMobile(),
                            current.getNotNullIdentityCard(),
                            current.getNotNullEmailVerify());
                }
            }
        });


    }

    /**
     * 获取该用户信息，并在后台刷新当前账号
     */
    public String checkUserState() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(35)) {
            return (String) m__r.invocationDispatch(35, this, ArrayHelper.EMPTY);
        }
        // All four keys are pre-filled with "", so the returned JSON always has the same shape,
        // even when nobody is logged in.
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("email", "");
        resultMap.put("mobile", "");
        resultMap.put("idcard", "");
        resultMap.put("is_email_verify", "");

        if (MDKConfig.getInstance().getCurrentAccount() == null) {
            MDKTools.toastOrLog(MDKTools.getString("login_first"));
            return JSONHelper.INSTANCE.toJSONString(resultMap);
        }
        // The return value comes from the cached account at once. The request below only refreshes
        // stored state for later calls.
        resultMap.put("email", MDKConfig.getInstance().getCurrentAccount().getNotNullEmail());
        resultMap.put("mobile", MDKConfig.getInstance().getCurrentAccount().getNotNullMobile());
        resultMap.put("idcard", MDKConfig.getInstance().getCurrentAccount().getNotNullIdentityCard());
        resultMap.put("is_email_verify", MDKConfig.getInstance().getCurrentAccount().getNotNullEmailVerify());

        Map<String, String> map = new HashMap<String, String>();
        final Account current = MDKConfig.getInstance().getCurrentAccount();
        map.put("uid", current.getUid());
        map.put("token", current.getToken());

        AccountService.INSTANCE.autoLogin(map).subscribe(new SimpleSubscriber<PhoneLoginEntity>() {
            public static RuntimeDirector m__m;

            @Override
            public void call(PhoneLoginEntity entity) {

                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, entity);
                    return;
                }

                // Same refresh rules as the callback overload: applied only when "login_status" is
                // false, an account is still current, its uid still matches and the token is
                // non-empty.
                if (!PreferenceTools.getBoolean(MDKConfig.getInstance().getActivity(), "login_status")) {
                    Account receiveAccount = entity.getAccount().toAccount();
                    Account now = MDKConfig.getInstance().getCurrentAccount();
                    if (now == null || !now.getUid().equals(receiveAccount.getUid())) {
                        return;
                    }
                    if (TextUtils.isEmpty(receiveAccount.getToken())) {
                        return;
                    }
                    receiveAccount.setLoginAccount(current.getLoginAccount());
                    receiveAccount.setNickName(current.getNickName());
                    receiveAccount.setType(current.getType());
                    MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(receiveAccount));
                }
            }

            @Override
            public void onError(Throwable e) {

                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(1)) {
                    m__r.invocationDispatch(1, this, e);
                    return;
                }

                // Only API error code -210 triggers TokenInvalidAction, with the server message.
                // Every other error is ignored.
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    int ret = exception.getCode();
                    String msg = exception.getDescribe();
                    if (ret == APIException.TOKEN_INVALID) {
                        LogUtils.d("check user state failed,code:" + ret + " message:" + msg);
                        TokenInvalidAction.INSTANCE.invoke(MDKConfig.getInstance().getActivity(), msg, null);
                    }
                }
            }
        });

        // Returned before the background request completes, so it reflects the account as it was
        // when called.
        return JSONHelper.INSTANCE.toJSONString(resultMap);
    }

    public void clearAccount() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(31)) {
            m__r.invocationDispatch(31, this, ArrayHelper.EMPTY);
            return;
        }
    }
}
