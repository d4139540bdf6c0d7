package com.jalberix.wiatag.presentation.providers

import android.content.Context

/**
 * Gives non-UI classes the application's resources. Nothing in the app reads it yet, so it holds
 * only the context it is built from (ApplicationModule.provideResourcesProvider).
 */
class ResourcesProvider(val context: Context)
