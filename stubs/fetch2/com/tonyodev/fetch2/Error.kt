// Stands in for the Fetch2 download library (com.tonyodev.fetch2 / fetch2core), which no registry here serves;
// written from the project's callers (app/download, com/dorvobex/purplesdk/downloader, PurpleSDK.kt, the screens).
package com.tonyodev.fetch2

enum class Error {
    NONE,
    UNKNOWN,
    FILE_NOT_FOUND,
    FILE_NOT_CREATED,
    HTTP_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN_HOST,
    CONNECTION_TIMED_OUT,
    DOWNLOAD_NOT_FOUND,
    REQUEST_ALREADY_EXIST
}
