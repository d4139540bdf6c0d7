/*
 * Application entry point that wires the app's process-wide services once at startup. onCreate
 * runs a fixed sequence: migration, crash logging, broadcast receivers, an asynchronous
 * location-settings check, messaging-library setup, beacon scanner setup, NFC alias toggling, and
 * a process lifecycle observer; then it arms schedule alarms and may start tracking. Beacon
 * monitoring is driven by restartBle, which stores the target UUID in the "unit_preferences" file
 * and binds the BeaconManager. The resulting onBeaconServiceConnect reads that UUID back and
 * starts a RegionBootstrap whose enter and exit callbacks update bleUuid, persist it, and notify
 * observers. Other components reach this object through the companion's instance and its
 * alarm-control methods.
 */
package com.jalberix.wiatag

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.RemoteException
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.PacketListener
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.receivers.BatteryLevelReceiver
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver
import com.jalberix.wiatag.receivers.NetworkChangeReceiver
import com.jalberix.wiatag.receivers.ProviderChangeReceiver
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver
import com.jalberix.wiatag.receivers.ServiceStateManagement
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SendBleService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import com.jalberix.wiatagkit.DuplicateResolver
import com.jalberix.wiatagkit.LogLevel
import com.jalberix.wiatagkit.MessageManager

import dagger.hilt.android.HiltAndroidApp

import java.util.UUID

import javax.inject.Inject

