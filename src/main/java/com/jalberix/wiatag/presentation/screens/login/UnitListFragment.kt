/*
 * Shows the units from an activity-scoped view model as a searchable list, where tapping a row
 * connects that unit and a button opens unit creation. onCreateView reads the shared units result
 * once, fills units and shownUnits, and hooks the search field to the adapter's Filter, which
 * rebuilds shownUnits by a case-insensitive name match. A row tap calls connectUnit on the
 * fragment's own view model, whose isAlreadyLoggedIn LiveData drives the progress bar, navigation
 * to the main screen on success, and error display. The shared buttonsLocked flag blocks further
 * taps once a connect or create has started, and it is cleared only on a new view or on a connect
 * error.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.databinding.FragmentUnitListBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel
import com.jalberix.wiatag.presentation.views.ClearFocusEditText
import com.jalberix.wiatag.presentation.views.SearchView
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class UnitListFragment : Hilt_UnitListFragment() {

    /**
     * Injected by Hilt and used only to log the account login event after a successful connect.
     */
    @Inject
    lateinit var analytics: Analytics

    private lateinit var binding: FragmentUnitListBinding
    private val unitListViewModel: UnitListViewModel by viewModels()
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance other fragments of
     * this activity get, and it must be set before getUnitsFromSharedViewModel runs.
     */
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel

    /**
     * The full list. The filter always reads from here and writes its matches into shownUnits,
     * which is the only list the adapter binds.
     */
    var units = listOf<UnitModel>()
    private val unitsAdapter = UnitsAdapter()
    var shownUnits = listOf<UnitModel>()

    /**
     * When non-empty, reloading the units re-runs the filter with it instead of showing the whole
     * list.
     */
    private var filteringChars: CharSequence? = null
    /**
     * Set on the first tap that starts a connect or navigation, so repeated taps are ignored while
     * that request is running.
     */
    var buttonsLocked: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Reset so that a recreated view accepts taps again even if an earlier connect left the
        // flag set.
        buttonsLocked = false

        unitsAfterViewModel = ViewModelProvider(requireActivity())[UnitsAfterLoginViewModel::class.java]

        val binding: FragmentUnitListBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_unit_list, container, false)

        with(binding) {
            createUnitButton.setOnClickListener {
                // Checking and setting the lock before navigating stops a double tap from pushing
                // the create screen twice.
                if (!buttonsLocked) {
                    buttonsLocked = true

                    requireActivity().hideKeyboard()

                    navigateToCreateUnit()
                }
            }

            topAppBar.setNavigationOnClickListener {
                requireActivity().hideKeyboard()

                activity?.onBackPressed()
            }

            unitsRecycler.apply {
                adapter = unitsAdapter
                layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            }

            searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    // Filter does the matching off the main thread and then delivers the result to
                    // publishResults, so shownUnits changes after this call returns.
                    unitsAdapter.filter.filter(query)
                }
            })

            // The search key is consumed and keeps focus on the search field
            searchView.findViewById<ClearFocusEditText>(R.id.searchEditText)?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        searchView.findViewById<ClearFocusEditText>(R.id.searchEditText)?.requestFocus()
                        true
                    }
                    else -> false
                }
            }
        }

        // The local binding shadows the property, so it is stored here for showErrorToast and the
        // returned root.
        this.binding = binding

        // The result is read once, not observed, so later changes to the shared LiveData do not
        // refresh this list.
        getUnitsFromSharedViewModel()

        unitListViewModel.isAlreadyLoggedIn.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    view!!.findViewById<ProgressBar>(R.id.progressBar)?.visible()
                }
                Status.SUCCESS -> {
                    view!!.findViewById<ProgressBar>(R.id.progressBar)?.invisible()

                    analytics.postEvent("login_type","login_type", "account")

                    findNavController().navigate(
                        UnitListFragmentDirections.actionFragmentUnitListToMainFragment()
                    )
                }
                // Unlocking on error lets the user tap another unit or try the same one again.
                Status.ERROR -> {
                    buttonsLocked = false

                    view!!.findViewById<ProgressBar>(R.id.progressBar)?.invisible()

                    it.message?.let {
                        showError(it)
                    }
                }
                else -> {}
            }
        })

        return this.binding.root
    }

    private fun getUnitsFromSharedViewModel() {
        // This is a single snapshot of the shared result, and if the LiveData holds no value yet,
        // the cast throws.
        val result = unitsAfterViewModel.unitsResultLiveData.value as Result<List<UnitModel>>
        when (result.status) {
            Status.SUCCESS -> {
                units = result.data!!

                // With no active query every unit is shown directly. Otherwise, for a query such
                // as "ab", the list is re-filtered so only matching names stay visible.
                if (filteringChars.isNullOrEmpty()) {
                    shownUnits = result.data!!

                    unitsAdapter.notifyDataSetChanged()
                }
                else {
                    unitsAdapter.filter.filter(filteringChars)
                }
            }
            Status.ERROR -> {
                result.message?.let { showError(it) }
            }
            else -> {}
        }
    }

    /**
     * Blank messages are dropped. If the host is not MainActivity, the cast fails and the
     * exception is swallowed, so nothing is shown.
     */
    private fun showError(message: String) {
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            }
            catch (_: Exception){ }
        }
    }

    private fun navigateToCreateUnit() {
        findNavController().navigate(
            UnitListFragmentDirections.actionFragmentUnitListToCreateFragment()
        )
    }

    /**
     * Inserting at index 0 puts the newest toast first in the alerts container.
     */
    fun showErrorToast(label: String) {
        binding.alertsWarning.addView(
            ToastErrorView(binding.alertsWarning.context, label), 0
        )
    }

    internal fun connectUnit(unit: String, password: String, unitName: String) {
        unitListViewModel.connectUnit(unit, password, unitName)
    }

    /**
     * Inner, so it reads and writes the fragment's units, shownUnits and buttonsLocked directly.
     */
    internal inner class UnitsAdapter: RecyclerView.Adapter<UnitsAdapter.ViewHolder>(),
        Filterable {

        private val filter = object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                // A null or empty query matches everything, so the results are the full units
                // list.
                if (charSequence.isNullOrEmpty()) {
                    filterResults.values = units
                    filterResults.count = units.size
                } else {
                    val filteredList = arrayListOf<UnitModel>()

                    for (unit in units) {
                        // Both sides are lowercased with the default locale before the substring
                        // test. For example, the query "Tr" becomes "tr" and matches the name
                        // "Truck 7", which becomes "truck 7".
                        if (unit.name.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                            filteredList.add(unit)
                        }
                    }

                    filterResults.values = filteredList
                    filterResults.count = filteredList.size
                }

                return filterResults
            }

            // Replaces the bound list, then either scrolls back to the first item and hides the
            // "nothing found" group, or shows that group when there are no matches.
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                shownUnits = filterResults.values as List<UnitModel>

                notifyDataSetChanged()

                if (shownUnits.isNotEmpty()) {
                    view!!.findViewById<RecyclerView>(R.id.unitsRecycler)?.scrollToPosition(0)
                    view!!.findViewById<Group>(R.id.nothingFoundGroup)?.gone()
                }
                else {
                    view!!.findViewById<Group>(R.id.nothingFoundGroup)?.visible()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_unit))
        }

        /**
         * Counts the filtered list, not units, so the row count follows the current query.
         */
        override fun getItemCount() = shownUnits.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            return holder.bind(shownUnits[position])
        }

        override fun getFilter(): Filter {
            return filter
        }

        inner class ViewHolder(private val v: View): RecyclerView.ViewHolder(v) {

            /**
             * Set on each bind, so the click listener acts on the unit the recycled holder shows
             * at tap time.
             */
            var unit: UnitModel? = null

            init {
                v.setOnClickListener {
                    if (!buttonsLocked) {
                        // A row with a missing or blank uid shows an error toast instead of
                        // connecting, and the lock is not taken, so another row can still be
                        // tapped.
                        if (unit?.uid.isNullOrBlank()) {
                            showErrorToast(getString(R.string.invalid_unique_id))
                        } else {
                            buttonsLocked = true

                            // The lock is set first, and only an ERROR status from
                            // isAlreadyLoggedIn clears it again.
                            connectUnit(unit!!.uid, unit!!.psw, unit!!.name )
                        }
                    }
                }
            }

            fun bind(unit: UnitModel) {
                this.unit = unit
                v.findViewById<TextView>(R.id.unitNameTextView)?.text = unit.name
                v.findViewById<TextView>(R.id.unitIdTextView)?.text = unit.uid
            }
        }
    }
}
