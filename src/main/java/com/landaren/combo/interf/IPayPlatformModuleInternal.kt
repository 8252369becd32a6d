/*
 * Pay-platform module that also follows the game lifecycle: it tells whether the pay platform is
 * used and starts a payment whose result comes back through the IInvokeCallback.
 */
package com.landaren.combo.interf

import com.landaren.combo.base.IInvokeCallback

interface IPayPlatformModuleInternal : IComboModuleInterfaceRoot, IGameLifecycle {
    fun didUsePayPlatform(): Boolean
    fun startPay(
        amount: Int?, gameProductId: String?, currency: String?, productName: String?, productDesc: String?,
        expend: String?, orderId: String?, notifyUrl: String?, priceTier: String?, callback: IInvokeCallback
    )
}
