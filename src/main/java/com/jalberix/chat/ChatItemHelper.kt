/*
 * Holds the flat list behind the chat adapter, with date divider items interleaved among message
 * items in time order. The plain setters and adders change the list exactly as given. updateItems
 * and removeChatMessage keep the dividers in step, using searchMessage to place messages by time
 * and the day helpers to decide when a divider is needed. Neighbour lookups skip date items, so a
 * divider never splits a group.
 */
package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType

import java.util.Calendar

class ChatItemHelper {
    private var items: MutableList<ChatItem<*>> = mutableListOf()

    fun removeItem(position: Int) {
        items.removeAt(position)
    }

    fun setItems(list: MutableList<ChatItem<*>>) {
        // Keeps the caller's list object itself, so later changes made here, including by
        // updateItems, show up in that list too.
        items = list
    }

    fun addItem(item: ChatItem<*>) {
        items.add(item)
    }

    fun addItems(list: List<ChatItem<*>>) {
        items.addAll(list)
    }

    fun addItems(position: Int, list: List<ChatItem<*>>) {
        items.addAll(position, list)
    }

    fun getType(position: Int): Int {
        return items[position].type
    }

    fun size(): Int {
        return items.size
    }

    fun chatMessagesSize(): Int {
        return items.filter { it.type != ChatItem.TYPE_DATE }.size
    }

    fun getItem(position: Int): ChatItem<*> {
        return items[position]
    }

    val firstMessage: ChatMessage<*>? get() {
        // The first message in list order, or null when the list is empty or holds only dates.
        return items.find { it.type == ChatItem.TYPE_OUTGOING || it.type == ChatItem.TYPE_INCOMING }?.let { it.item as ChatMessage<*> }
    }

    fun isFirstInGroup(position: Int): Boolean {
        if (items[position].item !is ChatMessage<*>) {
            return true
        }
        val msg = items[position].item as ChatMessage<*>
        val previous = getPreviousMessage(position)
        // A message starts a group unless the nearest earlier message has the same type and state;
        // e.g. in [SENT outgoing, date, SENT outgoing] both messages share one group.
        return !(previous != null && msg.type == previous.type && msg.state == previous.state)
    }

    fun isLastInGroup(position: Int): Boolean {
        if (items[position].item !is ChatMessage<*>) {
            return true
        }
        val msg = items[position].item as ChatMessage<*>
        val next = getNextMessage(position)
        return !(next != null && msg.type == next.type && msg.state == next.state)
    }


    fun getItemHeaderPosition(position: Int): Int {
        var headerPosition = position
        // Position 0 counts as its own header even when it is not a date item; otherwise the scan
        // walks back to the nearest date and throws if it finds none.
        if (headerPosition == 0 || items[headerPosition].type == ChatItem.TYPE_DATE) {
            return headerPosition
        }
        while (headerPosition > 0) {
            headerPosition--
            val item = items[headerPosition]
            if (item.type == ChatItem.TYPE_DATE) {
                return headerPosition
            }
        }
        throw IllegalStateException("Cant find date header for position = $headerPosition")
    }

    private fun getPreviousMessage(index: Int): ChatMessage<*>? {
        if (index == 0) {
            return null
        }
        var i = index
        while (i > 0) {
            i--
            if (items[i].type == ChatItem.TYPE_INCOMING || items[i].type == ChatItem.TYPE_OUTGOING) {
                return items[i].item as ChatMessage<*>
            }
        }
        return null
    }

    private fun getNextMessage(index: Int): ChatMessage<*>? {
        if (index == items.size - 1) {
            return null
        }
        var i = index
        while (i < items.size - 1) {
            i++
            if (items[i].type == ChatItem.TYPE_INCOMING || items[i].type == ChatItem.TYPE_OUTGOING) {
                return items[i].item as ChatMessage<*>
            }
        }
        return null
    }

