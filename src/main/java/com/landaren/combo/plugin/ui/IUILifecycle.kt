package com.landaren.combo.plugin.ui

/** The lifecycle a UI event's presenter follows while the event's screen is shown. */
interface IUILifecycle {
    fun onCreate() {}

    fun onDestroy() {}

    /** For events, such as toasts, that have no presenter. */
    object NONE : IUILifecycle
}
