/*
 * The list runs from Monday, while Calendar numbers Sunday 1 and Monday 2, so the ordinal and
 * intValue differ; MONDAY has ordinal 0 and intValue 2.
 */
package com.jalberix.wiatag.data.models

import java.util.Calendar

/**
 * Schedule days; [intValue] is the matching [Calendar.DAY_OF_WEEK].
 */
enum class DaysOfWeek(val intValue: Int) {
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY),
    SUNDAY(Calendar.SUNDAY)
}
