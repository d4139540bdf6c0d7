/*
 * Watches touches on the map container and keeps the compass in step with map rotation. Each touch
 * reads the camera position at once, then posts a task 100 ms later that passes the bearing to the
 * fragment's compass unless the bearing is exactly 0.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.view.MotionEvent
import com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout

class MapFragmentTouchListener(private val fragment: MapFragment) :
    CatchTouchFrameLayout.CatchTouchFrameLayoutListener {

    override fun onTouch(ev: MotionEvent) {
        // Read when the touch arrives, while the bearing check runs only in the delayed task.
        val currentPosition = fragment.getCameraPosition()

        fragment.binding.frameLayout.postDelayed(
            {
                // A bearing of exactly 0f skips the update, so the compass is not called at all
                // for it.
                if (currentPosition.bearing != 0.0f) {
                    fragment.updateCompass(currentPosition.bearing)
                }
            },
            100L
        )
    }

}
