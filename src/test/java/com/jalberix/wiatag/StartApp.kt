/*
 * A runnable Robolectric entry point. It starts a TrackingServer and an ApiServer on the ports
 * from BuildConfig, launches MainActivity, prints every visible text of the first screen and saves
 * the screen's rendering as a PNG. Both servers are stopped in finally even if the launch fails.
 */
package com.jalberix.wiatag

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalberix.wiatag.presentation.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.ApiServer
import standin.TrackingServer

/**
 * The start command (README): starts the app as Android would, from its manifest, with the
 * stand-in servers on 127.0.0.1, prints the texts of the first screen and writes target/start.png.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The unit id and password can be set with the start.uid and start.password system
        // properties.
        val tracking = TrackingServer(System.getProperty("start.uid", "123456"), System.getProperty("start.password", ""))
        tracking.start(BuildConfig.CUSTOM_PORT.toInt())
        val api = ApiServer(java.net.URI(BuildConfig.CUSTOM_SDK_URL).port, BuildConfig.CUSTOM_PORT.toInt())
        api.start()
        try {
            startApp()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            printTexts(root)
            // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
            // size, which a view that was never laid out would have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start.png")
        } finally {
            api.stop()
            tracking.stop()
        }
    }

    private fun printTexts(view: View) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing below it is printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
