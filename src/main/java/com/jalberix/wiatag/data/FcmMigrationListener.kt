/*
 * Handles the finish of an FCM token request. A successful token is stored in preferences and
 * registered with MessageManager. If credentials are saved, the app then logs in again on the IO
 * dispatcher. A failed task changes nothing.
 */
package com.jalberix.wiatag.data

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.jalberix.wiatagkit.MessageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FcmMigrationListener<TResult>(private val repository: WiaTagRepositoryImpl) :
    OnCompleteListener<String> {
    override fun onComplete(it: Task<String>) {
        if (it.isSuccessful) {
            val token = it.result.toString()
            repository.preferences.fcmToken = token
            val credentials = repository.preferences.credentials
            MessageManager.registerFcmToken(
                repository.context,
                token
            )
            // Re-login so the server receives the new token.
            if (credentials != null) {
                // onComplete is a plain callback with no coroutine scope, so the login runs in
                // GlobalScope, which is not tied to any lifecycle.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        // The token is read back from preferences, where it was stored above.
                        repository.wiaTagKitSource.login(
                            credentials,
                            repository.preferences.fcmToken
                        )
                    }
                }
            }
        }
    }

}
