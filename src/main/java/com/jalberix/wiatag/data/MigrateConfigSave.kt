/*
 * Saves a config off the main thread by running saveConfig on the IO dispatcher and suspending
 * until it finishes.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.data.models.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WiaTagRepositoryImpl.migrateConfigSave(config: Config): Unit =
    withContext(Dispatchers.IO) {
        saveConfig(config)
    }
