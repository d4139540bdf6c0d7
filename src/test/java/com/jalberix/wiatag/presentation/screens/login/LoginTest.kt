/*
 * Drives the login screens of MainActivity end to end under Robolectric. TrackingServer listens on
 * CUSTOM_PORT and ApiServer on the port of CUSTOM_SDK_URL. setUp builds a fresh app, skips
 * onboarding and starts both servers; tearDown destroys every launched activity and stops the
 * servers. Tests fill fields, click and poll the navigation destination until the expected screen
 * is reached, then check the stored credentials. They cover login by unit id on a custom server
 * and on hosting, input errors, WebView sign-in that leads to a unit list, unit creation, and
 * provisioning by link or QR picture.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.answer
import com.jalberix.wiatag.contentUri
import com.jalberix.wiatag.finishOnboarding
import com.jalberix.wiatag.qrCode
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.startApp
import com.jalberix.wiatag.waitUntil
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import standin.ApiServer
import standin.TrackingServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val port = BuildConfig.CUSTOM_PORT.toInt()
    /**
     * Taken from CUSTOM_SDK_URL, so the app's API calls reach ApiServer.
     */
    private val apiPort = URI(BuildConfig.CUSTOM_SDK_URL).port
    private val server = TrackingServer("1234", "secret")
    /**
     * The tracking port is passed on, so unit lists from ApiServer point to TrackingServer.
     */
    private val api = ApiServer(apiPort, port)
    private val unit = Credentials("1234", "secret", "127.0.0.1", port)
    private lateinit var app: MainApplication
    /**
     * Every launched activity controller, kept so tearDown can close them.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun setUp() {
        app = startApp()
        finishOnboarding(app)
        server.start(port)
        api.start()
    }

    @After
    fun tearDown() {
        // A screen left alive would still lay itself out while the next test's app is set up.
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
        api.stop()
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is recorded for
     * tearDown.
     */
    private fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controllers += it }.get()

    /**
     * The id of the current navigation destination, or null when there is none.
     */
    private fun MainActivity.at() = findNavController(R.id.nav_host).currentDestination?.id
    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Collects every TextView text, EditTexts and Buttons included, depth first. Other views add
     * nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The login screen, after the segment control has settled on "hosting". */
    private fun openLogin(): MainActivity {
        val activity = launch()
        waitUntil { activity.at() == R.id.login_fragment }
        // Runs 300 ms of main-looper time so delayed work posted by the screen completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    @Test
    fun ownServerLoginOpensMainAndStoresCredentials() {
        val activity = openLogin()
        // Switches to the custom-server mode, which shows the host and port fields.
        activity.click(R.id.localBtn)
        activity.type(R.id.uidEditText, "1234")
        activity.type(R.id.passwordEdit, "secret")
        activity.type(R.id.hostEditText, "127.0.0.1")
        activity.type(R.id.portEditText, "$port")
        activity.click(R.id.loginButton)

        waitUntil { activity.at() == R.id.main_fragment }
        // All four values typed in must be stored: uid, password, host and port.
        assertEquals(unit, app.preferences.credentials)
    }

    @Test
    fun emptyUnitIdAsksForRequiredFieldsAndStays() {
        val activity = openLogin()
        // The hosting login asks for no host or port.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hostInputLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.portInputLayout).visibility)
        activity.click(R.id.loginButton)
        // One second of looper time lets the error view fill in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(texts(activity.findViewById(R.id.alertsError))
            .contains(activity.getString(R.string.please_fill_required_fields)))
        assertEquals(R.id.login_fragment, activity.at())
        // A refused login stores nothing.
        assertNull(app.preferences.credentials)
    }

    /** Signs in to the stand-in API as a local server's user; returns on the unit list. */
    private fun signInOnLocalServer(): MainActivity {
        val activity = openLogin()
        activity.click(R.id.localBtn)
        activity.click(R.id.loginByUserButton)
        waitUntil { activity.at() == R.id.oauth_local_fragment }
        val srv = "http://127.0.0.1:$apiPort"
        // The current screen lives in the nav host's child fragment manager, where it is the first
        // fragment.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
            .childFragmentManager.fragments[0] as OAuthLocalFragment
        val redirect = "$srv/checker.html"
        // The probe's result (it can't run here: its https:// try at a plain HTTP port never
        // returns): the server URL stored and the sign-in page handed to the WebView.
        app.preferences.setServerUrl(srv)
        // Called directly with the sign-in page and redirect URL, after the server URL has been
        // stored, as the resolved result would be.
        PageLoadCallback(fragment).onServerUrlResolved("$srv/login.html", redirect, null)
        val web = activity.findViewById<WebView>(R.id.loginWebView)
        // The OAuth client must be installed before signInOnPage hands it the redirect.
        waitUntil { shadowOf(web).webViewClient is OAuthLocalFragment.OAuthWebViewClient }
        signInOnPage(web, redirect)
        waitUntil { activity.at() == R.id.fragment_unit_list }
        return activity
    }

    /** The WebView's part: the user signs in on the stand-in's page and the browser is sent on. */
    private fun signInOnPage(web: WebView, redirect: String) {
        // Posts the sign-in form itself and does not follow redirects, so the Location header
        // holds where the browser would go next. The read timeout caps the wait at 10 s.
        val form = URL("http://127.0.0.1:$apiPort/oauth.html").openConnection() as HttpURLConnection
        form.instanceFollowRedirects = false
        form.readTimeout = 10_000
        form.doOutput = true
        form.outputStream.use {
            it.write("login=user&passw=password&redirect_uri=${URLEncoder.encode(redirect, "UTF-8")}".toByteArray())
        }
        // Passes the redirect to the WebView's client as if the page had navigated there.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, form.getHeaderField("Location"))
    }

    @Test
    fun hostingLoginByUnitIdOpensMain() {
        val activity = openLogin()
        activity.type(R.id.uidEditText, "1234")
        activity.type(R.id.passwordEdit, "secret")
        activity.click(R.id.loginButton)
        // Allows up to 20 s instead of the default wait.
        waitUntil(20_000) { activity.at() == R.id.main_fragment }
        assertEquals("1234", app.preferences.credentials?.uid)
    }

    @Test
    fun hostingAccountSignInListsTheAccountsUnits() {
        api.addUnit("Truck", "1234", "secret")
        val activity = openLogin()
        activity.click(R.id.loginByUserButton)
        waitUntil { activity.at() == R.id.oauth_fragment }
        val web = activity.findViewById<WebView>(R.id.loginWebView)
        // The hosting sign-in loads AUTH_URL's login page with query parameters.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("${BuildConfig.AUTH_URL}/login.html?"))
        signInOnPage(web, "${BuildConfig.AUTH_URL}/checker.html")
        waitUntil { activity.at() == R.id.fragment_unit_list }
        val units = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
        // One unit was added, so the list settles at one row.
        waitUntil { units.childCount == 1 }
    }

    @Test
    fun ownServerLoginRefusesABadHostAndAWrongPassword() {
        val activity = openLogin()
        activity.click(R.id.localBtn)
        activity.type(R.id.uidEditText, "1234")
        activity.type(R.id.passwordEdit, "wrong")
        // A host with spaces fails the format check before any connection. Once it is fixed, the
        // wrong password gives failed_to_connect.
        activity.type(R.id.hostEditText, "not a host")
        activity.type(R.id.portEditText, "$port")
        activity.click(R.id.loginButton)
        val errors = { texts(activity.findViewById(R.id.alertsError)) }
        waitUntil { activity.getString(R.string.host_format_is_incorrect) in errors() }

        activity.type(R.id.hostEditText, "127.0.0.1")
        activity.click(R.id.loginButton)
        waitUntil(20_000) { activity.getString(R.string.failed_to_connect) in errors() }
        assertEquals(R.id.login_fragment, activity.at())
        assertNull(app.preferences.credentials)
    }

    @Test
    fun localServerSignInListsUnitsAndPickingOneLogsIn() {
        api.addUnit("Truck", "1234", "secret")
        val activity = signInOnLocalServer()
        val units = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
        waitUntil { units.childCount == 1 }
        // A row's first two texts are the unit's name and then its uid.
        assertEquals(listOf("Truck", "1234"), texts(units.getChildAt(0)).take(2))
        units.getChildAt(0).performClick()
        waitUntil { activity.at() == R.id.main_fragment }
        assertEquals("1234", app.preferences.credentials?.uid)
    }

    @Test
    fun createdUnitIsLoggedIn() {
        val activity = signInOnLocalServer()
        // Kept for the re-login that unit creation makes after "Invalid session".
        assertEquals(api.token, app.getSharedPreferences("unit_preferences", 0).getString("key_auth_token", null))
        activity.click(R.id.createUnitButton)
        waitUntil { activity.at() == R.id.create_fragment }
        activity.type(R.id.unitNameEditText, "Van")
        activity.type(R.id.unitIdEditText, "1234")
        activity.type(R.id.phoneEditText, "+15550100")
        activity.type(R.id.passwordEditText, "secret")
        activity.click(R.id.createButton)

        waitUntil(20_000) { activity.at() == R.id.main_fragment }
        // ApiServer started with no units, so Van is the only one, and its uid is stored.
        assertEquals(listOf("Van"), api.unitNames())
        assertEquals("1234", app.preferences.credentials?.uid)
    }

    private fun provisioningLink(): String {
        // uid and pass are Base64-encoded in the query, while host and port are plain.
        val b64 = { s: String -> Base64.getEncoder().encodeToString(s.toByteArray()) }
        return "https://link.test/login?host=127.0.0.1&port=$port&uid=${b64("1234")}&pass=${b64("secret")}"
    }

    @Test
    fun provisioningLinkLogsIn() {
        val intent = Intent(app, MainActivity::class.java)
        // What Play services hand the app for an opened dynamic link.
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(null, provisioningLink(), 0, 0, null, null),
            intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val activity = launch(intent)

        waitUntil { activity.at() == R.id.main_fragment }
        assertEquals(unit, app.preferences.credentials)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded
    @Test
    fun provisioningQrCodeReadFromAPictureLogsIn() {
        // The QR screen needs camera permission before it will open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A content URI serving a PNG of the QR code for the same provisioning link.
        val uri = contentUri(app, "code.png", qrCode(provisioningLink()))
        val activity = openLogin()
        activity.click(R.id.qrButton)
        waitUntil { activity.at() == R.id.qr_fragment }
        activity.click(R.id.openImageButton)
        // Supplies the document picker's result for ACTION_OPEN_DOCUMENT with the picture's URI.
        activity.answer(Intent.ACTION_OPEN_DOCUMENT, Intent().setData(uri))

        waitUntil(20_000) { activity.at() == R.id.main_fragment }
        assertEquals(unit, app.preferences.credentials)
    }
}
