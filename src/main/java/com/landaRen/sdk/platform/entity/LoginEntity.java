/*
 * Gson fills this from the account object of a sign-in reply, mapping snake_case keys through
 * SerializedName. toAccount copies it into an Account for saving. getVerifyMobile and
 * getVerifyType pick where a new-device code goes, and concludeLogin passes both to
 * startLoginVerify.
 */
package com.landaRen.sdk.platform.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The account object of a sign-in reply. */
public class LoginEntity implements Serializable {
    private String uid;
    private String name;
    private String token;
    private String email;
    private String mobile;
    @SerializedName("safe_mobile")
    private String safeMobile;
    @SerializedName("identity_card")
    private String identityCard;
    @SerializedName("is_email_verify")
    private String emailVerify;
    private boolean realname;
    @SerializedName("device_grant_ticket")
    private String deviceGrantTicket;

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
    public String getSafeMobile() { return safeMobile; }
    public String getIdentityCard() { return identityCard; }
    public String getEmailVerify() { return emailVerify; }
    public boolean isRealName() { return realname; }

    /** The phone a new-device code goes to: the bound mobile (type 1), else the safe mobile (type 2). */
    public String getVerifyMobile() { return !TextUtils.isEmpty(mobile) ? mobile : (safeMobile == null ? "" : safeMobile); }
    /**
     * Example: with an empty mobile and a safe mobile set, this gives 2 and the safe mobile is
     * used; with a non-empty mobile it gives 1 and that mobile is used.
     */
    public int getVerifyType() { return TextUtils.isEmpty(mobile) ? 2 : 1; }

    /**
     * Copies every field except realname. The id, nickName, loginAccount and type are left at
     * their defaults for the caller to set, and the login time is stamped as now.
     */
    public Account toAccount() {
        Account account = new Account();
        account.setUid(uid);
        account.setName(name);
        account.setToken(token);
        account.setEmail(email);
        account.setMobile(mobile);
        account.setSafeMobile(safeMobile);
        account.setIdentityCard(identityCard);
        account.setEmailVerify(emailVerify);
        account.setDeviceGrantTicket(deviceGrantTicket);
        account.setLoginTime(System.currentTimeMillis());
        return account;
    }
}
