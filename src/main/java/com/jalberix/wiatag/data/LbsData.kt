/*
 * Holds optional cell identifiers, each null until set by a caller.
 */
package com.jalberix.wiatag.data

class LbsData(
    var mcc: Int? = null,
    var mnc: Int? = null,
    var cid: Int? = null,
    var lac: Int? = null
) {
}
