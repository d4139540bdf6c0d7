/*
 * Shared helpers for the UI: visibility and inflation shortcuts, dp and pixel conversion, input
 * checks that mark bad fields and show a toast, standard OK and yes/no dialogs, drawable-to-bitmap
 * rendering, "time ago" text and single-file zipping. The time text uses the millisecond constants
 * at the end of the file.
 */
package com.jalberix.wiatag

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

fun sdkMoreOrEqualQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
/**
 * Compares three-letter country codes without regard to case, so only locales whose country is the
 * US match.
 */
fun isUSMeasureSystem(): Boolean = Locale.getDefault().isO3Country.equals(Locale.US.isO3Country, true)
fun ViewGroup._inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View = LayoutInflater
    .from(context)
    .inflate(
        layoutRes,
        this,
        attachToRoot
    )

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.setVisibilityVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Uses the system density and truncates, so 10 dp at density 2.75 gives 27.5, which becomes 27.
 */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
fun pxToDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

/**
 * Formats with Locale.US so the decimal separator is a dot that toFloat can parse. 1.236f with 2
 * decimals gives "1.24", which becomes 1.24f.
 */
fun Float.round(decimals: Int = 2): Float {
    return String.format(Locale.US, "%.${decimals}f", this).replace(",", ".").toFloat()
}

fun setVisible(isVisible: Boolean, vararg views: View) {
    views.forEach {
        it.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}

inline fun <T : Any> T?.notNull(f: (it: T) -> Unit) {
    if (this != null) f(this)
}

/**
 * A host passes if it matches either the IP address pattern or the web URL pattern. The toast is
 * shown only when it fails and showToast is true.
 */
fun checkUrlRegex(host: String, context: Context, showToast: Boolean = true): Boolean {
    val isIp = Patterns.IP_ADDRESS.matcher(host).matches()
    val isDns = Patterns.WEB_URL.matcher(host).matches()
    if (!(isDns || isIp) && showToast) {
        showToastOnTop(context, context.getString(R.string.host_format_is_incorrect))
    }
    return isDns || isIp
}

/**
 * Checks every field without stopping at the first failure, so every blank field, or field longer
 * than 30 characters, gets the red background.
 */
fun checkEditTextsNotBlank(views: List<EditText>, context: Context, showToast: Boolean = true): Boolean {
    var answer = true
    views.forEach {
        if (it.text.isBlank() || it.text.toString().count() > 30) {
            answer = false
            it.background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.edit_text_background_red
                )
        }
    }
    if (!answer && showToast) {
        showToastOnTop(context, context.getString(R.string.please_fill_required_fields))
    }
    return answer
}

fun showToastOnTop(context: Context?, text: String?) {
    if (context != null && text != null) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT).apply {
            // Pins the toast to the top of the screen, 100 pixels down.
            setGravity(Gravity.TOP, 0, 100)
        }
        toast.show()
    }
}

fun showOkDialog(
    context: Context?,
    message: String?,
    title: String? = null,
    onPositiveButton: () -> Unit = {}
) {
    // Shows nothing when the context or message is null.
    if (context != null && message != null) {
        val finalMessage = SpannableString(message).apply {
            // Turns URLs, emails and phone numbers in the text into clickable spans.
            Linkify.addLinks(this, Linkify.ALL)
        }
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setTitle(title ?: "")
            .setMessage(finalMessage)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onPositiveButton()
                }
            }.create()
        alertDialog.show()
        // The message view is looked up after show(), since the dialog's content views exist only
        // then. Without LinkMovementMethod the linkified spans would not respond to taps.
        val messageView: TextView? = alertDialog.findViewById(android.R.id.message)
        messageView?.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun showYesNoDialog(
    context: Context?,
    message: String?,
    title: String?,
    onPositiveButton: () -> Unit = {},
    onNegativeButton: () -> Unit = {},
    positiveTextId: Int = android.R.string.yes,
    negativeTextId: Int = android.R.string.no,
    isCancelable: Boolean = true
): AlertDialog? {
    // Returns the shown dialog so the caller can dismiss it, or null when the context or message
    // is null.
    if (context != null && message != null) {
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setTitle(title ?: "")
            .setMessage(message)
            .setPositiveButton(positiveTextId) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onPositiveButton()
                }
            }
            .setNegativeButton(negativeTextId) { _, which ->
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    onNegativeButton()
                }
            }.setCancelable(isCancelable)
            .create()
        alertDialog.show()
        return alertDialog
    }
    return null
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(
        (currentFocus ?: View(this)).windowToken,
        0
    )
}

