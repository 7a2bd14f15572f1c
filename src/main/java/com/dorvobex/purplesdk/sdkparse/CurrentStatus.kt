package com.dorvobex.purplesdk.sdkparse

/**
 * How an EPG download and import ended.
 */
enum class CurrentStatus {
    COMPLETED,
    FAILED,
    EXCEPTION,
    IO_EXCEPTION,
    XML_PULL_PARSER_EXCEPTION,
    FAILED_DATES_EMPTY,
    FAILED_PARSING_EXCEPTION,
    FAILED_STATUS_CODE,
    FAILED_RESPONSE_NULL,
    FAILED_URL_EMPTY
}
