/*
 * Exercises the chat screen of an app that LoggedInTest has already logged in to TrackingServer,
 * through app and server. setUp launches MainActivity and waits for the main screen. openChat
 * navigates by the global action and returns the fragment once it is the primary navigation
 * fragment. Tests send typed text and a location, receive server chat and shared places, and check
 * read state, deletion, the map intent and clipboard copy by polling chatList and the server's
 * records.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.ClipboardManager
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.fix
import com.jalberix.wiatag.LoggedInTest
import com.jalberix.wiatag.runStarted
import com.jalberix.wiatag.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat screen of a unit logged in to the stand-in tracking server. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest : LoggedInTest() {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tests start only once the logged-in app has reached the main screen.
        waitUntil { navController().currentDestination?.id == R.id.main_fragment }
    }

    private fun navController() = activity.findNavController(R.id.nav_host)

    private fun openChat(): ChatFragment {
        navController().navigate(R.id.action_global_chat_fragment)
        waitUntil { currentFragment() is ChatFragment }
        return currentFragment() as ChatFragment
    }

    /**
     * The primary navigation fragment of the nav host is the fragment of the current destination.
     */
    private fun currentFragment() =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * The newest message with exactly this text, or null when none is shown.
     */
    private fun shown(chat: ChatFragment, text: String) = chat.chatList.lastOrNull { it.text == text }

    @Test
    fun typedTextReachesTheServerAndShowsAsSent() {
        val chat = openChat()
        // The input has surrounding spaces, yet the message is later found as "hello server", so
        // it is trimmed.
        chat.binding.chatView.findViewById<EditText>(com.jalberix.chat.R.id.inputEditText).setText("  hello server ")
        chat.binding.chatView.findViewById<android.view.View>(com.jalberix.chat.R.id.sendButton).performClick()

        // Robolectric records started services; the one the chat asked for is run here.
        runStarted(app, ChatMessageService::class.java)

        // Any field of any recorded message may hold the text.
        waitUntil(20_000) { server.messages().any { m -> m.values.any { it.contains("hello server") } } }
        // The message turns NORMAL once it has been sent.
        waitUntil { shown(chat, "hello server")?.state == MessageState.NORMAL }
        assertEquals(MessageType.OUTGOING, shown(chat, "hello server")!!.type)
    }

    @Test
    fun serverMessageShowsUnreadAndIsReadWhenShownAgain() {
        val chat = openChat()
        // The app's connection must exist before the server can push chat.
        assertTrue(server.awaitApp(10_000))
        assertTrue(server.send("chat hi from dispatcher"))
        // An incoming message is shown UNREAD while the chat stays open.
        waitUntil { shown(chat, "hi from dispatcher")?.state == MessageState.UNREAD }
        assertEquals(MessageType.INCOMING, shown(chat, "hi from dispatcher")!!.type)

        // Leaving and reopening the chat marks it read: NORMAL, and the unread count drops to 0.
        navController().popBackStack()
        val again = openChat()
        waitUntil { shown(again, "hi from dispatcher")?.state == MessageState.NORMAL }
        assertEquals(0, AppDatabase.getAppDatabase(app).chatDao().getUnreadMessagesCount())
    }

    @Test
    fun deletedMessageIsRemoved() {
        val chat = openChat()
        assertTrue(server.awaitApp(10_000))
        server.send("chat first")
        server.send("chat second")
        waitUntil { shown(chat, "first") != null && shown(chat, "second") != null }

        chat.onDeleteMessagesClick(listOf(shown(chat, "first")!!))
        // The list is rebuilt from the table, so the row is gone from both.
        waitUntil { shown(chat, "first") == null }
        assertTrue(shown(chat, "second") != null)
    }

    @Test
    fun sharedPlaceOpensTheMapAndCopiedMessagesKeepTheirText() {
        val chat = openChat()
        assertTrue(server.awaitApp(10_000))
        // A place at 52.25, 21.5 with a text, which arrives as a LOCATION attachment.
        server.send("chatloc 52.25 21.5 meet here")
        waitUntil { chat.chatList.any { it.attachment?.type == AttachmentType.LOCATION } }
        val place = chat.chatList.last { it.attachment?.type == AttachmentType.LOCATION }
        chat.onMessageAttachmentClick(place, place.attachment)
        // Opening the attachment starts a geo: intent carrying the coordinates twice, as position
        // and query.
        assertEquals("geo:52.25,21.5?q=52.25,21.5", shadowOf(activity).nextStartedActivity.dataString)

        // Copying puts the message text on the clipboard.
        chat.onCopyMessagesClick(chat.chatList.filter { it.text.contains("meet here") })
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("meet here"))
    }

    @Test
    fun locationAttachmentSendsTheCurrentPosition() {
        // The stored latest fix is the position that the attachment sends.
        app.preferences.setLatestObtainedLocation(fix(50.5, 30.5, 7f))
        openChat().onAttachmentTypeSelected(AttachmentType.LOCATION)
        // Runs the service that choosing the attachment started, then waits for the loc field to
        // begin with 50.5,30.5.
        runStarted(app, CurrentLocationService::class.java)
        waitUntil(20_000) { server.messages().any { it["loc"]?.startsWith("50.5,30.5,") == true } }
    }
}