fun vectorDrawableToBitmap(context: Context, drawableRes: Int): Bitmap {
    // The cast throws if the resource is not a VectorDrawable. The bitmap matches the drawable's
    // intrinsic pixel size.
    val vectorDrawable = ContextCompat.getDrawable(context, drawableRes) as VectorDrawable
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
    vectorDrawable.draw(canvas)
    return bitmap
}

fun getFormattedTimeAgo(context: Context, deviceTimeInMs: Long, locationTimeInMs: Long): String {
    val resources = context.resources
    val timeDiff = deviceTimeInMs - locationTimeInMs
    // A location time later than the device time is clamped to 0, which shows as "0 seconds ago".
    val fixedTimeDiff =
        if (timeDiff < 0) 0L else timeDiff
    // Picks the largest unit below the elapsed time and truncates. For example, 90,000 ms is at
    // least MINUTE (60,000) but less than HOUR, so 90,000 / 60,000 gives "1" minutes ago.
    return when {
        fixedTimeDiff < MINUTE -> {
            String.format(
                resources.getString(R.string.seconds_ago),
                (fixedTimeDiff / SECOND).toString()
            )
        }
        fixedTimeDiff < HOUR -> {
            String.format(
                resources.getString(R.string.minutes_ago),
                (fixedTimeDiff / MINUTE).toString()
            )
        }
        fixedTimeDiff < DAY -> {
            String.format(
                resources.getString(R.string.hours_ago),
                (fixedTimeDiff / HOUR).toString()
            )
        }
        else -> {
            String.format(
                resources.getString(R.string.days_ago),
                (fixedTimeDiff / DAY).toString()
            )
        }
    }
}

fun Context.resizeResourceByHeight(@DrawableRes res: Int, maxHeight: Float): Bitmap {
    // Renders at intrinsic size first, then scales while keeping the aspect ratio.
    val drawable = AppCompatResources.getDrawable(this, res)!!
    val bitmapDrawable = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmapDrawable)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    // For example, a 48×24 image with maxHeight 20 dp at density 2 gives 40 px of height and 40 ×
    // 2 = 80 px of width.
    val aspectRatio: Float = bitmapDrawable.width.toFloat() / bitmapDrawable.height.toFloat()
    val maxHeightInPx = dpToPx(maxHeight)
    return Bitmap.createScaledBitmap(
        bitmapDrawable,
        (maxHeightInPx * aspectRatio).toInt(),
        maxHeightInPx,
        true
    )
}

/**
 * Writes the file as a single entry into filesDir under its name plus ".zip". It returns that zip,
 * or null if any exception occurs along the way.
 */
fun zipFile(context: Context, file: File): File? {
    try {
        val zipFile = File(context.filesDir, "${file.name}.zip")
        if (zipFile.exists()) {
            try {
                zipFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // FileOutputStream truncates an existing zip of the same name, so an older archive is
        // overwritten.
        val fos = FileOutputStream(zipFile)

        val zipOut = ZipOutputStream(fos)

        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        val fi = FileInputStream(file)

        val entry = ZipEntry(file.name)
        zipOut.putNextEntry(entry)
        var count: Int

        // Copies in 1024-byte chunks until read returns -1 at the end of the input.
        while (fi.read(buffer, 0, bufferSize).also { count = it } > 0) {
            zipOut.write(buffer, 0, count)
        }

        fi.close()

        zipOut.closeEntry()
        zipOut.close()
        return zipFile
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Millisecond units used by getFormattedTimeAgo.
 */
private const val SECOND = 1000L
private const val MINUTE = SECOND * 60
private const val HOUR = MINUTE * 60
private const val DAY = HOUR * 24
