/*
 * Drives MainActivity under Robolectric against a TrackingServer on the build's custom port, with
 * the app already logged in through loggedInApp. Each test taps a widget card, switch or dialog
 * row, then plays the system's part itself: runStarted takes the service intent the app asked for
 * and runs that service, and answer replies to the activity's outgoing request. Results are
 * checked on what the server received, filtered by message kind and key, or on stored preferences.
 * setUp must clear provider roots, start the server and log in before the activity is built, and
 * tearDown destroys the activity, logs out and stops the server in that order.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.app.Service
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.answer
import com.jalberix.wiatag.contentUri
import com.jalberix.wiatag.loggedInApp
import com.jalberix.wiatag.forgetFileProviderRoots
import com.jalberix.wiatag.qrCode
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridAdapter
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.fix
import com.jalberix.wiatag.widgets.TrackingWidgetProvider
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.waitUntil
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
import org.robolectric.shadows.ShadowDialog
import standin.TrackingServer

// Activities of other tests stay resumed in their sandbox and would take the widget list, a
// one-shot stream shared by all view models: this class gets a sandbox of its own.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * toInt throws NumberFormatException if the build field is not a decimal number.
     */
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    /**
     * JUnit makes a new test instance per test, so each test has its own server and sees only its
     * own messages.
     */
    private val server = TrackingServer("1234", "secret")
    private lateinit var app: MainApplication
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, not a stored value, so after reopen it yields the new activity.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        forgetFileProviderRoots() // the photo's URI comes from the app's own provider
        server.start(port)
        app = loggedInApp(port)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Taps need the widget grid, which exists only once navigation has reached the main
        // fragment.
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.main_fragment }
    }

    @After
    fun tearDown() {
        // The widget list is a shared one-shot stream: an activity left alive would take it.
        controller.pause().stop().destroy()
        // Logging out ends the kit's command connection, which would outlive this sandbox.
        runBlocking { app.wiaTagRepository.logout() }
        // Stopped last, because the logout above still talks to this server.
        server.stop()
    }

    /**
     * The old activity is destroyed first, so only one activity observes the shared widget list;
     * the new one starts as if launched by the given intent.
     */
    private fun reopen(intent: Intent) {
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task that falls due in
     * that span, so countdowns and timeouts pass without real waiting.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The card of a widget on the grid, scrolled into view. */
    private fun widget(type: WidgetType): WidgetsGridAdapter.WidgetViewHolder {
        // Found from the activity on each call, so after reopen it is the new screen's grid.
        val grid = activity.findViewById<RecyclerView>(R.id.widgetsRecyclerView)
        var holder: WidgetsGridAdapter.WidgetViewHolder? = null
        waitUntil {
            // A RecyclerView binds only rows on screen: each position is scrolled to and the
            // looper idled so its holder exists; the first holder whose widget has the type is
            // kept, otherwise null, and waitUntil retries while the list is still filling.
            holder = (0 until (grid.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                grid.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                (grid.findViewHolderForAdapterPosition(position) as? WidgetsGridAdapter.WidgetViewHolder)
                    ?.takeIf { it.widget?.widgetType == type }
            }
            holder != null
        }
        // Non-null here because waitUntil returned only once the condition held.
        return holder!!
    }

    /**
     * The click goes to the itemCard inside the holder, which is the view with the click listener.
     */
    private fun tap(type: WidgetType) = widget(type).itemView.findViewById<View>(R.id.itemCard).performClick()

    /** Android's part: runs the started service the app asked for; false if none was started. */
    private fun runStarted(service: Class<out Service>): Boolean {
        // Pops started intents one by one until one names this service class; generateSequence
        // ends at the first null, and intents for other services popped on the way are dropped.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .find { it.component?.className == service.name } ?: return false
        // Runs the service's onCreate and onStartCommand with flags 0 and start id 1, as Android
        // would for a first start.
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
        return true
    }

    /**
     * Only MSG-kind messages count; location or remote-settings messages carrying the same key are
     * ignored.
     */
    private fun sent(key: String) = server.messages().filter { it["kind"] == "MSG" && it.containsKey(key) }

    /** Runs the service the app started; then the one message it delivered with the key. */
    private fun deliveredBy(service: Class<out Service>, key: String): Map<String, String> {
        // The service may be started a moment after the tap, so the queue is polled until it
        // appears.
        waitUntil { runStarted(service) }
        idle(11) // no fix comes from Play services here: the message goes without one
        // Up to 20 seconds, since delivery goes over the network to the server.
        waitUntil(20_000) { sent(key).isNotEmpty() }
        // single() fails if the key arrived twice or not at all, so a duplicate send fails the
        // test.
        return sent(key).single()
    }

    @Test
    fun trackingSwitchStartsTheTrackingService() {
        activity.findViewById<CompoundButton>(R.id.startServiceSwitch).performClick()
        waitUntil { runStarted(LocationTrackingService::class.java) }
    }

    @Test
    fun sosIsSentAfterTheCountdownAndNotWhenCancelled() {
        // The SOS tap opens a countdown with a cancel view.
        tap(WidgetType.SEND_SOS)
        activity.findViewById<View>(R.id.cancelTv).performClick()
        // Seven seconds lets any pending countdown run out; after the cancel nothing may have been
        // started.
        idle(7)
        assertEquals(false, runStarted(SosService::class.java))

        tap(WidgetType.SEND_SOS)
        idle(7)
        // Had the cancelled SOS also sent, two messages would carry the key and single() in
        // deliveredBy would fail.
        deliveredBy(SosService::class.java, "sos") // just one: the cancelled SOS sent none
    }

    /** The rows of the status dialog, once it is open. */
    private fun statusRows(): RecyclerView {
        tap(WidgetType.STATUS)
        lateinit var rows: RecyclerView
        waitUntil {
            // The dialog is a child of the nav host's current fragment, not of the activity's own
            // fragment manager.
            val dialog = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager
                .fragments.filterIsInstance<StatusFragmentDialog>().singleOrNull()
            // Done only when exactly three rows are laid out, so the callers can index rows 0 to
            // 2.
            dialog?.view?.findViewById<RecyclerView>(R.id.statusRecycler)?.also { rows = it }?.childCount == 3
        }
        return rows
    }

    @Test
    fun chosenStatusIsSentAndShownAsCurrent() {
        // Row 1, the second status, which the server must receive as "busy" with index 1.
        statusRows().getChildAt(1).findViewById<View>(R.id.itemCard).performClick()

        val message = deliveredBy(SendStatusService::class.java, "p.s.status")
        assertEquals("busy", message["p.s.status"])
        assertEquals("1", message["p.i.status_index"])
        // Opening the dialog again shows whether the choice was stored, not just drawn.
        val rows = statusRows()
        // Only the chosen row, index 1, may be checked.
        assertEquals(listOf(false, true, false),
            (0 until 3).map { rows.getChildAt(it).findViewById<CompoundButton>(R.id.checkBox).isChecked })
    }

    @Test
    fun pickedImageArrivesWithItsCaption() {
        // An 8 by 8 bitmap stored as gate.png and served by a content URI, the way a file picker
        // returns it.
        val uri = contentUri(app, "gate.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        tap(WidgetType.SEND_IMAGE)
        // Answers the app's ACTION_OPEN_DOCUMENT request with a result whose data is that URI.
        activity.answer(Intent.ACTION_OPEN_DOCUMENT, Intent().setData(uri))
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.send_image_fragment }

        // Opens the caption input, fills it and confirms it; confirming sends the image with the
        // caption.
        activity.findViewById<View>(R.id.sendImageTextView).performClick()
        activity.findViewById<EditText>(R.id.addTextEditText).setText("Gate 4")
        activity.findViewById<View>(R.id.addTextButton).performClick()
        val message = deliveredBy(SendImageService::class.java, "imgdata")
        // The img field holds the picked file's name.
        assertEquals("gate.png", message["img"])
        assertEquals("Gate 4", message["p.s.text"])
    }

    @Test
    fun takenPhotoIsSent() {
        // With the camera permission granted, the tap goes straight to the capture request instead
        // of a prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        tap(WidgetType.SEND_PHOTO)
        // The camera app's part: it writes the picture to the URI the app gave it.
        activity.answer(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null) { request ->
            val output = request.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
            app.contentResolver.openOutputStream(output)!!.use {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        }
        // The app names its own photo file: "img_" followed by digits, with a .jpg extension.
        assert(deliveredBy(SendImageService::class.java, "imgdata")["img"]!!.matches(Regex("img_\\d+\\.jpg")))
    }

    @Test
    fun qrCodeReadFromAPickedImageIsSent() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // qrCode renders the text into a bitmap the reader must decode back.
        val uri = contentUri(app, "code.png", qrCode("GATE-4"))
        tap(WidgetType.SEND_QR)
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.qr_fragment }
        activity.findViewById<View>(R.id.openImageButton).performClick()
        activity.answer(Intent.ACTION_OPEN_DOCUMENT, Intent().setData(uri))

        assertEquals("GATE-4", deliveredBy(SendQRService::class.java, "p.s.qr")["p.s.qr"])
    }

    @Test
    fun qrReaderOpensAfterAskingOnlyForLocation() {
        // Camera granted but location denied, so the only thing left to ask for is location.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        tap(WidgetType.SEND_QR)
        // The request the tap made must contain just the fine location permission.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Plays the user's refusal by handing the denial straight back to the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        // Even after the refusal the QR screen opens.
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.qr_fragment }
    }

    @Test
    fun positionWidgetSendsTheCurrentFix() {
        // The stored last fix is what the position widget sends.
        app.preferences.setLatestObtainedLocation(fix(52.25, 21.0, 5f))
        tap(WidgetType.SEND_POSITION)
        waitUntil { runStarted(CurrentLocationService::class.java) }
        // The loc value begins with latitude and longitude as "52.25,21.0," followed by further
        // fields.
        waitUntil(20_000) { sent("loc").any { it["loc"]!!.startsWith("52.25,21.0,") } }
    }

    @Test
    fun trackingPanelShowsTheLastFixAndCopiesIt() {
        app.preferences.setLatestObtainedLocation(fix(52.25, 21.5, 5f))
        // The event that refreshes an open panel comes from the process-wide event manager, which
        // earlier tests of this class leave stuck: a new screen reads the stored fix itself.
        reopen(Intent(app, MainActivity::class.java))
        // The panel is filled once the new screen has read the stored fix.
        waitUntil { activity.findViewById<android.widget.TextView>(R.id.locationText).text.isNotEmpty() }
        activity.findViewById<View>(R.id.copyCoordinatesButton).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copied as latitude and longitude with six decimals each, separated by a comma and space.
        assertEquals("52.250000, 21.500000", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun chatWidgetOpensTheChat() {
        tap(WidgetType.CHAT)
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.chat_fragment }
    }

    @Test
    fun nfcTagIsSentAsHex() {
        // newIntent delivers the tag intent to the running activity, as tag dispatch does; the id
        // bytes 0x04, 0xA2 and 0x1F are expected as the text "04a21f".
        controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x04, 0xA2.toByte(), 0x1F)))
        // Two lower-case hex digits per byte, in byte order.
        assertEquals("04a21f", deliveredBy(SendNFCService::class.java, "p.s.nfc")["p.s.nfc"])
    }

    @Test
    fun homeScreenWidgetTapStartsTracking() {
        // The widget's tap opens the app anew (NEW_TASK and CLEAR_TOP) with the start code.
        reopen(Intent(app, MainActivity::class.java)
            .putExtra(TrackingWidgetProvider.WIDGET_ACTION_EXTRA, TrackingWidgetProvider.WIDGET_ACTION_START_TRACKING))
        waitUntil { runStarted(LocationTrackingService::class.java) }
    }

    @Test
    fun refusedCameraShowsAttentionWhoseAllowAsksAgain() {
        val camera = android.Manifest.permission.CAMERA
        // Marks camera as already asked once; together with a rationale to show, the photo card
        // flags the refusal.
        PermissionHelper.setFirstTimeAskingPermission(activity, camera)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(camera, true)
        // A new screen reads these flags when it builds its cards.
        reopen(Intent(app, MainActivity::class.java))
        val attention = widget(WidgetType.SEND_PHOTO).itemView.findViewById<View>(R.id.attentionView)
        assertEquals(View.VISIBLE, attention.visibility)
        attention.performClick()
        // The attention tap opens a view whose accessTv asks for the permission again.
        waitUntil { activity.findViewById<View>(R.id.accessTv) != null }
        activity.findViewById<View>(R.id.accessTv).performClick()
        // Asking again means a new request listing camera.
        waitUntil { shadowOf(activity).lastRequestedPermission?.requestedPermissions?.contains(camera) == true }
    }

    @Test
    fun photoRequestFromTheServerAsksAndOpensTheCamera() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // awaitApp waits up to 10 seconds for the app's command connection and send pushes the
        // photo command; both must report true.
        assertEquals(true, server.awaitApp(10_000) && server.send("photo"))
        // The app counts the pending photo request in preferences before any screen shows it.
        waitUntil { app.preferences.getPhotoCommandsCount() == 1 }
        // The request's event comes from the process-wide event manager that earlier tests leave
        // stuck; a screen that starts asks for pending requests itself.
        reopen(Intent(app, MainActivity::class.java))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The camera returns with no data; the pending request is still used up.
        activity.answer(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null)
        // The count drops back to zero once the camera has answered.
        assertEquals(0, app.preferences.getPhotoCommandsCount())
    }
}
