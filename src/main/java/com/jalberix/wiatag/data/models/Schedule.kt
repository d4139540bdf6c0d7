package com.jalberix.wiatag.data.models

/**
 * [Interval] Time start and end. Values are represented in second from the beginning of day - 00:00:00 - [0 to 86399]
 * e.g.: from 0 to 86399 - all day
 *       from 20_000 to 70_000 - from 05:33:20 to 19:26:40
 */
data class Schedule(
    var canManage: Boolean? = true,
    var scheduleIsOn: Boolean? = false,
    var schedules: Map<DaysOfWeek, List<Interval>>? = emptyMap(),
)
