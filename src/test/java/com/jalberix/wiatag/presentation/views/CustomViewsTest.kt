/*
 * Smoke-tests the app's custom views under Robolectric: each view is built against the app theme,
 * given a value, and then read back through its child views or its properties. A single test walks
 * through the views in turn, so the first view that fails stops the checks on the rest.
 */
package com.jalberix.wiatag.presentation.views

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomViewsTest {

    /**
     * Wraps the application in AppTheme so the views resolve the app's theme attributes; Material
     * widgets such as MaterialButton check the theme when they inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun viewsInflateWithAppThemeAndShowWhatTheyAreGiven() {
        // Each value is expected in the view's own child TextView, found by id; the !! fails the
        // test if the layout has no view with that id.
        val item = SettingsMenuItem(context).apply { setTitle("Modes"); setSubtitle("Standard") }
        assertEquals("Modes", item.findViewById<TextView>(R.id.titleTextView)!!.text.toString())
        assertEquals("Standard", item.findViewById<TextView>(R.id.subtitleTextView)!!.text.toString())

        // These values are read back through the same properties that set them, so the check shows
        // only that they are kept, not how they are drawn.
        val expanding = SettingsExpandingMenuItem(context).apply { expTitle = "By time"; text = "30"; isActive = true }
        assertEquals("By time", expanding.expTitle)
        assertEquals("30", expanding.text)
        assertTrue(expanding.isActive)

        val segments = SegmentControlView(context)
        var reported = -1
        segments.setOnSelectChangeListener(object : SegmentControlView.SelectChangeListener {
            override fun onSelectionChanged(value: Int) { reported = value }
        })
        // A fresh control starts on 0. A click on localBtn must both select 1 and report 1 to the
        // listener; reported starts at -1, so a missing callback shows.
        assertEquals(0, segments.selectedId)
        segments.findViewById<MaterialButton>(R.id.localBtn)!!.performClick()
        assertEquals(1, segments.selectedId)
        assertEquals(1, reported)

        val parent = FrameLayout(context)
        val sos = ToastSosView(context).also { parent.addView(it) }
        var cancelled: Boolean? = null
        // startTimer(5000) is expected to show 5 seconds left and set the progress to the full
        // 5000; idle() first runs whatever the start left queued on the main looper.
        sos.startTimer(5000, onFinished = { cancelled = it })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5", sos.timerTv?.text.toString())
        assertEquals(5000, sos.circularProgress?.progress)
        // Cancelling must report true to onFinished; cancelled starts as null, so a missing call
        // fails the test.
        sos.cancelTv?.performClick()
        assertEquals(true, cancelled)

        // The remaining views only have to be built without throwing; the first three must also
        // show their message in their label.
        assertEquals("Failed", ToastErrorView(context, "Failed").findViewById<TextView>(R.id.label)!!.text.toString())
        assertEquals("Sent", ToastInfoView(context, "Sent").findViewById<TextView>(R.id.label)!!.text.toString())
        assertEquals("Sending", ToastInfoWithProgressView(context, "Sending").label?.text.toString())
        ToastPermissionView(context, android.Manifest.permission.CAMERA)
        SearchView(context)
        ClearFocusEditText(context)
        CatchTouchFrameLayout(context)
    }
}
