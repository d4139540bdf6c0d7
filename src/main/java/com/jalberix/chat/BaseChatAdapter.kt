/*
 * Drives a RecyclerView chat list from a ChatItemHelper. Each mutation goes through the helper and
 * then calls notifyDataSetChanged. Each row's view type is its ChatItem type, and binding passes
 * the raw payload to a Bindable holder before onBound adds grouping and selection state. Action
 * mode keeps a set of selected messages plus a count of selected ones not in FAILED state. Sticky
 * date headers come from the nearest date item at or above each row. layoutManager must be
 * assigned before toggleMessageInActionMode runs.
 */
package com.jalberix.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.chat.base.Bindable
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.viewholder.ActionModeState
import com.jalberix.chat.viewholder.DateHolder
import com.jalberix.chat.viewholder.MessageViewHolder
import com.jalberix.chat.viewholder.OutgoingMessageHolder
import com.jalberix.chat.views.MessageView
import com.jalberix.chat.views.OutgoingMessageView

open class BaseChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ActionModeState, HeaderItemDecoration.StickyHeader {
    val itemsHelper = ChatItemHelper()
    /**
     * Number of selected messages not in FAILED state, kept in step with the selection and reset
     * to zero when action mode ends.
     */
    private var actionModeNormalMessagesCount = 0
    lateinit var layoutManager: LinearLayoutManager
    lateinit var recycler: RecyclerView
    private var actionMode = false
    var messageActionsListener: OnMessageActionsListener? = null
    private val selectedMessagesInActionMode = HashSet<ChatMessage<*>>()
    /**
     * Every MessageViewHolder created by onCreateViewHolder, so setActionMode can uncheck rows
     * without a rebind.
     */
    val vh = mutableListOf<MessageViewHolder>()

    override val isActionMode get() = actionMode

    open fun setItems(list: MutableList<ChatItem<*>>) {
        itemsHelper.setItems(list)
        notifyDataSetChanged()
    }

    open fun addItem(item: ChatItem<*>) {
        itemsHelper.addItem(item)
        notifyDataSetChanged()
    }

    open fun addItems(list: List<ChatItem<*>>) {
        itemsHelper.addItems(list)
        notifyDataSetChanged()
    }

    open fun addItemsToBeginning(list: List<ChatItem<*>>) {
        if (list.isNotEmpty()) {
            if (itemsHelper.size() > 0) {
                // If the prepended page ends with the same day as the date item now heading the
                // list, that header is dropped so the day keeps one divider; e.g. [D5, m1, D6, m2]
                // before [D6, m3] gives [D5, m1, D6, m2, m3]. The current first item is read as a
                // Long, so the list must start with a date item.
                val dateTimeFromLastChatItem = getTimeFromLastDateChatItem(list)
                val firsItem = itemsHelper.getItem(0)
                if (dateTimeFromLastChatItem == firsItem.item as Long) {
                    itemsHelper.removeItem(0)
                }
            }
            itemsHelper.addItems(0, list)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return itemsHelper.getType(position)
    }

    override fun getItemCount() = itemsHelper.size()

    fun getItem(position: Int) = itemsHelper.getItem(position)

    fun toggleMessageInActionMode(position: Int) {
        val msg: ChatMessage<*> = itemsHelper.getItem(position).item as ChatMessage<*>
        // Only messages not in FAILED state move the counter, so selecting only failed messages
        // leaves it at zero.
        if (selectedMessagesInActionMode.contains(msg)) {
            selectedMessagesInActionMode.remove(msg)
            if (msg.state != MessageState.FAILED) {
                actionModeNormalMessagesCount--
            }
        } else {
            selectedMessagesInActionMode.add(msg)
            if (msg.state != MessageState.FAILED) {
                actionModeNormalMessagesCount++
            }
        }
        // findViewByPosition returns null for a row that is not laid out, so position must be on
        // screen here.
        val messageView = layoutManager.findViewByPosition(position) as MessageView
        messageView.check(selectedMessagesInActionMode.contains(itemsHelper.getItem(position).item as ChatMessage<*>))
    }

    fun isRepeatActionButtonVisible(): Boolean {
        // True only when something is selected and every selected message is FAILED; e.g. two
        // failed messages selected gives count 0 and size 2.
        return actionModeNormalMessagesCount == 0 && selectedMessagesInActionMode.isNotEmpty()
    }

    fun setActionMode(enabled: Boolean) {
        actionMode = enabled
        if (!enabled) {
            // Only holders showing a selected message are unchecked; enabling changes nothing
            // here, and rows pick up the mode on their next bind.
            val viewHolders = vh.filter { selectedMessagesInActionMode.contains(it.message) }
            viewHolders.forEach { it.toggleActionMode(false) }
            selectedMessagesInActionMode.clear()
            actionModeNormalMessagesCount = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = createHolder(parent, viewType)
        if (holder is MessageViewHolder) {
            vh.add(holder)
        }
        return holder
    }

    /**
     * Message rows are styled by R.style.ChatMessageView_*, passed as the default style.
     */
    protected open fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            ChatItem.TYPE_DATE -> DateHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_date, parent, false))
            ChatItem.TYPE_OUTGOING -> OutgoingMessageHolder(OutgoingMessageView(context, null, R.style.ChatMessageView_Outgoing))
            else -> MessageViewHolder(object : MessageView(context, null, R.style.ChatMessageView_Incoming) {
                override fun onCreateView(inflater: LayoutInflater): View =
                    inflater.inflate(R.layout.view_outgoing_message, null, false)
            })
        }
    }

    /**
     * The day held by the last date item of list, or Long.MIN_VALUE when it has none.
     */
    fun getTimeFromLastDateChatItem(list: List<ChatItem<*>>): Long =
        list.lastOrNull { it.type == ChatItem.TYPE_DATE }?.item as? Long ?: Long.MIN_VALUE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The payload is passed as is, a Long for date rows and a ChatMessage for message rows, so
        // each holder's Bindable type must match its row type.
        if (holder !is Bindable<*>) {
            throw IllegalStateException("ViewHolder must implement Bindable interface")
        }
        @Suppress("UNCHECKED_CAST") val h = holder as Bindable<Any?>
        h.bind(itemsHelper.getItem(position).item)
        onBound(holder, position)
    }

    protected open fun onBound(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            holder.setPositionState(itemsHelper.isFirstInGroup(position), itemsHelper.isLastInGroup(position))
            holder.messageActionsListener = messageActionsListener
            holder.actionModeState = this
            // Checked state is rebuilt on every bind, since a recycled holder may still show
            // another message's state.
            val checked = actionMode && selectedMessagesInActionMode.contains(itemsHelper.getItem(position).item as ChatMessage<*>)
            holder.toggleActionMode(checked)
        }
    }

    val selectedMessages: MutableList<ChatMessage<*>> get() {
        // A copy in HashSet iteration order, not chat order; editing it leaves the selection
        // unchanged.
        return selectedMessagesInActionMode.toMutableList()
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        return itemsHelper.getItemHeaderPosition(itemPosition)
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.item_chat_date
    }

    override fun bindHeaderData(header: View?, headerPosition: Int) {
        // header must be non-null, and the item at headerPosition must be a date item holding a
        // Long.
        val vh = DateHolder(header!!)
        vh.bindSticky(itemsHelper.getItem(headerPosition).item as Long)
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return itemsHelper.getItem(itemPosition).type == ChatItem.TYPE_DATE
    }
}
