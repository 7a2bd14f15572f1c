package com.dorvobex.purplesdk.sdkexception

/**
 * An error whose message is meant for the user as it is; screens show it instead of their
 * default text (cloud error code 27).
 */
class CustomException(message: String? = null) : Exception(message)
