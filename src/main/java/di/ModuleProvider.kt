package di

import app.viewmodel.ActivationViewModel
import app.viewmodel.CategoryViewModel
import app.viewmodel.ChannelDetailViewModel
import app.viewmodel.MainViewModel
import app.viewmodel.MovieSeriesViewModel
import app.viewmodel.PinViewModel
import network.NetworkMonitor
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import viewmodel.DashboardViewModel
import viewmodel.LiveChannelViewModel
import viewmodels.CatchupViewModel
import viewmodels.DetailViewModel

/**
 * The app's own Koin definitions, started by MyApplication beside the SDK's: the connectivity
 * monitor that BaseActivity injects, and the screens' view models, which their `by viewModel()`
 * (the ...ViewModelProvider classes) resolve by class.
 */
object ModuleProvider {
    fun appModule(): Module = module {
        single { NetworkMonitor(androidContext()) }
        viewModel { MainViewModel() }
        viewModel { ActivationViewModel() }
        viewModel { PinViewModel() }
        viewModel { DashboardViewModel() }
        viewModel { CategoryViewModel() }
        viewModel { MovieSeriesViewModel() }
        viewModel { LiveChannelViewModel() }
        viewModel { ChannelDetailViewModel() }
        viewModel { CatchupViewModel() }
        viewModel { DetailViewModel() }
    }
}
