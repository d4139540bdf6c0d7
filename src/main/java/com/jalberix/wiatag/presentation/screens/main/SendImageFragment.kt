/*
 * Shows a preview of the image passed in through the navigation arguments and lets the user send
 * it as is or first add a caption. onCreateView inflates the data-bound layout and loads
 * args.imageURI into the preview with Glide. It also wires three click handlers that switch the
 * caption editor and the send controls between visible and gone. Both finishing paths post a Pair
 * of the image URI and an optional caption under KEY_URI_AND_TEXT as a navigation result, then pop
 * this screen off the back stack.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendImageBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setNavigationResult
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SendImageFragment : Hilt_SendImageFragment() {

    private lateinit var binding: FragmentSendImageBinding

    private var text: String? = null

    /**
     * This is registered in a property initializer, as the Activity Result API requires before the
     * fragment is created. The callback does nothing with the granted permissions.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {

        }

    val args: SendImageFragmentArgs by navArgs()

    companion object {
        // Both buttons post their result under this key, and the receiving screen must read the
        // same key.
        const val KEY_URI_AND_TEXT = "key_uri_and_text"
        var uriAndText: Pair<Uri, String?>? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_send_image,
            container, false
        )

        // Set back button on top app bar
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        Glide.with(requireContext()).load(args.imageURI).into(binding.sendImagePreview)

        // Switches to caption editing by hiding the send controls and showing the editor with its
        // confirm button.
        binding.sendImageTextView.setOnClickListener {
            binding.sendButton.gone()
            binding.sendImageTextView.gone()
            binding.addTextEditText.visible()
            binding.addTextButton.visible()

            // The soft keyboard is forced open only when the editor actually gained focus.
            if (binding.addTextEditText.requestFocus()) {
                val inputMethodManager = requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0
                )
            }
        }

        // Confirms the caption by copying the typed text into the label and restoring the send
        // controls. It then hides the keyboard and returns the image together with that caption.
        binding.addTextButton.setOnClickListener {
            binding.sendImageTextView.text = binding.addTextEditText.text.toString()
            binding.addTextEditText.gone()
            binding.addTextButton.gone()
            binding.sendButton.visible()
            binding.sendImageTextView.visible()

            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This uses the fragment view's window token, which is still available because it runs
            // before popBackStack.
            inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)

            // The caption is read back from the label that was just set. An untouched editor
            // therefore yields an empty string here, never null.
            val params = Pair(args.imageURI, binding.sendImageTextView.text.toString())
            setNavigationResult(params, KEY_URI_AND_TEXT)
            findNavController().popBackStack()
        }

        binding.sendButton.setOnClickListener {
            // Sending without a caption passes null as the text, unlike the caption path, which
            // always passes a string, possibly an empty one.
            val params = Pair<Uri?, String?>(args.imageURI, null)
            setNavigationResult(params, KEY_URI_AND_TEXT)
            findNavController().popBackStack()
        }

        setHasOptionsMenu(true)

        return binding.root
    }

    private fun changeStatusBarColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = requireActivity().window
            // Setting the statusbar color
            window.statusBarColor = requireActivity().getColorFromResource(R.color.color_black)
        }
    }
}
