/*
 * Shows a full-screen onboarding screen with a translucent status bar and hidden system bars.
 * onCreate applies a fixed set of system UI flags and installs a listener that reapplies them when
 * the bars reappear. onWindowFocusChanged sets immersive-sticky flags again whenever the window
 * regains focus. The back button is ignored.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.alletec.player.utils.LocaleManager
import databinding.OnBoardingBinding

class OnBoardingActivity : BaseActivity() {
    /**
     * Holds the device SDK level; it stays 0 until onCreate runs, which keeps the focus check
     * false before then.
     */
    var sdkversion = 0
    lateinit var binding: OnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        LocaleManager.wrapWithSavedLocale(this)

        sdkversion = Build.VERSION.SDK_INT
        val decorView = window.decorView
        val uiOptions = 5894
        decorView.systemUiVisibility = uiOptions
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            applySystemUiVisibility(decorView, uiOptions, visibility)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_on_boarding)
    }

    companion object {
        fun applySystemUiVisibility(view: View, desiredFlags: Int, visibility: Int) {
            // Resets the flags only when the fullscreen bit is cleared, for example when the
            // status bar has been shown; otherwise it does nothing.
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                view.systemUiVisibility = desiredFlags
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (sdkversion >= 19 && hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * Because super is not called, back presses never finish this screen.
     */
    override fun onBackPressed() {
        //disabling the onback button
    }
}
