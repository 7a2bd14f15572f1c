package com.alletec.player.activities

import c5.f0_2
import mq.d0_2

class FunctionObserverWrapper(private val function: (Any?) -> Unit) : f0_2<Any?>, d0_2 {
    override fun b(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers of one function compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is f0_2<*> && other is d0_2 &&
            b() == other.b()
    }

    override fun hashCode(): Int {
        return b().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
