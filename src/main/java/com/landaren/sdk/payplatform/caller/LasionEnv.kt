/*
 * The environments a host can start the cashier in. LasionConfig maps each to the NativeInnerEnv
 * of the same name.
 */
package com.landaren.sdk.payplatform.caller

enum class LasionEnv {
    PROD, DEV, PRE, BETA_PRE, PRESS_TEST, BETA, HOT_FIX, SANDBOX
}
