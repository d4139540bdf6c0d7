/*
 * Renders the sender's own chat bubble, recoloured and padded by delivery state. The three
 * constructors chain to the three-argument one, which reads the failed and sending colours from
 * the OutgoingMessageView styleable attributes. onCreateView and onViewCreated inflate the layout
 * and look up the error text and resend button. setState then stores the state and group position
 * and applies padding, colours and visibility in one pass, and reset replays that stored state.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.jalberix.chat.R
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.dpToPx

open class OutgoingMessageView : MessageView {

    lateinit var resendImageButton: ImageButton
    lateinit var errorTextView: TextView

    /**
     * Kept so reset can reapply them; until setState is called they are NORMAL, not first and not
     * last.
     */
    private var state = MessageState.NORMAL
    private var isFirstInGroup: Boolean = false
    private var isLastInGroup: Boolean = false

    /**
     * Fallback colours used when neither XML nor a default style supplies a value.
     */
    @ColorInt
    private var errorBackgroundColor = 0xffff0000.toInt()

    @ColorInt
    private var errorTimeColor = 0xffffffff.toInt()

    @ColorInt
    private var errorContentColor = 0xffffffff.toInt()

    @ColorInt
    private var errorTextColor = 0xffff0000.toInt()

    @ColorInt
    private var sendingBackgroundColor = 0xffffffff.toInt()

    @ColorInt
    private var sendingTimeColor = 0xff888888.toInt()

    @ColorInt
    private var sendingContentColor = 0xff888888.toInt()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        fetchAttrs(attrs, defStyleAttr)
    }

    private fun fetchAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // With no attributes and no default style there is nothing to read, so every fallback
        // stays, including sendingBackgroundColor as opaque white rather than the translucent
        // colour derived below.
        if (attrs == null && defStyleAttr == 0) {
            return
        }
        val a =
            context.theme.obtainStyledAttributes(attrs, R.styleable.OutgoingMessageView, defStyleAttr, defStyleAttr)
        // Set only when the sending background comes from attributes, so the derived colour after
        // the loop does not overwrite it.
        var setSendingBackgroundExplicitly = false
        try {
            val count = a.indexCount

            // indexCount covers only attributes that are actually present, so each getColor
            // default is just the current field value.
            for (i in 0 until count) {
                val attr = a.getIndex(i)
                when (attr) {
                    R.styleable.OutgoingMessageView_omv_errorBackgroundColor -> {
                        errorBackgroundColor = a.getColor(attr, errorBackgroundColor)
                    }
                    R.styleable.OutgoingMessageView_omv_errorContentColor -> {
                        errorContentColor = a.getColor(attr, errorContentColor)
                    }
                    R.styleable.OutgoingMessageView_omv_errorTimeColor -> {
                        errorTimeColor = a.getColor(attr, errorTimeColor)
                    }
                    R.styleable.OutgoingMessageView_omv_sendingBackgroundColor -> {
                        setSendingBackgroundExplicitly = a.hasValue(attr)
                        sendingBackgroundColor = a.getColor(attr, sendingBackgroundColor)
                    }
                    R.styleable.OutgoingMessageView_omv_sendingContentColor -> {
                        sendingContentColor = a.getColor(attr, sendingContentColor)
                    }
                    R.styleable.OutgoingMessageView_omv_sendingTimeColor -> {
                        sendingTimeColor = a.getColor(attr, sendingTimeColor)
                    }
                    R.styleable.OutgoingMessageView_omv_errorTextColor -> {
                        errorTextColor = a.getColor(attr, errorTextColor)
                        errorTextView.setTextColor(errorTextColor)
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle()
        }

        if (!setSendingBackgroundExplicitly) {
            // Alpha 0x80 is 128 of 255, about half opacity; for example a defaultBgColor of
            // 0xFF3F51B5 becomes 0x803F51B5.
            sendingBackgroundColor = ColorUtils.setAlphaComponent(defaultBgColor, 0x80)
        }
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        // A null root with attachToRoot false returns the inflated view unattached, and the
        // layout_ attributes on the layout's root are not applied.
        return inflater.inflate(R.layout.view_outgoing_message, null, false)
    }

    override fun onViewCreated(view: View) {
        errorTextView = view.findViewById(R.id.errorTextView)
        // The error text uses GONE and takes no space, while the resend button uses INVISIBLE and
        // keeps its space, so showing it does not change the layout.
        errorTextView.visibility = View.GONE
        resendImageButton = view.findViewById(R.id.resendImageButton)
        resendImageButton.visibility = View.INVISIBLE
        // Starting padding equals that of a message that is both first and last in its group.
        setPadding(0, dpToPx(8f), dpToPx(8f), dpToPx(8f))
    }

    override fun getMessageGravity(): Int = Gravity.END

    val textView: TextView
        get() = messageTextView

    override fun reset() {
        // Reapplies the last stored state and group flags, so padding, colours and visibility
        // match what setState last produced.
        setState(state, isFirstInGroup, isLastInGroup)
    }

    fun setState(state: MessageState, isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        this.state = state
        this.isFirstInGroup = isFirstInGroup
        this.isLastInGroup = isLastInGroup
        // Top padding is 8dp for the first message in a group, else 2dp, and bottom padding is 8dp
        // for the last, else 2dp; for example, the middle message of three gets 2dp on both sides,
        // so it sits 4dp from each neighbour.
        setPadding(
            0,
            if (isFirstInGroup) dpToPx(8f) else dpToPx(2f),
            dpToPx(8f),
            if (isLastInGroup) dpToPx(8f) else dpToPx(2f)
        )
        // FAILED shows the resend button on every message but the error text only on the last in
        // the group. The else branch covers NORMAL and any other state, using the superclass
        // default colours.
        when (state) {
            MessageState.SENDING -> {
                setCurrentBackground(sendingBackgroundColor, true, !isFirstInGroup)
                setContentColor(sendingContentColor)
                setTimeColor(sendingTimeColor)
                errorTextView.visibility = View.GONE
                resendImageButton.visibility = View.INVISIBLE
            }
            MessageState.FAILED -> {
                setCurrentBackground(errorBackgroundColor, true, !isFirstInGroup)
                setContentColor(errorContentColor)
                setTimeColor(errorTimeColor)
                resendImageButton.visibility = View.VISIBLE
                errorTextView.visibility = if (isLastInGroup) View.VISIBLE else View.GONE
            }
            else -> {
                setCurrentBackground(defaultBgColor, true, !isFirstInGroup)
                setContentColor(defaultContentColor)
                setTimeColor(defaultTimeColor)
                errorTextView.visibility = View.GONE
                resendImageButton.visibility = View.INVISIBLE
            }
        }
    }
}
