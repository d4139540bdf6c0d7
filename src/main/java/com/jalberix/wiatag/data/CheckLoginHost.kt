/*
 * Checks one candidate host with the stored uid and password. If the check succeeds, the host is
 * saved into the credentials and preferences, the shared success flag is set, and the other jobs
 * are cancelled. If it fails, the error is appended to a shared message.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

private suspend fun WiaTagRepositoryImpl.checkLoginHost(
    host: String,
    jobs: MutableList<Deferred<*>>,
    credentials: Credentials,
    port: Int,
    isSuccess: Ref.BooleanRef,
    exceptionMessage: Ref.ObjectRef<String>
) {
    // A new Credentials object carries the candidate host and port, so the caller's object changes
    // only after a successful check.
    val responce = wiaTagKitSource.checkHost(
        Credentials(
            credentials.uid,
            credentials.pass,
            host,
            port
        )
    )
    when (responce.status) {
        Status.SUCCESS -> {
            credentials.host = host
            preferences.credentials = credentials
            isSuccess.element = true
            // The first reachable host wins; stop checking the others.
            for (job in jobs) {
                job.cancel()
            }
        }
        Status.ERROR -> {
            // Errors build up one line per host; for example, two failed hosts produce two
            // "\nhost: …" lines.
            exceptionMessage.element += "\nhost: " + host + " " + responce.message
        }
        else -> Result.error("", null)
    }
}
