package com.alletec.player.activities

import app.adapters.DownloadAdapter
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.alletec.player.fragments.CategoryHiddenFragment
import com.alletec.player.fragments.GeneralSetting_AutoUpdateFragment
import com.alletec.player.fragments.GeneralSetting_CatchUpSettingFragment
import com.alletec.player.fragments.GeneralSetting_OtherSettingFragment
import com.alletec.player.fragments.GeneralSetting_PlaybackSettingFragment
import com.alletec.player.fragments.ParentalControl_CategoryFragment
import com.alletec.player.fragments.ParentalControl_ChangePasswordFragment
import com.alletec.player.fragments.ParentalControl_PasswordFragment
import com.alletec.player.fragments.ParentalControl_SelectOptionFragment
import com.alletec.player.fragments.ParentalControl_SetPasswordFragment
import com.alletec.player.models.LanguageModel
import app.ui.binding.MainScreenBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import core.AppLogger
import app.core.Defaults
import com.alletec.player.viewmodels.SettingViewModel

class SettingActivity : BaseActivity(),
    View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var binding: MainScreenBinding
    /**
     * This stays null until set. The down-key handling then treats the downloads list as empty.
     */
    private var downloadAdapter: DownloadAdapter? = null
    private val viewModel: SettingViewModel by viewModel()
    private var currentFragment: Fragment? = null
    private var isTvDevice: Boolean = false
    private val languages = ArrayList<LanguageModel>()
    private var defaultLanguage: String = Defaults.getDefaultLanguage()
    /**
     * This index is compared with the size of languages to decide when down leaves the language
     * list.
     */
    private var focusedIndex = 0

}
