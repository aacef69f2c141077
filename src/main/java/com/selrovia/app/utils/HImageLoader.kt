/*
 * Wraps Glide to load images from a url, a resource id or a file into an ImageView, into a Bitmap
 * callback or into the cache. Most ImageView overloads fill in defaults and funnel into
 * getGlideRequestOptions, which turns flags and sizes into a RequestOptions, and then into
 * loadOptions, which picks the model and starts the request. Before any request,
 * isActivityDestroyed checks the context, and a null context or a finishing or destroyed Activity
 * means nothing is loaded. pauseRequests and resumeRequests act on the request manager of a
 * context and are meant to be called as a pair.
 */
package com.selrovia.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File

class HImageLoader {
    companion object {
        /**
         * Zero or negative placeHolder, error and overrideSize mean "not set". roundDp selects the
         * shape: below zero adds no transform, exactly zero crops to a circle, and above zero
         * applies GlideRoundTransform with that value. For example, loadCircle passes 0 and gets
         * CircleCrop, while plain load passes -1 and gets no transform.
         */
        @JvmStatic
        private fun getGlideRequestOptions(
            isCenterCrop: Boolean,
            placeHolder: Int,
            error: Int,
            overrideSize: Int,
            roundDp: Float
        ) = RequestOptions().apply {
            if (isCenterCrop) {
                centerCrop()
            }
            if (overrideSize > 0) {
                // Both sides are given the same value, so the decode target is square; for
                // example, 200 gives 200x200.
                override(overrideSize,overrideSize)
            }
            if (placeHolder > 0) {
                placeholder(placeHolder)
            }
            if (error > 0) {
                error(error)
            }

            if (roundDp >= 0) {
                if (roundDp > 0) {
                    transform(GlideRoundTransform(roundDp))
                } else {
                    transform(CircleCrop())
                }
            }
        }

        /**
         * Starts the request only when the context is alive and the view exists. The !! cannot
         * fail because isActivityDestroyed reports a null context as destroyed. Exceptions thrown
         * while building the request are printed and swallowed, so callers get no signal.
         */
        @JvmStatic
        private fun loadOptions(
            context: Context?,
            url: String?,
            resId: Int?,
            file: File?,
            options: RequestOptions,
            imageView: ImageView?
        ) {
            if (!isActivityDestroyed(context) && imageView != null) {
                try {
                    // A file wins over the url; an empty url falls back to the resource id
                    Glide.with(context!!)
                        .load(file ?: if (TextUtils.isEmpty(url)) resId else url)
                        .apply(options)
                        .into(imageView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Common path for the view overloads. roundDp is a Number so callers can pass Int or
         * Float, and it is converted once to Float. It always passes a null file, so the model is
         * the url or, when the url is empty, resId.
         */
        private fun load(
            context: Context?, url: String?, resId: Int?, isCenterCrop: Boolean = false,
            placeHolder: Int, error: Int, overrideSize: Int, roundDp: Number,
            imageView: ImageView?
        ) {
            loadOptions(
                context,
                url,
                resId,
                null,
                getGlideRequestOptions(isCenterCrop, placeHolder, error, overrideSize, roundDp.toFloat()),
                imageView
            )
        }

        @JvmStatic
        fun load(
            context: Context?, url: String?, isCenterCrop: Boolean,
            placeHolder: Int, overrideSize: Int, imageView: ImageView?
        ) {
            // Uses placeHolder for the error image as well, and -1 for roundDp, so no rounding is
            // applied. The shorter overloads below chain into this one. For example, load(context,
            // url, imageView) ends here with placeHolder 0, no center crop and overrideSize 0, so
            // no placeholder, error image or size is set.
            load(context, url, 0, isCenterCrop, placeHolder, placeHolder, overrideSize, -1, imageView)
        }

        @JvmStatic
        fun load(
            context: Context?, url: String?, isCenterCrop: Boolean,
            placeHolder: Int, imageView: ImageView?
        ) {
            load(context, url, isCenterCrop, placeHolder, 0, imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, isCenterCrop: Boolean, imageView: ImageView?) {
            load(context, url, isCenterCrop, 0, 0, imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, placeHolder: Int, imageView: ImageView?) {
            load(context, url, false, placeHolder, imageView)
        }

        @JvmStatic
        fun load(context: Context?, url: String?, imageView: ImageView?) {
            load(context, url, 0, imageView)
        }

        @JvmStatic
        fun loadRound(context: Context?, resId: Int?, roundDp: Number, imageView: ImageView?) {
            // An empty url makes loadOptions choose resId as the model.
            load(context, "", resId, false, 0, 0, 0, roundDp, imageView)
        }

        @JvmStatic
        fun loadRound(context: Context?, url: String?, placeHolder: Int, roundDp: Number, imageView: ImageView?) {
            // Center crop is requested together with the rounding transform.
            load(context, url, 0, true, placeHolder, placeHolder, 0, roundDp, imageView)
        }

        @JvmStatic
        fun loadCircle(context: Context?, url: String?, placeHolder: Int, imageView: ImageView?) {
            // roundDp 0 selects CircleCrop.
            load(context, url, 0, false, placeHolder, placeHolder, 0, 0, imageView)
        }

        @JvmStatic
        fun loadCircle(context: Context?, resId: Int, imageView: ImageView?) {
            load(context, "", resId, false, 0, 0, 0, 0, imageView)
        }

        @JvmStatic
        fun loadRotate(context: Context?, url: String?, placeHolder: Int, path: String, imageView: ImageView?) {
            // -1f keeps getGlideRequestOptions from adding a round or circle transform.
            // RotateTransformation, built from context and path, is then set on the returned
            // options.
            getGlideRequestOptions(true, placeHolder, placeHolder, 0, -1f)
                .transform(RotateTransformation(context, path)).let {
                    loadOptions(context, url, 0, null, it, imageView)
                }
        }

        @JvmStatic
        fun load(context: Context?, resId: Int?, imageView: ImageView?) {
            load(context, "", resId, false, 0, 0, 0, -1, imageView)
        }

        @JvmStatic
        fun loadFile(context: Context?, path: String, imageView: ImageView?) {
            loadFile(context, path, 0,0, imageView)
        }
        @JvmStatic
        private fun loadFile(context: Context?, path: String,placeHolder: Int,overrideSize: Int, imageView: ImageView?) {
            val glideRequestOptions: RequestOptions = getGlideRequestOptions(false, placeHolder, placeHolder, overrideSize, -1f)
            // File(path) is never null, so loadOptions always uses the file and ignores the empty
            // url and resId 0.
            loadOptions(context, "", 0, File(path), glideRequestOptions, imageView)
        }

        /**
         * Always center-crops and uses placeHolder as both the placeholder and the error image,
         * without the positive-value checks of getGlideRequestOptions.
         */
        @JvmStatic
        fun loadOnListener(
            context: Context?,
            url: String?,
            placeHolder: Int,
            imageView: ImageView?,
            fail: () -> Unit
        ) {
            if (!isActivityDestroyed(context) && imageView != null) {
                Glide.with(context!!)
                    .load(url)
                    .apply(RequestOptions().centerCrop().placeholder(placeHolder).error(placeHolder))
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // fail is posted to the view's message queue, so it runs on the thread
                            // that owns the view after the current work, not inside Glide's
                            // callback. Returning false lets Glide still show the error drawable.
                            imageView.post {
                                fail()
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide set the loaded drawable on the view as
                            // usual.
                            return false
                        }
                    }).into(imageView)
            }
        }

        @JvmStatic
        fun loadBitmap(context: Context?, url: String?, call: (Bitmap?) -> Unit) {
            loadBitmap(context, url, 0, call)
        }

        /**
         * Reports through call: the Bitmap on success, null on failure, and null at once when the
         * context is null or destroyed. A SimpleTarget built with no size loads the image at its
         * original size.
         */
        @JvmStatic
        fun loadBitmap(context: Context?, url: String?, placeHolder: Int, call: (Bitmap?) -> Unit) {
            if (isActivityDestroyed(context)) {
                call(null)
                return
            }

            val options = RequestOptions()

            // Only a positive id is set, and it serves as the error image too.
            if (placeHolder > 0) {
                options.placeholder(placeHolder).error(placeHolder)
            }

            Glide.with(context!!).asBitmap()
                .load(url)
                .apply(options)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        call(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        call(null)
                    }
                })
        }

        @JvmStatic
        fun loadDontAnimate(context: Context?, url: String?, placeHolder: Int, imageView: ImageView?) {
            // The named argument skips to the four-argument load, so this ends in the same path as
            // load(context, url, placeHolder, imageView).
            load(context, url, placeHolder, imageView = imageView)
        }

        @JvmStatic
        fun loadDontAnimate(context: Context?, url: String?, imageView: ImageView?) {
            loadDontAnimate(context, url, 0, imageView)
        }

        /**
         * Treats a missing fragment, or one without a context or activity, as destroyed; otherwise
         * it defers to the activity check.
         */
        private fun isFragmentV4Destroyed(context: Fragment?): Boolean {
            if (context == null) return true

            return if (context.context == null || context.activity == null) true else isActivityDestroyed(context.activity)
        }

        private fun isFragmentDestroyed(context: android.app.Fragment?): Boolean {
            if (context == null) return true

            return if (context.activity == null) true else isActivityDestroyed(context.activity)
        }

        /**
         * A null context counts as destroyed. An Activity counts as destroyed when it is finishing
         * or, from API 17 where isDestroyed exists, destroyed. Any other Context, such as an
         * application context, counts as alive.
         */
        private fun isActivityDestroyed(context: Context?): Boolean {
            if (context == null) return true

            if (context is androidx.fragment.app.Fragment) {
                isFragmentV4Destroyed(context)
            }

            if (context is android.app.Fragment &&
                isFragmentDestroyed(context)
            ) {
                return true
            }

            // The version check guards isDestroyed, which does not exist below API 17.
            if (context is Activity && (context.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed))
            ) {
                return true
            }

            return (context is FragmentActivity && (context.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed)))
        }

        @JvmStatic
        fun resumeRequests(context: Context?) {
            if (isActivityDestroyed(context)) {
                return
            }

            // Restarts requests that pauseRequests stopped for the same context.
            Glide.with(context!!).resumeRequests()
        }

        @JvmStatic
        fun pauseRequests(context: Context) {
            if (isActivityDestroyed(context)) {
                return
            }

            // Pauses the in-progress and queued requests of this context's request manager until
            // resumeRequests is called.
            Glide.with(context).pauseRequests()

        }

        /**
         * DiskCacheStrategy.RESOURCE stores the decoded image on disk rather than the source data,
         * and preload fetches it without a view. Glide keys cached resources by options and size,
         * so a later load with center crop, an override or a transform may not hit this entry.
         */
        @JvmStatic
        fun preload(context: Context, url: String?) {
            if (isActivityDestroyed(context)) {
                return
            }

            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            Glide.with(context).load(url)
                .apply(options)
                .preload()
        }
    }
}
