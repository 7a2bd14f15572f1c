/*
 * Supplies a MovieSeriesInfoViewModel on demand by passing the activity's ViewModel store,
 * creation extras, Koin scope, and the optional qualifier and parameters to Koin's
 * resolveViewModel. The class is itself a zero-argument function, so it can stand in wherever a
 * producer of this view model is expected.
 */
package com.alletec.player.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import viewmodels.MovieSeriesInfoViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves [MovieSeriesInfoViewModel] through Koin for the given activity.
 */
@OptIn(KoinInternalApi::class)
class ViewModelInitializer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> MovieSeriesInfoViewModel {
    override fun invoke(): MovieSeriesInfoViewModel {
        val viewModelStore = activity.viewModelStore
        // The activity's default extras are used only when no producer was supplied.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // Resolving against the activity's own store ties the view model to that store's lifetime.
        return resolveViewModel(
            MovieSeriesInfoViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
    }
}
