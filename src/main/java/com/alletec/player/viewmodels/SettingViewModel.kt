package com.alletec.player.viewmodels

import app.viewmodel.CategoryViewModel

/**
 * The settings screen's model is the category model (SettingViewModelProvider resolves
 * CategoryViewModel for it): its VPN list (connect), hidden and parental-control categories.
 */
typealias SettingViewModel = CategoryViewModel
