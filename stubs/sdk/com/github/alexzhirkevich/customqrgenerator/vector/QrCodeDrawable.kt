/*
 * Stand-in for custom-qr-generator's QrCodeDrawable (com.github.alexzhirkevich.customqrgenerator.vector), which
 * no registry here serves. The code's module matrix comes from ZXing (com.google.zxing:core); the drawable paints
 * each dark module as a square in the dark colour, the 3x3 centre of each finder pattern in the ball colour, inside
 * the padding, on a transparent ground.
 */
package com.github.alexzhirkevich.customqrgenerator.vector

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.github.alexzhirkevich.customqrgenerator.QrData
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder

class QrCodeDrawable(
    data: QrData,
    private val options: QrVectorOptions,
) : Drawable() {
    private val matrix: ByteMatrix = Encoder.encode(
        data.encode(),
        ErrorCorrectionLevel.L,
        mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"),
    ).matrix
    private val darkPaint = Paint().apply { color = options.colors.dark.color; isAntiAlias = false }
    private val ballPaint = Paint().apply { color = options.colors.ball.color; isAntiAlias = false }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val side = minOf(b.width(), b.height()).toFloat()
        val pad = side * options.padding
        val cell = (side - 2 * pad) / matrix.width
        val left = b.left + pad
        val top = b.top + pad
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                if (matrix.get(x, y).toInt() != 1) continue
                val paint = if (isBall(x, y)) ballPaint else darkPaint
                canvas.drawRect(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell, paint)
            }
        }
    }

    /** The 3x3 centres of the three 7x7 finder patterns (top left, top right, bottom left). */
    private fun isBall(x: Int, y: Int): Boolean {
        val n = matrix.width
        val inBall = { cx: Int, cy: Int -> x in cx - 1..cx + 1 && y in cy - 1..cy + 1 }
        return inBall(3, 3) || inBall(n - 4, 3) || inBall(3, n - 4)
    }

    override fun setAlpha(alpha: Int) {
        darkPaint.alpha = alpha
        ballPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        darkPaint.colorFilter = colorFilter
        ballPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
