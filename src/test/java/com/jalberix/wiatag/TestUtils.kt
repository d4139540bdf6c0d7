/*
 * Helpers shared by the app's Robolectric tests. They run the main looper until a condition holds,
 * prepare an app logged in to a TrackingServer, replay started services and activity results, and
 * produce images as content URIs or QR codes. Most of them build on waitUntil, which mixes looper
 * time with real sleeps so that background threads can finish while the main thread is driven.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.google.firebase.FirebaseApp
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.domain.model.Credentials
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import standin.TrackingServer

/** Runs the main looper (and its clock) until the condition holds, failing after the timeout. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The timeout is wall-clock time. Each pass sleeps at least 20 ms, so the default 10 000 ms
    // allows at most about 500 passes, and each pass moves the looper clock by 20 ms.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        // The deadline is checked after the condition, so a condition that holds on the last pass
        // still succeeds.
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * What Android does at a process start and Robolectric leaves out: it creates the manifest's
 * content providers, here Firebase's init provider. Returns the app.
 */
fun startApp(): MainApplication {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    // Firebase is initialised only when no Firebase app exists yet, so repeated calls are
    // harmless.
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    return app
}

/** The user's part of onboarding: the permissions granted and the battery whitelist step done. */
fun finishOnboarding(app: MainApplication) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
    // commit writes synchronously, so the flag is on disk before any activity reads it.
    app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
        .putBoolean("key_white_list_done_clicked", true).commit()
}

/** The app started, onboarding done, and logged in to the stand-in tracking server's unit at port. */
fun loggedInApp(port: Int): MainApplication {
    val app = startApp()
    finishOnboarding(app)
    runBlocking { app.wiaTagRepository.loginHostPort(Credentials("1234", "secret", "127.0.0.1", port)) }
    return app
}

/**
 * A test class with the stand-in tracking server on port and the app logged in to its unit. A
 * subclass's own @Before runs after the login, and its @After before the server stops.
 */
abstract class LoggedInTest {
    protected val port = BuildConfig.CUSTOM_PORT.toInt()
    protected val server = TrackingServer("1234", "secret")
    protected lateinit var app: MainApplication

    @Before
    fun startServerAndLogIn() {
        server.start(port)
        app = loggedInApp(port)
    }

    @After
    fun stopServerAndClearDatabase() {
        server.stop()
        AppDatabase.getAppDatabase(app).clearAllTables() // the database object outlives the test's app
    }

    /**
     * True if any message the server has received so far satisfies check; it does not wait for
     * more.
     */
    protected fun received(check: (Map<String, String>) -> Boolean) = server.messages().any(check)
}

/** Pops the app's next start request for cls and runs it as Android would, on service or a new one. */
fun <T : Service> runStarted(app: MainApplication, cls: Class<T>, service: T? = null): T {
    var intent: Intent? = null
    // Start requests for other classes that are popped while waiting are discarded.
    waitUntil { intent = shadowOf(app).nextStartedService?.takeIf { it.component?.className == cls.name }; intent != null }
    val s = service ?: Robolectric.buildService(cls, intent).create().get()
    // Called with flags 0 and start id 1. A passed-in service is reused; otherwise one is built
    // and created with the popped intent.
    s.onStartCommand(intent, 0, 1)
    return s
}

/**
 * Each test gets new app directories in the same class loader: FileProvider's cached roots would
 * still point at the first test's.
 */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** A picker's part: the image as a content URI, here served by the app's own provider. */
fun contentUri(app: MainApplication, name: String, image: Bitmap): Uri {
    // Cleared first, so the provider resolves the file against this test's cache directory.
    forgetFileProviderRoots()
    val file = File(app.cacheDir, name)
    file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return FileProvider.getUriForFile(app, "com.jalberix.wiatag.provider", file)
}

/** The text as a QR code picture. */
fun qrCode(text: String, size: Int = 300): Bitmap {
    // BitMatrix get(x, y) is true for a dark module. Pixels are set one at a time, so a size of
    // 300 means 90 000 setPixel calls.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val code = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    for (x in 0 until size) for (y in 0 until size) code.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
    return code
}

/** Answers the next activity the app started for a result, which must have the given action. */
fun Activity.answer(action: String, data: Intent?, write: (Intent) -> Unit = {}) {
    var request: Intent? = null
    waitUntil { request = shadowOf(this).nextStartedActivityForResult?.intent; request != null }
    assertEquals(action, request!!.action)
    // write sees the request before the result is returned, so a caller can act on what the app
    // asked for.
    write(request!!)
    // The result is always RESULT_OK.
    shadowOf(this).receiveResult(request, Activity.RESULT_OK, data)
}
