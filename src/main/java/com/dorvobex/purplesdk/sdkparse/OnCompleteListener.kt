package com.dorvobex.purplesdk.sdkparse

/** Told how an EPG download ended: 3 done, 9 and 16-23 the failures of CurrentStatus. */
fun interface OnCompleteListener {
    fun onComplete(code: Int)
}
