/*
 * The device facts the cashier sends. Id, fingerprint and name come from the host
 * (Lasion.setDeviceInfo) when it gave them; otherwise the id is made once and kept (in
 * LocalRepository once an activity is there). The other facts are read through DeviceUtils and
 * Build.
 */
package com.landaren.sdk.payplatform.utils

import android.os.Build
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.cashier.repository.LocalRepository
import java.util.UUID

object DeviceParams {
    private var madeDeviceId = ""

    fun getDeviceId(): String = CallerInfo.callerDeviceId.ifEmpty {
        LocalRepository.getDeviceID().orEmpty().ifEmpty {
            madeDeviceId.ifEmpty { UUID.randomUUID().toString() }.also {
                madeDeviceId = it
                LocalRepository.saveDeviceID(it)
            }
        }
    }

    fun getDeviceFp(): String = CallerInfo.callerDeviceFp.ifEmpty { DeviceUtils.deviceFP }

    fun getDeviceName(): String = CallerInfo.callerDeviceName.ifEmpty { DeviceUtils.deviceName }

    fun getDeviceModel(): String = Build.MODEL

    fun getAndroidVersionName(): String = Build.VERSION.RELEASE

    fun getApiLevel(): String = Build.VERSION.SDK_INT.toString()

    fun getResolutionX(): String = DeviceUtils.resolutionX

    fun getResolutionY(): String = DeviceUtils.resolutionY

    fun getTotalRamSpace(): Long = DeviceUtils.getTotalRamSpace()

    fun getCpuCores(): Int = DeviceUtils.getCpuCores()

    fun getCpuModel(): String? = DeviceUtils.getCpuModel()

    fun getOperatorType(): String = DeviceUtils.operatorType

    fun getRamSpaceRemaining(): Long = DeviceUtils.getRamSpaceRemaining()

    fun getNetType(): String = DeviceUtils.networkType

    fun isEmulator(): Boolean = DeviceUtils.isEmulator
}
