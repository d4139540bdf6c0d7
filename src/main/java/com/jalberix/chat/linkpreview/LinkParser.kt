/*
 * Fetches a page with Jsoup and turns it into a WebPage inside a Response, or into a Response
 * holding an error code when the fetch fails. loadHtml does the network call and maps its errors,
 * while parse only reads the already loaded head.
 */
package com.jalberix.chat.linkpreview

import com.jalberix.chat.linkpreview.transport.Response
import org.jsoup.HttpStatusException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL

/**
 * Loads the page a link points to and reads its preview data (Open Graph tags, falling back to
 * the title, the description meta tag and the favicon). Blocking: call it off the main thread.
 */
class LinkParser(private val link: String) {

    fun loadHtml(): Response {
        val url = if (link.startsWith("http://") || link.startsWith("https://")) link else "http://$link"
        return try {
            val document = Jsoup.connect(url)
                .userAgent(USER_AGENT)
                .timeout(TIMEOUT_MS)
                .followRedirects(true)
                .get()
            Response(webPage = parse(document))
        } catch (e: SocketTimeoutException) {
            Response(errorCode = Response.TIMEOUT_ERROR_CODE)
        } catch (e: MalformedURLException) {
            Response(errorCode = Response.MALFORMED_URL_ERROR_CODE)
        } catch (e: IllegalArgumentException) {
            Response(errorCode = Response.MALFORMED_URL_ERROR_CODE)
        } catch (e: HttpStatusException) {
            Response(errorCode = e.statusCode)
        } catch (e: IOException) {
            Response(errorCode = Response.CONNECTION_ERROR_CODE)
        }
    }

    private fun parse(document: Document): WebPage {
        val head = document.head()
        // Tries each key in turn against both property and name, skipping blank values; the first
        // match wins.
        fun meta(vararg keys: String): String? = keys.firstNotNullOfOrNull { key ->
            head.selectFirst("meta[property=$key], meta[name=$key]")?.attr("content")?.takeIf { it.isNotBlank() }
        }

        val favicon = findFaviconElement(head)?.absUrl(ATTRIBUTE_HREF)?.takeIf { it.isNotEmpty() }
            ?: URL(URL(document.location()), "/favicon.ico").toString()
        val image = head.selectFirst("meta[property=og:image], meta[name=og:image]")?.absUrl("content")
            ?.takeIf { it.isNotEmpty() }

        return WebPage(
            host = URL(document.location()).host,
            name = meta("og:site_name"),
            faviconUrl = favicon,
            title = meta("og:title", "twitter:title") ?: document.title().takeIf { it.isNotBlank() },
            description = meta("og:description", "twitter:description", "description"),
            contentImageUrl = image,
            additionInfo = AdditionInfo(meta("og:type"))
        )
    }

    companion object {
        private const val TIMEOUT_MS = 10_000
        private const val USER_AGENT = "Mozilla/5.0 (Linux; Android) LinkPreview"
    }
}
