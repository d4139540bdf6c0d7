/*
 * Implements a horizontal two-button segmented switch whose buttons come from
 * ViewSegmentControlBinding. controlsSwitch fixes the indices, with hostingBtn as 0 and localBtn
 * as 1. A click passes the button's index to updateButtons and then to selectChangeListener.
 * updateButtons keeps exactly one button flagged as selected and styles it, so the buttons'
 * isSelected flags are the only selection state, and selectedId reads it back from them. A delayed
 * updateButtons(0) runs about 200 ms after construction.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSegmentControlBinding
import com.jalberix.wiatag.dpToPx

class SegmentControlView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {
    lateinit var binding: ViewSegmentControlBinding
    /**
     * The order of this list defines the index reported to listeners and by selectedId.
     */
    lateinit var controlsSwitch: List<MaterialButton>
    var selectChangeListener: SelectChangeListener? = null

    init {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = dpToPx(1f)
        setPadding(padding, padding, padding, padding)
        // Passing this as parent puts the inflated buttons directly inside this LinearLayout.
        binding = ViewSegmentControlBinding.inflate(LayoutInflater.from(context), this)
        background = ContextCompat.getDrawable(context, R.drawable.selector_background)
        with(binding) {
            controlsSwitch = listOf(
                hostingBtn,
                localBtn
            )
        }
        // Only sets the flag; tint, stroke and elevation are applied by updateButtons.
        controlsSwitch.first().isSelected = true

        controlsSwitch.forEach { deviceTypeBtn ->
            deviceTypeBtn.setOnClickListener {
                val selectedId = controlsSwitch.indexOf(deviceTypeBtn)
                updateButtons(selectedId)
                // Listener is called after restyling, so reading selectedId inside the callback
                // already returns the new index.
                selectChangeListener?.onSelectionChanged(selectedId)
            }
        }
        // Reapplies index 0 after 200 ms no matter what was clicked meanwhile; it does not notify
        // selectChangeListener.
        postDelayed({
            updateButtons(0)
        }, 200)
    }

    /**
     * Selected button gets the background_secondary tint, dpToPx(1f) stroke and dpToPx(4f)
     * elevation; every other button gets transparent, 0 and 0f. An index outside 0..1 leaves none
     * selected.
     */
    private fun updateButtons(selectedId: Int) {
        controlsSwitch.forEachIndexed { index, deviceTypeBtn ->
            deviceTypeBtn.isSelected = index == selectedId
            deviceTypeBtn.backgroundTintList = ContextCompat.getColorStateList(
                context,
                if (deviceTypeBtn.isSelected) R.color.background_secondary else R.color.transparent
            )
            deviceTypeBtn.strokeWidth = if (deviceTypeBtn.isSelected) {
                dpToPx(1f)
            } else {
                0
            }


            deviceTypeBtn.elevation = if (deviceTypeBtn.isSelected) {
                dpToPx(4f).toFloat()
            } else {
                0f
            }
        }
    }


    /**
     * Same effect as assigning the public property; replaces any earlier listener.
     */
    fun setOnSelectChangeListener(selectChangeListener: SelectChangeListener) {
        this.selectChangeListener = selectChangeListener

    }

    /**
     * Returns the first flagged index, or 0 when no button is flagged.
     */
    val selectedId: Int get() {
        controlsSwitch.forEachIndexed { index, deviceTypeBtn ->
            if (deviceTypeBtn.isSelected) {
                return index
            }
        }
        return 0
    }

    interface SelectChangeListener {
        fun onSelectionChanged(value: Int)
    }
}
