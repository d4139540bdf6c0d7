package com.jalberix.wiatag

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (and its clock) until the condition holds, failing after the timeout. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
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
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    return app
}

/** The user's part of onboarding: the permissions granted and the battery whitelist step done. */
fun finishOnboarding(app: MainApplication) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
    app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
        .putBoolean("key_white_list_done_clicked", true).commit()
}

/** Pops the app's next start request for cls and runs it as Android would, on service or a new one. */
fun <T : Service> runStarted(app: MainApplication, cls: Class<T>, service: T? = null): T {
    var intent: Intent? = null
    waitUntil { intent = shadowOf(app).nextStartedService?.takeIf { it.component?.className == cls.name }; intent != null }
    val s = service ?: Robolectric.buildService(cls, intent).create().get()
    s.onStartCommand(intent, 0, 1)
    return s
}
