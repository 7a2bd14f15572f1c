package app.animation

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The screens' view animations (BaseActivity.animator, also its uiHelper()): each fragment's view
 * fades in as it is created (the activity registers this for its fragments), views fade in and
 * out, and images load with a cross-fade.
 */
class LayoutAnimator : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: android.os.Bundle?) {
        fadeIn(FRAGMENT_FADE_MS, v)
    }

    fun fadeIn(duration: Long, view: View) {
        view.animate().cancel()
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).start()
    }

    fun fadeOut(duration: Long, view: View) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration).start()
    }

    /** Loads [model] (a URL or a drawable id) into [view]; [fallback] is loaded in its place when it fails. */
    fun loadImage(view: ImageView, model: Any, fallback: Any) {
        Glide.with(view).load(model)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(Glide.with(view).load(fallback))
            .into(view)
    }

    private companion object {
        const val FRAGMENT_FADE_MS = 300L
    }
}
