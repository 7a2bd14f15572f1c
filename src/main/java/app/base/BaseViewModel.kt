package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The screens' view models: [io] runs a database read off the main thread, in the model's scope
 * (cancelled when the screen's store clears it).
 */
abstract class BaseViewModel : ViewModel() {
    protected fun io(block: suspend () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) { block() }
}
