/*
 * Controls one chat screen: it finds the views inside chatView, sets up the message list, the text
 * input, the send and attach buttons and the attachment panel, and passes user actions to
 * ChatActions. The adapter reports message taps back through OnMessageActionsListener; they either
 * change the multi-select action mode or go straight to ChatActions. KeyboardHeightProvider
 * reports keyboard changes through onKeyboardVisibilityChanged, which sizes and shows the
 * attachment panel in the keyboard's place. It uses the shared fields isKeyboardVisible,
 * needHideAttachPanel and panelHeight. The host must call onResume, onPause and onDestroy so the
 * observer and the window's soft-input mode are switched at the right times.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.keyboard.KeyboardHeightObserver
import com.jalberix.chat.keyboard.KeyboardHeightProvider
import com.jalberix.chat.keyboard.Lifecycle
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.views.AttachmentsPanelView
import com.jalberix.chat.views.HideKeyboardEditText
import java.util.TimeZone

/**
 * isActionModeEnabled decides whether a long press starts multi-select or is only forwarded to
 * ChatActions.onLongMessageClick.
 */
class ChatManager(
    private val chatView: View,
    private val chatActions: ChatActions,
    private val activity: Activity,
    private var isActionModeEnabled: Boolean = false,
    private val timeZone: TimeZone = TimeZone.getDefault()
) : OnMessageActionsListener, Lifecycle, KeyboardHeightObserver {
    /*
    * views
    * */
    private val refreshLayout: SwipeRefreshLayout = chatView.findViewById(R.id.refreshLayout)
    private val messagesRecyclerView: RecyclerView = chatView.findViewById(R.id.messagesRecyclerView)
    private val attachmentsPanelView: AttachmentsPanelView =
        chatView.findViewById(R.id.attachmentsPanelView)
    private val inputEditText: HideKeyboardEditText = chatView.findViewById(R.id.inputEditText)
    private val attachButton: ImageButton = chatView.findViewById(R.id.attachButton)
    private val sendButton: ImageButton = chatView.findViewById(R.id.sendButton)
    private val unreadMessagesContainer: View = chatView.findViewById(R.id.unreadMessagesContainer)

    /**
     * Attached only while the unread-messages banner is shown (see showUnreadMessages).
     */
    private val downScrollListener = DownScrollListener()

    /**
     * holds all data
     * */
    val adapter: BaseChatAdapter =
        BaseChatAdapter()
    private val keyboardProvider = KeyboardHeightProvider(activity)

    private var actionMode: ActionMode? = null
    /**
     * Last keyboard height read from the provider; used as the attachment panel's height so the
     * panel fills the keyboard's space.
     */
    private var panelHeight: Int
    private var isKeyboardVisible = false
    /**
     * Three states read after the keyboard hides: null before any hide request, true when the edit
     * text's hide-keyboard listener fires (the panel should close too), false when the attach
     * button hid the keyboard to leave the panel showing.
     */
    private var needHideAttachPanel: Boolean? = null

    init {
        // post runs after init finishes, so the height read on the next line comes before start
        // has run.
        chatView.post { keyboardProvider.start() }
        panelHeight = keyboardProvider.keyboardHeight
        initMessageRecyclerView()
        initAttachmentsPanelView()

        inputEditText.addTextChangedListener(InputTextWatcher())
        inputEditText.setOnHideKeyboardListener { needHideAttachPanel = true }
        adapter.messageActionsListener = this
        refreshLayout.setOnRefreshListener {
            // The first message is the anchor for loading older history; the spinner stays on
            // until setHistoryRefreshing(false) is called.
            chatActions.onLoadHistory(adapter.itemsHelper.firstMessage)
        }

        sendButton.setOnClickListener {
            // The text is trimmed and sent with an empty attachment list and the current time,
            // then the field is cleared.
            chatActions.onSendButtonClick(inputEditText.text.toString().trim(), arrayListOf(), System.currentTimeMillis())
            inputEditText.setText("")
        }

        attachButton.setOnClickListener {
            val isAttachPanelVisible = attachmentsPanelView.isVisible
            // When the keyboard is open, the panel is already visible behind it, so hiding the
            // keyboard reveals the panel. When only the panel is visible, the keyboard is brought
            // back over it.
            if (isKeyboardVisible || isAttachPanelVisible) {
                if (isKeyboardVisible) {
                    // Tells the keyboard-hidden callback to keep the panel and show the keyboard
                    // icon.
                    needHideAttachPanel = false
                    hideSoftKeyboard(activity)
                } else {
                    showSoftKeyboard(inputEditText)
                }
            } else {
                attachButton.setImageResource(R.drawable.ic_keyboard)
                setVisibility(true, attachmentsPanelView)
            }
        }

        unreadMessagesContainer.setOnClickListener {
            scrollToBottom()
            setVisibility(false, it)
        }

        activity.registerForContextMenu(messagesRecyclerView)
    }

    override fun onCreate() {

    }

    private fun initMessageRecyclerView() {
        val messagesLayoutManager = LinearLayoutManager(chatView.context)
        messagesLayoutManager.stackFromEnd = true
        val decoration =
            HeaderItemDecoration(
                messagesRecyclerView,
                adapter
            )
        messagesRecyclerView.layoutManager = messagesLayoutManager
        messagesRecyclerView.adapter = adapter
        messagesRecyclerView.addItemDecoration(decoration)
        (messagesRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        messagesRecyclerView.itemAnimator = null
        // The adapter keeps these references for its own scrolling and layout work.
        adapter.layoutManager = messagesLayoutManager
        adapter.recycler = messagesRecyclerView
    }

    private fun initAttachmentsPanelView() {
        // Sizes the panel from the height read in init after a 200 ms delay.
        Handler().postDelayed({
            changeRecyclerHeight(panelHeight)
        }, 200)
    }

    override fun onDestroy() {
        keyboardProvider.close()
        // The parse executor is shared per application context, so its listeners are cleared when
        // this screen ends.
        AsyncParseExecutor.getInstance(chatView.context.applicationContext).clearListeners()
    }

    override fun onResume() {
        // With ADJUST_NOTHING the window does not resize for the keyboard; the attachment panel
        // takes the keyboard's place instead. onPause restores resize mode and keeps the keyboard
        // hidden.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        keyboardProvider.setKeyboardHeightObserver(this)
    }

    override fun onPause() {
        keyboardProvider.setKeyboardHeightObserver(null)
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    fun scrollToBottom() {
        messagesRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * The banner and the scroll listener are switched together, so the listener runs only while
     * the banner is visible.
     */
    fun showUnreadMessages(show: Boolean) {
        setVisibility(show, unreadMessagesContainer)
        if (show) {
            messagesRecyclerView.addOnScrollListener(downScrollListener)
        } else {
            messagesRecyclerView.removeOnScrollListener(downScrollListener)
        }
    }

    fun isLastMessageVisible(): Boolean {
        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // With an empty adapter both sides are -1 (NO_POSITION and 0 - 1), so this returns true.
        return lastVisiblePosition == adapter.itemCount - 1
    }

    /**
     * The panel without a keyboard closes first, then any action mode; false lets the caller run
     * its default back handling.
     */
    override fun onBackPressed(): Boolean {
        if (attachmentsPanelView.isVisible && !isKeyboardVisible) {
            setVisibility(false, attachmentsPanelView)
            attachButton.setImageResource(R.drawable.ic_add)
            return true
        }

        if (actionMode != null) {
            actionMode!!.finish()
            return true
        }
        return false
    }

    fun forceHideInput(activity: Activity) {
        hideSoftKeyboard(activity)
        // Set directly rather than waiting for the observer, so attach-button and back handling
        // see the keyboard as hidden at once.
        isKeyboardVisible = false
        setVisibility(false, attachmentsPanelView)
        attachButton.setImageResource(R.drawable.ic_add)
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int) {
        isKeyboardVisible = isVisible
        val handler = Handler()
        // The callback reads isKeyboardVisible when it runs, not when it was posted, so the latest
        // of several quick changes decides the result.
        handler.postDelayed({
            if (isKeyboardVisible) {
                // Refreshes the height on every keyboard show and shows the panel behind the
                // keyboard, ready to be revealed.
                panelHeight = keyboardProvider.keyboardHeight
                changeRecyclerHeight(panelHeight)
                attachButton.setImageResource(R.drawable.ic_add)
                setVisibility(true, attachmentsPanelView)
            } else {
                attachButton.setImageResource(
                    when (needHideAttachPanel) {
                        null -> R.drawable.ic_add
                        false -> R.drawable.ic_keyboard
                        true -> R.drawable.ic_add
                    }
                )
                if (needHideAttachPanel == true) {
                    setVisibility(false, attachmentsPanelView)
                }
            }
        }, 100)
    }

    private fun changeRecyclerHeight(height: Int) {
        val params = attachmentsPanelView.layoutParams
        val realDisplayMetrics = Point()
        activity.windowManager.defaultDisplay.getSize(realDisplayMetrics)

        val result = Rect()
        chatView.getWindowVisibleDisplayFrame(result)

        // Adds the gap between the visible frame's bottom and the display height, e.g. height 800,
        // display y 2000, frame bottom 1900 gives 800 + (1900 - 2000) = 700.
        params.height = height + (result.bottom - realDisplayMetrics.y)
        attachmentsPanelView.layoutParams = params
    }

    override fun onActionModeMessageClick(message: ChatMessage<*>, position: Int) {
        // Tapping the only selected message again clears it and ends action mode; ending it
        // triggers onDestroyActionMode.
        if (adapter.selectedMessages.size == 1 && adapter.selectedMessages.contains(message)) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.finish()
        } else if (message.state != MessageState.SENDING) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.title = chatView.resources.getString(
                R.string.action_title,
                adapter.selectedMessages.size
            )
            actionMode!!.menu.findItem(R.id.resendItem).isVisible = adapter.isRepeatActionButtonVisible()
        }
    }

    override fun onMessageLongClick(message: ChatMessage<*>, position: Int) {
        // The long-pressed message becomes the first selection through the same path as a tap in
        // action mode.
        if (isActionModeEnabled && message.state != MessageState.SENDING) {
            actionMode = chatActions.onStartActionMode(ActionModeCallback())
            adapter.setActionMode(true)
            onActionModeMessageClick(message, position)
        } else {
            chatActions.onLongMessageClick(message, position)
        }
    }

    override fun onLickPreviewClick(link: Link, position: Int) {
        try {
            val string =
                if (link.text.startsWith("http")) link.text else "http://" + link.text
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(string)
            chatView.context.startActivity(intent)
        } catch (e: Exception) {
            // do nothing
        }
    }

    override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?) {
        chatActions.onMessageAttachmentClick(message, attachment)
    }

    override fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int) {
        chatActions.onErrorMessageClick(message, position)
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
        chatActions.onMessageClick(message, position)
    }

    inner class ActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.action_mode, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val selectedMessages = adapter.selectedMessages
            // sortBy sorts the adapter's own selection list in place, by ascending time, before it
            // is passed on.
            if (selectedMessages.size > 1) {
                selectedMessages.sortBy { it.time }
            }
            when (item.itemId) {
                R.id.resendItem -> chatActions.onRepeatMessagesClick(selectedMessages)
                R.id.copyItem -> chatActions.onCopyMessagesClick(selectedMessages)
                R.id.deleteItem -> chatActions.onDeleteMessagesClick(selectedMessages)
            }
            // Every menu item ends the mode, which clears the selection through
            // onDestroyActionMode.
            mode.finish()
            return true
        }

        /**
         * Runs both after finish() and when the system dismisses the mode, so the adapter always
         * leaves selection mode.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.setActionMode(false)
            actionMode = null
        }
    }

    private inner class InputTextWatcher : TextWatcher {
        /**
         * Tracks the current tint so the filter is applied only when the text switches between
         * empty and non-empty; typing "a" then "b" recolors once.
         */
        var isActive = false
        override fun afterTextChanged(editable: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!isActive && !s.isNullOrEmpty()) {
                val color = ContextCompat.getColor(sendButton.context, R.color.chat_active_input_icon)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = true
            } else if (isActive && s.isNullOrEmpty()) {
                val color = ContextCompat.getColor(sendButton.context, R.color.chat_input_icon)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = false
            }
        }
    }

    inner class DownScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (isLastMessageVisible()) {
                // showUnreadMessages(false) hides the banner and removes this listener from inside
                // its own callback.
                showUnreadMessages(false)
            }
        }
    }

    fun setAttachPanelItems(vararg items: AttachmentType) {
        attachmentsPanelView.setAttachments(
            arrayOf(*items),
            object :
                AttachPanelAdapter.OnAttachmentClickListener {
                override fun onClick(attachmentType: AttachmentType) {
                    // Closes the panel first (when the keyboard is hidden), then reports the
                    // chosen type.
                    onBackPressed()
                    chatActions.onAttachmentTypeSelected(attachmentType)
                }
            })
    }

    fun setMessages(list: List<ChatMessage<*>>) {
        adapter.setItems(list.toChatItems())
    }

    fun updateMessages(list: List<ChatMessage<*>>) {
        // Changes the items through the helper, then redraws the whole list.
        adapter.itemsHelper.updateItems(list)
        adapter.notifyDataSetChanged()
    }

    fun removeChatMessage(msg: ChatMessage<*>) {
        adapter.itemsHelper.removeChatMessage(msg)
    }

    fun addHistoryMessages(list: List<ChatMessage<*>>) {
        val messagesDisplayedCount = list.toChatItems()
        adapter.addItemsToBeginning(messagesDisplayedCount)
        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        // After prepending n items, position n is the message that was first before, so it stays
        // in view 44 dp (via dpToPx) below the top; e.g. 20 history items scroll to position 20.
        layoutManager.scrollToPositionWithOffset(messagesDisplayedCount.size, 44f.dpToPx())
    }

    fun setHistoryRefreshing(isRefreshing: Boolean) {
        // Also used to turn off the spinner started by a pull to refresh, since the refresh
        // listener never clears it.
        refreshLayout.isRefreshing = isRefreshing
    }
}
