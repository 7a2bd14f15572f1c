/* Stand-in for custom-qr-generator's QrVectorColor (see vector.QrCodeDrawable): a solid colour. */
package com.github.alexzhirkevich.customqrgenerator.vector.style

sealed interface QrVectorColor {
    val color: Int

    data class Solid(override val color: Int) : QrVectorColor
}
