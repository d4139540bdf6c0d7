/*
 * Logs in to an explicit host and port by packing the four inputs into Credentials and passing
 * them to the repository, inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject

class LoginHostPortUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(
        unit: String,
        password: String,
        host: String,
        port: Int
    ) = tryOnIOWithException {
        // The arguments are positional and must stay in the order unit, password, host, port.
        val credentials = Credentials(
            unit,
            password,
            host,
            port
        )

        wiaTagRepository.loginHostPort(credentials)
    }
}
