/*
 * Shows the chat screen: stored messages observed through ChatViewModel are mapped into
 * ChatMessage items and pushed into a ChatManager, which owns the chat view, the attach panel and
 * the selection mode. ChatManager calls back into this fragment through ChatActions for sends,
 * attachment picks, taps, copy and delete. The fragment forwards its lifecycle and back presses to
 * ChatManager. Attachment picks become actions in progress on actionsViewModel, while sends and
 * deletes go to ChatViewModel. chatManager and chatViewModel are assigned in onCreateView, which
 * must run before any of the callbacks or lifecycle forwards below.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.jalberix.chat.ChatActions
import com.jalberix.chat.ChatManager
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.databinding.FragmentChatBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel
import com.jalberix.wiatag.utils.getColorFromResource

import dagger.hilt.android.AndroidEntryPoint

import java.util.regex.Pattern

/**
 * The generated Hilt_ChatFragment base extends BaseActionsFragment, which supplies the analytics
 * and actionsViewModel members used below.
 */
@AndroidEntryPoint(BaseActionsFragment::class)
class ChatFragment : Hilt_ChatFragment(), ChatActions, IOnBackPressed {

    /**
     * Assigned at the end of onCreateView; onStartActionMode reads its top app bar.
     */
    lateinit var binding: FragmentChatBinding
    private lateinit var chatManager: ChatManager
    private lateinit var chatViewModel: ChatViewModel
    /**
     * Holds every mapped message, including those filtered out before display.
     */
    var chatList: List<ChatMessage<*>> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The status bar color is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = requireActivity().window
            window.setStatusBarColor(requireActivity().getColorFromResource(R.color.background_secondary))
        }
        var binding: FragmentChatBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_chat,
            container,
            false
        )
        binding = binding.apply {
            setListeners(this)
        }

        // The fragment passes itself as the ChatActions callback, so ChatManager's events arrive
        // at the overrides below.
        chatManager = ChatManager(
            binding.chatView,
            this,
            requireActivity(),
            true
        )

        chatManager.setAttachPanelItems(
            AttachmentType.CAMERA,
            AttachmentType.IMAGE,
            AttachmentType.QR,
            AttachmentType.SOS,
            AttachmentType.LOCATION
        )

        chatManager.onCreate()

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        this.binding = binding

        // Scoped to the activity, so the same ViewModel instance is shared with the activity's
        // other fragments and outlives this fragment's view.
        chatViewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)

        // Tied to the view lifecycle; each emission rebuilds the whole list from the entities and
        // then scrolls to the bottom.
        chatViewModel.getAllMessages().observe(viewLifecycleOwner) { chatEntities ->
            chatList = chatEntities.map { entity ->
                val time = entity.time ?: 0L

                // For location, QR and NFC rows the stored text is dropped, so such messages show
                // only their attachment.
                val message: String = when (entity.attachmentType) {
                    ChatAttachmentType.LOCATION.value,
                    ChatAttachmentType.QR.value,
                    ChatAttachmentType.NFC.value -> ""
                    else -> entity.text ?: ""
                }
                // The stored time doubles as the message id, and deletion below also looks rows up
                // by time, so a null time is not allowed at this step.
                val id = entity.time!!
                // Direction 0 means sent by this device; any other value is incoming.
                val isFromMe: MessageType = when (entity.direction) {
                    0 -> {
                        MessageType.OUTGOING
                    }
                    else -> {
                        MessageType.INCOMING
                    }
                }
                // For example, state 2 maps to FAILED, and any value above 2 maps to UNREAD.
                val state = when (entity.state) {
                    0 -> MessageState.NORMAL
                    1 -> MessageState.SENDING
                    2 -> MessageState.FAILED
                    else -> MessageState.UNREAD
                }
                val attachment: Attachment? = when {
                    entity.attachmentType != null -> {
                        // The stored int is turned into a ChatAttachmentType and then matched by
                        // name, so AttachmentType needs a constant with the same name or valueOf
                        // throws IllegalArgumentException.
                        Attachment(
                            value = entity.attachment ?: "",
                            type = AttachmentType.valueOf(
                                ChatAttachmentType.fromInt(
                                    entity.attachmentType ?: 0
                                ).name
                            )
                        )
                    }
                    else -> null
                }

                ChatMessage(
                    time = time,
                    text = message,
                    id = id,
                    type = isFromMe,
                    state = state,
                    attachment = attachment,
                )
            }.toMutableList()

            // Only messages with an attachment or non-blank text are shown
            chatManager.updateMessages(
                chatList.filter {
                    (it.attachment != null || !it.text.isBlank())
                }.toMutableList()
            )
            chatManager.scrollToBottom()
        }

        return binding.root
    }

    /**
     * ChatManager's lifecycle mirrors the fragment's from here through onDestroy.
     */
    override fun onResume() {
        super.onResume()
        chatManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        chatManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatManager.onDestroy()
    }

    /**
     * No older history is fetched; the refresh indicator is simply stopped.
     */
    override fun onLoadHistory(firstMessage: ChatMessage<*>?) {
        chatManager.setHistoryRefreshing(false)
    }

    override fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long) {
        // Empty and whitespace-only input is ignored, with no event and no send.
        if (text.length > 0 && !text.isBlank()) {
            analytics.postEvent("action", "action", "send text chat")
            chatViewModel.sendText(text)
        }
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onMessageAttachmentClick(
        message: ChatMessage<*>,
        attachment: Attachment?
    ) {
        // Only location attachments react to a tap.
        if (message.attachment?.type == AttachmentType.LOCATION) {
            shootGeoIntent(message)
        }
    }

    @Suppress("deprecation")
    private fun shootGeoIntent(message: ChatMessage<*>) {
        val latLng = message.attachment?.value
        if (latLng != null) {
            // Accepts "lat;lon" with latitude within ±90 and longitude within ±180, allowing
            // whitespace after the semicolon; anything else opens nothing.
            val regexp = Pattern.compile("^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?);\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$")
            if (regexp.matcher(latLng).matches()) {
                // Whitespace is stripped before splitting, so "55.75; 37.61" becomes the URI
                // geo:55.75,37.61?q=55.75,37.61.
                val s = latLng.replace(Regex("\\s"), "").split(";")
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("geo:${s[0]},${s[1]}?q=${s[0]},${s[1]}")
                    )
                )
            }
        }
    }

    override fun onLongMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onErrorMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onMarkAsRead(messages: List<ChatMessage<*>>) {
    }

    override fun navigateToQr() {
        val direction = ChatFragmentDirections.actionChatFragmentToQrFragment()
        findNavController().navigate(direction)
    }

    // attach panel
    override fun onAttachmentTypeSelected(type: AttachmentType) {
        when (type) {
            AttachmentType.IMAGE -> {
                analytics.postEvent("action", "action", "image chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(
                    widgetType = WidgetModel.Companion.WidgetType.SEND_IMAGE),
                    Result.success(true)
                )
            }
            AttachmentType.CAMERA -> {
                analytics.postEvent("action", "action", "photo chat")
                actionsViewModel.setTakePhotoActionState(
                    Result.success(true),
                    false)
            }
            AttachmentType.SOS -> {
                analytics.postEvent("action", "action", "sos chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(
                    widgetType = WidgetModel.Companion.WidgetType.SEND_SOS),
                    Result.success(true)
                )
            }
            AttachmentType.QR -> {
                analytics.postEvent("action", "action", "qrcode chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(
                    widgetType = WidgetModel.Companion.WidgetType.SEND_QR),
                    Result.success(true)
                )
            }
            AttachmentType.LOCATION -> {
                analytics.postEvent("action", "action", "location chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(
                    widgetType = WidgetModel.Companion.WidgetType.SEND_POSITION),
                    Result.success(true)
                )
            }
            else -> return
        }
        chatManager.scrollToBottom()

    }

    override fun onStartActionMode(callback: ActionMode.Callback): ActionMode {
        // Uses a floating action mode on API 23 and later, and the default type on older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) binding.topAppBar.startActionMode(
            callback,
            ActionMode.TYPE_FLOATING
        ) else binding.topAppBar.startActionMode(callback)
    }

    /**
     * Joins each selected message's string form, with one message per line.
     */
    override fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>) {
        var text = ""
        for (m in selectedMessages) {
            text += "${m}\n"
        }
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("messages", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    override fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>) {

    }

    override fun onDeleteMessagesClick(selectedMessages: List<ChatMessage<*>>) {
        // Both values are read before removal, because removing messages changes them.
        val allMessages = chatManager.adapter.itemsHelper.chatMessagesSize()
        val firstMessage = chatManager.adapter.itemsHelper.firstMessage

        selectedMessages.forEach { message ->
            chatViewModel.deleteLocationEntityByTime(message.time)
            chatManager.removeChatMessage(message)
        }
        // When every message was selected, the former first message goes to onLoadHistory, which
        // only stops the refresh indicator.
        if (allMessages == selectedMessages.size) {
            onLoadHistory(firstMessage)
        }
        // After the removals, the whole adapter is rebound.
        chatManager.adapter.notifyDataSetChanged()
    }

    override fun startSosTimer(func: ((isCanceled: Boolean) -> Unit)) {
        // The callback runs at once with isCanceled false, so there is no countdown and no chance
        // to cancel.
        func.invoke(false)
    }

    override fun onBackPressed(): Boolean {
        // Whether the press is consumed is decided entirely by ChatManager.
        return chatManager.onBackPressed()
    }

    private fun setListeners(binding: FragmentChatBinding) {
    }
}
