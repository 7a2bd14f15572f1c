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

    // Handles back and D-pad keys and moves focus between the settings panels.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Only key-down events are routed here; repeats and key-up events, or a null event, fall
        // through to the default handling at the end.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (binding.layoutPrivacyPolicy.visibility == View.VISIBLE) {
                        if (binding.webView.hasFocus()) {
                            // Back from inside a visible panel first returns focus to castList
                            // instead of leaving the screen. The result of requestFocus is
                            // returned, so the key counts as handled only if focus actually moved.
                            return binding.castList.requestFocus()
                        }
                    }
                    if (binding.layoutParentalControl.visibility == View.VISIBLE) {
                        if (binding.layoutParentalControl.hasFocus()) {
                            return binding.castList.requestFocus()
                        }
                    }
                    if (binding.layoutCategoryHidden.visibility == View.VISIBLE) {
                        if (binding.layoutCategoryHidden.hasFocus()) {
                            return binding.castList.requestFocus()
                        }
                    }
                    // The back key reaches this point only when no panel above kept it. On a TV
                    // device the activity closes itself. Otherwise the branch ends and the key
                    // goes to the default handling below.
                    if (isTvDevice) {
                        AppLogger.logErrorWithTag(
                            TAG,
                            "setDisposable >> parentalBehaviourSubject ........... set next event=true"
                        )
                        // This emits true before finish() so that parentalBehaviourSubject
                        // subscribers get the event while the activity is still closing.
                        appPreferences.parentalBehaviourSubject
                            .onNext(true)
                        finish()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (binding.constraintDownloads.visibility == View.VISIBLE) {
                        if (binding.castList.hasFocus()) {
                            return requestFocusForType()
                        }

                        if (binding.episodeList.hasFocus()) {
                            // A position of 0 or below, including a list with nothing selected,
                            // counts as the top row, so up leaves the list.
                            if (binding.episodeList.selectedPosition <= 0) {
                                return requestFocusForType()
                            }
                        }

                        if (binding.bottomRowTwo.hasFocus() || binding.bottomRowOne.hasFocus()) {
                            return binding.playbackControls.subtitlesSwitch.requestFocus()
                        }
                    }
                    // Up from castList goes back into whichever settings panel is visible. The
                    // checks run in order and the first visible panel wins.
                    if (binding.castList.hasFocus()) {
                        AppLogger.logErrorWithTag(TAG, "currentSelectedFragment - $currentFragment")
                        if (binding.layoutChangeLanguage.visibility == View.VISIBLE) {
                            if (!binding.seasonList.hasFocus()) {
                                return binding.seasonList.requestFocus()
                            }
                        }
                        if (binding.layoutPrivacyPolicy.visibility == View.VISIBLE) {
                            if (!binding.webView.hasFocus()) {
                                return binding.webView.requestFocus()
                            }
                        }
                        if (binding.layoutDeviceType.visibility == View.VISIBLE) {
                            if (binding.castList.hasFocus()) {
                                // Device type settings take focus at panelThirteen when coming up
                                // from castList.
                                return binding.panelThirteen.requestFocus()
                            }
                        }
                        // When one of these panels is visible and a fragment is set, the key is
                        // consumed whatever the fragment's type, even if no branch below matches.
                        if (binding.layoutParentalControl.visibility == View.VISIBLE || binding.layoutCategoryHidden.visibility == View.VISIBLE) {
                            if (binding.castList.hasFocus()) {
                                if (currentFragment != null) {
                                    when (currentFragment) {
                                        is ParentalControl_SetPasswordFragment -> {
                                            (currentFragment as ParentalControl_SetPasswordFragment).requestPasswordFocus()
                                        }
                                        is ParentalControl_PasswordFragment -> {
                                            (currentFragment as ParentalControl_PasswordFragment).requestPasswordFocus()
                                        }
                                        is ParentalControl_ChangePasswordFragment -> {
                                            (currentFragment as ParentalControl_ChangePasswordFragment).requestPasswordFocus()
                                        }
                                        is ParentalControl_SelectOptionFragment -> {
                                            (currentFragment as ParentalControl_SelectOptionFragment).requestButtonFocus()
                                        }
                                        is ParentalControl_CategoryFragment -> {
                                            (currentFragment as ParentalControl_CategoryFragment).requestListFocus()
                                        }
                                        is CategoryHiddenFragment -> {
                                            (currentFragment as CategoryHiddenFragment).requestListFocus()
                                        }
                                    }
                                    return true
                                }
                            }
                        }
                        // This handles the case where no earlier panel handled the key. Any
                        // non-null fragment consumes the key here, but only the four general
                        // settings fragments move focus up to tabsMain.
                        if (currentFragment != null) {
                            if (binding.castList.hasFocus()) {
                                when (currentFragment) {
                                    is GeneralSetting_AutoUpdateFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                    is GeneralSetting_CatchUpSettingFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                    is GeneralSetting_PlaybackSettingFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                    is GeneralSetting_OtherSettingFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                }
                                return true
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (binding.layoutParentalControl.visibility == View.VISIBLE) {
                        if (binding.layoutParentalControl.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is ParentalControl_CategoryFragment -> {
                                        // This is right navigation inside the parental category
                                        // list. At the last item focus leaves to castList.
                                        // Otherwise the selection advances by one and the key is
                                        // consumed.
                                        if ((currentFragment as ParentalControl_CategoryFragment).isAtLastItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as ParentalControl_CategoryFragment).moveSelection(
                                                true
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                            // Any other parental control fragment keeps the default right
                            // navigation.
                            return super.onKeyDown(keyCode, event)
                        }
                    }

                    if (binding.layoutCategoryHidden.visibility == View.VISIBLE) {
                        if (binding.layoutCategoryHidden.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is CategoryHiddenFragment -> {
                                        // This follows the same rule as the parental category
                                        // list: at the last item focus goes to castList, otherwise
                                        // the selection moves forward.
                                        if ((currentFragment as CategoryHiddenFragment).isAtLastItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as CategoryHiddenFragment).moveSelection(
                                                true
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left from either text view returns focus to castList.
                    if (binding.plotText.hasFocus()) {
                        return binding.castList.requestFocus()
                    }
                    if (binding.durationText.hasFocus()) {
                        return binding.castList.requestFocus()
                    }

                    if (binding.layoutParentalControl.visibility == View.VISIBLE) {
                        if (binding.layoutParentalControl.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is ParentalControl_CategoryFragment -> {
                                        // This mirrors the right key. At the first item focus goes
                                        // to castList, otherwise the selection moves back by one.
                                        if ((currentFragment as ParentalControl_CategoryFragment).isAtFirstItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as ParentalControl_CategoryFragment).moveSelection(
                                                false
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                            // Parental control fragments other than the category list get the
                            // default left navigation.
                            return super.onKeyDown(keyCode, event)
                        }
                    }
                    if (binding.layoutCategoryHidden.visibility == View.VISIBLE) {
                        if (binding.layoutCategoryHidden.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is CategoryHiddenFragment -> {
                                        // At the first hidden category focus returns to castList.
                                        // Otherwise the selection steps back.
                                        if ((currentFragment as CategoryHiddenFragment).isAtFirstItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as CategoryHiddenFragment).moveSelection(
                                                false
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (binding.constraintDownloads.visibility == View.VISIBLE) {
                        // A null adapter counts as an empty list.
                        val totalItems = downloadAdapter?.itemCount ?: 0
                        if (binding.bottomRowTwo.hasFocus() || binding.bottomRowOne.hasFocus()) {
                            // Down from the bottom rows enters the downloads list at its first
                            // item. With no items it skips straight to castList.
                            return if (totalItems > 0) {
                                scrollToItem(0)
                            } else {
                                binding.castList.requestFocus()
                            }
                        }
                        if (binding.episodeList.hasFocus()) {
                            // This is the last-row test. With 5 items the limit is 4. With 0 items
                            // the limit is -1, so any position sends focus to castList.
                            if (binding.episodeList.selectedPosition >= totalItems - 1) {
                                return binding.castList.requestFocus()
                            }
                        }
                    }
                    if (binding.layoutChangeLanguage.visibility == View.VISIBLE) {
                        // Down from any of the last three language entries moves focus to
                        // castList. With 10 languages, indices 7, 8 and 9 qualify. With fewer than
                        // 3 languages the limit is negative, so this always applies.
                        if (focusedIndex >= languages.size - 3) {
                            return binding.castList.requestFocus()
                        }
                    }
                    if (binding.layoutGeneralSetting.visibility == View.VISIBLE) {
                        // The fragment is asked to focus its content, and then the default
                        // handling still runs for the same key rather than the key being consumed.
                        if (binding.tabsMain.hasFocus() && currentFragment != null) {
                            AppLogger.logErrorWithTag(
                                TAG,
                                "KEYCODE_DPAD_DOWN - $currentFragment"
                            )
                            when (currentFragment) {
                                is GeneralSetting_AutoUpdateFragment -> {
                                    (currentFragment as GeneralSetting_AutoUpdateFragment).requestContentFocus()
                                }
                                is GeneralSetting_CatchUpSettingFragment -> {
                                    (currentFragment as GeneralSetting_CatchUpSettingFragment).requestContentFocus()
                                }
                                is GeneralSetting_PlaybackSettingFragment -> {
                                    (currentFragment as GeneralSetting_PlaybackSettingFragment).requestContentFocus()
                                }
                                is GeneralSetting_OtherSettingFragment -> {
                                    (currentFragment as GeneralSetting_OtherSettingFragment).requestContentFocus()
                                }
                            }
                            return super.onKeyDown(keyCode, event)
                        }
                    }
                    if (binding.layoutGeneralSetting.visibility == View.VISIBLE) {
                        // The catch-up fragment hands focus to castList once its last item is
                        // reached. Earlier items keep the default down navigation.
                        if (currentFragment != null && currentFragment is GeneralSetting_CatchUpSettingFragment) {
                            if ((currentFragment as GeneralSetting_CatchUpSettingFragment).isAtLastItem()) {
                                return binding.castList.requestFocus()
                            }
                        }
                    }
                    if (binding.layoutVpn.visibility == View.VISIBLE) {
                        if (binding.rowFourteen.hasFocus()) {
                            // While the connect button is shown, default navigation is allowed
                            // from rowFourteen. Without the button there is nothing below, so
                            // focus goes to castList.
                            if (binding.btnVpnConnect.visibility == View.VISIBLE) {
                                return super.onKeyDown(keyCode, event)
                            }
                            return binding.castList.requestFocus()
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
            }

        }
        return super.onKeyDown(keyCode, event)
    }

}
