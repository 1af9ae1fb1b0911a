/*
 * Turns vertical drags on its first child into a translation. onInterceptTouchEvent decides when a
 * gesture becomes a drag, and onTouchEvent then moves the child and, on release, either dismisses
 * or animates back. Both handlers share downY and dragging, and each gesture gets a
 * VelocityTracker that is recycled on release.
 */
package de.seltato.kochbar.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

const val DISMISSTHRESHOLD = 0.4
const val VELOCITYTHRESHOLD = 1500

/**
 * Lets its child be dragged up or down. Past DISMISSTHRESHOLD of its height, or on a fling faster
 * than VELOCITYTHRESHOLD px/s, dismissListener is called; otherwise the child springs back.
 * positionChangeListener gets the offset (sign = direction, > 0 downwards) and the dragged fraction.
 */
class FlingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var dismissListener: (() -> Unit)? = null
    var positionChangeListener: ((FlingLayout, Int, Float) -> Unit)? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var velocityTracker: VelocityTracker? = null
    private var downY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                dragging = false
            }
            // One finger must move past the touch slop before the child loses the gesture, so taps
            // and multi-touch still reach it.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && Math.abs(event.rawY - downY) > touchSlop) {
                dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = getChildAt(0) ?: return false
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            // Offsets use raw screen coordinates from the down point, so moving the child does not
            // skew them: down at 500 and a move to 620 give translationY 120.
            MotionEvent.ACTION_MOVE -> moveTo(child, event.rawY - downY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 1000 gives pixels per second, the unit of VELOCITYTHRESHOLD; the sign is then
                // dropped, so a fast fling in either direction dismisses.
                velocityTracker?.computeCurrentVelocity(1000)
                val velocity = Math.abs(velocityTracker?.yVelocity ?: 0f)
                velocityTracker?.recycle()
                velocityTracker = null
                dragging = false
                // With height 1000 and translationY -450, fraction is 0.45, which dismisses even
                // at low speed.
                if (fraction(child) >= DISMISSTHRESHOLD || velocity >= VELOCITYTHRESHOLD) {
                    dismissListener?.invoke()
                } else {
                    // The update listener reports each animated position, so
                    // positionChangeListener also sees the return to 0.
                    child.animate().translationY(0f).setUpdateListener { moveTo(child, child.translationY) }.start()
                }
            }
        }
        return true
    }

    private fun moveTo(child: View, offset: Float) {
        child.translationY = offset
        positionChangeListener?.invoke(this, offset.toInt(), fraction(child))
    }

    private fun fraction(child: View): Float =
        if (height == 0) 0f else Math.min(1f, Math.abs(child.translationY) / height)
}
