package com.alletec.player.activities

import androidx.activity.ComponentActivity
import viewmodels.CategoryViewModel

private class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: ox.a_2?,
    private val extrasProducer: (() -> l5.a_2?)?,
    private val parameters: (() -> Any?)?
) : () -> CategoryViewModel {
    override fun invoke(): CategoryViewModel {
        val store = activity.viewModelStore
        // Producer extras take priority; the activity's default creation extras are used when
        // there is no producer or it returns null.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return yw.a_2.e(
            CategoryViewModel::class,
            store,
            null,
            extras,
            qualifier,
            pw.a_2.a(activity),
            parameters
        )
    }
}
