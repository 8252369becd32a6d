package com.landaren.combo.plugin.ui

import rx.subscriptions.CompositeSubscription

/**
 * A screen's presenter. The requests it adds to compositeSubscription are dropped when the
 * screen is destroyed; clear() keeps the subscription usable for a later show.
 */
open class BaseInterfacePresenter(val currentInterfaceId: String) : IUILifecycle {
    val compositeSubscription = CompositeSubscription()

    override fun onCreate() {}

    override fun onDestroy() {
        compositeSubscription.clear()
    }
}
