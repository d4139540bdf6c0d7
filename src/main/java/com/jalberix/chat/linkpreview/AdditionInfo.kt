package com.jalberix.chat.linkpreview

/**
 * Extra page data attached to WebPage; type may be null.
 */
data class AdditionInfo(
        val type: String?
)
