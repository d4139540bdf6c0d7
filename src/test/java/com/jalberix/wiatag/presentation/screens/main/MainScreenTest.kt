package com.jalberix.wiatag.presentation.screens.main

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.finishOnboarding
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridAdapter
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.startApp
import com.jalberix.wiatag.waitUntil
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import standin.TrackingServer

// Activities of other tests stay resumed in their sandbox and would take the widget list, a
// one-shot stream shared by all view models: this class gets a sandbox of its own.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    private val server = TrackingServer("1234", "secret")
    private lateinit var app: MainApplication
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        app = startApp()
        finishOnboarding(app)
        server.start(port)
        runBlocking { app.wiaTagRepository.loginHostPort(Credentials("1234", "secret", "127.0.0.1", port)) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.main_fragment }
    }

    @After
    fun tearDown() {
        // The widget list is a shared one-shot stream: an activity left alive would take it.
        controller.pause().stop().destroy()
        // Logging out ends the kit's command connection, which would outlive this sandbox.
        runBlocking { app.wiaTagRepository.logout() }
        server.stop()
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The card of a widget on the grid. */
    private fun widget(type: WidgetType): WidgetsGridAdapter.WidgetViewHolder {
        val grid = activity.findViewById<RecyclerView>(R.id.widgetsRecyclerView)
        var holder: WidgetsGridAdapter.WidgetViewHolder? = null
        waitUntil {
            holder = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
                .filterIsInstance<WidgetsGridAdapter.WidgetViewHolder>().find { it.widget?.widgetType == type }
            holder != null
        }
        return holder!!
    }

    private fun tap(type: WidgetType) = widget(type).itemView.findViewById<View>(R.id.itemCard).performClick()

    /** Android's part: runs the started service the app asked for; false if none was started. */
    private fun runStarted(service: Class<out Service>): Boolean {
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .find { it.component?.className == service.name } ?: return false
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
        return true
    }

    private fun sent(key: String) = server.messages().filter { it["kind"] == "MSG" && it.containsKey(key) }

    @Test
    fun trackingSwitchStartsTheTrackingService() {
        activity.findViewById<CompoundButton>(R.id.startServiceSwitch).performClick()
        waitUntil { runStarted(LocationTrackingService::class.java) }
    }

    @Test
    fun sosIsSentAfterTheCountdownAndNotWhenCancelled() {
        tap(WidgetType.SEND_SOS)
        activity.findViewById<View>(R.id.cancelTv).performClick()
        idle(7)
        assertEquals(false, runStarted(SosService::class.java))

        tap(WidgetType.SEND_SOS)
        idle(7)
        assertEquals(true, runStarted(SosService::class.java))
        idle(11) // no fix comes from Play services here: the SOS goes without one
        waitUntil(20_000) { sent("sos").isNotEmpty() }
        assertEquals(1, sent("sos").size)
    }

    /** The rows of the status dialog, once it is open. */
    private fun statusRows(): RecyclerView {
        tap(WidgetType.STATUS)
        lateinit var rows: RecyclerView
        waitUntil {
            val dialog = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager
                .fragments.filterIsInstance<StatusFragmentDialog>().singleOrNull()
            dialog?.view?.findViewById<RecyclerView>(R.id.statusRecycler)?.also { rows = it }?.childCount == 3
        }
        return rows
    }

    @Test
    fun chosenStatusIsSentAndShownAsCurrent() {
        statusRows().getChildAt(1).findViewById<View>(R.id.itemCard).performClick()

        waitUntil { runStarted(SendStatusService::class.java) }
        idle(11)
        waitUntil(20_000) { sent("p.s.status").isNotEmpty() }
        assertEquals("busy", sent("p.s.status").single()["p.s.status"])
        assertEquals("1", sent("p.s.status").single()["p.i.status_index"])
        val rows = statusRows()
        assertEquals(listOf(false, true, false),
            (0 until 3).map { rows.getChildAt(it).findViewById<CompoundButton>(R.id.checkBox).isChecked })
    }

    @Test
    fun pickedImageArrivesWithItsCaption() {
        val file = File(app.cacheDir, "gate.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker's part: a content URI of the chosen image, here served by the app's own provider.
        val uri = FileProvider.getUriForFile(app, "com.jalberix.wiatag.provider", file)
        tap(WidgetType.SEND_IMAGE)
        var pick: Intent? = null
        waitUntil { pick = shadowOf(activity).nextStartedActivityForResult?.intent; pick != null }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick!!.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.send_image_fragment }

        activity.findViewById<View>(R.id.sendImageTextView).performClick()
        activity.findViewById<EditText>(R.id.addTextEditText).setText("Gate 4")
        activity.findViewById<View>(R.id.addTextButton).performClick()
        waitUntil { runStarted(SendImageService::class.java) }
        idle(11)
        waitUntil(20_000) { sent("imgdata").isNotEmpty() }
        val message = sent("imgdata").single()
        assertEquals("gate.png", message["img"])
        assertEquals("Gate 4", message["p.s.text"])
    }
}
