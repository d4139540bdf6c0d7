/*
 * Pairs a nullable canManage flag with a nullable Widgets set.
 */
package com.jalberix.wiatag.data.models

/**
 * By default canManage is true and every widget in Widgets is instantiated.
 */
data class WidgetsList (
    var canManage: Boolean? = true,
    var widgets: Widgets? = Widgets()
)
