package com.landaren.combo.plugin.ui

import android.content.Intent

/** What an event's caller hears from the screen that shows the event. */
interface IActivityLikeListener {
    fun onBackPressed()

    fun onDestroyed() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
