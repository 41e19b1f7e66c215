/*
 * Reserves the text width plus cornerRadius on each side, then paints the rectangle behind the
 * text and draws the text inset by cornerRadius.
 */
package com.melnoto.easyshare.controls

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Draws the spanned text as a chip: a rounded rectangle of backgroundColor with corner radius
 * cornerRadius (px) behind the text drawn in textColor. Used for the typed tags on the publish
 * screen.
 */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val cornerRadius: Float
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Example: text 50px wide with cornerRadius 8 reserves 66px. fm is left alone, so the line
        // height is unchanged.
        return (paint.measureText(text, start, end) + 2 * cornerRadius).roundToInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val width = paint.measureText(text, start, end) + 2 * cornerRadius
        val oldColor = paint.color
        paint.color = backgroundColor
        // top and bottom are the line's bounds, so the chip fills the whole line height.
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), cornerRadius, cornerRadius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + cornerRadius, y.toFloat(), paint)
        // The paint is shared with the surrounding text, so its color is put back.
        paint.color = oldColor
    }
}
