/*
 * Three nullable, mutable flags, each true by default, with generated equality and copy.
 */
package com.jalberix.wiatag.data.models

data class SendLocationWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true
)
