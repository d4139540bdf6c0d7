/*
 * Shows a bottom sheet listing the "available" status names of a WidgetModel passed in as an
 * argument, and returns the updated model to the previous back stack entry's SavedStateHandle
 * under KEY. onCreateView reads the argument, builds one StatusModel row per name with the current
 * selection checked, and clears any earlier result under KEY. A row click checks only that row,
 * writes its name and index into the model, posts the model and dismisses. onDismiss posts null if
 * no row was clicked. onCreateDialog opens the sheet fully expanded over a blurred screenshot of
 * the activity.
 */
package com.jalberix.wiatag.presentation.screens.main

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
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogStatusBinding
import com.jalberix.wiatag.presentation.screens.settings.WidgetSettingsFragmentDialog

class StatusFragmentDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Key under which the chosen model, or null on cancel, is written to the previous back
         * stack entry's SavedStateHandle.
         */
        const val KEY = "StatusFragmentDialog"
        private const val ARG_WIDGET_MODEL = "widget_model"

        @JvmStatic
        fun newInstance(widgetModel: WidgetModel) =
            StatusFragmentDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        ARG_WIDGET_MODEL,
                        widgetModel
                    )
                }
            }
    }

    val statuses: MutableList<StatusModel> = mutableListOf()
    lateinit var binding: FragmentBottomSheetDialogStatusBinding
    lateinit var statusAdapter: StatusListAdapter
    /**
     * Stays null until a row is clicked, and onDismiss uses that to tell a cancel from a choice.
     */
    var selected: String? = null
    var widgetModel: WidgetModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bottom_sheet_dialog_status,
            container,
            false
        )

        statusAdapter = StatusListAdapter(
            object : StatusListAdapter.Companion.OnItemClickListener<StatusModel> {
                override fun onItemClick(item: StatusModel, v: View, position: Int) {
                    // Only the clicked position stays checked, so at most one row is checked after
                    // any click.
                    statuses.forEachIndexed { i, status ->
                        status.isChecked = i == position
                    }
                    statusAdapter.updateStatuses(statuses)
                    // The fallback to "" makes selected non-null after every click, so onDismiss
                    // never overwrites the posted model with null.
                    selected = statusAdapter.statuses.lastOrNull { it.isChecked }?.name ?: ""
                    widgetModel?.selectedStatusName = selected
                    // The index of the name among the "available" values: for values [A, B, C] and
                    // name "B" it is 1, and -1 if the name is absent. It is null when the model or
                    // the set is missing.
                    widgetModel?.selectedStatusId =
                        widgetModel?.statusSets?.get("available")?.values?.indexOf(
                            widgetModel?.selectedStatusName
                        )
                    // Posted before dismiss(), so the result is in place when onDismiss runs and
                    // finds selected non-null.
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        KEY,
                        widgetModel
                    )
                    dismiss()
                }
            })

        widgetModel =
            arguments?.get(ARG_WIDGET_MODEL) as? WidgetModel

        widgetModel?.let {
            // Each name's position becomes its id. A row starts checked only when
            // statusTriggerOnce is false and the name equals selectedStatusName, where a null
            // selected name is compared as "".
            it.statusSets?.get("available")?.values?.forEachIndexed { index, s ->
                statuses.add(
                    StatusModel(
                        s,
                        index,
                        widgetModel?.statusTriggerOnce == false && s == widgetModel?.selectedStatusName ?: ""
                    )
                )
            }
        }

        with(binding.statusRecycler) {
            setHasFixedSize(true)
            // Lifts the pool limit for view type 0, so scrapped rows of that type are kept instead
            // of dropped past the default cap.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(context)
            adapter = statusAdapter
        }

        statusAdapter.updateStatuses(statuses)
        // Removes a result left by an earlier opening, so the caller cannot read a stale model
        // before this dialog answers.
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<WidgetModel>(KEY)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissed without choosing a status: report an empty result
        if (selected == null) {
            findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, null)
        }
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Together with skipCollapsed below, the sheet opens fully and hides when dragged down
        // instead of stopping at peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Blurred screenshot of the activity as the dialog background
        val activity = requireActivity()
        // Taken while the dialog is being built, before the sheet is shown, so the capture holds
        // the screen underneath it.
        val sentBitmap = takeScreenShot(activity)
        // 25 is the largest radius ScriptIntrinsicBlur accepts; valid radii are above 0 and up to
        // 25.
        // Where RenderScript is unavailable (it is deprecated, and hosts without its native part
        // throw), the plain screenshot is used.
        val bitmap = try { gausianBlur(sentBitmap, 25f) } catch (e: Throwable) { sentBitmap }
        val originalBackground = BitmapDrawable(resources, bitmap)
        dialog.window!!.setBackgroundDrawable(originalBackground)

        dialog.window?.attributes?.windowAnimations = R.style.MyBottomSheetDialogAnimation
        dialog.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        dialog.behavior.skipCollapsed = true

        return dialog
    }

    private fun takeScreenShot(activity: Activity): Bitmap {
        // The bitmap takes the decor view's current size. Bitmap.createBitmap throws if the width
        // or height is 0.
        val view = activity.window.decorView
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun gausianBlur(sentBitmap: Bitmap, radius: Float): Bitmap {
        // A second bitmap made from the screenshot backs the output allocation, and it receives
        // the blurred pixels at the end.
        val bitmap = Bitmap.createBitmap(sentBitmap)
        val rs = RenderScript.create(requireContext())
        val input = Allocation.createFromBitmap(rs, sentBitmap)
        val output = Allocation.createFromBitmap(rs, bitmap)
        // U8_4 matches the four 8-bit channels of the ARGB_8888 screenshot.
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setRadius(radius)
        script.setInput(input)
        // Blurs every pixel of the output, reading from the input allocation. copyTo then moves
        // the result from the allocation into the Java bitmap.
        script.forEach(output)
        output.copyTo(bitmap)
        return bitmap
    }
}