import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.startup.BootstrapNotifier
import org.altbeacon.beacon.startup.RegionBootstrap

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication(), BeaconConsumer, BootstrapNotifier {

    @Inject lateinit var wiaTagLogger: WiaTagLogger
    @Inject lateinit var wiaTagRepository: WiaTagRepository
    @Inject @ApplicationModule.SharedPreferencesSource lateinit var preferences: Preferences
    @Inject lateinit var eventObservable: EventObservable
    @Inject lateinit var alarmsHelper: AlarmsHelper
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var scheduleManager: ScheduleManager
    /**
     * Assigned in initWiaTagKit and then registered with MessageManager; reading it before
     * onCreate reaches that step throws UninitializedPropertyAccessException.
     */
    lateinit var listener: PacketListener

    /**
     * Non-null only while region monitoring is active: created in onBeaconServiceConnect and
     * disabled and cleared in stopBle.
     */
    private var regionBootstrap: RegionBootstrap? = null
    private var beaconManager: BeaconManager? = null
    /**
     * Beacon presence as last reported by this class: 1 after entering the region, 0 after leaving
     * or being found outside, null after stopBle or when restartBle runs with an empty UUID.
     */
    var bleUuid: Int? = null
    override fun onCreate() {
        super.onCreate()
        // Published first so code reached from the later startup steps can already call
        // getMainApplication().
        instance = this
        wiaTagLogger.log("application created")
        migrate()
        // Installed before the receivers and libraries are set up, so an uncaught exception from
        // those later steps is also logged.
        installCrashHandler()
        registerReceivers()
        // Only starts an asynchronous check; the stored location-setting flag is updated later on
        // a listener callback, not before the next line runs.
        checkLocationSetting()
        initWiaTagKit()
        initBLE()
        initNFC()
        initLogger()

        registerAppForegroundBackgroundObserver()

        val filter = IntentFilter().apply {
            addAction("es.loclogpro.logmovil.START_SERVICE")
            addAction("es.loclogpro.logmovil.STOP_SERVICE")
        }
        registerReceiver(ServiceStateManagement(), filter)

        // Tracking starts here only when the current time falls in the schedule and the schedule
        // switch is on; if either check fails, nothing is started at launch and the alarms set on
        // this line handle later schedule boundaries.
        scheduleManager.setScheduleAlarms()
        if (scheduleManager.isNowInSchedule(this)) {
            if (scheduleIsTurnedOn(preferences, this)) {
                Log.i("_+_+_", "soo, we are on schedule now")
                LocationTrackingService.start(this, 8)
            }
        }

        // Explicit intent, so the broadcast goes straight to RestoreRunningServiceReceiver, and
        // the "ON_CREATE" action lets it tell this startup case apart from its other triggers.
        val intent = Intent(
            this,
            RestoreRunningServiceReceiver::class.java
        )
        intent.action = "ON_CREATE"
        sendBroadcast(intent)
    }

    /**
     * ProcessLifecycleOwner reports on the whole process rather than on single activities, so
     * isAppInForeground turns false only once no activity of the app is started any more.
     */
    private fun registerAppForegroundBackgroundObserver() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            // Called when the lifecycle owner moves to the "onStart" state (foreground)
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {
                isAppInForeground = true
                removeTakePhotoNotification()
            }

            // Called when the lifecycle owner moves to the "onStop" state (background)
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                isAppInForeground = false
            }
        })
    }

    private fun removeTakePhotoNotification() {
        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(13)
    }

    /**
     * Registered at runtime on the given context, so it receives provider changes only while this
     * process is alive.
     */
    private fun registerProviderChangeReceiver(context: Context) {
        val filterMan = IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        context.registerReceiver(ProviderChangeReceiver(), filterMan)
    }

    /**
     * All receivers are registered at runtime from onCreate and never unregistered here, so each
     * stays active for the life of the process.
     */
    private fun registerReceivers() {
        registerProviderChangeReceiver(this)

        val networkReceiver = NetworkChangeReceiver()
        val networkReceiverFilter = IntentFilter().apply {
            addAction(CONNECTIVITY_ACTION)
        }
        registerReceiver(networkReceiver, networkReceiverFilter)

        val batteryLevelReceiver = BatteryLevelReceiver()
        val batteryLevelReceiverFilter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_LOW)
            addAction(Intent.ACTION_BATTERY_OKAY)
        }
        registerReceiver(batteryLevelReceiver, batteryLevelReceiverFilter)

        registerReceiver(LocationProviderChangedReceiver(),
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    /**
     * Thin wrappers that let callers holding only the application instance drive AlarmsHelper
     * without injecting it.
     */
    fun setDozeAndCheckerAlarms() {
        alarmsHelper.setAlarms()
    }

    fun cancelAlarms() {
        alarmsHelper.cancelAlarms()
    }

    /**
     * Heartbeat mode takes two alarms, the first heartbeat and its checker; cancelHeartBeatMode
     * cancels both, so the two methods should be kept in step.
     */
    fun startHeartBeatMode() {
        Log.i("_+_+_",  ".startHeartBeatMode: ")
        alarmsHelper.setHeartBeatAlarmFirstTime()
        alarmsHelper.setHeartBeatCheckerAlarm()
    }

    fun cancelHeartBeatMode() {
        alarmsHelper.cancelHeartBeatAlarm()
        alarmsHelper.cancelHeartBeatCheckerAlarm()
    }

    fun setLiteModeAlarm() {
        alarmsHelper.setLiteModeAlarm()
    }

    fun stopLiteMode() {
        alarmsHelper.cancelLiteModeAlarm()
    }


    companion object {
        /**
         * Set in onCreate; accessing it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MainApplication

        fun getMainApplication(): MainApplication {
            return instance
        }

        /**
         * Written only by the lifecycle observer registered in onCreate; it stays false until the
         * first ON_START event.
         */
        var isAppInForeground: Boolean = false
    }

    /**
     * Asks Play services whether the device settings meet a high-accuracy location request and
     * stores the answer with setLocationSettingEnabled.
     */
    private fun checkLocationSetting() {
        val builder = LocationSettingsRequest.Builder()

        val request = LocationRequest.create()
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        builder.addLocationRequest(request)

        val client: SettingsClient = LocationServices.getSettingsClient(
            applicationContext
        )

        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
                preferences.setLocationSettingEnabled(true)
            }
        })

        // Only a ResolvableApiException stores false; any other failure leaves the stored flag
        // unchanged.
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                if (e is ResolvableApiException) {
                    try {
                        preferences.setLocationSettingEnabled(false)
                    }
                    catch (sendEx: IntentSender.SendIntentException) {
                    }
                }
            }
        })
    }

    /**
     * Turns the AliasMainActivity component on or off to match the NFC preference; DONT_KILL_APP
     * keeps the running process alive when the component state changes.
     */
    private fun initNFC() {
        val nfcEnabled = preferences.isNFCEnabled
        val componentName = ComponentName(
            this,
            "$packageName.AliasMainActivity"
        )

        if (nfcEnabled) {
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * A blank or missing "unit_id" in the old preference store means there is no earlier data, so
     * the repository migration is skipped entirely.
     */
    private fun migrate() {
        val unitId = OldPreferences.readString(this,"unit_id")
        if (unitId.isNullOrBlank()) return // nothing to migrate
        wiaTagLogger.log("try to migrate with $unitId")
        wiaTagRepository.migrateIfNeeded()
    }

    private fun initWiaTagKit() {
        MessageManager.setLogLevel(LogLevel.LOG_LEVEL_VERBOSE)
        listener = PacketListener(this, wiaTagLogger, eventObservable, alarmsHelper, preferences)
        // The resolver keeps a record of every id it has seen in "unit_preferences", using the id
        // as both key and value. For example, the first isDuplicate("a") stores "a" and returns
        // false, and every later call with "a" finds the entry and returns true.
        MessageManager.registerDuplicateResolver(object : DuplicateResolver {
            private val KEY = "unit_preferences"
            override fun isDuplicate(id: String): Boolean {
                val sharedPreferences = getSharedPreferences(KEY, Context.MODE_PRIVATE)
                val stored = sharedPreferences.getString(id, null)
                return if (stored == null) {
                    val editor = sharedPreferences.edit()
                    editor.putString(id, id).apply()
                    false
                } else {
                    true
                }
            }
        })
        val sharedPreferences: SharedPreferences = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        // A blank stored string is handled like a missing one, so the host setup below is skipped
        // when no usable credentials are saved.
        val json = sharedPreferences.getString("KEY_CREDENTIALS", null)?.let { if (it.isBlank()) null else it }
        if (json != null) {
            val credentials = Gson().fromJson(json, Credentials::class.java)
            if (credentials != null) {
                // Runs only when saved credentials parse to a non-null object; otherwise the
                // message listener is still registered below, but no host is set up at this point.
                MessageManager.initWithHost(this, credentials.host, credentials.port, credentials.uid, credentials.pass)
            }
        }
        MessageManager.registerMessageListener(listener)
    }

    /**
     * Wraps the existing default handler instead of replacing it: the exception is logged first,
     * then passed on, so the platform's normal crash behaviour still happens. If no previous
     * handler exists, the exception is only logged.
     */
    private fun installCrashHandler() {
        val realExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(object: Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread, e: Throwable) {
                wiaTagLogger.log(e)
                realExceptionHandler?.uncaughtException(t, e)
            }
        })
    }
    private fun initLogger() {
    }

    private fun initBLE() {
        beaconManager = BeaconManager.getInstanceForApplication(applicationContext)
        // To detect proprietary beacons, you must add a line like below corresponding to your beacon
        // type.  Do a web search for "setBeaconLayout" to get the proper expression.
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")) // AltBeacon
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15")) // Eddystone TLM
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"))// Eddystone UID
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"))// Eddystone URL
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24")) // iBeacon
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24")) // iBeacon
        beaconManager?.getBeaconParsers()?.add(BeaconParser().setBeaconLayout("s:0-1=fed8,m:2-2=00,p:3-3:-41,i:4-21v"))

        // With 15000 ms scans and 60000 ms pauses, each foreground cycle lasts 75 seconds, so a
        // change in beacon presence can take up to about that long to show up.
        beaconManager?.setBackgroundMode(false)
        beaconManager?.setForegroundBetweenScanPeriod(60000)
        beaconManager?.setForegroundScanPeriod(15000)
        try {
            // Pushes the new periods to the scanning service; a RemoteException is printed and
            // startup continues.
            beaconManager!!.updateScanPeriods()
        }
        catch (e: RemoteException) {
            e.printStackTrace()
        }
        // Monitoring state is not kept across process restarts, so after a restart the region
        // state is determined again by scanning.
        beaconManager?.setRegionStatePersistenceEnabled(false)
    }

    /**
     * Stops monitoring and resets bleUuid to null, so presence reads as unknown until a new region
     * callback arrives.
     */
    fun stopBle() {
        if (regionBootstrap != null) {
            regionBootstrap?.disable()
            regionBootstrap = null
        }
        beaconManager?.unbind(this)
        bleUuid = null
    }

    /**
     * The UUID is saved with commit(), which writes synchronously, because onBeaconServiceConnect
     * reads "key_ble_uuid" from the same file once the bind completes. Everything else runs only
     * while LocationTrackingService is running; otherwise the UUID is only stored.
     */
    fun restartBle(uuid: String) {
        getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).edit().putString("key_ble_uuid", uuid).commit()

        val uuidLogged = getSharedPreferences("unit_preferences", MODE_PRIVATE).getString("key_logged_ble_uuid", "") ?: ""

        val serviceRunning = isServiceRunning(LocationTrackingService::class.java)
        if (serviceRunning) {
            stopBle()
            if (uuid.isNotEmpty()) {
                try {
                    // Analytics records a pairing only when the UUID differs from the last logged
                    // one. With no logged UUID it posts "first time"; when logged "X" differs from
                    // new "Y" it posts "not first time"; when both are "X" it posts nothing.
                    if (uuidLogged.isEmpty()) {
                        analytics.postEvent("ble_paired", "ble_paired", "first time")
                    } else {
                        if (uuidLogged != uuid) {
                            analytics.postEvent("ble_paired", "ble_paired", "not first time")
                        }
                    }
                    getSharedPreferences("unit_preferences", MODE_PRIVATE).edit().putString("key_logged_ble_uuid", uuid).commit()
                    beaconManager?.bind(this)
                }
                catch (t: Exception) {
                    t.printStackTrace()
                }
            } else {
                bleUuid = null
            }
        }
    }

    /**
     * Same as restartBle(uuid), but it uses the already stored UUID and does not check whether the
     * tracking service is running.
     */
    fun restartBle() {
        val uuid = getSharedPreferences("unit_preferences", MODE_PRIVATE).getString("key_ble_uuid", "") ?: ""
        val uuidLogged = getSharedPreferences("unit_preferences", MODE_PRIVATE).getString("key_logged_ble_uuid", "") ?: ""
        stopBle()
        if (uuid.isNotEmpty()) {
            try {
                if (uuidLogged.isEmpty()) {
                    analytics.postEvent("ble_paired", "ble_paired", "first time")
                } else {
                    if (uuidLogged != uuid) {
                        analytics.postEvent("ble_paired", "ble_paired", "not first time")
                    }
                }
                getSharedPreferences("unit_preferences", MODE_PRIVATE).edit().putString("key_logged_ble_uuid", uuid).commit()
                beaconManager?.bind(this)
            }
            catch (t: Exception) {
                t.printStackTrace()
            }
        } else {
            bleUuid = null
        }
    }

    /**
     * Called after beaconManager.bind(this) has connected. An empty or malformed stored UUID makes
     * UUID.fromString throw, which is caught and printed, and then no RegionBootstrap is created.
     */
    override fun onBeaconServiceConnect() {
        try {
            val uuidString = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getString("key_ble_uuid", "") ?: ""
            // Only the first identifier is set; the two null identifiers match any value, so any
            // beacon with this UUID counts as the region.
            val region = Region("myRangingUniqueId", Identifier.fromUuid(UUID.fromString(uuidString)), null, null)
            regionBootstrap = RegionBootstrap(this, region)

        }
        catch (t: Exception) {
            t.printStackTrace()
        }
    }

    /**
     * The state is saved with commit() before SendBleService is started, so the stored
     * "key_ble_status" already holds 1 when that service runs; SETTINGS_UPDATE is sent last, after
     * the state has been stored.
     */
    override fun didEnterRegion(region: Region?) {
        bleUuid = 1
        eventObservable.notify(Event.BLE_ENTER_REGION)
        getSharedPreferences("unit_preferences", MODE_PRIVATE)
            .edit()
            .putInt("key_ble_status", bleUuid ?: 0)
            .commit()
        SendBleService.sendBeaconState(this)
        eventObservable.notify(Event.SETTINGS_UPDATE)

    }

    /**
     * Mirrors didEnterRegion with status 0.
     */
    override fun didExitRegion(region: Region?) {
        bleUuid = 0
        eventObservable.notify(Event.BLE_EXIT_REGION)
        getSharedPreferences("unit_preferences", MODE_PRIVATE)
            .edit()
            .putInt("key_ble_status", bleUuid ?: 0)
            .commit()
        SendBleService.sendBeaconState(this)
        eventObservable.notify(Event.SETTINGS_UPDATE)
    }

    /**
     * Only OUTSIDE is handled here, so a region first found INSIDE is reported only through
     * didEnterRegion.
     */
    override fun didDetermineStateForRegion(state: Int, region: Region?) {
        if (state == MonitorNotifier.OUTSIDE) {
            bleUuid = 0
            eventObservable.notify(Event.BLE_EXIT_REGION)
            getSharedPreferences("unit_preferences", MODE_PRIVATE)
                .edit()
                .putInt("key_ble_status", bleUuid ?: 0)
                .commit()
            SendBleService.sendBeaconState(this)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }
}
