/*
 * Gson reads the game_token field of a grant reply into this class.
 */
package com.landaRen.sdk.platform.entity;

import com.google.gson.annotations.SerializedName;

public class GrantEntity {
    @SerializedName("game_token")
    private String gameToken;

    public String getGameToken() { return gameToken; }
}
