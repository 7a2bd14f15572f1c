/*
 * Fetches ChannelDetailViewModel from Koin, stored in the given activity's ViewModelStore, so
 * calls for one activity share the instance that store holds.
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

/**
 * resolveViewModel and getKoinScope are Koin internal API, which requires this opt-in.
 */
@OptIn(KoinInternalApi::class)
class LiveTVViewModelProvider(
   private val activity: ComponentActivity,
   private val qualifier: Qualifier?,
   private val extrasProducer: (() -> CreationExtras)?,
   private val parameters: (() -> ParametersHolder)?,
) : Function0<ChannelDetailViewModel> {
   
   override fun invoke() = activity.let {
      val vmStore = it.viewModelStore
      // Extras from the optional producer are used first; otherwise the activity's default
      // creation extras apply.
      val factory: CreationExtras = extrasProducer?.invoke() ?: it.defaultViewModelCreationExtras
      // Activity-bound Koin scope used to find the ViewModel definition.
      val scope = it.getKoinScope()
      resolveViewModel(ChannelDetailViewModel::class, vmStore, null, factory, qualifier, scope, parameters)
   }
}
