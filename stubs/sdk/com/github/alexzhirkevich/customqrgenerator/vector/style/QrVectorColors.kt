/*
 * Stand-in for custom-qr-generator's QrVectorColors (see vector.QrCodeDrawable): the colour of the dark modules
 * and of the finder patterns' centres (the balls).
 */
package com.github.alexzhirkevich.customqrgenerator.vector.style

data class QrVectorColors(
    val dark: QrVectorColor,
    val ball: QrVectorColor,
)
