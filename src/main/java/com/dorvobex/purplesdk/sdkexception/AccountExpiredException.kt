package com.dorvobex.purplesdk.sdkexception

/**
 * Raised when the panel reports the account as expired; login callbacks turn it into error code 4.
 */
class AccountExpiredException(message: String? = null) : Exception(message)
