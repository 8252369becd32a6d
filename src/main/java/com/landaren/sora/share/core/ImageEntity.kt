package com.landaren.sora.share.core

import android.content.Context
import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** An image to share; saveTo writes it as a file into [dir] (a background-thread call; overwrite downloads a web image again). */
abstract class ImageEntity {
    open fun getRemoteUrl(context: Context): String? = null

    abstract fun saveTo(context: Context, dir: File, overwrite: Boolean): File
}

/** An image on the web, downloaded when shared. */
class UrlImage(val url: String) : ImageEntity() {
    override fun getRemoteUrl(context: Context): String? = url

    override fun saveTo(context: Context, dir: File, overwrite: Boolean): File {
        val file = File(dir, Integer.toHexString(url.hashCode()) + "_" + (Uri.parse(url).lastPathSegment ?: "image"))
        if (file.exists() && !overwrite) return file
        client.newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
        }
        return file
    }

    companion object {
        private val client = OkHttpClient()
    }
}

/** An image file on this device, copied where an outside app may read it. */
class LocalImage(val path: String) : ImageEntity() {
    override fun saveTo(context: Context, dir: File, overwrite: Boolean): File {
        val src = File(path)
        val file = File(dir, src.name)
        if (file.absolutePath != src.absolutePath) src.copyTo(file, true)
        return file
    }
}

/** An image among the app's assets, e.g. "share/banner.png". */
class AssetImage(val name: String) : ImageEntity() {
    override fun saveTo(context: Context, dir: File, overwrite: Boolean): File {
        val file = File(dir, name.substringAfterLast('/'))
        context.assets.open(name).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}
