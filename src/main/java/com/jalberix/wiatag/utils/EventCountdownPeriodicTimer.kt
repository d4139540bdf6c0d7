/*
 * Invokes listener repeatedly every intervalInMs, or every 5000 ms when that is null. The first
 * countdown starts during construction. Each finish starts the next countdown, until stopCountdown
 * ends the cycle.
 */
package com.jalberix.wiatag.utils

import android.os.CountDownTimer

class EventCountdownPeriodicTimer(
    val intervalInMs: Long? = null,
    val listener: () -> Unit = {}
) {

    private var timer: CountDownTimer? = null

    init {
        startCountdown()
    }

    fun startCountdown() {
        // Cancels any running countdown so that only one is ever active.
        stopCountdown()

        // The 1000 ms tick has no effect, because onTick is empty.
        timer = object : CountDownTimer(intervalInMs ?: 5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // restart first so the timer keeps firing periodically
                startCountdown()
                listener.invoke()
            }
        }.also {
            it.start()
        }
    }

    fun stopCountdown() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }
}
