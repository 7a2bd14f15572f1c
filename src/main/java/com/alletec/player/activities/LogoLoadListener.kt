/*
 * A Glide listener for the series title logo request. When the logo loads, it hides the text title
 * and shows the logo view. When loading fails, it leaves both views as they are.
 */
package com.alletec.player.activities

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

// Replaces the text title with the logo image once the logo has loaded.
class LogoLoadListener(
    private val activity: SeriesDetailActivity
) : RequestListener<Drawable> {
    /**
     * Returning false lets Glide carry on with its own failure handling, so the text title stays
     * visible.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        activity.binding.txtTitleShowDetails.isVisible = false
        activity.binding.imgTitleLogo.isVisible = true
        // Returning false lets Glide still set the drawable on its target after the views are
        // swapped.
        return false
    }
}
