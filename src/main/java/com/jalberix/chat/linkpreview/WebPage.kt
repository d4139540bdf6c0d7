/*
 * Holds a link preview; only host is required, every other field may be null.
 */
package com.jalberix.chat.linkpreview

import java.io.Serializable

data class WebPage(
        val host: String,
        val name: String?,
        val faviconUrl: String?,
        val title: String?,
        val description: String?,
        val contentImageUrl: String?,
        val additionInfo: AdditionInfo? = null
) : Serializable
