// Stand-in for com.yalantis.ucrop.UCrop (Yalantis' uCrop image-cropping library), which no
// registry this project reaches serves. Only the members the app calls are here: of, both start
// forms, REQUEST_CROP and getOutput. start opens UCropActivity (this package) for a result, which
// writes the cropped picture to the destination and returns it; no aspect ratio is set by the
// app, so, as in uCrop, the crop keeps the picture's own proportions: the whole picture,
// upright, scaled down to at most MAX_SIZE px on its longer side, saved as JPEG.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    companion object {
        /** Request code of the crop screen's result. */
        const val REQUEST_CROP = 69

        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"

        /**
         * Crops the picture at source (a file or content URI) into destination (a file URI).
         */
        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop {
            return UCrop(source, destination)
        }

        /**
         * The destination URI from a RESULT_OK crop result.
         */
        @JvmStatic
        fun getOutput(intent: Intent): Uri? {
            return intent.getParcelableExtra(EXTRA_OUTPUT_URI)
        }
    }

    private fun getIntent(context: Context): Intent {
        return Intent(context, UCropActivity::class.java)
            .putExtra(EXTRA_INPUT_URI, source)
            .putExtra(EXTRA_OUTPUT_URI, destination)
    }

    /**
     * The result reaches activity.onActivityResult with REQUEST_CROP.
     */
    fun start(activity: Activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP)
    }

    /**
     * The result reaches fragment.onActivityResult with REQUEST_CROP.
     */
    fun start(context: Context, fragment: Fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP)
    }
}