    fun updateItems(updates: List<ChatMessage<*>>) {
        //create list old-new
        val mergedMessages = items.filter { it.type == ChatItem.TYPE_DATE || !updates.contains(it.item) }.toMutableList()
        val cal = Calendar.getInstance()
        updates.forEach { message ->
            val messageType = if (message.type == MessageType.INCOMING) {
                ChatItem.TYPE_INCOMING
            } else {
                ChatItem.TYPE_OUTGOING
            }
            var position = searchMessage(mergedMessages, message)
            if (position < 0) {
                // Turns -(p + 1) back into p; e.g. -3 becomes 2.
                position = Math.abs(position) - 1
            }
            // At the head there is no earlier item to share a day with, so a date item is always
            // added.
            if (position == 0) {
                addChatItem(mergedMessages, message, position, messageType, true)
            } else {
                val last = mergedMessages[position - 1]
                if (last.type == ChatItem.TYPE_DATE) {
                    addChatItem(mergedMessages, message, position, messageType)
                } else {
                    // getStartOfDay reuses cal, but each call returns its Long before the next
                    // call runs, so the two do not interfere; e.g. a previous message at 23:50 and
                    // this one at 00:10 the next day are 1 day apart and get a divider.
                    val lastChatM = last.item as ChatMessage<*>
                    //add date divider if diff between days > 0
                    addChatItem(mergedMessages, message, position, messageType, getDaysBetweenDates(getStartOfDay(cal, lastChatM.time), getStartOfDay(cal, message.time)) != 0L)
                }
            }
        }
        // Clearing and refilling keeps the same list object rather than replacing it.
        items.clear()
        items.addAll(mergedMessages)
    }

    fun removeChatMessage(msg: ChatMessage<*>) {
        //find msg to remove
        var position = searchMessage(items, msg)
        if (position < 0) {
            return
        }
        val removeDate = if (position > 0 && items[position - 1].type == ChatItem.TYPE_DATE) {
            items.size > position + 1 && items[position + 1].type == ChatItem.TYPE_DATE || items.size == position + 1
        } else {
            false
        }
        //remove date if it's next message is another date header or removed msg was last
        items.removeAt(position)
        // The message goes first, so the date still sits at position - 1; e.g. [D1, m, D2] loses m
        // at 1 and then D1 at 0.
        if (removeDate) {
            items.removeAt(position - 1)
        }
    }

    fun findMessagePosition(msg: ChatMessage<*>): Int {
        return searchMessage(items, msg)
    }

    /**
     * Position of msg in list, or -(insertion point + 1) when it is absent. The insertion point
     * keeps the list in time order and comes after a date item of the same time.
     */
    fun searchMessage(list: List<ChatItem<*>>, msg: ChatMessage<*>): Int {
        val found = list.indexOfFirst { it.type != ChatItem.TYPE_DATE && it.item == msg }
        if (found >= 0) {
            return found
        }
        // A message with the same time as an item goes after it; e.g. in [date 1000, msg 1500, msg
        // 3000], a msg at 2000 gives after = 2 and returns -3, and with no later item the
        // insertion point is the list size.
        val after = list.indexOfFirst { itemTime(it) > msg.time }
        return -((if (after < 0) list.size else after) + 1)
    }

    /**
     * Inserts msg at position; with addDate, a date item for its day goes first.
     */
    fun addChatItem(list: MutableList<ChatItem<*>>, msg: ChatMessage<*>, position: Int, type: Int, addDate: Boolean = false) {
        var pos = position
        if (addDate) {
            // The post-increment puts the message right after its new date item.
            list.add(pos++, ChatItem.createDate(getStartOfDay(Calendar.getInstance(), msg.time)))
        }
        list.add(pos, ChatItem(msg, type))
    }

    private fun itemTime(item: ChatItem<*>): Long =
        if (item.type == ChatItem.TYPE_DATE) item.item as Long else (item.item as ChatMessage<*>).time

    companion object {
        private const val DAY_MS = 24L * 60 * 60 * 1000

        /**
         * Whole days from one start of day to another; rounded, so a DST shift does not count.
         */
        fun getDaysBetweenDates(from: Long, to: Long): Long = Math.round((to - from).toDouble() / DAY_MS)

        /**
         * Midnight, in cal's time zone, of the day holding timeInMillis. cal is reused.
         */
        fun getStartOfDay(cal: Calendar, timeInMillis: Long): Long {
            cal.timeInMillis = timeInMillis
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            return cal.timeInMillis
        }
    }
}
