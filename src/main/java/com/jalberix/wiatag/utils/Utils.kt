/*
 * Helper functions for a tracking app. They decide whether a work schedule applies, merge
 * overlapping schedule intervals per weekday, convert speed and distance units, and handle Base64
 * text. They also pass navigation results between fragments, read battery level, window size and
 * the serving GSM cell, debounce clicks, and read JSON fields leniently. The functions are
 * independent of each other and share no state; only each debounced click listener keeps its own
 * last-click time.
 */
package com.jalberix.wiatag.utils

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.util.Base64
import android.view.View
import android.view.WindowInsets
import android.view.WindowMetrics
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatagkit.Lbs
import java.nio.charset.Charset
import java.util.Stack
import kotlin.math.roundToInt

private const val MILES_PER_SECOND_MULTIPLIER = 2.2369356
private const val KM_PER_SECOND_MULTIPLIER = 3.6
private const val FEET_MULTIPLIER = 3.2808399

/**
 * The schedule applies only when the config switches it on and either the user may manage it and
 * has enabled it, or management is explicitly disallowed. A null schedule or a null canManage
 * yields false.
 */
fun scheduleIsTurnedOn(preferences: Preferences, context: Context): Boolean {
    val deviceSubscription = preferences.getConfig(context)

    if (deviceSubscription.schedule?.scheduleIsOn == true && deviceSubscription.schedule?.canManage == true && preferences.getScheduleEnabledByUser()
    ) {
        return true
    }

    if (deviceSubscription.schedule?.scheduleIsOn == true && deviceSubscription.schedule?.canManage == false) {
        return true
    }

    return false
}

/**
 * For each day, intervals are sorted by start, then swept with a stack whose top is the last
 * merged interval. For example, 9–12, 11–14 and 15–16 become 9–14 and 15–16.
 */
fun Map<DaysOfWeek, List<Interval>>?.unionCrossedScheduleIntervals(): Map<DaysOfWeek, List<Interval>> {
    val schedulesNormalized: MutableMap<DaysOfWeek, List<Interval>> = mutableMapOf()

    this?.forEach { (key, value) ->
        val stack = Stack<Interval>()
        val intervals = value.toTypedArray()
        intervals.sortWith { first, second -> first.from - second.from }

        stack.push(intervals[0])

        for (i in 1 until intervals.size) {
            val top = stack.peek()

            when {
                // Disjoint intervals are pushed. Overlapping or touching ones extend the top; for
                // example, 9–12 then 12–14 takes the second branch and becomes 9–14. An interval
                // lying wholly inside the top matches neither branch and is dropped.
                top.to < intervals[i].from -> stack.push(intervals[i])
                top.to < intervals[i].to -> {
                    // The end is written into the Interval object taken from the caller's map, so
                    // the input intervals change as well.
                    top.to = intervals[i].to
                    stack.pop()
                    stack.push(top)
                }
            }
        }

        // Stack.toList returns elements bottom to top, so each day's list stays in ascending start
        // order.
        schedulesNormalized[key] = stack.toList()
    }
    return schedulesNormalized
}

/**
 * Null speeds count as 0, and the result is rounded; for example, 10 m/s becomes 22.37 and then 22
 * mph.
 */
fun Float?.metersPerSecondToMilesPerHour() = ((this ?: 0f) * MILES_PER_SECOND_MULTIPLIER).roundToInt()

/**
 * For example, 10 m/s times 3.6 gives 36 km/h.
 */
fun Float?.metersPerSecondToKmPerHour() = ((this ?: 0f) * KM_PER_SECOND_MULTIPLIER).roundToInt()

/**
 * For example, 100 m becomes 328.08 and then 328 ft.
 */
fun metersToFeet(meters: Float?) = ((meters ?: 0f) * FEET_MULTIPLIER).roundToInt()

fun openAppSetting(activity: Activity) {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
        // The package: URI makes the settings screen open this app's details page.
        val uri = Uri.parse("package:" + activity.packageName)
        it.data = uri
        activity.startActivity(it)
    }
}

