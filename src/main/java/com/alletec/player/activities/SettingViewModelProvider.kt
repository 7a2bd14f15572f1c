/*
 * A function object that resolves a CategoryViewModel through Koin, using the given activity's
 * ViewModelStore and Koin scope. The store and extras are read on each invoke, not at
 * construction, so it should only be called once the activity can supply its viewModelStore.
 */
package com.alletec.player.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodel.CategoryViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * The opt-in is required because resolveViewModel is marked as Koin internal API.
 */
@OptIn(KoinInternalApi::class)
class SettingViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> CategoryViewModel {
    override fun invoke(): CategoryViewModel {
        val viewModelStore: ViewModelStore = activity.viewModelStore
        // A supplied extras producer takes precedence; when it is null, the activity's default
        // creation extras are used.
        val extras: CreationExtras = extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
        // The qualifier and parameters are passed through unchanged, and no explicit key is given.
        return resolveViewModel(
            CategoryViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
