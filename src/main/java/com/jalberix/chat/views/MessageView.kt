/*
 * Base class for a chat-message row. The constructor reads MessageView styled attributes, then has
 * the subclass inflate its layout. It finds the bubble and its text and image children, adds the
 * bubble with the subclass's gravity and applies the colors and sizes. Background state is kept as
 * a default and a current color, with a checked color derived from the current background. Click
 * listeners go to the bubble rather than the whole row, and the text setters choose whether the
 * message text handles its own link clicks.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.ClickableMovementMethod
import com.jalberix.chat.R

abstract class MessageView : LinearLayout {
    private lateinit var baseView: MessageConstraintLayout
    lateinit var messageTextView: TextView
        private set
    lateinit var dateTextView: TextView
        private set
    lateinit var pictureImageView: ImageView
        private set
    lateinit var keyValueTextView: KeyValueTextView
        private set
    protected var defaultBgColor: Int = Color.WHITE
    private var currentBgColor: Int = Color.WHITE
    private var cornerRadius: Int = 0
    private var checkColor: Int = Color.GRAY

    protected var defaultContentColor: Int = Color.BLACK
    private var currentContentColor: Int = Color.BLACK

    protected var defaultTimeColor: Int = Color.BLACK
    private var currentTimeColor: Int = Color.BLACK

    private var contentSize: Float = 0f
    private var timeSize: Float = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes must be read before init, because initViews applies the values they set.
        fetchAttrs(attrs, defStyleAttr)
        init()
    }

    private fun fetchAttrs(attrs: AttributeSet?, defStyle: Int) {
        // With neither attributes nor a default style there is nothing to read, so the field
        // defaults stay, including the GRAY checkColor.
        if (attrs == null && defStyle == 0) {
            return
        }
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.MessageView, defStyle, defStyle)
        try {
            val indexCount = array.indexCount
            // Only attributes actually set are visited, so unset ones keep their field defaults.
            for (i in 0 until indexCount) {
                val attribute = array.getIndex(i)
                when (attribute) {
                    // The background sets both the default and current values and derives
                    // checkColor from them.
                    R.styleable.MessageView_mv_backgroundColor -> {
                        array.getColor(attribute, Color.WHITE).apply {
                            currentBgColor = this
                            defaultBgColor = this
                            initCheckColor(this)
                        }
                    }
                    R.styleable.MessageView_mv_contentColor -> {
                        array.getColor(attribute, Color.BLACK).apply {
                            currentContentColor = this
                            defaultContentColor = this

                        }
                    }

                    R.styleable.MessageView_mv_timeColor -> {
                        array.getColor(attribute, Color.BLACK).apply {
                            currentTimeColor = this
                            defaultTimeColor = this
                        }
                    }

                    R.styleable.MessageView_mv_cornerRadius -> {
                        array.getDimensionPixelSize(attribute, 0).apply {
                            cornerRadius = this
                        }
                    }

                    R.styleable.MessageView_mv_contentSize -> {
                        // Sizes are in pixels; a value left at 0 makes initViews keep the layout's
                        // own text size.
                        contentSize = array.getDimension(attribute, contentSize)
                    }

                    R.styleable.MessageView_mv_timeSize -> {
                        timeSize = array.getDimension(attribute, timeSize)
                    }
                }
            }
        } finally {
            // The typed array must be recycled even if reading throws.
            array.recycle()
        }
    }

    private fun init() {
        orientation = VERTICAL
        // Full-width, content-height params for use as a RecyclerView item.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        // onCreateView and getMessageGravity run during the base constructor, before a subclass's
        // own property initializers, so overrides must not depend on them.
        val view: View = onCreateView(inflater)
        // The subclass layout must contain a bubbleView of type MessageConstraintLayout holding
        // the four child ids looked up below.
        baseView = view.findViewById(R.id.bubbleView)
        messageTextView = baseView.findViewById(R.id.messageTextView)
        dateTextView = baseView.findViewById(R.id.dateTextView)
        pictureImageView = baseView.findViewById(R.id.pictureImageView)
        keyValueTextView = baseView.findViewById(R.id.keyValueTextView)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = getMessageGravity()
        addView(view, layoutParams)
        initViews()
        onViewCreated(view)
    }

    abstract fun onCreateView(inflater: LayoutInflater): View

    private fun initViews() {
        baseView.setBackgroundColor(currentBgColor)
        baseView.setCornerRadius(cornerRadius)

        dateTextView.setTextColor(currentTimeColor)
        if (timeSize > 0f) dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize)

        messageTextView.setTextColor(currentContentColor)
        if (contentSize > 0f) messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize)
    }

    // The checked state uses the background color darkened by 20%
    private fun initCheckColor(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // For white, the value goes from 1.0 to 0.8, giving about 204 in each channel.
        hsv[2] *= 0.8f
        checkColor = Color.HSVToColor(hsv)
    }

    open fun onViewCreated(view: View) {}

    /**
     * Clicks register only on the bubble, not on the row's empty space.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        baseView.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        baseView.setOnLongClickListener(l)
    }

    open fun reset() {
        // Goes through setCurrentBackground so checkColor is recomputed from the default.
        setCurrentBackground(defaultBgColor)
    }

    fun setResendButtonClickListener(listener: View.OnClickListener) {
        // The subclass layout must contain resendImageButton, since the lookup result is used
        // without a null check.
        val resendButton = findViewById<ImageButton>(R.id.resendImageButton)
        resendButton.setOnClickListener(listener)
    }

    fun setImageVisibility(isVisible: Boolean) {
        pictureImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Updates currentBgColor and checkColor together, so a later check(true) darkens this color.
     */
    open fun setCurrentBackground(color: Int) {
        currentBgColor = color
        initCheckColor(color)
        baseView.setBackgroundColor(currentBgColor)
    }

    open fun setCurrentBackground(color: Int, isRoundLeftCorner: Boolean, isRoundRightCorner: Boolean) {
        currentBgColor = color
        initCheckColor(color)
        baseView.setBackgroundColor(currentBgColor, isRoundLeftCorner, isRoundRightCorner)
    }

    open fun setMessageText(text: String) {
        messageTextView.text = text
        // Clears any movement method left by an earlier Spannable call.
        messageTextView.movementMethod = null
    }

    open fun setMessageText(text: Spannable) {
        messageTextView.text = text
        // Setting a movement method makes a TextView clickable, so the next two lines turn that
        // back off.
        messageTextView.movementMethod = ClickableMovementMethod.getInstance()
        messageTextView.isClickable = false
        messageTextView.isLongClickable = false
    }

    open fun check(check: Boolean) {
        if (check) {
            // Only the bubble is repainted; currentBgColor keeps its value.
            baseView.setBackgroundColor(checkColor)
        } else {
            // Unchecking restores defaultBgColor, not the last color passed to
            // setCurrentBackground.
            reset()
        }
    }

    /**
     * Changes the text color only; currentContentColor is untouched and reset does not restore it.
     */
    open fun setContentColor(color: Int) {
        messageTextView.setTextColor(color)
    }

    open fun setTimeColor(color: Int) {
        dateTextView.setTextColor(color)
    }

    open fun setDateText(text: String) {
        dateTextView.text = text
    }

    /**
     * Used once in init for the bubble's layout gravity; override it to align a message
     * differently.
     */
    open fun getMessageGravity(): Int {
        return Gravity.START
    }
}
