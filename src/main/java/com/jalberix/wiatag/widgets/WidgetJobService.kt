/*
 * Runs once per schedule call. It checks whether LocationTrackingService is running, broadcasts
 * that state to TrackingWidgetProvider, and then reports the job as finished.
 */
package com.jalberix.wiatag.widgets

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint

/**
 * Reads whether the tracking service runs and sends that to the home-screen widget. Scheduled by
 * the widget when the system asks it to update, since an AppWidgetProvider must return quickly.
 */
@AndroidEntryPoint(JobService::class)
class WidgetJobService : Hilt_WidgetJobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        val isRunning = applicationContext.isServiceRunning(LocationTrackingService::class.java)
        // The intent is built by WidgetUtils, so its action and extra match what
        // TrackingWidgetProvider reads.
        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, isRunning))
        // The work is done; nothing continues in the background.
        return false
    }

    /**
     * Returning false means a job that is stopped early is not retried.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false

    companion object {
        private const val JOB_ID = 0x5717

        /**
         * Reusing JOB_ID makes a new schedule replace one that is still pending, so repeated
         * update requests collapse into one job. A zero override deadline lets it run without
         * waiting for constraints.
         */
        fun schedule(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(
                JobInfo.Builder(JOB_ID, ComponentName(context, WidgetJobService::class.java))
                    .setOverrideDeadline(0)
                    .build()
            )
        }
    }
}
