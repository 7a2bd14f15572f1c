package viewmodels

/**
 * The series screen (SeriesDetailActivity, ActivityViewModelProvider.2) and the movie info screen
 * (MovieSeriesInfoActivity, ViewModelInitializer) name the details model under these names: one
 * class, DetailViewModel, does the job for the three.
 */
typealias SeriesDetailViewModel = DetailViewModel

typealias MovieSeriesInfoViewModel = DetailViewModel
