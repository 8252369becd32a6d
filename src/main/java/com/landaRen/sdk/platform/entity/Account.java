/*
 * A saved account held as plain fields with getters and setters. LoginEntity.toAccount fills most
 * of them, and the caller then adds the login account name and the type. Beside the stored fields
 * it carries a newAccount flag: setNewAccount raises it and isNewAccount reads it, optionally
 * clearing it. The getNotNull accessors give an empty string in place of a null field.
 */
package com.landaRen.sdk.platform.entity;

/** A saved account (DBManager's row): who logged in, how (type 1 phone, 2 password, 3 guest, 4 TapTap, 5 auth ticket) and when. */
public class Account {
    /**
     * The row id; as a Java long it is 0 until something sets it.
     */
    private long id;
    private String uid;
    private String token;
    private String name;
    private String nickName;
    private String loginAccount;
    /**
     * One of the login ways 1 to 5. NewAccountLoginPresenter sets 2, and concludeLogin reports
     * type 3 as a guest login.
     */
    private int type;
    private String mobile;
    private String safeMobile;
    private String email;
    private String emailVerify;
    private String identityCard;
    private String deviceGrantTicket;
    /**
     * Milliseconds since the epoch. Both LoginEntity.toAccount and SelectUiActivity stamp it with
     * System.currentTimeMillis.
     */
    private long loginTime;
    /**
     * Marked transient, so Java serialization skips it, and Gson skips it under its default
     * settings.
     */
    private transient boolean newAccount;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getLoginAccount() { return loginAccount; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getSafeMobile() { return safeMobile; }
    public void setSafeMobile(String safeMobile) { this.safeMobile = safeMobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getEmailVerify() { return emailVerify; }
    public void setEmailVerify(String emailVerify) { this.emailVerify = emailVerify; }
    public String getIdentityCard() { return identityCard; }
    public void setIdentityCard(String identityCard) { this.identityCard = identityCard; }
    public String getDeviceGrantTicket() { return deviceGrantTicket; }
    public void setDeviceGrantTicket(String deviceGrantTicket) { this.deviceGrantTicket = deviceGrantTicket; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }

    public void setNewAccount() { newAccount = true; }

    /** Whether this account was just registered; with reset, only the first asker hears yes. */
    public boolean isNewAccount(boolean reset) {
        boolean result = newAccount;
        // Example: after setNewAccount, isNewAccount(true) returns true and clears the flag, so
        // the next call returns false; isNewAccount(false) leaves the flag true for a later asker.
        if (reset) newAccount = false;
        return result;
    }

    /**
     * These four return an empty string instead of null, so callers can pass the value on without
     * a null check.
     */
    public String getNotNullEmail() { return email == null ? "" : email; }
    public String getNotNullMobile() { return mobile == null ? "" : mobile; }
    public String getNotNullIdentityCard() { return identityCard == null ? "" : identityCard; }
    public String getNotNullEmailVerify() { return emailVerify == null ? "" : emailVerify; }
}
