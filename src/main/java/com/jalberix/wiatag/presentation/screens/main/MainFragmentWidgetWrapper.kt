package com.jalberix.wiatag.presentation.screens.main

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment

/**
 * Open base of MainFragment. The widget actions, their view models and the open hooks that
 * MainFragment overrides (toasts, SOS timer, navigation to status, QR and chat) come from
 * BaseActionsFragment.
 */
open class MainFragmentWidgetWrapper : BaseActionsFragment()
