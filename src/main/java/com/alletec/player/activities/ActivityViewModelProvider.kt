/*
 * Builds a CategoryViewModel through Koin whenever it is invoked. It uses the activity's
 * ViewModelStore and the activity's Koin scope, together with the given qualifier and parameters.
 */
package com.alletec.player.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.qualifier.Qualifier
import app.viewmodel.CategoryViewModel

private class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> Any?)?
) : () -> CategoryViewModel {
    override fun invoke(): CategoryViewModel {
        val store = activity.viewModelStore
        // Extras from the caller take priority. If there is no producer, or it returns null, the
        // activity's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            CategoryViewModel::class,
            store,
            null,
            extras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
