/*
 * Shows a bottom sheet of five map layers, lets the user pick one and hands the choice back to the
 * previous navigation destination. The current layer id comes in through the arguments, and
 * onCreateView builds the StatusModel rows with that id checked and feeds them to
 * LayersListAdapter. A row click leaves only that row checked, stores its id and dismisses the
 * sheet. onDismiss then writes the id under KEY into the previous back stack entry's
 * savedStateHandle, which onCreateView cleared when the sheet opened. The dialog window uses a
 * blurred screenshot of the activity as its background.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogMapLayersBinding
import com.jalberix.wiatag.presentation.screens.main.StatusModel
import com.jalberix.wiatag.presentation.screens.settings.WidgetSettingsFragmentDialog

class MapLayersFragmentDialog : BottomSheetDialogFragment() {

    lateinit var binding: FragmentBottomSheetDialogMapLayersBinding
    lateinit var layersAdapter: LayersListAdapter
    /**
     * Stays null until a row is clicked, so a dismissal without a click sends no result back.
     */
    var selectedLayer: Int? = null
    /**
     * Rows in display order, and the adapter's click position indexes into this list.
     */
    val layers: MutableList<StatusModel> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bottom_sheet_dialog_map_layers,
            container,
            false
        )

        layersAdapter = LayersListAdapter(object : LayersListAdapter.Companion.OnItemClickListener<StatusModel> {
            override fun onItemClick(item: StatusModel, v: View, position: Int) {
                // Marks only the clicked position as checked. For example, clicking position 2
                // checks the terrain row (id 3) and unchecks every other row.
                layers.forEachIndexed { index, layer -> layer.isChecked = index == position }
                layersAdapter.updateStatuses(layers)

                // Reads the checked id back from the adapter after the update, and falls back to 1
                // when no row is checked.
                selectedLayer = layersAdapter.statuses.lastOrNull { it.isChecked }?.id ?: 1

                dismiss()
            }
        })

        // A missing argument, or one that is not an Int, falls back to layer 1. An id other than
        // 1, 2, 3, 4 or 12 leaves every row unchecked.
        val currentLayer = arguments?.get(ARG_LAYER) as? Int ?: 1

        // Ids are not contiguous: rows 0 to 3 carry ids 1 to 4, but row 4 carries id 12, so
        // position and id cannot be swapped for each other.
        layers.add(
            StatusModel(
                getString(R.string.maps_layer_google_default),
                1,
                currentLayer == 1
            )
        )
        layers.add(
            StatusModel(
                getString(R.string.maps_layer_google_satellite),
                2,
                currentLayer == 2
            )
        )
        layers.add(
            StatusModel(
                getString(R.string.maps_layer_google_terrain),
                3,
                currentLayer == 3
            )
        )
        layers.add(
            StatusModel(
                getString(R.string.maps_layer_google_hybrid),
                4,
                currentLayer == 4
            )
        )
        layers.add(
            StatusModel(
                getString(R.string.maps_layer_open_street_map),
                12,
                currentLayer == 12
            )
        )

        binding.layersRecycler.apply {
            setHasFixedSize(true)
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(context)
            adapter = layersAdapter
        }
        layersAdapter.updateStatuses(layers)
        // Clears any earlier result under KEY, so the previous destination only sees a choice made
        // while this sheet is showing.
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<Int>(KEY)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only a row click sets selectedLayer, so other ways of dismissing leave the previous
        // entry's state as it is.
        if (selectedLayer != null) {
            findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, selectedLayer)
        }
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens fully expanded. With skipCollapsed set below, a downward drag dismisses the sheet
        // rather than stopping at the collapsed height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Blurred screenshot of the activity serves as the dialog background
        val image = requireActivity().takeScreenShot()
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        // Where RenderScript is unavailable (it is deprecated, and hosts without its native part
        // throw), the plain screenshot is used.
        val blurredImage = try { image.gausianBlur(25f) } catch (e: Throwable) { image }
        // The screenshot, blurred or plain, becomes the whole window background.
        dialog.window!!.setBackgroundDrawable(BitmapDrawable(resources, blurredImage))
        dialog.window?.attributes?.windowAnimations =
            R.style.MyBottomSheetDialogAnimation

        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        dialog.behavior.skipCollapsed = true

        return dialog
    }

    /**
     * Draws the decor view into a new ARGB_8888 bitmap of the same size. The view must already
     * have been laid out, because createBitmap rejects a width or height of zero.
     */
    private fun Activity.takeScreenShot(): Bitmap {
        val rootView = window.decorView
        val screenshot = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screenshot)
        rootView.draw(canvas)
        return screenshot
    }

    /**
     * Runs ScriptIntrinsicBlur with the given radius over the receiver as input and writes into
     * the bitmap made by createBitmap(this), which is then returned. U8_4 matches the four 8-bit
     * channels of ARGB_8888.
     */
    private fun Bitmap.gausianBlur(radius: Float): Bitmap {
        val image = Bitmap.createBitmap(this)
        val renderScript = RenderScript.create(requireContext())

        val input = Allocation.createFromBitmap(renderScript, this)
        val output = Allocation.createFromBitmap(renderScript, image)

        ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript)).apply {
            setRadius(radius)
            setInput(input)
            forEach(output)
        }

        output.copyTo(image)
        return image
    }

    companion object {
        @JvmStatic
        fun newInstance(layer: Int) =
            MapLayersFragmentDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LAYER, layer)
                }
            }

        private const val ARG_LAYER = "layer"
        /**
         * Public so that the destination receiving the result can read the chosen id from its
         * savedStateHandle under the same key.
         */
        const val KEY = "LayerFragmentDialog"

    }
}
