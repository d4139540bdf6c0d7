package com.jalberix.chat

/**
 * A hyperlink found in a message text: the matched text and its [start, end) range in it.
 */
data class Link(val text: String, val start: Int, val end: Int)
