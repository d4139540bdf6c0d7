/*
 * Answers yes/no questions about the device's readiness: runtime permissions, onboarding flags in
 * the main_preferences SharedPreferences file, network reachability, enabled location providers
 * and whether a vendor autostart settings screen exists. The onboarding checks read the shared
 * preference keys and combine them with the permission helpers. isOnboardingFinished also calls
 * getAutoStartupIntent to decide whether the vendor autostart step must be confirmed. None of
 * these functions writes preferences; each reads current state when called.
 */
package com.jalberix.wiatag

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat

fun isAccessQr(context: Context): Boolean {
    // Below API 23 (M), permissions are granted at install time, so true is returned without a
    // check.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            false
        }
    } else {
        true
    }
}

fun isAccessFineLocation(context: Context): Boolean {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            false
        }
    } else {
        true
    }
}

fun isActivityRecognitionGranted(context: Context): Boolean {
    // There is no SDK guard here, unlike the camera and fine location checks; the onboarding
    // checks call it only on API 29 (Q) and above.
    return ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
}

fun isAccessBackgroundLocation(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
}

fun Context.haveStoragePermission(): Boolean {
    return ContextCompat.checkSelfPermission(this,
        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}


fun isMinimumOnboardingFinished(context: Context): Boolean {
    val preferences = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    // Defaults to true, so a fresh install with no stored value counts as having location settings
    // enabled.
    val enableLocationSettings = preferences.getBoolean("key_location_setting_enabled", true)
    // On API 29+, four conditions must hold; from 23 to 28, only the setting and fine location;
    // below 23, always true. For example, API 28 with fine location granted and no stored setting
    // gives true.
    return  when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> (enableLocationSettings
                && isAccessFineLocation(context)
                && isAccessBackgroundLocation(context)
                && isActivityRecognitionGranted(context))
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> enableLocationSettings &&
                isAccessFineLocation(context)
        else -> true
    }
}

fun Context.isOnboardingSkipped(): Boolean {
    val preferences = getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    return  preferences.getBoolean("key_onboarding_skip_clicked", false)
}

fun Context.isOnboardingFinished(): Boolean {
    val preferences = getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    val enableLocationSettings = preferences.getBoolean("key_location_setting_enabled", true)
    val chinaChecked = preferences.getBoolean("key_china_checked", false)
    val chinaDone = preferences.getBoolean("key_is_china_done_clicked", false)
    val whiteListDone = preferences.getBoolean("key_white_list_done_clicked", false)
    // isChina is 1 when the manufacturer is xiaomi, oppo, vivo or Letv, or the brand is Honor,
    // ignoring case (true.compareTo(false) is 1); otherwise 0.
    val isChina : Int = if(android.os.Build.MANUFACTURER.equals("xiaomi", true) ||android.os.Build.MANUFACTURER.equals("oppo", true) ||
            android.os.Build.MANUFACTURER.equals("vivo", true) || android.os.Build.MANUFACTURER.equals("Letv", true)||
            android.os.Build.BRAND.equals("Honor", true)) true.compareTo(false) else 0

    return  when {
        // The autostart clause passes if the device is not in the list, if no autostart screen
        // resolves, or if its done button was clicked. For example, a Xiaomi with the screen
        // present and key_is_china_done_clicked false gives false, even with every permission
        // granted.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> ((enableLocationSettings
                && isAccessFineLocation(this)
                && isAccessBackgroundLocation(this)
                && isActivityRecognitionGranted(this) && whiteListDone
                && ((isChina != 0 && getAutoStartupIntent() != null) && chinaDone || isChina == 0 || getAutoStartupIntent() == null)))
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> enableLocationSettings &&
                isAccessFineLocation(this) && whiteListDone &&
                ((isChina != 0 && getAutoStartupIntent() != null) && chinaDone || isChina == 0 || getAutoStartupIntent() == null)
        else -> true
    }

}


fun isLocationSettingEnabled(context: Context): Boolean {
    val preferences = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    return preferences.getBoolean("key_location_setting_enabled", true)
}

/**
 * Returns true only when the active network is Wi-Fi or cellular. func runs only when there is no
 * connectivity manager or no active network, not when the network exists but has another
 * transport.
 */
fun Context.isOnline(func: () -> Unit = {}): Boolean{
    try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val netInfo = connectivityManager.activeNetworkInfo
                if (netInfo != null) {
                    return netInfo.isConnected
                            && (netInfo.type == ConnectivityManager.TYPE_WIFI
                            || netInfo.type == ConnectivityManager.TYPE_MOBILE)
                }
            } else {
                val currentNetwork: Network? = connectivityManager.activeNetwork
                if (currentNetwork != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork)
                    // If getNetworkCapabilities returns null, the !! throws, and the catch below
                    // returns false without running func.
                    return networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                }
            }
        }
        func()
    }
    catch (ex: NullPointerException){
        ex.printStackTrace()
    }
    return false
}

/**
 * Bit mask of enabled providers: 0 means none, 1 GPS only, 2 network only, 3 both.
 */
fun getGpsStatus(context: Context): Int {
    var locationMode = 0
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) locationMode += 1
    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) locationMode += 2
    return locationMode
}

/**
 * Проверка наличия китайского ПО и поиск окна установок автозапуска
 */
fun Context.getAutoStartupIntent(): Intent? {
    // Stays null unless an activity resolves for the built intent, so null means no usable
    // autostart screen.
    var intent: Intent? = null
    // Any exception is swallowed and null is returned.
    try {
        val info = Intent()
        val manufacturer: String = android.os.Build.MANUFACTURER
        // Manufacturer is matched first and brand second; Honor and Huawei are matched by BRAND
        // and share one target activity.
        when {
            "xiaomi".equals(manufacturer, ignoreCase = true) -> {
                info.component = ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")
            }
            "oppo".equals(manufacturer, ignoreCase = true) -> {
                info.component = ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            }
            "vivo".equals(manufacturer, ignoreCase = true) -> {
                info.component = ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            }
            "Letv".equals(manufacturer, ignoreCase = true) -> {
                info.component = ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity")
            }
            "Honor".equals(android.os.Build.BRAND, ignoreCase = true) -> {
                info.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            }
            "Huawei".equals(android.os.Build.BRAND, ignoreCase = true) -> {
                info.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            }
        }
        //попытка найти экран установок
        val pm = packageManager
        // The intent is returned only if at least one activity resolves, so a vendor whose system
        // app is absent still gets null.
        val listInfo = pm?.queryIntentActivities(info, PackageManager.MATCH_DEFAULT_ONLY)
        if (listInfo?.isNotEmpty() == true) intent = info
    }
    catch(e: Exception){
    }
    return intent
}
