/*
 * LinearLayout that clips its drawing to rounded corners through RoundedCornerHelper. The radius
 * comes from the bekeleRadius attribute and defaults to 6 dp. onLayout passes the current size to
 * the helper, and draw clips the canvas before anything is drawn.
 */
package com.quaverel.global.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ads.DeviceUtil
import app.ads.RoundedCornerHelper
import com.absworkout.exercise.keepfit.R

/**
 * 有圆角的LinearLayout
 */
class RoundedLinearLayout @JvmOverloads constructor(context: Context, set: AttributeSet?) : LinearLayout(context, set, 0) {

    /**
     * The view radius.
     */
    private var radius = 0

    /**
     * 负责圆角裁剪
     */
    private var roundedHelper: RoundedCornerHelper? = null

    init {

        // The attribute array is recycled right after reading the radius.
        val array = context.obtainStyledAttributes(set, R.styleable.Bekele)
        radius = array.getDimensionPixelSize(R.styleable.Bekele_bekeleRadius,
                DeviceUtil.dpToPx(6f))
        array.recycle()
        if (roundedHelper == null) {
            roundedHelper = RoundedCornerHelper(this, context)
            roundedHelper?.setRadius(radius)
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The size is refreshed on every layout pass, so the clip follows any change in size.
        roundedHelper!!.setSize(width, height)
    }

    override fun draw(canvas: Canvas) {
        // Clipping happens before super.draw so background and children are drawn inside the
        // rounded shape; restore follows right after.
        roundedHelper!!.clipCanvas(canvas)
        super.draw(canvas)
        canvas.restore()
    }
}
