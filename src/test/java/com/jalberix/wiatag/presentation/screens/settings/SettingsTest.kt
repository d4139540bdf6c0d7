/*
 * Exercises the settings screens of a logged-in unit, with app and server supplied by
 * LoggedInTest. Every test starts MainActivity, waits for the main screen, lets the button
 * debounce pass, then opens settings through the toolbar and moves on from there. open<T> waits
 * until the primary fragment of the nav host is of the wanted type; sent decodes what the server
 * received under a key; config reads the stored Config back. Checks land on stored preferences,
 * started services and activities, and the configuration or remote-settings messages at the
 * server; tearDown destroys the activity and drains the main looper so subscriptions do not leak
 * into the next test.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.LoggedInTest
import com.jalberix.wiatag.forgetFileProviderRoots
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.MainFragment
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.receivers.ScheduleReceiver
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Base64
import java.util.zip.ZipInputStream

/** The settings screens of a unit logged in to the stand-in tracking server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : LoggedInTest() {
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter over the controller, so it always yields the activity being driven.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Settings are reached through the main screen's toolbar, so the main fragment must be
        // showing first.
        waitUntil { nav().currentDestination?.id == R.id.main_fragment }
        // Past the buttons' 600 ms debounce, counted on the device from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @After
    fun tearDown() {
        // A live main screen would keep observing the widget list the view models share statically.
        controller.pause().stop().destroy()
        // Their event subscriptions end on the main thread, before the next test resets its queue.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Navigation of the activity's nav host, used to check or pop the current destination.
     */
    private fun nav() = activity.findNavController(R.id.nav_host)

    /**
     * Reified so the type check survives at run time; returns only once the current screen has the
     * type, cast to it.
     */
    private inline fun <reified T> open(): T {
        waitUntil { current() is T }
        return current() as T
    }

    /**
     * The screen shown inside the nav host; null while no primary fragment is set.
     */
    private fun current() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        .childFragmentManager.primaryNavigationFragment

    /**
     * The Config as stored now, re-read on every call.
     */
    private fun config() = app.preferences.getConfig(app)

    /**
     * Messages without the key are skipped; each value is URL-safe Base64 and is decoded to text,
     * so callers search the plain JSON.
     */
    private fun sent(key: String) = server.messages().mapNotNull { it[key] }
        .map { String(Base64.getUrlDecoder().decode(it)) }

    /**
     * Depth-first walk that collects the text of every TextView under the view, in child order.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * The toolbar's settings item navigates to the settings screen, then waits for it.
     */
    private fun settings(): SettingsFragment {
        activity.findViewById<Toolbar>(R.id.topAppBar)!!.menu.performIdentifierAction(R.id.settings, 0)
        return open()
    }

    private fun ChangeModeFragment.openCustom(): CustomModeSettingsFragment {
        // The location button on the custom mode card opens the custom interval screen.
        binding.customModeCard.findViewById<MaterialButton>(R.id.locationButton)!!.performClick()
        return open()
    }

    /**
     * Text of the grid's cards, or an empty list while the main screen or its grid is not shown.
     */
    private fun grid() = (current() as? MainFragment)?.view?.findViewById<RecyclerView>(R.id.widgetsRecyclerView)
        ?.let { texts(it) } ?: emptyList()

    /**
     * performClick's Boolean result is ignored; the let only chains the wait for the mode screen.
     */
    private fun changeMode() = settings().binding.modesButton.performClick()
        .let { open<ChangeModeFragment>() }

    @Test
    fun liteModeIsStoredSentAndRestartsRunningTracking() {
        // The host reports the tracking service as running.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
            .apply { service = ComponentName(app, LocationTrackingService::class.java) }))
        // Earlier starts are cleared so the first started service seen is the restart.
        shadowOf(app).clearStartedServices()

        changeMode().binding.liteModeCard.performClick()

        // The mode is stored before the service restarts.
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        // By the time the restart is seen, the stored mode is already 1.
        assertEquals(1, config().operationMode?.mode)
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService::class.java.name, start.component?.className)
        // START_CODE must be 1, with -1 meaning the extra is absent.
        assertEquals(1, start.getIntExtra(LocationTrackingService.START_CODE, -1))
        // The configuration sent to the server must carry the new mode.
        waitUntil(20_000) { sent("p.b.config.cfg").any { it.contains("\"mode\":1") } }
    }

    @Test
    fun customIntervalsAreSavedAndReadBack() {
        var custom = changeMode().openCustom()
        // The default sending value "2" shows once the fields are filled, so edits are not
        // overwritten later.
        waitUntil { custom.binding.dataSendingEditText.text.toString() == "2" }
        custom.binding.dataCollectionEditText.setText("45")
        // Spinner index 0 is seconds, so the collection timeout is 45 seconds.
        custom.binding.dataCollectionUnitsSpinner.setSelection(0) // seconds
        custom.binding.dataSendingEditText.setText("3") // minutes
        // Going back saves the fields.
        activity.onBackPressedDispatcher.onBackPressed()

        waitUntil { config().operationMode?.custom?.dataCollectionTimeout == 45L }
        // Three minutes in the sending field are stored as 3 × 60 = 180 seconds.
        assertEquals(180L, config().operationMode?.custom?.dataSendingTimeout)
        waitUntil(20_000) { sent("p.b.config.cfg").any { it.contains("\"dataSendingTimeout\":180") } }

        custom = open<ChangeModeFragment>().openCustom()
        // Reopening must turn the stored seconds back into the same numbers and units.
        waitUntil { custom.binding.dataCollectionEditText.text.toString() == "45" }
        assertEquals(0, custom.binding.dataCollectionUnitsSpinner.selectedItemPosition)
        assertEquals("3", custom.binding.dataSendingEditText.text.toString())
        // 180 seconds is shown as 3 with the minutes unit at index 1.
        assertEquals(1, custom.binding.dataSendingUnitsSpinner.selectedItemPosition)
    }

    @Test
    fun blankCustomFieldKeepsTheScreenAndSavesNothing() {
        val custom = changeMode().openCustom()
        waitUntil { custom.binding.dataSendingEditText.text.toString() == "2" }
        // Snapshot of the stored intervals before the edit.
        val before = config().operationMode?.custom
        custom.binding.dataSendingEditText.setText("")
        activity.onBackPressedDispatcher.onBackPressed()
        // Lets any navigation or save the back press queued run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // An empty field stops the back press from leaving the screen.
        assertTrue(current() is CustomModeSettingsFragment)
        assertEquals(before, config().operationMode?.custom)
    }

    @Test
    fun hiddenWidgetLeavesTheMainScreen() {
        // The chat card's title as the grid shows it.
        val chat = WidgetModel(WidgetType.CHAT).getTitle(app)
        waitUntil { chat in grid() }
        settings().binding.widgetsButton.performClick()
        val widgets = open<WidgetsSettingsFragment>()
        // The reorder item puts the list in the mode where rows carry visibility switches.
        widgets.binding.topAppBar.menu.performIdentifierAction(R.id.reorder, 0)
        val rows = widgets.binding.widgetsRecyclerView
        waitUntil { rows.findViewHolderForAdapterPosition(2) != null }
        // After reorder, position 2 is the chat row, which the next assertion confirms before it
        // is switched.
        val row = rows.findViewHolderForAdapterPosition(2) as WidgetsListAdapter.ViewHolder
        assertEquals(WidgetType.CHAT, row.widget?.widgetType)
        row.binding.visibilitySwitch.performClick()
        // The check item saves the edited widget list.
        widgets.binding.topAppBar.menu.performIdentifierAction(R.id.check, 0)
        waitUntil { !app.preferences.getWidgets().first { it.widgetType.type == WidgetType.CHAT.type }.isVisible }

        nav().popBackStack(R.id.main_fragment, false)
        // Waits for the grid to be filled again before checking what it lacks.
        waitUntil { grid().size > 2 }
        assertTrue(chat !in grid())
    }

    @Test
    fun sendLogsDeliversTheLogFile() {
        // The window ends at the current whole second: the app has run for at least that long.
        Thread.sleep(1_000)
        settings().binding.sendLogsButton.performClick()
        open<SendLogsFragment>().binding.wiatagButton.performClick()
        // The server receives the log file, decoded, with the unit's UID line in it.
        waitUntil(20_000) { sent("data").any { it.contains("UID: 1234") } }
    }

    @Test
    fun sendLogsByMailOffersTheZippedLogFile() {
        forgetFileProviderRoots() // the zip is shared through the app's own provider
        Thread.sleep(1_000) // the window ends at the current whole second
        settings().binding.sendLogsButton.performClick()
        open<SendLogsFragment>().binding.mailButton.performClick()
        var chooser: Intent? = null
        // The mail button starts a chooser; it is polled until it appears.
        waitUntil { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        // The mail intent sits inside the chooser under EXTRA_INTENT.
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val zip = mail.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // Reads only the first entry of the zip as text.
        val logs = ZipInputStream(app.contentResolver.openInputStream(zip)).use { it.nextEntry; it.readBytes().decodeToString() }
        assertTrue(logs.contains("UID: 1234"))
    }

    @Test
    fun logoutReturnsToLoginWithCredentialsCleared() {
        settings().binding.logoutButton.performClick()
        // Logout goes through the server, so up to 20 seconds are allowed.
        waitUntil(20_000) { nav().currentDestination?.id == R.id.login_fragment }
        assertNull(app.preferences.credentials)
        // The app tells the server to stop remote commands: a REMOTE message with active set to 0.
        waitUntil { server.messages().any { it["kind"] == "REMOTE" && it["active"] == "0" } }
    }

    @Test
    fun helpOpensTheGuideTroubleshootingMailsSupportAndUidShowsTheConfig() {
        val settings = settings()
        // Version text as the build reports it.
        assertEquals("3.0.3.1165", settings.binding.versionText.text.toString())
        settings.binding.documentationButton.performClick()
        // The documentation button opens the guide's address in a viewer.
        assertEquals("http://www.manuals-host.example/manuals/guide.pdf", shadowOf(activity).nextStartedActivity.dataString)
        settings.binding.troubleshootingButton.performClick()
        // The troubleshooting button starts a chooser wrapping a mailto intent.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.dataString!!.startsWith("mailto:support%40mail-host.example?subject="))
        settings.binding.uid.performClick()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        // The UID tap shows a dialog whose message holds the configuration JSON, including its tm
        // field.
        assertTrue(message.contains("\"tm\""))
    }

    @Test
    fun pushCheckboxesChooseHowCommandsArrive() {
        val binding = settings().binding
        val remotes = { server.messages().filter { it["kind"] == "REMOTE" } }
        // Logging in already sent one REMOTE message; both boxes start unchecked.
        waitUntil { remotes().isNotEmpty() } // the login's
        assertFalse(binding.checkBoxPush.isChecked || binding.checkBoxTcp.isChecked)

        binding.checkBoxTcp.performClick() // TCP only
        // The stored pair holds push first, then TCP.
        waitUntil(20_000) { app.preferences.getPushState() == Pair(false, true) }
        // With TCP alone, the last REMOTE message has no token, tcp set to 1 and active set to 1.
        assertEquals(listOf("", "1", "1"), remotes().last().let { listOf(it["token"] ?: "", it["tcp"], it["active"]) })

        activity.onBackPressedDispatcher.onBackPressed() // reopened, the boxes show the stored choice
        open<MainFragment>()
        // One second lets the settings view be torn down before it is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the settings view gone
        val reopened = settings().binding
        // The reopened screen reads the stored choice back into the boxes.
        waitUntil { reopened.checkBoxTcp.isChecked && !reopened.checkBoxPush.isChecked }

        reopened.checkBoxTcp.performClick() // neither
        waitUntil(20_000) { app.preferences.getPushState() == Pair(false, false) }
        // With neither box checked, tcp and active both go to 0.
        assertEquals(listOf("", "0", "0"), remotes().last().let { listOf(it["token"] ?: "", it["tcp"], it["active"]) })
    }

    @Test
    fun sosNumberSetInItsWidgetOptionsIsStoredAndSent() {
        settings().binding.widgetsButton.performClick()
        val rows = open<WidgetsSettingsFragment>().binding.widgetsRecyclerView
        var sos: View? = null
        // Searches only the laid-out rows for the SOS widget's row, retrying until it is bound.
        waitUntil {
            sos = (0 until rows.childCount).map { rows.getChildAt(it) }
                .find { (rows.getChildViewHolder(it) as WidgetsListAdapter.ViewHolder).widget?.widgetType == WidgetType.SEND_SOS }
            sos != null
        }
        sos!!.performClick()
        var dialog: WidgetSettingsFragmentDialog? = null
        waitUntil {
            // The options dialog lives in the nav host's current fragment's child manager.
            dialog = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager
                .fragments.filterIsInstance<WidgetSettingsFragmentDialog>().singleOrNull()
            dialog?.view != null
        }
        dialog!!.binding.inputEditText.setText("+100200300")
        // Dismissing the dialog is what stores the number.
        dialog!!.dismiss()
        waitUntil { config().widgetsList?.widgets?.sos?.emergencyNumber == "+100200300" }
        // The number must also reach the server inside the sent configuration.
        waitUntil(20_000) { sent("p.b.config.cfg").any { it.contains("+100200300") } }
    }

    @Test
    fun nfcSupportTurnsOnTheTagEntryPoint() {
        // The device reports NFC support, so the NFC button is enabled.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        settings().binding.nfcButton.performClick()
        // The button stores the NFC flag in the unit preferences file.
        assertTrue(app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getBoolean("key_is_nfc_enable", false))
        // It also enables the activity alias that receives tag intents.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, "com.jalberix.wiatag.AliasMainActivity")))
    }

    @Test
    fun scheduleStartsTrackingOnlyWhileTheUserLeavesItOn() {
        // Every day gets one interval from 0 to 86 000, so the schedule covers any start alarm.
        val allDay = DaysOfWeek.values().associateWith { listOf(Interval(0, 86_000)) }
        // canManage lets the user switch the schedule, which shows the schedule button.
        app.preferences.setConfig(app, Config(tm = 1, schedule = Schedule(canManage = true, scheduleIsOn = true, schedules = allDay)))
        val button = settings().binding.scheduleButton
        waitUntil { button.visibility == View.VISIBLE }
        // Sends the schedule's start alarm and reports whether it started the tracking service;
        // clearing first keeps earlier starts out.
        fun startAlarmStartsTracking(): Boolean {
            shadowOf(app).clearStartedServices()
            app.sendBroadcast(Intent(app, ScheduleReceiver::class.java).setAction(ScheduleReceiver.ACTION_SCHEDULE_START))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedService?.component?.className == LocationTrackingService::class.java.name
        }
        // The first tap turns the schedule off, so the alarm starts nothing.
        button.performClick()
        assertFalse(startAlarmStartsTracking())
        // A second tap turns it back on and the alarm starts tracking again.
        button.performClick()
        assertTrue(startAlarmStartsTracking())
    }
}
