/*
 * Robolectric tests of where MainActivity's navigation starts in each login and onboarding state,
 * with a TrackingServer on the BuildConfig port. setUp starts the app before the server, so each
 * test begins with an initialised app and a listening server. tearDown stops the server.
 */
package com.jalberix.wiatag

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.navigation.findNavController
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.services.LocationTrackingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TrackingServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    /**
     * Matches the Credentials these tests log in with.
     */
    private val server = TrackingServer("1234", "secret")

    @Before
    fun setUp() {
        startApp()
        server.start(port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun withoutCredentialsStartsOnLogin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No login was made in this test, so navigation must settle on the login screen.
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.login_fragment }
    }

    @Test
    fun loggedInStartsOnMainAndServerCommandsReachTheApp() {
        // Returns the same application as in setUp, and the second time it skips Firebase
        // initialisation.
        val app = startApp()
        finishOnboarding(app)
        // Logs in through the repository directly, without the login screen.
        val login = runBlocking { app.wiaTagRepository.loginHostPort(Credentials("1234", "secret", "127.0.0.1", port)) }
        assertEquals(Status.SUCCESS, login.status)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.main_fragment }

        // awaitApp must return true within 10 000 ms. After the start command, the app must ask to
        // start LocationTrackingService.
        assertTrue(server.awaitApp(10_000))
        assertTrue(server.send("start"))
        waitUntil {
            shadowOf(app).nextStartedService?.component?.className == LocationTrackingService::class.java.name
        }
    }

    @Test
    fun unfinishedOnboardingAsksFineThenBackgroundLocationAndSkipLeadsToMain() {
        val app = startApp()
        // Logged in without finishOnboarding, so no permission is granted and navigation stops at
        // onboarding.
        runBlocking { app.wiaTagRepository.loginHostPort(Credentials("1234", "secret", "127.0.0.1", port)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.nav_host)
        waitUntil { nav.currentDestination?.id == R.id.onboarding_fragment }

        activity.findViewById<View>(R.id.locationButton).performClick()
        val fine = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), fine.requestedPermissions.toList())
        // The user's part: fine location granted in the system dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is delivered as the system dialog would deliver it. The activity must then ask
        // for background location by itself.
        activity.onRequestPermissionsResult(fine.requestCode, fine.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // Skipping, with background location still not granted, must still reach the main screen.
        activity.findViewById<View>(R.id.skipButton).performClick()
        waitUntil { nav.currentDestination?.id == R.id.main_fragment }
    }
}
