/*
 * Shows the widgets list screen: it inflates the data-bound layout, attaches a vertical
 * RecyclerView with a stable-id adapter, and asks the widgets view model to load widgets. Each
 * time the widgets LiveData emits, only widgets with isVisible set are passed to the adapter. Both
 * view models are scoped to the activity, so their state is shared with other fragments of that
 * activity. Tracking helpers log the user action before starting or stopping the location service.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentWidgetsListBinding
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class WidgetsListFragment : Hilt_WidgetsListFragment() {

    private val widgetsViewModel: WidgetsViewModel by activityViewModels()
    private val actionsViewModel: ActionsViewModel by activityViewModels()

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentWidgetsListBinding
    lateinit var widgetsAdapter: WidgetsListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_list, container, false)
        widgetsAdapter = WidgetsListAdapter(
            onWidgetClickCallback = {
            }
        ).apply {
            setHasStableIds(true)
        }

        binding.widgetsRecyclerView.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = widgetsAdapter
        }

        // The result arrives through widgetsList, and LiveData hands its latest value to observers
        // added later, so loading before subscribing loses nothing.
        widgetsViewModel.getWidgets()

        setListeners(binding)
        subscribeToViewModels(binding)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on each resume, even when the data has not changed.
        widgetsAdapter.notifyDataSetChanged()
    }

    private fun subscribeToViewModels(binding: FragmentWidgetsListBinding) {

        // When data is null the adapter keeps its current rows. For example, 5 widgets with 2
        // hidden become 3 rows.
        widgetsViewModel.widgetsList.observe(viewLifecycleOwner) { result ->
            result.data?.let { widgets ->
                val filtered = widgets.filter { it.isVisible }
                widgetsAdapter.updateWidgets(filtered)
            }
            actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) {
            }
        }

        // Only the bottom padding comes from the view model; the other three sides are reset to 0.
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner) { padding ->
            binding.widgetsRecyclerView.setPadding(0, 0, 0, padding)
        }
    }

    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
    }

    private val checkedListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(switch: CompoundButton?, isChecked: Boolean) {
            // Only switching tracking off is handled here
            if (!isChecked) {
                stopLocationService()
            }
        }
    }

    private fun startLocationService() {
        wiaTagLogger.log("user action: start tracking")
        // requireContext throws IllegalStateException if the fragment is not attached.
        LocationTrackingService.start(requireContext(), 1)
    }

    private fun stopLocationService() {
        wiaTagLogger.log("user action: stop tracking")
        LocationTrackingService.stop(requireContext())
    }

    private fun setListeners(binding: FragmentWidgetsListBinding) {
    }
}
