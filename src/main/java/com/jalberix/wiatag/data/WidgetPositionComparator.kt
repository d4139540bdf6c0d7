/*
 * Orders widget models by ascending position using compareValues; equal positions compare as zero.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import kotlin.comparisons.compareValues

private class WidgetPositionComparator<T> : Comparator<WidgetModel> {
    override fun compare(o1: WidgetModel, o2: WidgetModel): Int {
        return compareValues(o1.position, o2.position)
    }
}
