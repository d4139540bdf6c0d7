/*
 * Receives the outcome of each link the executor finishes parsing.
 */
package com.jalberix.chat.linkpreview.transport

/**
 * Told about every link the executor finished, whoever asked for it.
 */
interface OnLinkParsedListener {
    fun onParsed(link: String)
    fun onParseError(link: String)
}
