/*
 * Robolectric tests that build the chat screen's view tree by hand and drive it through a
 * ChatManager with a recording ChatActions. They check what the RecyclerView shows and what gets
 * sent. Each test binds messages with chat(), then reads rows back through shownRows() or the
 * MessageView at a known index. The preview test also runs a local HTTP server, which answers on
 * its own thread while waitUntil drives the main looper.
 */
package com.jalberix.chat

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ActionMode
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType
import com.jalberix.chat.views.AttachmentsPanelView
import com.jalberix.chat.views.HideKeyboardEditText
import com.jalberix.chat.views.LinkPreview
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import com.jalberix.chat.views.MessageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import android.os.Bundle
import android.os.ResultReceiver
import java.util.Calendar

/**
 * An activity hosts the chat views (the ids the app's chat screen uses) driven by a ChatManager.
 */
@RunWith(RobolectricTestRunner::class)
// Link previews come back through a process-wide ResultReceiver, created by whichever test runs
// first: the framework's send is used for all of them.
@Config(application = Application::class, qualifiers = "w400dp-h1200dp", shadows = [FrameworkResultReceiver::class])
class ChatManagerTest {

    /**
     * Texts passed to onSendButtonClick, in order; no other callback records anything.
     */
    private val sent = mutableListOf<String>()
    /**
     * setup() takes the activity through create, start and resume, so the content set later in
     * chat() is attached to a live window.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val input = HideKeyboardEditText(activity).apply { id = R.id.inputEditText }
    private val sendButton = ImageButton(activity).apply { id = R.id.sendButton }
    private val recycler = RecyclerView(activity).apply { id = R.id.messagesRecyclerView }
    /**
     * The RecyclerView gets height 0 with weight 1, so it fills what the other views leave. The
     * tall screen from the class config leaves room to lay out every row, which shownRows needs
     * because childCount counts only attached rows.
     */
    private val chatView = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(SwipeRefreshLayout(activity).apply { id = R.id.refreshLayout; addView(recycler) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(FrameLayout(activity).apply { id = R.id.unreadMessagesContainer })
        addView(AttachmentsPanelView(activity).apply { id = R.id.attachmentsPanelView; visibility = View.GONE })
        addView(input)
        addView(ImageButton(activity).apply { id = R.id.attachButton })
        addView(sendButton)
    }
    private val actions = object : ChatActions {
        override fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long) { sent.add(text) }
        override fun onLoadHistory(firstMessage: ChatMessage<*>?) {}
        override fun onMessageClick(message: ChatMessage<*>, position: Int) {}
        override fun onLongMessageClick(message: ChatMessage<*>, position: Int) {}
        override fun onErrorMessageClick(message: ChatMessage<*>, position: Int) {}
        override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?) {}
        override fun onMarkAsRead(messages: List<ChatMessage<*>>) {}
        override fun onAttachmentTypeSelected(type: AttachmentType) {}
        // Throws, so any test that reaches action mode fails.
        override fun onStartActionMode(callback: ActionMode.Callback): ActionMode = throw UnsupportedOperationException()
        override fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>) {}
        override fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>) {}
        override fun onDeleteMessagesClick(selectedMessages: List<ChatMessage<*>>) {}
    }

    /**
     * Attaches the view tree before the ChatManager is created and binds the messages. It then
     * idles the main looper so that posted adapter work has run and the rows are laid out before
     * the caller reads them.
     */
    private fun chat(vararg messages: ChatMessage<*>): ChatManager {
        activity.setContentView(chatView)
        val manager = ChatManager(chatView, actions, activity, true)
        manager.setAttachPanelItems(AttachmentType.CAMERA, AttachmentType.LOCATION)
        manager.updateMessages(messages.toList())
        shadowOf(Looper.getMainLooper()).idle()
        return manager
    }

    /**
     * Epoch milliseconds for a given day and hour of one fixed month. Minutes and seconds are
     * zero, but Calendar.set leaves the milliseconds as they were.
     */
    private fun at(day: Int, hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.MARCH, day, hour, 0, 0) }.timeInMillis

    /** The text each row shows, top to bottom. */
    private fun shownRows(): List<String> = (0 until recycler.childCount).map {
        val row = recycler.getChildAt(it)
        // Any row that is not a MessageView is taken to be a date header. The !! fails the test if
        // such a row has no dateTextView.
        if (row is MessageView) row.messageTextView.text.toString() else row.findViewById<TextView>(R.id.dateTextView)!!.text.toString()
    }

    @Test
    fun messagesAreShownUnderDateHeadersInTimeOrder() {
        // The messages are given out of order, so the rows must be sorted by time with a header at
        // each new day: day 4 header, first at 10:00, second at 12:00, day 5 header, third.
        chat(ChatMessage(3L, "third", at(5, 9), MessageType.INCOMING),
            ChatMessage(1L, "first", at(4, 10), MessageType.OUTGOING),
            ChatMessage(2L, "second", at(4, 12), MessageType.INCOMING))

        assertEquals(listOf(formatDate(activity, at(4, 0)), "first", "second", formatDate(activity, at(5, 0)), "third"), shownRows())
    }

    @Test
    fun typedTextIsSentTrimmedAndInputCleared() {
        chat()
        // The leading spaces and the trailing space and newline must all be stripped, leaving
        // "hello chat".
        input.setText("  hello chat \n")
        sendButton.performClick()

        assertEquals(listOf("hello chat"), sent)
        assertEquals("", input.text.toString())
    }

    @Test
    fun linkInMessageIsFoundAndClickable() {
        val url = "http://127.0.0.1:9/news"
        chat(ChatMessage(1L, "read $url today", at(4, 10), MessageType.INCOMING))

        // Index 1 is used because index 0 is the day's date header.
        val textView = (recycler.getChildAt(1) as MessageView).messageTextView
        val text = textView.text as Spanned
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals(url, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        assertTrue(textView.movementMethod is ClickableMovementMethod)

        span.onClick(textView)
        // The click must start an activity whose data is exactly the span's URL text.
        assertEquals(Uri.parse(url), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun linkedPageIsShownAsAPreview() {
        val page = "<html><head><title>Gate news</title><meta property=\"og:description\" content=\"Opens at nine\"></head></html>"
        // Port 0 lets the system pick a free port, which is read back through site.address.port.
        // The handler serves a page that has a title and an og:description.
        val site = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/news") { exchange ->
                val body = page.toByteArray()
                exchange.responseHeaders.add("Content-Type", "text/html")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            chat(ChatMessage(1L, "read http://127.0.0.1:${site.address.port}/news today", at(4, 10), MessageType.INCOMING))
            val preview = recycler.getChildAt(1).findViewById<LinkPreview>(R.id.linkPreview)
            // The preview is filled only after a fetch off the main thread. waitUntil therefore
            // keeps running the looper, with real sleeps in between, until the preview becomes
            // visible.
            com.jalberix.wiatag.waitUntil { preview.visibility == View.VISIBLE }
            assertEquals("Gate news", preview.titleTextView.text.toString())
            assertEquals("Opens at nine", preview.descriptionTextView.text.toString())
        } finally {
            // Stopped with no delay even when an assertion fails, so the port is released.
            site.stop(0)
        }
    }
}

/**
 * Android's own ResultReceiver.send, which hands the result to the receiver's handler: Robolectric's
 * calls onReceiveResult on the sending thread.
 */
@Implements(ResultReceiver::class)
class FrameworkResultReceiver {
    /**
     * The ResultReceiver this shadow belongs to, injected by Robolectric.
     */
    @RealObject private lateinit var real: ResultReceiver

    @Implementation
    protected fun send(resultCode: Int, resultData: Bundle?) {
        // directlyOn runs the framework's own send on the real object and bypasses this shadow, so
        // the call does not come back here.
        Shadow.directlyOn<Unit, ResultReceiver>(real, ResultReceiver::class.java, "send",
            ClassParameter.from(Int::class.javaPrimitiveType, resultCode), ClassParameter.from(Bundle::class.java, resultData))
    }
}
