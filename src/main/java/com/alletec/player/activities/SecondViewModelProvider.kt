/*
 * Resolves the ActivationViewModel for an activity through Koin. get() hands resolveViewModel the
 * activity's ViewModelStore and Koin scope, along with the stored qualifier and parameters. The
 * CreationExtras come from the producer when one is supplied, and otherwise from the activity's
 * default extras.
 */
package com.alletec.player.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodel.ActivationViewModel

internal class SecondViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) {

    @OptIn(KoinInternalApi::class)
    fun get(): ActivationViewModel {
        // The instance is kept in the activity's own store, so it lives as long as that store and
        // not beyond it.
        val viewModelStore = activity.viewModelStore
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            ActivationViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
