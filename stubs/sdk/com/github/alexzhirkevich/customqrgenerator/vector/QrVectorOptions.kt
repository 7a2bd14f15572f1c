/* Stand-in for custom-qr-generator's QrVectorOptions (see QrCodeDrawable): the padding and the colours. */
package com.github.alexzhirkevich.customqrgenerator.vector

import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorColor
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorColors
import android.graphics.Color

class QrVectorOptions private constructor(
    /** The blank margin around the code, as a fraction of the drawable's size. */
    val padding: Float,
    val colors: QrVectorColors,
) {
    class Builder {
        private var padding = 0f
        private var colors = QrVectorColors(QrVectorColor.Solid(Color.BLACK), QrVectorColor.Solid(Color.BLACK))

        fun setPadding(padding: Float): Builder = apply { this.padding = padding }

        fun setColors(colors: QrVectorColors): Builder = apply { this.colors = colors }

        fun build(): QrVectorOptions = QrVectorOptions(padding, colors)
    }
}
