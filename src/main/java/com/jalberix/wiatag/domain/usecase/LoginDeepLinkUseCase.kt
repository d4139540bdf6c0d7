/*
 * Logs in from a deep-link string by parsing it into credentials and handing them to one of two
 * repository logins.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.utils.DeepLinkResolver
import javax.inject.Inject

class LoginDeepLinkUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(deepLink: String) = tryOnIOWithException {
        val credentials = DeepLinkResolver.parse(deepLink)

        // An empty host picks loginCheckingHosts instead of logging in to a fixed host and port.
        if (credentials.host.isNotEmpty()) {
            wiaTagRepository.loginHostPort(credentials)
        } else {
            wiaTagRepository.loginCheckingHosts(credentials)
        }
    }
}
