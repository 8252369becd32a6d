package com.landaren.combo.config

import android.content.Context
import com.landaren.combo.info.SDKInfo
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.SdkEnv
import org.json.JSONObject

/**
 * Reads the settings that ship with the SDK (assets/combo_settings.json): who the game is, and the
 * URL table that maps each URL id to its path on the current env's base URL. The system property
 * combo.baseUrl, when set, replaces every base URL.
 */
object ConfigCenter {
    private const val SETTINGS_FILE = "combo_settings.json"

    class LocalConfig(val isOversea: Boolean, val baseUrls: Map<Int, String>, val urls: Map<String, String>)

    private val prodConfig = ComboProdConfig()
    private var localConfig = LocalConfig(false, emptyMap(), emptyMap())

    fun init(context: Context) {
        val json = try {
            JSONObject(context.assets.open(SETTINGS_FILE).bufferedReader().use { it.readText() })
        } catch (e: Exception) {
            ComboLog.e("settings $SETTINGS_FILE not readable: $e")
            return
        }
        val env = json.optInt("env")
        SDKInfo.envInfo = SDKInfo.EnvInfo(env, json.optInt("app_id"), json.optString("app_key"))
        SDKInfo.channelId = json.optInt("channel_id", 1)
        SDKInfo.subChannelId = json.optInt("sub_channel_id", 1)
        SDKInfo.gameBiz = json.optString("game_biz")
        SDKInfo.clientType = json.optInt("client_type", 2)
        SDKInfo.countryCode = json.optString("country_code").ifEmpty { null }
        localConfig = LocalConfig(json.optBoolean("is_oversea"), json.optJSONObject("base_urls").toMap { it.toInt() },
            json.optJSONObject("urls").toMap { it })
    }

    private fun <K> JSONObject?.toMap(key: (String) -> K): Map<K, String> =
        this?.keys()?.asSequence()?.associate { key(it) to getString(it) } ?: emptyMap()

    fun currentConfig(): LocalConfig = localConfig

    fun prodConfig(): ComboProdConfig = prodConfig

    /** The full URL of a URL id on the current env, or null for an id the table lacks. */
    fun urlOf(urlId: String): String? {
        val path = localConfig.urls[urlId] ?: return null
        if (path.startsWith("http")) return path
        val base = System.getProperty("combo.baseUrl") ?: localConfig.baseUrls[SdkEnv.env] ?: return null
        return base.trimEnd('/') + path
    }
}
