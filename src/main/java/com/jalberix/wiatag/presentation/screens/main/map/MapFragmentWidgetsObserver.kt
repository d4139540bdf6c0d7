/*
 * Renders widget results on the map screen. Visible non-SOS widgets go to the adapter, and the
 * last visible SOS widget is shown on its own. Action progress updates then go to whichever of the
 * two holds the acting widget.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.lifecycle.Observer
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType

internal class MapFragmentWidgetsObserver(
    private val mapFragment: MapFragment,
): Observer<Result<List<WidgetModel>>> {

    override fun onChanged(value: Result<List<WidgetModel>>) {
        // Null data leaves the widgets untouched.
        value.data?.let { data ->
            val widgets = data.filter { it.isVisible }
            // Show not sos widgets first
            mapFragment.widgetsAdapter.updateWidgets(widgets.filter { it.widgetType != WidgetType.SEND_SOS })
            // Show the last sos widget separately, or hide it if there is none
            widgets.lastOrNull { it.widgetType == WidgetType.SEND_SOS }?.let {
                mapFragment.showSosWidget(it)
            } ?: mapFragment.hideSosWidget()

        }
        // Each pair holds the acting widget and a result. Only data exactly equal to true counts
        // as in progress, so false or null clears it.
        mapFragment.actionsViewModel.actionIsInProgress.observe(mapFragment.viewLifecycleOwner) {
            it?.let {
                if (it.first.widgetType == WidgetType.SEND_SOS) {
                    // SOS progress is applied only if an SOS widget model is already held, and the
                    // widget is then redrawn.
                    mapFragment.sosWidgetModel?.let { widget ->
                        widget.isInProgress = it.second.data == true
                        mapFragment.showSosWidget(widget)
                    }
                } else mapFragment.widgetsAdapter.setIsActionInProgress(
                    it.first.widgetType,
                    it.second.data == true
                )
            }
        }
    }
}
