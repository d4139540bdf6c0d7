/*
 * Shows the app's widgets in a two-column grid and turns taps on them into actions. Both view
 * models are scoped to the activity, so the fragment shares state with other screens. The widget
 * list is requested when the view is built. Each list update is filtered to visible widgets,
 * padded with filler cells, and then handed to both the adapter and the span lookup. The action
 * view model drives refreshes, progress indicators and bottom padding.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.databinding.FragmentWidgetsListBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class WidgetsGridFragment : Hilt_WidgetsGridFragment() {

    lateinit var binding: FragmentWidgetsListBinding

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    private val actionsViewModel: ActionsViewModel by activityViewModels()
    private val widgetsViewModel: WidgetsViewModel by activityViewModels()
    /**
     * Holds the same list the adapter shows, so the span a position gets matches the item the
     * adapter puts there.
     */
    private val spanSizeLookup: CustomSpanSizeLookup = CustomSpanSizeLookup()
    lateinit var widgetsAdapter: WidgetsGridAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_list, container, false)
        widgetsAdapter =
            WidgetsGridAdapter(
                requireActivity(),
                object : WidgetsGridAdapter.Companion.OnItemClickListener<WidgetModel> {
                    override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                        // Widget types without a mapping are posted with an empty label.
                        val actionName =
                            when (item.widgetType) {
                                WidgetModel.Companion.WidgetType.SEND_SOS -> "sos"
                                WidgetModel.Companion.WidgetType.SEND_POSITION -> "location"
                                WidgetModel.Companion.WidgetType.SEND_PHOTO -> "photo"
                                WidgetModel.Companion.WidgetType.SEND_QR -> "qrcode"
                                WidgetModel.Companion.WidgetType.SEND_IMAGE -> "image"
                                else -> ""
                            }
                        analytics.postEvent("action", "action", actionName)
                        // Photo taps go through the take-photo state instead of marking the widget
                        // as in progress.
                        if (item.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                            actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                        } else {
                            actionsViewModel.setActionIsInProgress(
                                item,
                                Result.success(true)
                            )
                        }
                    }
                },
                object : WidgetsGridAdapter.Companion.OnItemClickListener<MediaStoreImage> {
                    // Opens the send-image screen with the tapped image's content URI, using the
                    // activity-level nav_host controller.
                    override fun onItemClick(item: MediaStoreImage, v: View, position: Int) {
                        Navigation.findNavController(requireActivity(), R.id.nav_host).navigate(
                            NavMainDirections.actionGlobalSendImageFragment(item.contentUri)
                        )
                    }
                },
                object : WidgetsGridAdapter.Companion.OnItemClickListener<WidgetModel> {
                    // This listener handles the widget's attention tap, separate from the main tap
                    // above.
                    override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                        actionsViewModel.setAttentionClick(item, true)
                    }
                }
            )

        binding.widgetsRecyclerView.apply {
            // Two spans per row, so a span size of 2 fills a row and 1 fills half of it.
            layoutManager = GridLayoutManager(requireContext(), 2)
            (layoutManager as GridLayoutManager).spanSizeLookup = spanSizeLookup
            adapter = widgetsAdapter
        }

        // Starts the load; the result comes back through widgetsList in subscribeToViewModels.
        widgetsViewModel.getWidgets()
        subscribeToViewModels(binding)
        return binding.root
    }

    private fun subscribeToViewModels(binding: FragmentWidgetsListBinding) {

        // When the action view model signals true, the widget list is fetched again.
        actionsViewModel.needToRefreshScreen.observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    widgetsViewModel.getWidgets()
                }
            }
        )

        widgetsViewModel.widgetsList.observe(
            viewLifecycleOwner,
            Observer { event ->
                event.data?.let { widgetList ->
                    val visibleList = widgetList.filter { it.isVisible }
                    // Copies the visible widgets and inserts filler cells between them. For
                    // visible [E, N, E], with E extended and N narrow, the result is [E, N,
                    // UNDEFINED, E]. A narrow widget at the first or last index never gets a
                    // filler.
                    val updatedList = arrayListOf<WidgetModel>()
                    visibleList.forEachIndexed { index, widgetModel ->
                        updatedList.add(widgetModel)
                        // A narrow widget between two extended ones gets an empty filler cell
                        if (!widgetModel.isExtended) {
                            // The bounds checks keep index - 1 and index + 1 inside the list.
                            if (index < (visibleList.size - 1) && index != 0 && visibleList[index + 1].isExtended) {
                                if (visibleList[index - 1].isExtended) {
                                    updatedList.add(
                                        WidgetModel(WidgetModel.Companion.WidgetType.UNDEFINED)
                                    )
                                }
                            }
                        }
                    }
                    // The lookup is updated before the adapter, so span queries for the new
                    // positions read the new list.
                    spanSizeLookup.widgets = updatedList
                    widgetsAdapter.updateWidgets(updatedList)
                }

                // The pair holds the widget and a Result. The adapter marks that widget type as in
                // progress only when the Result's data is exactly true.
                actionsViewModel.actionIsInProgress.observe(
                    viewLifecycleOwner,
                    Observer {
                        it?.let { pair ->
                            widgetsAdapter.setIsActionInProgress(pair.first.widgetType, pair.second.data == true)
                        }
                    }
                )
            }
        )

        actionsViewModel.bottomPadding.observe(
            viewLifecycleOwner,
            Observer {
                // The observed value is used directly as the bottom padding in pixels. The sides
                // get 10dp and the top 4dp.
                binding.widgetsRecyclerView.setPadding(dpToPx(10f), dpToPx(4f), dpToPx(10f), it)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every item on return to the screen, so the cells redraw from the adapter's
        // current state.
        widgetsAdapter.notifyDataSetChanged()
    }

    inner class CustomSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        var widgets: List<WidgetModel> = emptyList()

        // Position 0 and extended widgets take the full row of two spans
        override fun getSpanSize(position: Int): Int {
            // Position 0 always spans both columns. For any other position, the span is chosen by
            // whether the item before it is extended: 2 if it is, 1 if it is not.
            return when {
                position == 0 -> 2
                !widgets[position - 1].isExtended -> 1
                else -> 2
            }
        }
    }
}
