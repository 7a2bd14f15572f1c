/*
 * Glide listener that swaps the title text for the title logo image once the logo has loaded; a
 * failed load changes nothing, so the text title stays.
 */
package com.alletec.player.activities

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener. When the image is ready: hide txtTitleShowDetails, show imgTitleLogo.
 */
internal class PosterLoadListener(
    private val activity: MovieSeriesInfoActivity
) : RequestListener<Drawable> {

    /**
     * Returning false lets Glide go on with its usual failure handling on the target.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.binding.txtTitleShowDetails.visibility = View.GONE
        activity.binding.imgTitleLogo.visibility = View.VISIBLE
        // Returning false still lets Glide put the image into the target.
        return false
    }
}
