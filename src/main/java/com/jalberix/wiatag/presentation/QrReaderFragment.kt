/*
 * Shows a live camera scanner and a button to pick an image, and both paths end in handleResult.
 * handleResult stores the decoded text in the previous back stack entry's SavedStateHandle under
 * KEY, then pops back to that screen. A picked image becomes a Bitmap through MediaStore below API
 * 28 or ImageDecoder from 28 on. It is scanned with ZXing on the Default dispatcher, and its text
 * is delivered on the main thread. The camera runs only between onStart and onStop.
 */
package com.jalberix.wiatag.presentation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentQrReaderBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.dm7.barcodescanner.zxing.ZXingScannerView

@AndroidEntryPoint(Fragment::class)
class QrReaderFragment : Hilt_QrReaderFragment(), ZXingScannerView.ResultHandler {
    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is created; the callback does nothing unless the result is RESULT_OK.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Both the returned Intent and its data Uri may be null; a null Uri skips decoding
                // and leaves the scanner screen open.
                val imageUri = (result.data)?.data
                try {
                    imageUri?.run {
                        // ImageDecoder exists only from API 28, so older devices use the
                        // MediaStore bitmap loader.
                        if (Build.VERSION.SDK_INT < 28) {
                            val bitmap = MediaStore.Images.Media.getBitmap(
                                requireActivity().contentResolver,
                                this
                            )
                            // ZXing decoding is CPU work, so it runs on Default, while
                            // handleResult touches views and navigation and so switches back to
                            // Main.
                            lifecycleScope.launch(Dispatchers.Default) {
                                val resultValue = readQRImage(bitmap)
                                withContext(Dispatchers.Main) {
                                    // The Result carries only text, with empty raw bytes and no
                                    // result points, because handleResult reads nothing but its
                                    // text.
                                    handleResult(Result(resultValue, byteArrayOf(), arrayOf(), BarcodeFormat.QR_CODE))
                                }
                            }
                        } else {
                            val source = ImageDecoder.createSource(
                                requireActivity().contentResolver,
                                this
                            )
                            lifecycleScope.launch(Dispatchers.Default) {
                                // A decode exception ends the coroutine without calling
                                // handleResult; an image with no readable code instead yields ""
                                // and still returns to the caller.
                                val resultValue = try {
                                    val value =
                                        ImageDecoder.decodeBitmap(source)
                                            .copy(Bitmap.Config.RGBA_F16, true)
                                    readQRImage(value) ?: ""
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    return@launch
                                }
                                withContext(Dispatchers.Main) {
                                    handleResult(Result(resultValue, byteArrayOf(), arrayOf(), BarcodeFormat.QR_CODE))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    companion object {
        const val KEY = "QrReaderFragment"
    }

    /**
     * Assigned in onCreateView, so onStart, onStop and handleResult assume the view already
     * exists.
     */
    lateinit var binding: FragmentQrReaderBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_qr_reader, container,
            false
        )

        // Results from the camera scanner are passed to handleResult on this fragment.
        binding.scannerView.setResultHandler(this)

        binding.openImageButton.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            activityResultLauncher.launch(intent)
        }

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Clears any earlier value under KEY so the calling screen only sees a result set during
        // this visit.
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<String>(KEY)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Releases the camera whenever the fragment is not visible; onStart reopens it.
        binding.scannerView.stopCamera()
    }

    override fun onStart() {
        super.onStart()
        binding.scannerView.startCamera()
    }

    /**
     * A null result or null text is stored as "", so the caller always finds a String under KEY.
     */
    override fun handleResult(rawResult: Result?) {
        binding.scannerView.stopCamera()
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            KEY,
            rawResult?.text ?: ""
        )
        findNavController().popBackStack()
    }

    /**
     * Copies every pixel as an ARGB int (a 640x480 image gives 307200 ints), then binarizes with
     * HybridBinarizer and decodes. Returns null when no code is found or its checksum or format
     * check fails.
     */
    private fun readQRImage(bMap: Bitmap): String? {
        var contents: String? = null
        val intArray = IntArray(bMap.width * bMap.height)
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.width, 0, 0, bMap.width, bMap.height)
        val source: LuminanceSource = RGBLuminanceSource(bMap.width, bMap.height, intArray)
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        // With no hints, MultiFormatReader tries every barcode format it supports, not only QR.
        val reader: Reader = MultiFormatReader()
        try {
            val result: com.google.zxing.Result = reader.decode(bitmap)
            contents = result.text
        } catch (e: NotFoundException) {
            e.printStackTrace()
        } catch (e: ChecksumException) {
            e.printStackTrace()
        } catch (e: FormatException) {
            e.printStackTrace()
        }
        return contents
    }

}
