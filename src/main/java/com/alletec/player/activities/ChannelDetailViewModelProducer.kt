/*
 * Builds a ChannelDetailViewModel through Koin for the given activity, as a no-argument function
 * that fits a lazy initializer. Each call reads the activity's ViewModelStore and Koin scope at
 * that moment, so it needs a created activity.
 */
package com.alletec.player.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.viewmodel.ChannelDetailViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class ChannelDetailViewModelProducer(private val activity: ComponentActivity,
		private val qualifier: Qualifier?, private val extrasProducer: (() -> CreationExtras)?,
		private val parameters: (() -> ParametersHolder)?) : (() -> ChannelDetailViewModel) {

    override final operator fun invoke(): ChannelDetailViewModel {
        val viewModelStore = this.activity.viewModelStore
        // Supplied extras take precedence; without a producer, the activity's default creation
        // extras are used.
        val extras = this.extrasProducer?.invoke()
                ?: this.activity.defaultViewModelCreationExtras
        val scope = this.activity.getKoinScope()
        // The ViewModelStore keeps the resolved instance, so later calls with the same store and
        // qualifier return it instead of a new one.
        return resolveViewModel(ChannelDetailViewModel::class, viewModelStore,
                extras = extras, qualifier = this.qualifier, scope = scope,
                parameters = this.parameters)
    }
}
