package com.jalberix.wiatag.data.models

fun List<Interval>.toIntervalString(): String {
    var intervals = " "
    forEach {
        // Seconds of day become hours:minutes without zero padding, e.g. 34200 gives 9:30.
        intervals += (it.from / 3600).toString() + ":" + it.from % 3600 / 60 + "-" +
                it.to / 3600 + ":" + it.to % 3600 / 60 + "; "
    }

    return intervals
}
