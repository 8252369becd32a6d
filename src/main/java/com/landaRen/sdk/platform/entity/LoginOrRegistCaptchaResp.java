package com.landaRen.sdk.platform.entity;

/** Reply to a phone code request: "Login" for a known number, "Regist" for a new one. */
public class LoginOrRegistCaptchaResp {
    private String action;

    public String getAction() { return action; }
}
