/*
 * Declares 173 string constants that act as lookup keys, not addresses: no value is a URL, and
 * each is a short identifier. In 167 of them the value repeats the field name exactly, and the
 * other six map camelCase fields to snake_case values. All are public static final Strings set
 * from literals, which makes them compile-time constants that javac copies into every class that
 * uses them. A changed value therefore reaches only callers that are recompiled.
 */
package com.landaren.combo.gen.url.ids;

/**
 * Fields are ordered by name in case-sensitive character order, where uppercase sorts before
 * lowercase and digits before letters. For example, modifyRealNameOtherVerify comes before
 * modifyRealname, and tokenV2 comes before tokenVerify. Placing a new constant by the same rule
 * keeps the list easy to scan.
 */
public class ComboURL {
    /**
     * Because the value equals the field name, a run-time string such as "abtestUrl" can be traced
     * back to its field by name alone. That shortcut does not hold for the six snake_case entries
     * further down.
     */
    public static final String abtestUrl = "abtestUrl";
    public static final String adyenDirectPayUrl = "adyenDirectPayUrl";
    public static final String adyenPayUrl = "adyenPayUrl";
    public static final String antiAddiction = "antiAddiction";
    public static final String appleLoginPC = "appleLoginPC";
    public static final String appleOAuthLoginPC = "appleOAuthLoginPC";
    /**
     * The value keeps the field's spelling character for character. As a result, avaliablePayWays
     * and the PC variant on the next line are two different keys, and neither equals any
     * differently spelled string.
     */
    public static final String avaliablePayWays = "avaliablePayWays";
    public static final String avaliablePayWaysPC = "avaliablePayWaysPC";
    public static final String beforeVerify = "beforeVerify";
    public static final String bind = "bind";
    /**
     * bindEmail and bindEmailURL hold different values, "bindEmail" and "bindEmailURL", so the
     * URL-suffixed name is never an alias of the shorter one. The same holds for bindMobile and
     * bindMobileURL.
     */
    public static final String bindEmail = "bindEmail";
    public static final String bindEmailURL = "bindEmailURL";
    public static final String bindMobile = "bindMobile";
    public static final String bindMobileURL = "bindMobileURL";
    public static final String bindPhonePS = "bindPhonePS";
    public static final String bindPhonePSV2 = "bindPhonePSV2";
    public static final String bindRealName = "bindRealName";
    public static final String bindRealPerson = "bindRealPerson";
    public static final String bindReceipt = "bindReceipt";
    public static final String bindThirdParty = "bindThirdParty";
    public static final String channelCashierVerify = "channelCashierVerify";
    public static final String checkAccount = "checkAccount";
    public static final String checkMmt = "checkMmt";
    public static final String checkPayPS = "checkPayPS";
    public static final String checkPopImages = "checkPopImages";
    public static final String checkPopNotice = "checkPopNotice";
    public static final String checkV2 = "checkV2";
    public static final String checkoutV2 = "checkoutV2";
    public static final String comboConfig = "comboConfig";
    public static final String comboConfigCenter = "comboConfigCenter";
    public static final String comboCreateOrder = "comboCreateOrder";
    public static final String comboDrmSwitch = "comboDrmSwitch";
    public static final String comboLogin = "comboLogin";
    public static final String comboPing = "comboPing";
    public static final String comboProtocol = "comboProtocol";
    public static final String confirmQRCode = "confirmQRCode";
    public static final String confirmRealPerson = "confirmRealPerson";
    public static final String consumePopImage = "consumePopImage";
    public static final String createMmt = "createMmt";
    public static final String createOrder = "createOrder";
    public static final String deductSteam = "deductSteam";
    public static final String detectCheckPS = "detectCheckPS";
    public static final String detectPay = "detectPay";
    public static final String deviceVerifyDesc = "deviceVerifyDesc";
    public static final String emailCaptchaByActionTicket = "emailCaptchaByActionTicket";
    public static final String fetchQRCode = "fetchQRCode";
    public static final String fetest = "fetest";
    public static final String firstPayment = "firstPayment";
    public static final String forgetPassword = "forgetPassword";
    public static final String forgetPasswordForeign = "forgetPasswordForeign";
    public static final String fullPrivacyPolicyURL = "fullPrivacyPolicyURL";
    public static final String getAgreementInfos = "getAgreementInfos";
    public static final String getCurrencyAndCountryByIP = "getCurrencyAndCountryByIP";
    public static final String getExtList = "getExtList";
    public static final String getFont = "getFont";
    public static final String getFp = "getFp";
    public static final String getRedPoint = "getRedPoint";
    public static final String googleDetectPay = "googleDetectPay";
    public static final String googleLoginPC = "googleLoginPC";
    public static final String googleOAuthCallback = "googleOAuthCallback";
    public static final String googleOAuthHelp = "googleOAuthHelp";
    public static final String googleOAuthInfo = "googleOAuthInfo";
    public static final String googleOAuthLoginPC = "googleOAuthLoginPC";
    public static final String googleOAuthResult = "googleOAuthResult";
    public static final String googleQueryGoods = "googleQueryGoods";
    public static final String grant = "grant";
    public static final String guestDelete = "guestDelete";
    public static final String guestLogin = "guestLogin";
    /**
     * guestLogin and guestLoginV2 are separate constants with separate values, so a version suffix
     * never folds into the base key. checkV2, checkoutV2 and tokenV2 are likewise independent of
     * any unsuffixed name.
     */
    public static final String guestLoginV2 = "guestLoginV2";
    public static final String help = "help";
    public static final String ipRegionLangDownload = "ipRegionLangDownload";
    public static final String ipRegionLangVersion = "ipRegionLangVersion";
    public static final String jpPayAgeLimit = "jpPayAgeLimit";
    public static final String jpPayAgeLimitPC = "jpPayAgeLimitPC";
    public static final String kibanaDataReport = "kibanaDataReport";
    public static final String koreaRealName = "koreaRealName";
    public static final String languageDownloadAndroid = "languageDownloadAndroid";
    public static final String languageVersionAndroid = "languageVersionAndroid";
    public static final String listGoods = "listGoods";
    public static final String listPayPlatV2 = "listPayPlatV2";
    public static final String listPriceTier = "listPriceTier";
    public static final String listPriceTierSteam = "listPriceTierSteam";
    public static final String listPriceTierV2 = "listPriceTierV2";
    public static final String loadConfig = "loadConfig";
    public static final String loginByAuthTicket = "loginByAuthTicket";
    public static final String loginByThirdparty = "loginByThirdparty";
    public static final String loginCaptcha = "loginCaptcha";
    public static final String loginMobile = "loginMobile";
    public static final String loginUrl = "loginUrl";
    public static final String mailCaptcha = "mailCaptcha";
    public static final String mailRegister = "mailRegister";
    public static final String mailRegisterForeign = "mailRegisterForeign";
    public static final String mdkPrivacy = "mdkPrivacy";
    public static final String mdkUserAgreement = "mdkUserAgreement";
    public static final String minorsPolicy = "minorsPolicy";
    public static final String minorsPolicyURL = "minorsPolicyURL";
    public static final String mmtURL = "mmtURL";
    public static final String mobileCaptcha = "mobileCaptcha";
    public static final String mobileRegister = "mobileRegister";
    public static final String modifyRealNameOtherVerify = "modifyRealNameOtherVerify";
    /**
     * This field and modifyRealNameOtherVerify above differ in the case of the N as well as in
     * length. String.equals and String.hashCode are case-sensitive, so only the exact text
     * "modifyRealname" equals this value.
     */
    public static final String modifyRealname = "modifyRealname";
    public static final String oldLogUpload = "oldLogUpload";
    public static final String operateAgreement = "operateAgreement";
    public static final String otherDeviceAck = "otherDeviceAck";
    public static final String otherDevicesList = "otherDevicesList";
    public static final String otherVerifyURLPC = "otherVerifyURLPC";
    public static final String payCheckOrder = "payCheckOrder";
    public static final String payPlatH5URL = "payPlatH5URL";
    public static final String payPlatQRCodeURL = "payPlatQRCodeURL";
    public static final String preGrantByGame = "preGrantByGame";
    public static final String preGrantByTicket = "preGrantByTicket";
    public static final String privacyPolicy = "privacyPolicy";
    public static final String privacyPolicyURL = "privacyPolicyURL";
    /**
     * Names ending in CN and OS come as separate constants even for similar actions, such as
     * psReactivateAccountCN and psReactivateAccountOS below. Each value keeps its suffix, so
     * choosing one constant selects exactly one key.
     */
    public static final String psBindMobileByTicketCN = "psBindMobileByTicketCN";
    public static final String psBindThirdPartyOS = "psBindThirdPartyOS";
    public static final String psBindingWebPageUrlCN = "psBindingWebPageUrlCN";
    public static final String psBindingWebPageUrlOS = "psBindingWebPageUrlOS";
    public static final String psCheckReactivateInfoCN = "psCheckReactivateInfoCN";
    public static final String psCreateActionTicketOS = "psCreateActionTicketOS";
    public static final String psGetBindTicketCN = "psGetBindTicketCN";
    public static final String psGetBindTicketInfoOS = "psGetBindTicketInfoOS";
    public static final String psGetEmailCaptchaOS = "psGetEmailCaptchaOS";
    public static final String psGetMobileCaptchaCN = "psGetMobileCaptchaCN";
    public static final String psGetServerByRegionOS = "psGetServerByRegionOS";
    public static final String psGetUserServerListOS = "psGetUserServerListOS";
    public static final String psLoginByActionTicketOS = "psLoginByActionTicketOS";
    public static final String psReactivateAccountCN = "psReactivateAccountCN";
    public static final String psReactivateAccountOS = "psReactivateAccountOS";
    public static final String psVeiryBindTicketCN = "psVeiryBindTicketCN";
    public static final String psVerifyEmailCaptchaOS = "psVerifyEmailCaptchaOS";
    public static final String psVerifyMobileCaptchaCN = "psVerifyMobileCaptchaCN";
    public static final String pushDelAlias = "pushDelAlias";
    public static final String pushSetAlias = "pushSetAlias";
    public static final String queryQRCode = "queryQRCode";
    public static final String reactivateAccount = "reactivateAccount";
    public static final String realNameHelp = "realNameHelp";
    public static final String realNameURL = "realNameURL";
    public static final String realPersonHelp = "realPersonHelp";
    public static final String realPersonPrivacy = "realPersonPrivacy";
    public static final String realPersonRule = "realPersonRule";
    public static final String realPersonServiceAgreement = "realPersonServiceAgreement";
    public static final String realPersonUserAgreement = "realPersonUserAgreement";
    public static final String registByEmail = "registByEmail";
    public static final String scanQRCode = "scanQRCode";
    /**
     * This is the first of six constants whose value differs from the field name: secTest holds
     * "sec_test". The run-time string is snake_case while Java code refers to the camelCase field.
     */
    public static final String secTest = "sec_test";
    /**
     * "security_test" here and "securitytest" two lines below are distinct values. Their fields,
     * securityTest and securitytest, differ only in the case of the T, which Java allows because
     * identifiers are case-sensitive.
     */
    public static final String securityTest = "security_test";
    /**
     * The trailing digit stays at the end of the value, giving "security_test2" with no underscore
     * before the 2. This differs from the test_url entries below, where the number gets its own
     * underscore.
     */
    public static final String securityTest2 = "security_test2";
    public static final String securitytest = "securitytest";
    public static final String serviceWorkerAndroid = "serviceWorkerAndroid";
    public static final String swConfig = "swConfig";
    public static final String swDefaultUrl = "swDefaultUrl";
    /**
     * testUrl, testUrl10 and testUrl190 follow one renaming rule: any digits in the field name
     * become a trailing underscore-separated number in the value. For example, testUrl190 gives
     * "test_url_190", and testUrl with no digits gives "test_url".
     */
    public static final String testUrl = "test_url";
    public static final String testUrl10 = "test_url_10";
    public static final String testUrl190 = "test_url_190";
    public static final String thirdPrivacy = "thirdPrivacy";
    public static final String thirdPrivacyURL = "thirdPrivacyURL";
    public static final String ticketByToken = "ticketByToken";
    public static final String timeNow = "timeNow";
    public static final String tokenV2 = "tokenV2";
    public static final String tokenVerify = "tokenVerify";
    public static final String trackingUrl = "trackingUrl";
    public static final String twitterLogin = "twitterLogin";
    public static final String unBindThirdParty = "unBindThirdParty";
    public static final String userAgreement = "userAgreement";
    public static final String userAgreementURL = "userAgreementURL";
    public static final String userCenter = "userCenter";
    public static final String userCenterURL = "userCenterURL";
    public static final String verifyEmailCaptcha = "verifyEmailCaptcha";
    public static final String verifyEmailURL = "verifyEmailURL";
    public static final String verifyMobileCaptcha = "verifyMobileCaptcha";
    public static final String verifyRealPerson = "verifyRealPerson";
    public static final String verifyReceipt = "verifyReceipt";
    /**
     * Because every field here is a compile-time constant String, each one, including watermark,
     * can serve as a case label in a switch over a String.
     */
    public static final String watermark = "watermark";
}
