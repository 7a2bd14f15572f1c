/*
 * Stand-in for custom-qr-generator's QrData (com.github.alexzhirkevich.customqrgenerator), which no registry here
 * serves: the text a QR code carries. Only the kind the screens use.
 */
package com.github.alexzhirkevich.customqrgenerator

sealed interface QrData {
    fun encode(): String

    data class Url(val url: String) : QrData {
        override fun encode(): String = url
    }
}
