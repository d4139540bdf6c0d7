/*
 * Shows a settings screen that lists widgets, opens a widget's settings screen on tap, and has a
 * toolbar toggle for a drag-to-reorder mode. The fragment's isReorderMode flag, the adapter's
 * flag, the visible menu item and whether the ItemTouchHelper is attached are switched together in
 * the menu listener and in onBackPressed. Confirming with the check item saves the adapter's
 * current order through the activity-scoped WidgetsViewModel. Going back while reordering asks the
 * view model to load the list again instead. A widget edited on the next screen comes back through
 * this screen's back stack entry and is handed to the view model on resume.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBinding
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WidgetsSettingsFragment : Hilt_WidgetsSettingsFragment(), IOnBackPressed {
    lateinit var binding: FragmentWidgetsSettingsBinding

    /**
     * Scoped to the activity, so other fragments in the same activity get this same view model
     * instance and its widget list.
     */
    private val widgetsViewModel by activityViewModels<WidgetsViewModel>()

    private var isReorderMode = false
    /**
     * Created once in onCreateView and attached to the RecyclerView only while reorder mode is on,
     * so drag gestures work only in that mode.
     */
    private var itemTouchHelpers: ItemTouchHelper? = null
    private lateinit var widgetsAdapter: WidgetsListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_widgets_settings,
            container,
            false
        )

        // Set up the toolbar
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.topAppBar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.reorder -> {
                    // Entering reorder mode swaps the reorder item for the check item and attaches
                    // the helper so rows can be dragged.
                    isReorderMode = true
                    widgetsAdapter.isReorderMode = true
                    binding.topAppBar.menu.findItem(R.id.reorder).isVisible = false
                    binding.topAppBar.menu.findItem(R.id.check).isVisible = true

                    itemTouchHelpers?.attachToRecyclerView(binding.widgetsRecyclerView)
                }
                R.id.check -> {
                    isReorderMode = false
                    widgetsAdapter.isReorderMode = false
                    binding.topAppBar.menu.findItem(R.id.check).isVisible = false
                    binding.topAppBar.menu.findItem(R.id.reorder).isVisible = true

                    // Detaching with null turns dragging off before the adapter's current order is
                    // saved.
                    itemTouchHelpers?.attachToRecyclerView(null)
                    saveWidgets()
                }

                else -> return@setOnMenuItemClickListener false
            }

            // Returning true marks the reorder and check items as handled; any other id falls
            // through with false.
            true
        }

        // A tap passes the tapped WidgetModel as the navigation argument. A failure in navigation
        // is caught, so the tap then does nothing.
        widgetsAdapter = WidgetsListAdapter(object : WidgetsListAdapter.Companion.OnItemClickListener<WidgetModel> {
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                try {
                    val action =
                        WidgetsSettingsFragmentDirections.actionWidgetsSettingsFragmentToWidgetSettingFragment(
                            item
                        )
                    findNavController().navigate(action)

                } catch (e: Exception) {
                    // Navigation failures are ignored
                }
            }
        })

        // Set up the recycler view
        binding.widgetsRecyclerView.apply {
            setHasFixedSize(true)
            // Sets no cap on how many recycled view holders of view type 0 the pool keeps.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(context)
            adapter = widgetsAdapter

            // The helper is given to the adapter and kept in itemTouchHelpers, but it is not
            // attached here, so dragging stays off until reorder mode starts.
            widgetsAdapter.itemTouchHelper = (
                ItemTouchHelper(
                    SimpleItemTouchHelperCallback()
                ).also {
                    itemTouchHelpers = it
                })
        }

        // Only results with non-null data reach the adapter; results without data leave the
        // current list shown.
        widgetsViewModel.getWidgetsList().observe(viewLifecycleOwner) {
            it.data?.let { list ->
                widgetsAdapter.updateWidgets(list)
            }
        }

        // This screen's own back stack entry; the edit screen leaves its result in this entry's
        // savedStateHandle.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.widgets_settings_fragment)

        // Picks up a widget edited in the settings dialog when this screen resumes
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME
                && navBackStackEntry.savedStateHandle.contains("WidgetSettingsFragmentDialog")
            ) {
                // remove takes the value out of the saved state handle, so each edited widget is
                // passed to updateWidgetModel only once.
                navBackStackEntry.savedStateHandle.remove<WidgetModel>("WidgetSettingsFragmentDialog")
                    ?.let { widget ->
                        widgetsViewModel.updateWidgetModel(widget)
                    }
            }
        }

        navBackStackEntry.lifecycle.addObserver(observer)
        // Removing the observer when the view is destroyed stops observers piling up on the
        // longer-lived back stack entry each time the view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) navBackStackEntry.lifecycle.removeObserver(observer) })

        // Requested after the LiveData observer is registered, so the loaded list is shown on this
        // view.
        widgetsViewModel.getWidgets()

        return binding.root
    }

    private fun saveWidgets() {
        widgetsViewModel.setWidgets(widgetsAdapter.widgets)
    }

    /**
     * In reorder mode it reloads the list through getWidgets, leaves the mode and returns true to
     * mark back as handled; otherwise it returns false.
     */
    override fun onBackPressed(): Boolean {
        if (isReorderMode) {
            widgetsViewModel.getWidgets()
            isReorderMode = false
            widgetsAdapter.isReorderMode = false
            binding.topAppBar.menu.findItem(R.id.check).isVisible = false
            binding.topAppBar.menu.findItem(R.id.reorder).isVisible = true
            itemTouchHelpers?.attachToRecyclerView(null)
            return true
        }
        return false
    }

    inner class SimpleItemTouchHelperCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Rows can only be dragged up or down; with no swipe flags, swiping does nothing, so
            // onSwiped is left empty.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView, source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Notify the adapter of the move
            val adapter = recyclerView.adapter as WidgetsListAdapter
            val from = source.adapterPosition
            val to = target.adapterPosition

            // The adapter's data order is changed first, then the move is shown; for example,
            // dragging row 2 over row 1 calls onItemMove(2, 1) and then notifyItemMoved(2, 1).
            adapter.onItemMove(from, to)
            adapter.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }
}
