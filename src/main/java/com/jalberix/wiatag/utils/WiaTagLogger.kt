/*
 * Records log messages and exception stack traces in a database table in the background, and can
 * export a time range of those rows to a temporary text file under a device and app header.
 * Logging runs in a private IO coroutine scope and trims old rows at most about once a day. The
 * export reads the DAO on the calling thread. The exported file is kept in logFile so that
 * clearLogs can delete it along with the table.
 */
package com.jalberix.wiatag.utils

import android.content.Context
import android.os.Build
import com.jalberix.wiatag.data.db.LogEntity
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

class WiaTagLogger
constructor(private val context: Context, private val logsDao: LogsDao, private val preferences: Preferences) {
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    // Time of the last purge in milliseconds. Because it starts at 0, the first log call after
    // construction purges at once. After that it purges at most once per DAY.
    private var timeOfStart: Long = 0L

    private var logFile : File? = null

    fun log(message: String) {
        scope.launch {
            // The stored time is in epoch milliseconds, which is the unit getLogsFilePath converts
            // its range to.
            logsDao.insertLog(LogEntity(0,message, Date().time))
            val time = Date().time
            if (time - (timeOfStart) > DAY) {
                logsDao.clearOlderSevenDays()
                timeOfStart = time
            }
        }
    }

    fun log(throwable: Throwable) {
        scope.launch {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            val stackTrace = sw.toString();
            logsDao.insertLog(LogEntity(0, stackTrace, Date().time))
            val time = Date().time
            if (time - (timeOfStart) > DAY) {
                logsDao.clearOlderSevenDays()
                timeOfStart = time
            }
        }
    }

    // Runs on the calling thread. For example, from=1000 and to=2000 seconds queries 1,000,000 to
    // 2,000,000 ms. If no rows are found, nothing is written and it returns the path from an
    // earlier export, or an empty string if there was none.
    fun getLogsFilePath(from: Long, to: Long, config: Config? = null): String {
        // from and to are given in seconds, log times are stored in milliseconds
        val logs = logsDao.getLogs(from * 1000, to * 1000)
        if (!logs.isNullOrEmpty()) {
            // Each export creates a new uniquely named file in the cache dir and replaces the
            // reference that clearLogs deletes.
            logFile = File.createTempFile(logFileName, "", context.cacheDir)
            val outputStream = FileOutputStream(logFile)
            val bufferedOutputStream = BufferedWriter(OutputStreamWriter(outputStream))

            val version = try {
                context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: "unknown version"
            }catch (ex: Exception) {
                "unknown version"
            }
            val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
            val apilevel = "${Build.VERSION.SDK_INT}"
            val osVersion = Build.VERSION.RELEASE
            bufferedOutputStream.write("$from,$to")
            bufferedOutputStream.newLine()
            bufferedOutputStream.write("OS: Android $apilevel($osVersion)")
            bufferedOutputStream.newLine()
            bufferedOutputStream.write("App Version: $version")
            bufferedOutputStream.newLine()
            bufferedOutputStream.write("Device Model: $deviceModel")
            bufferedOutputStream.newLine()
            // The battery line is written only on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bufferedOutputStream.write("Battery optimisation white listed: ${isIgnoringBatteryOptimizations(context)}")
                bufferedOutputStream.newLine()
            }
            // The UID, mode and separator lines appear only when a config is passed. The UID line
            // also needs non-blank stored credentials.
            if (config != null) {
                preferences.credentials?.uid?.apply {
                    if (!this.isNullOrBlank()) {
                        bufferedOutputStream.write("UID: $this")
                        bufferedOutputStream.newLine()
                    }
                }
                bufferedOutputStream.write("Current mode: ${config.operationMode}")
                bufferedOutputStream.newLine()
                bufferedOutputStream.write("-----------------------------")
                bufferedOutputStream.newLine()
            }

            bufferedOutputStream.newLine()
            logs.forEach {
                bufferedOutputStream.write(it.toString())
                bufferedOutputStream.newLine()
            }
            // Closing the writer flushes the buffered text. Until then the file may be incomplete.
            bufferedOutputStream.close()
            outputStream.close()
        }

        return logFile?.absolutePath ?: ""
    }

    fun clearLogs() {
        // Blocks the caller until the temp file is deleted and the table is cleared, running on
        // the scope's IO dispatcher.
        runBlocking(scope.coroutineContext) {
            if (logFile != null) {
                logFile?.delete()
                logFile = null
            }
            logsDao.clearTable()
        }
    }

    companion object {
        private const val logFileName = "temp_logs"
        /**
         * One day in milliseconds, 86,400,000.
         */
        private const val DAY = 24 * 60 * 60 * 1000
    }
}
