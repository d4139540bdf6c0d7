/*
 * Builds Credentials from the caller's unit, password, host and port, then passes them with the
 * unit name to the repository's connectUnit through tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials

import javax.inject.Inject

class ConnectUnitUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(
        unit: String,
        password: String,
        host: String = "",
        port: Int = 20963,
        unitName: String = ""
    ) = tryOnIOWithException {
        // The defaults match those of Credentials, so invoke("u1", "p") sends Credentials("u1",
        // "p", "", 20963) and the unit name "".
        wiaTagRepository.connectUnit(
            Credentials(unit, password, host, port),
            unitName
        )
    }

}
