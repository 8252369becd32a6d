package com.landaRen.sdk.platform.config;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

import com.landaRen.sdk.platform.entity.Account;
import com.landaren.combo.info.SDKInfo;
import com.torvinor.module.platform.data.SDKData;
import com.torvinor.openapi.ComboApplication;

/**
 * The account platform's state: its init switches, the game it runs in, and the accounts of the
 * login under way (current, a temp one being bound, a logging one waiting for reactivation).
 */
public class MDKConfig {
    /** Which login ways the game offers; all but TapTap and the temple mode by default, then as the remote config's account_init says (InitManager). */
    public static class InitConfig {
        public boolean normal = true;
        public boolean guest = true;
        public boolean tapTap = false;
        public boolean account = true;
        public boolean temple = false;

        public boolean isNormal() { return normal; }
        public boolean hasGuest() { return guest; }
        public boolean hasTapTap() { return tapTap; }
        public boolean isAccount() { return account; }
        public boolean isTemple() { return temple; }
    }

    /** The game's side, read from where the SDK keeps it (SDKInfo and the role in SDKData). */
    public static class GameConfig {
        public String getDeviceId() { return SDKInfo.INSTANCE.deviceId(); }
        public String getRegion() { return SDKData.getInstance().getGameData().getServerId(); }
        public String getRoleId() { return SDKData.getInstance().getGameData().getRoleId(); }
        public String getGameKey() { return SDKInfo.INSTANCE.gameBiz(); }
        public String getAppKey() { return SDKInfo.envInfo.getAppKey(); }
    }

    private static final MDKConfig INSTANCE = new MDKConfig();

    private final InitConfig initConfig = new InitConfig();
    private final GameConfig gameConfig = new GameConfig();
    private Account currentAccount;
    private Account tempAccount;
    private Account loggingAccount;

    public static MDKConfig getInstance() { return INSTANCE; }

    public InitConfig getInitConfig() { return initConfig; }
    public GameConfig getGameConfig() { return gameConfig; }

    /** The activity screens start from: the game's foreground one. */
    public Activity getActivity() { return ComboApplication.getCurrentActivity(); }

    public Account getCurrentAccount() { return currentAccount; }
    public void setCurrentAccount(Account account) { currentAccount = account; }
    public void clearCurrentAccount() { currentAccount = null; }
    public Account getTempAccount() { return tempAccount; }
    public void setTempAccount(Account account) { tempAccount = account; }
    /** The bound account (temp) becomes the current one. */
    public void temp2Current() { currentAccount = tempAccount; tempAccount = null; }
    /** The game's resources of a section (colours and the like); this build loads none. */
    public <T> Map<String, T> getCurrentGameResource(String section) { return Collections.emptyMap(); }

    public Account getLoggingAccount() { return loggingAccount; }
    public void setLoggingAccount(Account account) { loggingAccount = account; }
}
