/*
 * Extends the shared message holder for outgoing messages by wiring a resend button and passing
 * group position to the view's state.
 */
package com.jalberix.chat.viewholder

import android.view.View
import androidx.annotation.ColorRes
import com.jalberix.chat.R
import com.jalberix.chat.views.OutgoingMessageView

class OutgoingMessageHolder(val view: OutgoingMessageView): MessageViewHolder(view) {

    init {
        view.setResendButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // messageActionsListener must be set before the resend button is clicked.
                messageActionsListener!!.onMessageErrorStateClick(message, adapterPosition)
            }
        })
    }

    override fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        // Reads message, so bind must have run first.
        view.setState(message.state, isFirstInGroup, isLastInGroup)
    }

    @ColorRes
    override fun getLinkColor(): Int = R.color.link

}
