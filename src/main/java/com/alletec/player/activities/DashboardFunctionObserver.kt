/*
 * Adapts a Kotlin lambda into a LiveData Observer that passes every changed value straight to that
 * lambda.
 */
package com.alletec.player.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DashboardFunctionObserver(
   private val function: (Any?) -> Unit,
) : Observer<Any?>,
   FunctionAdapter {
   
   override fun getFunctionDelegate(): Function<*> = function
   
   override fun onChanged(value: Any?) {
      function(value)
   }
   
   /**
    * Wrappers holding the same lambda compare equal, so a fresh wrapper around it counts as the
    * same observer.
    */
   override fun equals(other: Any?): Boolean =
      other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
   
   /**
    * Hashes the lambda to stay consistent with equals.
    */
   override fun hashCode(): Int = functionDelegate.hashCode()
}
