/*
 * Room implements these queries on the message table. The concrete methods fix a state value from
 * ChatMessageState and forward to a general query, so callers never pass raw numbers for those
 * cases. getMessagesLiveData is the only observable read, and Room re-runs it after writes to the
 * table.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Chat messages (table message). A message's time is its key for the callers: they delete and
 * update messages by time. Calls block the calling thread.
 */
@Dao
abstract class ChatDao {
    @Insert
    abstract fun insertMessage(message: ChatMessageEntity): Long

    @Insert
    abstract fun insertMessages(messages: List<ChatMessageEntity>): List<Long>

    /**
     * An empty list matches no rows, and two messages that share a time are deleted together.
     */
    @Query("DELETE FROM message WHERE time IN (:times)")
    abstract fun deleteMessages(times: List<Long>)

    @Query("DELETE FROM message")
    abstract fun clearTable()

    /** Sets the state of the messages with the given times (ChatMessageState values). */
    @Query("UPDATE message SET state = :state WHERE time IN (:times)")
    abstract fun updateStatusToSent(times: List<Long?>, state: Int)

    /**
     * Counts only messages still in UNREAD; after updateStatusUnread this returns 0.
     */
    fun getUnreadMessagesCount(): Int = getCountInState(ChatMessageState.UNREAD.value)

    @Query("SELECT COUNT(*) FROM message WHERE state = :state")
    abstract fun getCountInState(state: Int): Int

    /** Oldest first, as the chat shows them. */
    @Query("SELECT * FROM message ORDER BY time")
    abstract fun getMessagesLiveData(): LiveData<List<ChatMessageEntity>>

    /** Marks every unread message as read. */
    fun updateStatusUnread() = updateState(ChatMessageState.UNREAD.value, ChatMessageState.NORMAL.value)

    @Query("UPDATE message SET state = :newState WHERE state = :oldState")
    abstract fun updateState(oldState: Int, newState: Int)
}
