package com.dorvobex.purplesdk.sdknums

/**
 * Code-mode flags handed out by PurpleSDK.getCodeModeConfigurations().
 */
data class PSCodeModeConfigurations(val universal: Boolean = false)
