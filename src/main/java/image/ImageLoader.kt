package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image URL into a view through Glide, with [placeholder] while loading and when the URL is empty or fails. */
object ImageLoader {
    @JvmStatic
    fun load(imageView: ImageView, context: Context, url: String?, placeholder: Int) {
        Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .into(imageView)
    }
}
