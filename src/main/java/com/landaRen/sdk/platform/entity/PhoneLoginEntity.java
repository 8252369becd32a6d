/*
 * Gson fills this from a sign-in reply: the account object plus flags for steps the server still
 * wants. NewAccountLoginPresenter.concludeLogin checks reactivation first and then acts on only
 * the first of the other flags that is set.
 */
package com.landaRen.sdk.platform.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A sign-in reply: the account and what the server still asks of it. */
public class PhoneLoginEntity implements Serializable {
    private LoginEntity account;
    /**
     * A key missing from the reply leaves its boolean false. A reply that names none of these
     * flags therefore lets the login conclude at once.
     */
    @SerializedName("reactivate_required")
    private boolean reactivateRequired;
    @SerializedName("device_grant_required")
    private boolean deviceGrantRequired;
    @SerializedName("safe_mobile_required")
    private boolean safeMobileRequired;
    @SerializedName("need_bind_realname")
    private boolean needBindRealName;
    @SerializedName("need_modify_realname")
    private boolean needModifyRealName;
    @SerializedName("need_realperson")
    private boolean needRealPerson;

    public LoginEntity getAccount() { return account; }
    public boolean isReactivateRequired() { return reactivateRequired; }
    public boolean isDeviceGrantRequired() { return deviceGrantRequired; }
    public boolean isSafeMobileRequired() { return safeMobileRequired; }
    public boolean needBindRealName() { return needBindRealName; }
    public boolean needModifyRealName() { return needModifyRealName; }
    public boolean needRealPerson() { return needRealPerson; }
}
