/*
 * Sticky header for a RecyclerView. On each draw pass, after the rows, it asks StickyHeader which
 * header the top child belongs to, then inflates or reuses a view for that header's layout. It
 * binds the view, measures and lays it out by hand, and paints it at the top. When the row
 * touching the header's bottom edge is itself a header, the drawn header moves up by the overlap.
 */
package com.jalberix.chat.stickyheader

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the topmost visible item over the list. The next header pushes it up as it
 * reaches it. The header is only drawn: touches go to the rows beneath it.
 */
class HeaderItemDecoration(
    @Suppress("UNUSED_PARAMETER") recyclerView: RecyclerView,
    private val listener: StickyHeader
) : RecyclerView.ItemDecoration() {

    /**
     * One view is kept and reused while the header layout id stays the same.
     */
    private var headerView: View? = null
    private var headerLayout = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The first child the RecyclerView holds; with no children nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A child without an adapter position, such as one being removed, skips the header for
        // that frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        val header = getHeaderView(headerPosition, parent)
        listener.bindHeaderData(header, headerPosition)
        fixLayoutSize(parent, header)

        // header.bottom equals its height, since it is laid out at 0. With a 40 px header and the
        // next header's top at 25, it is drawn at -15, pushed 15 px off the top.
        val contactChild = getChildInContact(parent, header.bottom)
        if (contactChild != null && listener.isHeader(parent.getChildAdapterPosition(contactChild))) {
            drawHeader(c, header, (contactChild.top - header.height).toFloat())
        } else {
            drawHeader(c, header, 0f)
        }
    }

    /**
     * A new layout id replaces the cached view; the caller binds data on every frame, so a reused
     * view never keeps old text.
     */
    private fun getHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val layout = listener.getHeaderLayout(headerPosition)
        val cached = headerView
        if (cached != null && layout == headerLayout) {
            return cached
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        headerView = view
        headerLayout = layout
        return view
    }

    private fun drawHeader(c: Canvas, header: View, top: Float) {
        c.save()
        c.translate(0f, top)
        header.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // Width is forced to the list's width and height is left open, then padding and the view's
        // own layout params narrow both, as a parent would do.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height
        )
        view.measure(childWidth, childHeight)
        // The view is never attached, so without this measure and layout it would have no size and
        // draw nothing.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    interface StickyHeader {
        /**
         * @return the adapter position of the header the item at itemPosition belongs to.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View?, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
