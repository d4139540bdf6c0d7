/*
 * Mutable span whose defaults, 0 to 86399, cover a whole day in seconds.
 */
package com.jalberix.wiatag.data.models

data class Interval(
    var from: Int = 0,
    var to: Int = 86399
)
