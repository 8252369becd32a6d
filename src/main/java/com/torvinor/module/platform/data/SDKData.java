package com.torvinor.module.platform.data;

import com.torvinor.module.platform.PlatformApiServer;

/** Who is logged in on the combo side (the login verify reply) and the game's role. */
public class SDKData {
    private static final SDKData INSTANCE = new SDKData();

    private final GameData gameData = new GameData();
    private PlatformApiServer.LoginVerifyEntity userData;

    public static SDKData getInstance() { return INSTANCE; }

    public GameData getGameData() { return gameData; }
    public PlatformApiServer.LoginVerifyEntity getUserData() { return userData; }
    public void setUserData(PlatformApiServer.LoginVerifyEntity userData) { this.userData = userData; }
}
