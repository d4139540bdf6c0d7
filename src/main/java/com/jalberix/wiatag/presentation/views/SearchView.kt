/*
 * Builds a transparent, rounded card holding a horizontal, vertically centered row inflated from
 * view_search_view, with a search field and a clear button. Every text change in searchEditText
 * goes through SearchTextWatcher: onTextChanged passes the full current text to the optional
 * OnSearchQueryListener, and afterTextChanged shows the clear button only while the text is
 * non-empty. Clicking clear empties the field, which runs the same watcher path, so the listener
 * also receives "".
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.notNull
import com.jalberix.wiatag.setVisible

/**
 * Transparent card with 10dp corner radius holding a search field and a clear button.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * lateinit, assigned in init() just after the watcher is attached; afterTextChanged reads it,
     * so no text change may happen before that assignment.
     */
    private lateinit var clearImageButton: AppCompatImageView
    /**
     * Null until setOnSearchQueryListener is called; only one listener is held, and a later call
     * replaces it.
     */
    private var onSearchQueryListener: OnSearchQueryListener? = null

    init {
        init()
    }

    private fun init() {
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        // searchEditText and clearImageButton must come from this layout, because both are looked
        // up by id below.
        linearLayout._inflate(R.layout.view_search_view, true)
        addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        radius = dpToPx(10f).toFloat()
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

        (findViewById(R.id.searchEditText) as ClearFocusEditText).addTextChangedListener(
            SearchTextWatcher()
        )
        clearImageButton = linearLayout.findViewById(R.id.clearImageButton)
        clearImageButton.setOnClickListener {
            // Setting "" fires the watcher, so the listener gets an empty query and
            // afterTextChanged also passes false for the button.
            findViewById<ClearFocusEditText>(R.id.searchEditText).setText("")
            setVisible(false, it)
        }

        // Starts hidden; only afterTextChanged seeing non-empty text turns it on.
        setVisible(false, clearImageButton)
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        onSearchQueryListener = listener
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Sends the whole field text, not just the changed range, e.g. typing "b" after "a"
            // sends "ab".
            onSearchQueryListener.notNull { it.onQueryTextChanged(s.toString()) }
        }

        override fun afterTextChanged(s: Editable) {
            setVisible(s.isNotEmpty(), clearImageButton)
        }

    }

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }

}
