/*
 * Keeps the log table bounded by time: lines are inserted one at a time, read over a closed time
 * window, and pruned by age.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import java.util.concurrent.TimeUnit

/**
 * The app's log lines (table log); times are epoch milliseconds. Calls block the calling thread.
 */
@Dao
abstract class LogsDao {
    @Insert
    abstract fun insertLog(log: LogEntity): Long

    /** Lines with fromMs <= time <= toMs, oldest first. */
    @Query("SELECT * FROM log WHERE time BETWEEN :fromMs AND :toMs ORDER BY time")
    abstract fun getLogs(fromMs: Long, toMs: Long): List<LogEntity>?

    fun clearOlderSevenDays() = clearOlderThan(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))

    /**
     * The comparison is strict, so a line exactly at timeMs survives. Example: a current time of
     * 1,000,000,000 ms minus 604,800,000 ms for seven days keeps lines from 395,200,000 ms on.
     */
    @Query("DELETE FROM log WHERE time < :timeMs")
    abstract fun clearOlderThan(timeMs: Long)

    @Query("DELETE FROM log")
    abstract fun clearTable()
}
