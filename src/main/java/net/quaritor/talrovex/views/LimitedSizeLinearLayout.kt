/*
 * Caps a LinearLayout's measured width at a maximum read from its styled attributes, narrowing the
 * width spec before normal measurement.
 */
package net.quaritor.talrovex.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.Styleable

class LimitedSizeLinearLayout : LinearLayout {
    /**
     * Width cap in pixels; 0, the default when the attribute is absent, disables capping.
     */
    private var maxSize = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        context.obtainStyledAttributes(
            attrs,
            Styleable.LimitedSizeLinearLayout
        ).apply {
            maxSize = getDimensionPixelSize(0, 0)
            recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        context.obtainStyledAttributes(
            attrs,
            Styleable.LimitedSizeLinearLayout
        ).apply {
            maxSize = getDimensionPixelSize(0, 0)
            recycle()
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Caps only when maxSize is positive and below the offered width, and keeps the spec's
        // mode; for example, maxSize 300 with 500 available measures at 300, while 600 leaves the
        // spec unchanged.
        val measureSpec = if (maxSize in 1..<width) {
            MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.getMode(widthMeasureSpec))
        } else {
            widthMeasureSpec
        }
        super.onMeasure(measureSpec, heightMeasureSpec)
    }
}
