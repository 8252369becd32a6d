/*
 * Applies the font named by CashierConfig.fontPath to every TextView under a given view. applyFont
 * walks the view tree recursively. createTypeface resolves the path either as an absolute file or
 * as an asset, using assetExists to probe the assets first. When the font cannot be found, the
 * tree is left unchanged.
 */
package com.landaren.sdk.payplatform.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.landaren.sdk.payplatform.cashier.CashierConfig
import java.io.File
import java.io.IOException

object FontUtils {

    fun applyFont(root: View) {
        val ctx = root.context
        // A null typeface ends the call before any view is touched.
        val customFont = createTypeface(ctx) ?: return
        try {
            if (root is ViewGroup) {
                val count = root.childCount
                for (i in 0 until count) {
                    val child = root.getChildAt(i)
                    applyFont(child)
                }
            } else if (root is TextView) {
                root.typeface = customFont
            }
        } catch (e: Exception) {
            LasionLog.w("applyFont exception", e)
        }
    }

    private fun createTypeface(ctx: Context): Typeface? {
        val fontPath: String = CashierConfig.fontPath
        // A leading slash means a file-system path; anything else, such as fonts/a.ttf, is looked
        // up inside the app's assets.
        if (fontPath.startsWith("/")) {
            val f = File(fontPath)
            return if (f.exists()) {
                Typeface.createFromFile(fontPath)
            } else null
        }
        return if (assetExists(ctx, fontPath)) {
            Typeface.createFromAsset(ctx.assets, fontPath)
        } else null
    }

    private fun assetExists(ctx: Context, file: String): Boolean {
        try {
            // Opening the asset is the existence test; the stream is closed at once, and an
            // IOException means absent.
            val stream = ctx.assets.open(file)
            stream.close()
            return true
        } catch (e: IOException) {
            LasionLog.w("assetExists exception", e)
        }
        return false
    }

}
