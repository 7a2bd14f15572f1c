/*
 * Turns a lambda into a LiveData Observer that passes each value on. Equality and hash follow the
 * wrapped function, so wrappers of one lambda match.
 */
package com.alletec.player.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DashboardObserverAdapter(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override final fun getFunctionDelegate(): Function<*> = function
    /**
     * Only another function-backed observer with an equal delegate counts as equal.
     */
    override final fun equals(other: Any?): Boolean {
        if (
            other !is Observer<*> || other !is FunctionAdapter
        ) {
            return false
        }
        return functionDelegate == other.functionDelegate
    }

    override final fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override final fun onChanged(value: Any?) {
        function(value)
    }
}
