/*
 * Icon link relations a page may declare, each with the exact rel text to match.
 */
package com.jalberix.chat.linkpreview

/**
 * Values of the `rel` attribute that name a page icon, in the order they are looked for.
 */
enum class Favicon(val key: String) {
    ICON("icon"),
    SHORTCUT_ICON("shortcut icon"),
    APPLE_TOUCH_ICON("apple-touch-icon"),
    APPLE_TOUCH_ICON_PRECOMPOSED("apple-touch-icon-precomposed")
}
