package com.landaren.sora.share.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Turns one image into something the apps in [packages] can open: a FileProvider content URI
 * granted to them (useFileProvider, from API 24) or else the file's path; null when it fails.
 * [retryCount] more tries are made after a failed fetch; [overwrite] downloads again a web image
 * already fetched. endTask gets the result on the main thread.
 */
class FetchFileTask(
    private val activity: Activity,
    private val packages: ArrayList<String>,
    private val retryCount: Int = 0,
    private val overwrite: Boolean = false,
    private val useFileProvider: Boolean = false,
    private val endTask: (String?) -> Unit
) : AsyncTask<ImageEntity, Void, String?>() {
    override fun doInBackground(vararg params: ImageEntity): String? =
        shareableImage(activity, params[0], packages, useFileProvider, retryCount, overwrite)

    override fun onPostExecute(result: String?) = endTask(result)
}

/** Maps each image with [mapper] in the background (null for one that fails); endTask gets the list on the main thread. */
class MultiImagesTask(
    private val mapper: (ImageEntity) -> String?,
    private val endTask: (List<String?>?) -> Unit
) : AsyncTask<List<ImageEntity>, Void, List<String?>>() {
    override fun doInBackground(vararg params: List<ImageEntity>): List<String?> =
        params[0].map { runCatching { mapper(it) }.getOrNull() }

    override fun onPostExecute(result: List<String?>) = endTask(result)
}

/** The one-image step of both tasks, also AbstractDouyinPlatform's mapper. */
fun shareableImage(
    context: Context,
    image: ImageEntity,
    packages: List<String>,
    useFileProvider: Boolean,
    retryCount: Int = 0,
    overwrite: Boolean = false
): String? {
    val dir = File(context.cacheDir, "sora_share").apply { mkdirs() }
    val file = (0..retryCount).firstNotNullOfOrNull {
        runCatching { image.saveTo(context, dir, overwrite) }.getOrNull()
    } ?: return null
    if (!useFileProvider || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return file.absolutePath
    return runCatching {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".sora.fileprovider", file)
        packages.forEach { context.grantUriPermission(it, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        uri.toString()
    }.getOrNull()
}