/**
 * NO_WRAP decodes input without line breaks, and the bytes are read as UTF-8.
 */
fun base64Decode(text: String): String =
        String(Base64.decode(text, Base64.NO_WRAP), Charset.forName("UTF-8"))

/**
 * NO_WRAP keeps the encoded output on a single line with no newline characters.
 */
fun String.base64Encode(): String =
        String(Base64.encode(this.toByteArray(), Base64.NO_WRAP), Charset.forName("UTF-8"))

/**
 * The getters read from the current back stack entry, while setNavigationResult writes into the
 * previous entry. The screen underneath therefore sees the value once it becomes current again,
 * provided both sides use the same key.
 */
fun <T> Fragment.getNavigationResult(key: String = "result") =
        findNavController().currentBackStackEntry?.savedStateHandle?.get<T>(key)

fun <T> Fragment.getNavigationResultLiveData(key: String = "result") =
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)

fun <T> Fragment.setNavigationResult(result: T, key: String = "result") {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/**
 * From API 23 the theme-aware overload is used with no theme.
 */
fun Context.getColorFromResource(colorRes: Int): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    resources.getColor(colorRes, null)
} else {
    resources.getColor(colorRes)
}

/**
 * A capacity of 0 is treated as unavailable, so the code falls back to the sticky battery-changed
 * broadcast. Registering a null receiver just returns that last sticky intent.
 */
fun getBatteryPercentage(context: Context): Byte {
    val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).let {
        if (it != 0) {
            return it.toByte()
        }
    }
    val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val batteryStatus = context.registerReceiver(null, iFilter)
    val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
    // For example, a level of 45 with a scale of 50 gives 0.9 × 100 = 90.
    return ((level.toDouble() / scale.toDouble()) * 100).toInt().toByte()
}

val Fragment.windowHeight: Int
    get() {
        val height: Int

        // From API 30 the system bar insets are subtracted from the window bounds; for example,
        // 2400 − 80 − 48 = 2272. Older versions use the display height as reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = requireActivity().windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())

            height = windowMetrics.bounds.height() - insets.bottom - insets.top

        } else {
            height = resources.displayMetrics.heightPixels
        }

        return height
    }

val Fragment.windowWidth: Int
    get() {
        val width: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = requireActivity().windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            width = windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            width = resources.displayMetrics.widthPixels
        }

        return width
    }

/**
 * Returns null without fine location permission, when the cell is not GSM, when the operator
 * string is too short, or when the LAC or cell id is -1. It also returns null if parsing the
 * operator fails.
 */
