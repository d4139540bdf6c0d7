/*
 * Picks a favicon element from a parsed page head using jsoup: the first Favicon rel key with any
 * matches supplies candidates, and the one with the largest leading sizes number wins, else the
 * first match.
 */
package com.jalberix.chat.linkpreview

import org.jsoup.nodes.Element
import org.jsoup.select.Elements

const val ATTRIBUTE_REL = "rel"
const val ATTRIBUTE_HREF = "href"
const val ATTRIBUTE_PROPERTY = "property"
const val ATTRIBUTE_SIZES = "sizes"

internal fun findFaviconElement(head: Element): Element? {
    val elements = findRelElements(head)
    if (elements.isNotEmpty()) {
        val sizes = elements.filter { it.hasAttr(ATTRIBUTE_SIZES) }
        val allSizeElement = findIconSizeElement(sizes)
        return allSizeElement ?: elements[0]
    }
    return null
}

private fun findRelElements(head: Element): Elements {
    var elements = Elements()

    // Favicon order sets priority; once a key matches, later keys are not searched.
    Favicon.values()
        .forEach {
            elements = head.getElementsByAttributeValue(ATTRIBUTE_REL, it.key)
            if (elements.isNotEmpty()) {
                return elements
            }
        }

    return elements
}

private fun findIconSizeElement(sizes: List<Element>): Element? {
    var allSizeElement: Element? = null
    var max = 0
    sizes.forEach {
        val value = it.attr(ATTRIBUTE_SIZES)
        if (value.isNotEmpty()) {
            // For "32x32" this gives 32; "any" gives null and is skipped, and ties keep the
            // earlier element.
            val size = value.split("x", ignoreCase = true)[0].toIntOrNull()

            if (size != null) {
                if (size > max) {
                    allSizeElement = it
                    max = size
                }
            }
        }
    }
    return allSizeElement
}
