/*
 * Room implements the queries on the events table. Rows are inserted in batches, read either once
 * or as LiveData, and removed by id or all together. Both reads share one constant query, so
 * observers and one-shot callers see the same newest-first order.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * The queue of messages waiting to be sent (table events). Calls block the calling thread.
 */
@Dao
abstract class LocationsDao {
    /** Returns the new row ids in the order of the list. */
    @Insert
    abstract fun insertMessages(messages: List<MessageEntity>): List<Long>

    /**
     * There is no WHERE clause, so every row gets the flag and a subset cannot be marked.
     */
    @Query("UPDATE events SET isSent= :isSent ")
    abstract fun setAllSent(isSent: Boolean)

    @Query("DELETE FROM events")
    abstract fun clearTable()

    /** Newest first. */
    @Query(SELECT_ALL_NEWEST_FIRST)
    abstract fun getMessagesLiveData(): LiveData<List<MessageEntity>>

    /** Newest first. */
    @Query(SELECT_ALL_NEWEST_FIRST)
    abstract fun getAllMessages(): List<MessageEntity>

    /**
     * Counts every row, whether sent or not.
     */
    @Query("SELECT COUNT(*) FROM events")
    abstract fun getMessagesCount(): Long

    /**
     * Ids are the row ids that insertMessages returns. Unknown ids are ignored, and an empty list
     * deletes nothing.
     */
    @Query("DELETE FROM events where id in (:ids)")
    abstract fun deleteMessages(ids: List<Long>)

    /**
     * Holds the query text that both reads share, because annotation arguments must be
     * compile-time constants.
     */
    companion object {
        /** The query of the checked-in LocationsDao_Impl (SELECT * FROM events ORDER BY time DESC, columns spelled out). */
        private const val SELECT_ALL_NEWEST_FIRST = "SELECT `events`.`id` AS `id`, `events`.`type` AS `type`, `events`.`textValue` AS `textValue`, `events`.`intValue` AS `intValue`, `events`.`paramName` AS `paramName`, `events`.`paramsInJson` AS `paramsInJson`, `events`.`imagePath` AS `imagePath`, `events`.`isNeedToResize` AS `isNeedToResize`, `events`.`status` AS `status`, `events`.`statusId` AS `statusId`, `events`.`latitude` AS `latitude`, `events`.`longitude` AS `longitude`, `events`.`altitude` AS `altitude`, `events`.`speed` AS `speed`, `events`.`time` AS `time`, `events`.`horizontalAccuracy` AS `horizontalAccuracy`, `events`.`satellites` AS `satellites`, `events`.`bearing` AS `bearing`, `events`.`lbs_mcc` AS `lbs_mcc`, `events`.`lbs_mnc` AS `lbs_mnc`, `events`.`lbs_cid` AS `lbs_cid`, `events`.`lbs_lac` AS `lbs_lac`, `events`.`batteryLevel` AS `batteryLevel`, `events`.`isBeaconAvailable` AS `isBeaconAvailable`, `events`.`isSent` AS `isSent`, `events`.`isMockLocation` AS `isMockLocation` FROM events ORDER BY time DESC"
    }
}