fun getLbsBlock(context: Context): Lbs? {
    var lbs: Lbs? = null
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
    ) {
        return lbs
    }
    val cellLocation = telephonyManager.cellLocation
    if (cellLocation is GsmCellLocation) {

        val networkOperator = telephonyManager.networkOperator
        if (networkOperator != null && networkOperator.length > 3) {
            // Masking keeps the low 16 bits. The -1 tests therefore use the unmasked fields, since
            // -1 masked would become 65535.
            val cellId = cellLocation.cid and 0xFFFF
            val locationAreaCode = cellLocation.lac and 0xFFFF
            if (cellLocation.lac != -1 && locationAreaCode <= 65535 && cellLocation.cid != -1 && cellId <= 65535) {
                try {
                    // The first three digits of the operator string are the MCC and the rest are
                    // the MNC; for example, "12345" gives MCC 123 and MNC 45.
                    val mcc = Integer.parseInt(networkOperator.substring(0, 3))
                    val mnc = Integer.parseInt(networkOperator.substring(3))
                    lbs = Lbs(intArrayOf(locationAreaCode), mnc, mcc, intArrayOf(cellId), null, null)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
    return lbs
}

/**
 * Applies the same checks and parsing as getLbsBlock but builds an LbsData. Note the argument
 * order: MCC, MNC, cell id, then LAC.
 */
fun getLbsData(context: Context): LbsData? {
    var lbsData: LbsData? = null
    if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return null
    }
    val telephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val cellLocation = telephonyManager.cellLocation
    if (cellLocation is GsmCellLocation) {
        val networkOperator = telephonyManager.networkOperator
        if (networkOperator != null && networkOperator.length > 3) {
            val cellId = cellLocation.cid and 0xFFFF
            val locationAreaCode = cellLocation.lac and 0xFFFF
            if (cellLocation.lac != -1 && locationAreaCode <= 65535 && cellLocation.cid != -1 && cellId <= 65535) {
                try {
                    val mcc = Integer.parseInt(networkOperator.substring(0, 3))
                    val mnc = Integer.parseInt(networkOperator.substring(3))
                    lbsData = LbsData(
                        mcc, mnc,
                        cellId, locationAreaCode
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
    return lbsData
}

fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // A service matches when its component class name equals the fully qualified name of the given
    // class.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Returns the smaller angle between two headings, from 0 to 180. For example, 350 and 10 give (340
 * + 360) % 360 = 340, which folds to 20. Adding 360 keeps the remainder non-negative when c1 < c2
 * for headings between 0 and 359.
 */
fun courseDiff(c1: Int, c2: Int): Int {
    var diff: Int = (c1 - c2 + 360) % 360
    if (diff > 180) {
        diff = 360 - diff
    }
    return diff
}

/**
 * Проверка, исключено ли приложение из оптимизации расхода заряда батареи
 */
fun isIgnoringBatteryOptimizations(context: Context): Boolean {
    val pwm: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    return pwm.isIgnoringBatteryOptimizations(context.packageName)
}

/**
 * Each listener keeps its own lastClickTime, measured with the monotonic elapsedRealtime clock.
 * The time is recorded after the action returns, so the blocking window starts when the action
 * finishes. With the 600 ms default, clicks at 1000, 1400 and 1700 ms are handled, ignored and
 * handled.
 */
fun View.setOnClickWithDebounceListener(debounceTime: Long = 600L, action: (view: View) -> Any) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            val elapsed = SystemClock.elapsedRealtime() - lastClickTime < debounceTime
            if (elapsed) {
                return
            }
            action(v)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Yields null when the key is absent, when its value is JSON null, or when the converter throws;
 * the converter may also return null itself.
 */
fun <T> JsonObject.check(key: String, to: (JsonElement) -> T): T? {
    var value: T? = null
    if (this.has(key)) {
        if (!this[key].isJsonNull) {
            try {
                value = to(this[key])
            } catch (_: Exception) {
            }
        }
    }

    return value
}

fun JsonObject.checkString(key: String) = check(key){it.asString}

/**
 * Follows the same rules as check but falls back to the given default instead of null.
 */
fun JsonObject.checkString(key: String, default: String): String {
    var result: String = default

    if (this.has(key)) {
        if (!this[key].isJsonNull) {
            try {
                result = this[key].asString
            } catch (_: Exception) {
            }
        }
    }

    return result
}

fun JsonObject.checkInt(key: String) = check(key){it.asInt}
fun JsonObject.checkInt(key: String, defValue: Int): Int {
    var result: Int = defValue

    if (this.has(key)) {
        if (!this[key].isJsonNull) {
            try {
                result = this[key].asInt
            } catch (_: Exception) {
            }
        }
    }

    return result
}

/**
 * Accepts a real JSON boolean first, then the strings "true" or "false" in any case, then the
 * integers 0 and 1. A non-primitive value makes asJsonPrimitive throw, which check turns into
 * null. For example, "TRUE" gives true, the string "1" fails the text test but parses as 1 and
 * gives true, and "yes" gives null.
 */
fun JsonObject.checkBoolean(key: String): Boolean? {
    check(key) { it.asJsonPrimitive.takeIf { p -> p.isBoolean }?.asBoolean }?.let { return it }
    check(key) { it.asString }?.let {
        if (it.equals("true", ignoreCase = true)) return true
        if (it.equals("false", ignoreCase = true)) return false
    }
    check(key) { it.asInt }?.let {
        return when (it) {
            0 -> false
            1 -> true
            else -> null
        }
    }
    return null
}

fun JsonObject.checkLong(key: String): Long? = check(key) {it.asLong}
