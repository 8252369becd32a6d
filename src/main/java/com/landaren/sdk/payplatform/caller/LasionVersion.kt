/*
 * Compile-time version strings for the log format and the SDK.
 */
package com.landaren.sdk.payplatform.caller

object LasionVersion {
    const val LOG_VERSION = "1.0" // log日志的版本号

    const val SDK_VERSION = "2.0.0"
}
