package com.dorvobex.purplesdk.sdkexception

/**
 * The server refused the request's credentials or token (cloud error code 30).
 */
class UnAuthorizedException(message: String? = null) : Exception(message)
