/*
 * Shows a leanback onboarding flow with a single page whose content is one image, with an empty
 * title, description and background and no foreground view. The start button reads "Explore App"
 * and the page dots use the onboarding accent colour. Pressing start finishes the host activity
 * with RESULT_OK. The factory passes two strings in the fragment arguments.
 */
package com.alletec.player.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.leanback.app.OnboardingSupportFragment
import com.example.purpleiptv.AppResources

class OnboardingFragment : OnboardingSupportFragment()
{
    companion object {
        @JvmStatic
        fun createInstance(param1: String, param2: String): OnboardingFragment {
            val fragment = OnboardingFragment()
            val args = Bundle()
            args.putString("param1",param1)
            args.putString("param2",param2)
            fragment.arguments = args
            return fragment
        }
    }

    // One page: the onboarding image, then the start button.
    override fun getPageCount(): Int = 1

    override fun getPageTitle(position: Int): String
    {
        return ""
    }

    override fun getPageDescription(position: Int): String = ""

    override fun onCreateForegroundView(inflater: LayoutInflater?, container: ViewGroup?): View?
    {
        return null
    }

    override fun onCreateBackgroundView(inflater: LayoutInflater?, container: ViewGroup?): View
    {
        // A plain View draws nothing, so the page keeps the default leanback background.
        return  View(activity)
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?): View?
    {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        val layout = ImageView(requireActivity())
        layout.setImageResource(AppResources.drawable.onboarding_image)
        return layout
    }

    override fun onFinishFragment()
    {
        super.onFinishFragment()
        // The RESULT_OK code reaches whichever activity launched this one for a result, telling it
        // that onboarding was completed.
        requireActivity().setResult(android.app.Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun onPageChanged(newPage: Int, previousPage: Int)
    {
        super.onPageChanged(newPage, previousPage)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // These are set in onCreate so they apply before the onboarding views are built.
        setStartButtonText("Explore App")
        setDotBackgroundColor(ContextCompat.getColor(requireActivity(),AppResources.color.onboarding_accent))
    }
}
