/*
 * Top-level helpers for the chat views, with no state of their own: unit and visibility helpers,
 * keyboard toggles, date header text, link detection and linking, and grouping messages into dated
 * rows. findHyperlinks feeds makeClickableText, whose spans react only in a TextView with a
 * movement method such as ClickableMovementMethod.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jalberix.chat.base.ChatMessage
import java.util.Calendar

fun setVisibility(isVisible: Boolean, vararg views: View) {
    // GONE rather than INVISIBLE, so hidden views give up their space in the layout.
    val visibility = if (isVisible) View.VISIBLE else View.GONE
    views.forEach { it.visibility = visibility }
}

/**
 * Uses the system display density and truncates, so 1.5 dp at density 2.75 is 4.125 and gives 4
 * px.
 */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Without its own JVM name this extension would clash with dpToPx(Float), as both compile to a
 * static dpToPx taking a float.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

/**
 * Runs f with the receiver when it is not null.
 */
inline fun <T> T?.notNull(f: (T) -> Unit) {
    if (this != null) f(this)
}

/**
 * The day of a date header: "Today", "Yesterday" or the date in the device's format.
 */
fun formatDate(context: Context, timeInMillis: Long): String {
    val dayStart = ChatItemHelper.getStartOfDay(Calendar.getInstance(), System.currentTimeMillis())
    val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
    return when (ChatItemHelper.getDaysBetweenDates(ChatItemHelper.getStartOfDay(Calendar.getInstance(), timeInMillis), dayStart)) {
        0L, 1L -> DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()
        else -> DateUtils.formatDateTime(context, timeInMillis, flags)
    }
}

/**
 * Web addresses in the text, with or without a scheme, in the order they appear.
 */
fun findHyperlinks(text: String): List<Link> {
    // WEB_URL also matches bare hosts such as example.com; matches never overlap, and text with
    // none gives an empty list.
    val matcher = Patterns.WEB_URL.matcher(text)
    val links = mutableListOf<Link>()
    while (matcher.find()) {
        links.add(Link(matcher.group(), matcher.start(), matcher.end()))
    }
    return links
}

/**
 * Colours the links and makes each open its address in a browser when tapped.
 */
fun makeClickableText(context: Context, text: String, @ColorRes linkColor: Int, links: List<Link>): Spannable {
    val spannable = SpannableString(text)
    val color = ContextCompat.getColor(context, linkColor)
    // Each link gets two spans over the same range, one reacting to taps and one setting the
    // colour; every start and end must lie inside text, or setSpan throws.
    links.forEach { link ->
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = if (link.text.startsWith("http")) link.text else "http://" + link.text
                try {
                    widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    // no browser: nothing to open the link with
                }
            }
        }, link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(color), link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

fun hideSoftKeyboard(activity: Activity) {
    // With nothing focused, the decor view still supplies the window token the input method needs.
    val view = activity.currentFocus ?: activity.window.decorView
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun showSoftKeyboard(view: View) {
    // The input method only shows for the focused view, so focus comes first.
    view.requestFocus()
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Chat rows for the messages: sorted by time, with a date item before the first message of each
 * day. A date item holds the start of its day.
 */
fun List<ChatMessage<*>>.toChatItems(): MutableList<ChatItem<*>> {
    val items = mutableListOf<ChatItem<*>>()
    val cal = Calendar.getInstance()
    // MIN_VALUE matches no real day, so the first message always gets a date item; an empty list
    // gives no items.
    var lastDay = Long.MIN_VALUE
    // Messages at 09:00 and 18:00 one day and 08:00 the next give date, message, message, date,
    // message; sortedBy keeps equal times in input order.
    sortedBy { it.time }.forEach { message ->
        val day = ChatItemHelper.getStartOfDay(cal, message.time)
        if (day != lastDay) {
            items.add(ChatItem.createDate(day))
            lastDay = day
        }
        items.add(ChatItem.createMessageItem(message))
    }
    return items
}

fun isOnline(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    return cm.activeNetworkInfo?.isConnected == true
}
