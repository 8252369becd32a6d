package com.landaRen.sdk.platform.constants;

import com.landaren.combo.config.ConfigCenter;

/** Web pages the login screens open, by URL id of the settings' URL table. */
public class MdkDomain {
    public static String userAgreement = ConfigCenter.INSTANCE.urlOf("userAgreement");
    public static String privacyAgreement = ConfigCenter.INSTANCE.urlOf("privacyPolicy");
    public static String webForgetPwd = ConfigCenter.INSTANCE.urlOf("forgetPassword");
    public static String webVerifyProblem = ConfigCenter.INSTANCE.urlOf("deviceVerifyDesc");
}
