package com.jalberix.chat.linkpreview

import java.io.Serializable

/**
 * Extra page data attached to WebPage; type may be null. Serializable, as WebPage is written to
 * the disk cache with it.
 */
data class AdditionInfo(
        val type: String?
) : Serializable
