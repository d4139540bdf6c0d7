/*
 * Passes the details for a new unit to the repository's tryToCreateUnitReLogin through
 * tryOnIOWithException and returns what that wrapper yields.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class CreateUnitUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(
        unitName: String,
        unitId: String,
        phone: String,
        password: String
    ) =
        tryOnIOWithException {
            // All four values are Strings, so the named arguments stop unitId and phone from being
            // swapped even though their order differs from invoke's.
            wiaTagRepository.tryToCreateUnitReLogin(
                unitName = unitName,
                phone = phone,
                unitId = unitId,
                password = password
            )
        }


}
