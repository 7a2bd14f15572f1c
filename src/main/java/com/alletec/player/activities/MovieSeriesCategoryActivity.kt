package com.alletec.player.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.MenuAdapter2
import app.base.BaseActivity
import core.AppLogger
import constants.PreferenceKeys
import app.core.PreferenceStore
import app.dialogs.PinDialog
import app.ui.binding.ActivityMovieSeriesCategoryBinding
import utils.ViewScaler.scaleView
import views.isRtl
import app.viewmodel.MovieSeriesViewModel
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import extensions.openDetails
import extensions.setGridColumns
import extensions.setMarginEnd
import extensions.setMarginStart
import extensions.setMarginTop
import extensions.setupGrid
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import kotlin.math.ceil

/**
 * VOD or series browser with a category list and a paged item grid. It also routes D-pad focus
 * between the header search controls and both lists.
 */
class MovieSeriesCategoryActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    private val viewModel: MovieSeriesViewModel by viewModel()
    private lateinit var layoutAnimation: LayoutAnimationController
    private lateinit var binding: ActivityMovieSeriesCategoryBinding

    private var visibleChildCount = 0
    private var totalItemCount = 0
    private var prefetchPosition = 0
    private var scrollPosition = 0

    private var focusedRow = -1
    private var focusedColumn = -1
    /**
     * This is the next page to request, starting at 1.
     */
    private var pageNumber = 1
    private var lastLoadedCount = 0
    private var totalPages = 0
    /**
     * This is true while a requested next page is outstanding; populateItems then appends instead
     * of rebuilding.
     */
    private var isAppending = false
    private var canLoadMore = true

    private var streamType: PSStreamType = PSStreamType.VOD
    private var isFromDashboard = false
    private var isFirstLoad = true
    private var initialModel: BaseModel? = null

    private var itemAdapter: ChannelListAdapter? = null
    private var categoryAdapter: ChannelCategoryAdapter? = null

    private var categoryItems: ArrayList<BaseModel>? = null
    private var favouriteResultFlag = 0
    private var favouriteFlag = 0
    /**
     * This is the grid position of the last opened item, or -1 when none has been opened.
     */
    var selectedPosition = -1

    private var favouriteSubscription: Disposable? = null
    private var channelSubscription: Disposable? = null

    private var clickedPosition = 0
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    private var popupWindow: PopupWindow? = null
    private var selectedCategoryIndex = -1
    private var unfilteredList: List<BaseModel>? = null
    /**
     * This holds the category id. Synthetic categories use their display titles as ids.
     */
    private var selectedCategory = ""
    private var searchQuery: String = ""
    private var parentalControl = false
    /**
     * loadedItems is indexed with adapter positions when rows are removed or favourites are
     * updated, so its order must match the adapter's item list.
     */
    private var loadedItems = ArrayList<BaseModel>()

    private var sortOption: PSSortOption = PSSortOption.DEFAULT


    // ─── Lifecycle ──────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMovieSeriesCategoryBinding.inflate(layoutInflater)
        val view = binding.root
        setContentLayout(view)

        layoutAnimation =
            AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_controller)

        showLoader()
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            logFocusChange(oldFocus, newFocus)
        }

        if (appConfig().isNewUI) {
            applyLayoutSizes()
        }

        setupWindow()

        // The observers read streamType when they fire, not when they are registered.
        observeFavourites()
        observeViewModel()

        intent.extras?.let { bundle ->
            if (bundle.containsKey("isFromDashboard")) {
                isFromDashboard = bundle.getBoolean("isFromDashboard")

                if (bundle.containsKey("BASE_MODEL") && bundle.get("BASE_MODEL") != null) {
                    initialModel =
                        bundle.getParcelable("BASE_MODEL")
                }
            }

            // Without STREAM_TYPE the screen stays on VOD and setStreamType is never called.
            if (bundle.containsKey("STREAM_TYPE") && bundle.getSerializable("STREAM_TYPE") != null) {
                streamType = bundle.getSerializable("STREAM_TYPE") as PSStreamType
                viewModel.setStreamType(streamType)
            }
        }

        // initHeader picks its title from streamType, so it must run after the extras are read.
        initHeader()
        setupListeners()

        // This activity requests pages after the first only from this scroll listener.
        if (!appConfig().isNewUI) {
            setupScrollListener()
        }
    }

    override fun onResume() {
        super.onResume()
        PreferenceStore.getInt(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS, 0)
        val lastSelectedCategoryPosition = PreferenceStore.getInt(PreferenceKeys.KEY_LAST_SEL_CATEGORY_POS, 0)
        // This runs only once per return from details. The saved category row is redrawn after 200
        // ms, once layout has settled, then the saved position and flag are cleared.
        if (appConfig().isReturningFromDetail) {
            binding.vgvChannelCategory.postDelayed({ refreshCategoryAt(lastSelectedCategoryPosition) }, 200)
            PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_CATEGORY_POS, 0)
            appConfig().isReturningFromDetail = false
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        disposeSubscriptions()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Clearing the saved positions makes the next visit start at the top.
        PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS, 0)
        PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_CATEGORY_POS, 0)
        appConfig().isReturningFromDetail = false
        disposeSubscriptions()
    }

    // ─── Click Handler ──────────────────────────────────────────────────────

    override fun onClick(v: View?) {
        when (v) {
            binding.header.btnBack -> finish()
            binding.executeSearchButton -> reloadSearch()
            binding.btnSearch -> openSearch()
            binding.txtSortingType -> showSortMenu(v)
            binding.closeSearchButton -> {
                closeSearch()
                // The panel is still visible during the closing animation, so clearing the field
                // here fires the TextWatcher and reloads with an empty query.
                binding.searchInputText.text.clear()
                searchQuery = ""
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) return
        when (v) {
            binding.btnSearch,
            binding.closeSearchButton,
            binding.executeSearchButton,
            binding.txtSortingType -> scaleView(v, if (hasFocus) 1.1f else 1.0f)
        }
    }

    // ─── Key Handler ────────────────────────────────────────────────────────

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // The grid uses 5 columns, so focusedColumn < 5 is its top row. UP from there,
                    // or from the first category row, moves to the search controls instead of
                    // leaving the lists.
                    if ((focusedRow == 0 && binding.vgvChannelCategory.hasFocus()) ||
                        (focusedColumn < 5 && binding.vgvChannelList.hasFocus())
                    ) {
                        return if (binding.searchOpenView.visibility == View.VISIBLE) {
                            binding.executeSearchButton.requestFocus()
                        } else {
                            binding.btnSearch.requestFocus()
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // With no items the grid has nothing focusable, so DOWN from the search
                    // controls is sent to the category list explicitly.
                    if (loadedItems.isEmpty()) {
                        if (binding.closeSearchButton.hasFocus()
                            || binding.searchInputText.hasFocus()
                            || binding.executeSearchButton.hasFocus()
                            || binding.btnSearch.hasFocus()
                        ) {
                            return binding.vgvChannelCategory.requestFocus()
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // With an empty grid, LEFT walks back through execute, input and close to the
                    // category list.
                    if (loadedItems.isEmpty()) {
                        if (binding.searchOpenView.visibility != View.VISIBLE && !binding.btnSearch.hasFocus()) {
                            return binding.vgvChannelCategory.requestFocus()
                        }
                        when {
                            binding.executeSearchButton.hasFocus() -> return binding.searchInputText.requestFocus()
                            binding.searchInputText.hasFocus() -> return binding.closeSearchButton.requestFocus()
                            binding.closeSearchButton.hasFocus() -> return binding.vgvChannelCategory.requestFocus()
                        }
                    } else if (binding.root.isRtl()) {
                        when {
                            binding.txtSortingType.hasFocus() -> return true
                            binding.btnSearch.hasFocus() -> return false
                            binding.searchInputText.hasFocus() ->
                                binding.executeSearchButton.post { binding.executeSearchButton.requestFocus() }

                            binding.executeSearchButton.hasFocus() ->
                                binding.txtSortingType.post { binding.txtSortingType.requestFocus() }

                            binding.closeSearchButton.hasFocus() ->
                                binding.searchInputText.post { binding.searchInputText.requestFocus() }
                        }
                    } else {
                        when {
                            binding.btnSearch.hasFocus() -> return true
                            binding.closeSearchButton.hasFocus() -> return true
                            binding.searchInputText.hasFocus() ->
                                binding.closeSearchButton.post { binding.closeSearchButton.requestFocus() }

                            binding.executeSearchButton.hasFocus() ->
                                binding.searchInputText.post { binding.searchInputText.requestFocus() }

                            binding.txtSortingType.hasFocus() -> {
                                if (binding.searchOpenView.visibility == View.VISIBLE) {
                                    binding.executeSearchButton.post { binding.executeSearchButton.requestFocus() }
                                } else {
                                    return false
                                }
                            }
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (loadedItems.isEmpty()) {
                        if (binding.vgvChannelCategory.hasFocus()) {
                            return if (binding.searchOpenView.visibility == View.VISIBLE) {
                                binding.executeSearchButton.requestFocus()
                            } else {
                                binding.btnSearch.requestFocus()
                            }
                        }
                        if (binding.executeSearchButton.hasFocus() || binding.btnSearch.hasFocus()) {
                            return binding.vgvChannelCategory.requestFocus()
                        }
                    } else if (binding.root.isRtl()) {
                        when {
                            binding.btnSearch.hasFocus() -> return true
                            binding.closeSearchButton.hasFocus() -> return true
                            binding.searchInputText.hasFocus() ->
                                binding.closeSearchButton.post { binding.closeSearchButton.requestFocus() }

                            binding.executeSearchButton.hasFocus() ->
                                binding.searchInputText.post { binding.searchInputText.requestFocus() }

                            binding.txtSortingType.hasFocus() -> {
                                if (binding.searchOpenView.visibility == View.VISIBLE) {
                                    binding.executeSearchButton.post { binding.executeSearchButton.requestFocus() }
                                } else {
                                    return false
                                }
                            }
                        }
                    } else {
                        if (binding.searchInputText.hasFocus()) {
                            binding.executeSearchButton.post { binding.executeSearchButton.requestFocus() }
                        }
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }


    // ─── Initialization Helpers ─────────────────────────────────────────────

    private fun applyLayoutSizes() {
        binding.btnSearch.setMarginTop(25)
        binding.btnSearch.setMarginEnd(30)
        binding.txtSortingType.setMarginEnd(50)
        binding.searchOpenView.setMarginTop(0)
        binding.searchOpenView.setMarginEnd(0)
        binding.closeSearchButton.setMarginStart(5)
        binding.searchInputText.setMarginStart(0)
        binding.searchInputText.setMarginEnd(0)
        binding.executeSearchButton.setMarginEnd(5)
        binding.vgvChannelList.setMarginTop(10)
        binding.vgvChannelList.setPadding(10, 12, 30, 22)
    }

    private fun openSearch() {
        // The text is cleared while the panel is still hidden, so the TextWatcher does not start a
        // search; the panel is shown only afterwards.
        binding.searchInputText.setText("")
        binding.searchInputText.requestFocus()
        binding.searchOpenView.visibility = View.VISIBLE

        // The reveal is centred on btnSearch, e.g. left 100 and right 160 give cx 130. Its end
        // radius is the screen height, so the circle covers the whole panel.
        val cx = (binding.btnSearch.right + binding.btnSearch.left) / 2
        val cy = (binding.btnSearch.top + binding.btnSearch.bottom) / 2
        val circularReveal = ViewAnimationUtils.createCircularReveal(
            binding.searchOpenView, cx, cy, 0f, AppConstants.getScreenHeight().toFloat()
        )
        circularReveal.duration = 500
        circularReveal.start()
    }

    private fun setupListeners() {
        binding.searchInputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                currentFocus?.let { view ->
                    (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                reloadSearch()
            }
            // Returning false leaves the editor action to the default IME handling after the
            // keyboard is hidden.
            false
        }

        binding.searchInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            // While the panel is open every keystroke reloads the results without the full-screen
            // loader.
            override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (binding.searchOpenView.visibility == View.VISIBLE) {
                    reloadSearch(showLoader = false)
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.btnSearch.setOnClickListener(this)
        binding.txtSortingType.setOnClickListener(this)
        binding.closeSearchButton.setOnClickListener(this)
        binding.executeSearchButton.setOnClickListener(this)
        binding.header.btnBack.setOnClickListener(this)

        binding.btnSearch.onFocusChangeListener = this
        binding.txtSortingType.onFocusChangeListener = this
        binding.closeSearchButton.onFocusChangeListener = this
        binding.executeSearchButton.onFocusChangeListener = this
    }

    private fun initHeader() {
        binding.searchOpenView.visibility = View.GONE

        val headerText = if (streamType == PSStreamType.VOD) {
            resources.getString(R.string.current_and_available_vod)
        } else {
            resources.getString(R.string.current_and_available_series)
        }

        setHeaderTitle(headerText)
        loadSortOption()
    }

    // ─── ViewModel Observers ────────────────────────────────────────────────

    private fun observeViewModel() {
        viewModel.categories.observe(this) { items ->
            if (!items.isNullOrEmpty()) {
                categoryItems = ArrayList(items)
                var allCount = 0L
                var favoriteCount = 0L
                when (streamType) {
                    PSStreamType.VOD -> {
                        // The four lookups are chained so that the list is built only after the
                        // total, favourite, history and download counts are all known.
                        PurpleSDK.db.vod().searchAndSortCount { itemCount: Long ->
                            allCount = itemCount
                            PurpleSDK.db.vod().searchAndSortByFavorite { favVodItems ->
                                favoriteCount =
                                    (favVodItems?.distinctBy { it.stream_id }?.size ?: 0).toLong()

                                PurpleSDK.db.history().getLastPlayedList(PSStreamType.VOD) { history ->
                                    val recentCount = (history ?: emptyList()).size

                                    loadDownloadedItemCount { downloadCount ->
                                        categoryItems?.apply {
                                            // Each add(0, ...) pushes the earlier entries down, so
                                            // the final order is All, Downloads (when enabled),
                                            // Favorites, Recently Watched, Recently Added, then
                                            // the server categories. The SERIES branch builds the
                                            // same order front to back.
                                            add(
                                                0,
                                                CustomModel(
                                                    "Recently Added",
                                                    if (allCount > 50.0) "50.0"
                                                    else "$allCount"
                                                )
                                            )
                                            add(0, CustomModel("Recently Watched", "$recentCount"))
                                            add(0, CustomModel("Favorites", "$favoriteCount"))
                                            if (appConfig().remoteConfig.enable_download_movie_series) {
                                                add(0, CustomModel(getDownloadsCategoryName(), "$downloadCount"))
                                            }
                                            add(0, CustomModel("All", "$allCount"))
                                        }
                                        setupCategoryList(categoryItems ?: ArrayList())
                                    }
                                }
                            }
                        }
                    }

                    PSStreamType.SERIES -> {
                        PurpleSDK.db.series().searchAndSortCount { itemCount: Long ->
                            allCount = itemCount
                            PurpleSDK.db.series().searchAndSortByFavorite { favSeriesItems ->
                                favoriteCount =
                                    (favSeriesItems?.distinctBy { it.series_id }?.size ?: 0).toLong()

                                PurpleSDK.db.history().getLastPlayedList(PSStreamType.SERIES) { history ->
                                    val recentCount =
                                        (history ?: emptyList()).distinctBy { it.series_id }.size

                                    // This is the same list object as categoryItems when that is
                                    // set, so the synthetic entries are inserted into
                                    // categoryItems itself.
                                    val categoryItemsList = categoryItems ?: ArrayList()

                                    loadDownloadedItemCount { downloadCount ->
                                        val customItems = arrayListOf<BaseModel>(CustomModel("All", "$allCount"))
                                        if (appConfig().remoteConfig.enable_download_movie_series) {
                                            customItems.add(CustomModel(getDownloadsCategoryName(), "$downloadCount"))
                                        }
                                        customItems.addAll(
                                            listOf(
                                                CustomModel("Favorites", "$favoriteCount"),
                                                CustomModel("Recently Watched", "$recentCount"),
                                                CustomModel(
                                                    "Recently Added",
                                                    if (allCount > 50.0) "50.0"
                                                    else "$allCount"
                                                )
                                            )
                                        )
                                        categoryItemsList.addAll(0, customItems)
                                        setupCategoryList(categoryItemsList)
                                    }
                                }
                            }
                        }
                    }

                    else -> {}
                }
            } else {
                hideLoader()
            }
        }

        viewModel.channelGroupCount.observe(this) { channelGroupCount ->
            if (channelGroupCount != null && channelGroupCount > 0L) {
                updateEmptyState(false)
                // Pages hold 50 items: a count of 120 gives ceil(2.4) = 3 pages. The first request
                // uses the current pageNumber, which callers reset to 1 beforehand.
                totalPages = ceil(channelGroupCount / 50.0).toInt()
                AppLogger.d(TAG, "channelGroupCount - $channelGroupCount")
                viewModel.loadChannelGroup(selectedCategory, streamType, pageNumber, searchQuery, sortOption)
            } else {
                hideLoader()
                updateEmptyState(true)
                totalPages = 0
                setupItemGrid(ArrayList())
            }
        }

        viewModel.channelGroupItems.observe(this) { streamItems ->
            hideLoader()
            // An empty page hides the loader but leaves the grid and paging fields as they were.
            if (!streamItems.isNullOrEmpty()) {
                populateItems(streamItems)
            }
        }
    }

    // ─── Sort ───────────────────────────────────────────────────────────────

    fun loadSortOption() {
        val default = resources.getString(R.string.tag_field_default)
        val string = PreferenceStore.getString(PreferenceKeys.KEY_APP_SORTING_FILTER, default)
        binding.txtSortingType.text = string

        // The preference stores the displayed label, so matching depends on the current string
        // resources. A label that matches none keeps the current sortOption.
        sortOption = when (string) {
            resources.getString(R.string.tag_field_default) -> PSSortOption.DEFAULT
            resources.getString(R.string.tag_field_latest_added) -> PSSortOption.RECENTLY_ADDED
            resources.getString(R.string.tag_field_latest_released) -> PSSortOption.RELEASE_DATE
            resources.getString(R.string.tag_field_aToZ) -> PSSortOption.AtoZ
            resources.getString(R.string.tag_field_zToA) -> PSSortOption.ZtoA
            resources.getString(R.string.tag_field_rating) -> PSSortOption.RATING
            else -> sortOption
        }
    }

    fun showSortMenu(v: View?) {
        popupWindow?.dismiss()
        val inflater =
            applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val sortView = inflater.inflate(R.layout.layout_popup_menu, null)
        val recyclerView = sortView.findViewById<View>(R.id.menu_recycler) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The popup is focusable so the D-pad can move through its entries; its width is a quarter
        // of the screen height.
        popupWindow = PopupWindow(
            sortView,
            (AppConstants.getScreenHeight() * 0.25).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        val sortOptions = ArrayList<String>()
        sortOptions.add(getString(R.string.tag_field_default))
        sortOptions.add(getString(R.string.tag_field_latest_added))
        sortOptions.add(getString(R.string.tag_field_latest_released))
        sortOptions.add(getString(R.string.tag_field_aToZ))
        sortOptions.add(getString(R.string.tag_field_zToA))
        sortOptions.add(getString(R.string.tag_field_rating))
        sortOptions.add(getString(R.string.title_close))

        recyclerView.adapter = MenuAdapter2(sortOptions) { index ->
            val selected = sortOptions[index]
            if (selected != resources.getString(R.string.title_close)) {
                PreferenceStore.put(PreferenceKeys.KEY_APP_SORTING_FILTER, selected)
                // The label is reread before paging is reset so that the count request and later
                // page requests use the new sortOption.
                loadSortOption()
                showLoader()
                resetPagingState()

                if (selectedCategory == getDownloadsCategoryName()) {
                    loadDownloadedItems { items -> showDownloadedItems(items) }
                } else {
                    viewModel.loadChannelGroupCount(selectedCategory, streamType, searchQuery)
                }
            }
            popupWindow?.dismiss()
        }

        val window = popupWindow
        if (window != null && v != null) {
            window.showAsDropDown(v, -20, 20)
        }
    }

    // ─── Item Menu ──────────────────────────────────────────────────────────

    private fun showItemMenu(v: View, model: BaseModel, position: Int) {
        popupWindow?.dismiss()
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val menuView = inflater.inflate(R.layout.layout_popup_menu, null)
        val recyclerView = menuView.findViewById<View>(R.id.menu_recycler) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        popupWindow = PopupWindow(
            menuView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        val menuOptions = listOf(
            resources.getString(R.string.options_clear_from_history),
            resources.getString(R.string.title_close),
        )

        recyclerView.adapter = MenuAdapter2(menuOptions) { index ->
            if (menuOptions[index] == resources.getString(R.string.options_clear_from_history)) {
                if (model is VodModel) {
                    PurpleSDK.db.history().clearHistoryByStreamId(PSStreamType.VOD, model.stream_id!!)
                } else if (model is SeriesModel) {
                    PurpleSDK.db.history().clearHistoryByStreamId(PSStreamType.SERIES, model.series_id!!)
                }

                if (position < loadedItems.size) {
                    loadedItems.removeAt(position)
                    itemAdapter?.apply {
                        if (position < items.size) {
                            items.removeAt(position)
                            notifyItemRemoved(position)
                            // Rows after the removed one are rebound so their stored positions
                            // shift down by one.
                            notifyItemRangeChanged(position, loadedItems.size)
                        }
                    }

                    if (loadedItems.isEmpty()) {
                        updateEmptyState(true)
                    } else {
                        // Focus is moved after 100 ms so the removal has been laid out first.
                        binding.vgvChannelList.postDelayed({ focusAfterRemove(position) }, 100)
                    }
                }
            }
            popupWindow?.dismiss()
        }

        menuView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        // These offsets centre the menu on v. For a 200x300 view and a 160x100 menu, x = 20 and y
        // = -200, so the menu spans 100..200 inside v's 0..300.
        popupWindow?.showAsDropDown(
            v,
            (v.width - menuView.measuredWidth) / 2,
            -(v.height + menuView.measuredHeight) / 2
        )
    }

    private fun focusAfterRemove(position: Int) {
        val size = loadedItems.size
        val layoutManager = binding.vgvChannelList.layoutManager
        // When the last item was removed, position now equals size and focus goes to the new last
        // item; e.g. removing index 3 of 4 focuses index 2. Rows not laid out are not focused.
        if (position < size) {
            layoutManager?.findViewByPosition(position)?.requestFocus()
        } else {
            layoutManager?.findViewByPosition(position - 1)?.requestFocus()
        }
    }

    // ─── Empty State ────────────────────────────────────────────────────────

    private fun updateEmptyState(isEmpty: Boolean, isSearchMode: Boolean = false) {
        binding.txtNoDataforChannelVgv.visibility = if (isEmpty) View.VISIBLE else View.GONE

        if (isSearchMode) {
            binding.txtNoDataforChannelVgv.text = resources.getString(R.string.no_results_found)
        } else if (isEmpty) {
            when (streamType) {
                PSStreamType.VOD -> {
                    if (selectedCategory == "Favorites") {
                        binding.txtNoDataforChannelVgv.text = resources.getString(R.string.no_fav_vod)
                    } else {
                        binding.txtNoDataforChannelVgv.text =
                            resources.getString(R.string.current_and_available_vod_vod_msg)
                    }
                }

                PSStreamType.SERIES -> {
                    if (selectedCategory == "Favorites") {
                        binding.txtNoDataforChannelVgv.text = resources.getString(R.string.no_fav_series)
                    } else {
                        binding.txtNoDataforChannelVgv.text =
                            resources.getString(R.string.current_and_available_fe_fe_msg)
                    }
                }

                else -> {
                    resources.getString(R.string.no_items_found_msg)
                }
            }
        }
    }

    // ─── Category Management ────────────────────────────────────────────────

    private fun setupCategoryList(items: ArrayList<BaseModel>) {
        binding.vgvChannelCategory.layoutAnimation = layoutAnimation

        categoryAdapter = ChannelCategoryAdapter(
            items, appConfig().isNewUI, { _, _, _, _ -> },
            { pos, actionType, id, model ->
                onCategorySelected(pos, actionType, id, model)
            },
            streamType
        )

        binding.vgvChannelCategory.adapter = categoryAdapter
        binding.vgvChannelCategory.setupGrid()

        // The saved category is restored only when returning from details; otherwise the first row
        // is used.
        var initialPosition = 0
        if (appConfig().isReturningFromDetail) {
            if (PreferenceStore.getInt(PreferenceKeys.KEY_LAST_SEL_CATEGORY_POS, 0) != 0) {
                initialPosition = PreferenceStore.getInt(PreferenceKeys.KEY_LAST_SEL_CATEGORY_POS, 0)
            }
        }
        binding.vgvChannelCategory.scrollToPosition(initialPosition)

        binding.vgvChannelCategory.postDelayed({ refreshCategoryAt(initialPosition) }, 200)

        binding.vgvChannelCategory.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            // This override records the selected position in focusedRow for the DPAD_UP handling.
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subPosition)
                focusedRow = position
            }
        })
    }

    private fun refreshCategoryAt(position: Int) {
        val adapter = categoryAdapter
        if (adapter != null && adapter.itemCount > 0) {
            adapter.notifyItemChanged(if (position == 0) 0 else position, 400)
        }
    }

    private fun onCategorySelected(position: Int, actionType: String, id: String, model: BaseModel) {
        // Selecting the already-selected category does nothing, which avoids reloading the grid.
        if (selectedCategoryIndex == position) return

        var categoryName = ""
        // The synthetic categories are recognised by their literal titles, and their model is a
        // CustomModel. They never ask for a PIN.
        if (id != "All" && id != "Favorites" && id != "Recently Added" && id != "Recently Watched" && id != getDownloadsCategoryName()) {
            if (model is VodModel) {
                parentalControl = model.parental_control
                categoryName = model.category_name ?: ""
            }

            if (model is SeriesModel) {
                parentalControl = model.parental_control
                categoryName = model.category_name ?: ""
            }
        } else {
            categoryName = (model as CustomModel).title ?: ""
            parentalControl = false
        }

        // On cancel nothing is selected, so the previous category and its grid stay in place.
        if (appConfig().isParentalControlEnabled && parentalControl) {
            PinDialog.Builder().withCancelListener { }.withConfirmListener {
                selectCategory(id, position, categoryName)
            }.create(this)
        } else {
            selectCategory(id, position, categoryName)
        }
    }

    // ─── Channel List (Item Grid) ───────────────────────────────────────────

    fun setupItemGrid(items: ArrayList<BaseModel>) {
        // A new adapter is built each time, so the grid is replaced rather than updated.
        binding.vgvChannelList.layoutAnimation = layoutAnimation
        itemAdapter = null

        itemAdapter = ChannelListAdapter(
            this@MovieSeriesCategoryActivity,
            false,
            items, appConfig().isNewUI,
            { position, model ->
                setClickedPosition(position, model)
            },
            { position, model ->
                openPlayer(position, model)
            }
        ) { position, model, view ->
            if (selectedCategory == "Recently Watched")
                showItemMenu(view!!, model, position)
        }

        binding.vgvChannelList.adapter = itemAdapter

        val isNewUI = appConfig().isNewUI
        var spanCount = 5
        if (!isNewUI && appConfig().isNewUI) {
            spanCount = 4
        }

        binding.vgvChannelList.setGridColumns(spanCount)
        var startRow = 0
        // The saved item position from the last opened details is used as the start row.
        if (PreferenceStore.getInt(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS) != 0) {
            startRow = PreferenceStore.getInt(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS)
        }

        binding.vgvChannelList.postDelayed({ restoreInitialFocus(startRow) }, 200)

        binding.vgvChannelList.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            // This override records the selected grid position in focusedColumn for the DPAD_UP
            // handling.
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subPosition)
                focusedColumn = position
            }
        })
    }

    private fun setClickedPosition(position: Int, model: BaseModel) {
        clickedPosition = position
    }

    private fun openPlayer(position: Int, model: BaseModel) {
        parentalControl = false
        selectedPosition = position
        val category = selectedCategory
        // In the synthetic categories items from any category appear, so the item's own parental
        // flag is checked here. For a real category the PIN was asked when the category was
        // opened.
        if (category == "All" || category == "Favorites" || category == "Recently Added" ||
            category == "Recently Watched" || category == getDownloadsCategoryName()
        ) {
            if (model is VodModel) {
                parentalControl = model.parental_control
            } else if (model is SeriesModel) {
                parentalControl = model.parental_control
            }
        }

        if (parentalControl && appConfig().isParentalControlEnabled) {
            PinDialog.Builder().withConfirmListener {
                // The position is saved before details open so that the grid can restore it on
                // return.
                PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS, position)
                openDetails(model, streamType)
            }.create(this)
        } else {
            PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS, position)
            openDetails(model, streamType)
        }
        parentalControl = false
    }

    private fun restoreInitialFocus(position: Int) {
        // The start-row redraw runs only on the first load of the screen.
        if (isFirstLoad) {
            isFirstLoad = false
            val adapter = itemAdapter
            if (adapter != null && adapter.items.isNotEmpty()) {
                val targetPosition = if (position == 0) 0 else position
                adapter.notifyItemChanged(targetPosition, 400)
            }
        }

        // On return from details, focus goes to the category list.
        if (appConfig().isReturningFromDetail) {
            binding.vgvChannelCategory.requestFocus()
        }
    }

    // ─── Populate Items ─────────────────────────────────────────────────────

    private fun populateItems(items: List<BaseModel>) {
        binding.progressLoad.visibility = View.GONE
        binding.vgvChannelList.visibility = View.VISIBLE

        if (items.isNotEmpty()) {
            if (selectedCategory == "Favorites") {
                // Deduplicate favorite items.
                val uniqueFavorites = items.distinctBy { model -> favouriteKey(model) }
                // pageNumber advances once per non-empty delivery. The first page therefore leaves
                // it at 2, which is the page the scroll listener requests next.
                pageNumber++

                if (isAppending) {
                    isAppending = false
                    // Clearing canLoadMore and isAppending lets the scroll listener request the
                    // following page once the user nears the end.
                    canLoadMore = false

                    val existingKeys = loadedItems.mapTo(HashSet()) { model -> favouriteKey(model) }

                    // HashSet.add returns false for a key already present, so this keeps only
                    // items not yet shown and only the first copy of each within this page.
                    val appendable = uniqueFavorites.filter { model ->
                        existingKeys.add(favouriteKey(model))
                    }

                    loadedItems.addAll(appendable)

                    val start = itemAdapter?.items?.size ?: 0
                    itemAdapter?.items?.addAll(appendable)
                    if (appendable.isNotEmpty()) {
                        itemAdapter?.notifyItemRangeInserted(start, appendable.size)
                    }
                } else {
                    lastLoadedCount = uniqueFavorites.size
                    loadedItems = ArrayList(uniqueFavorites)

                    if (selectedCategory == "Recently Added") {
                        if (searchQuery.isNotEmpty()) {
                            unfilteredList = ArrayList(uniqueFavorites)
                            filterBySearch()
                        } else {
                            setupItemGrid(loadedItems)
                        }
                    } else {
                        setupItemGrid(ArrayList(uniqueFavorites))
                    }
                }
            } else {
                pageNumber++

                if (isAppending) {
                    isAppending = false
                    canLoadMore = false

                    loadedItems.addAll(items)
                    val start = itemAdapter?.items?.size ?: 0
                    itemAdapter?.items?.addAll(items)
                    itemAdapter?.notifyItemRangeInserted(start, items.size)
                } else {
                    lastLoadedCount = items.size
                    loadedItems = ArrayList(items)

                    if (selectedCategory == "Recently Added") {
                        if (searchQuery.isNotEmpty()) {
                            unfilteredList = ArrayList(items)
                            filterBySearch()
                        } else {
                            setupItemGrid(loadedItems)
                        }
                    } else {
                        setupItemGrid(ArrayList(items))
                    }
                }
            }
        }

        hideLoader()
    }

    // Key that identifies a favourite item across pages.
    private fun favouriteKey(model: BaseModel): Any =
        when (model) {
            is VodModel -> "vod" to (model.stream_id ?: System.identityHashCode(model))
            is SeriesModel -> "series" to (model.series_id ?: System.identityHashCode(model))
            else -> model.javaClass.name to System.identityHashCode(model)
        }

    private fun filterBySearch() {
        // Matching is case-insensitive on name. Models other than VodModel and SeriesModel are
        // dropped.
        val list = unfilteredList?.filterTo(ArrayList<BaseModel>()) { model ->
            when (model) {
                is VodModel -> model.name?.contains(searchQuery, true) == true
                is SeriesModel -> model.name?.contains(searchQuery, true) == true
                else -> false
            }
        }

        resetPagingState()

        if (list == null || list.size != 0) {
            if (list!!.size > 0) {
                updateEmptyState(false)
                setupItemGrid(list)
                return
            }
        }

        setupItemGrid(list!!)
        updateEmptyState(true)
    }

    /**
     * This returns paging to page 1 with no request outstanding. Callers then request the count,
     * which loads page 1 again.
     */
    private fun resetPagingState() {
        loadedItems.clear()
        totalPages = 0
        lastLoadedCount = 0
        pageNumber = 1
        isAppending = false
        scrollPosition = 0
        canLoadMore = true
        prefetchPosition = 0
        visibleChildCount = 0
        totalItemCount = 0
    }

    /**
     * The Downloads category is identified by this display string, both in the list and in
     * selectedCategory.
     */
    fun getDownloadsCategoryName(): String = getString(R.string.movies_and_series_search)

    private fun reloadSearch(showLoader: Boolean = true) {
        // Surrounding spaces are trimmed, so a query of only spaces acts as no search.
        searchQuery = binding.searchInputText.text.trim().toString()

        resetPagingState()

        if (showLoader) {
            showLoader()
        }

        if (selectedCategory == getDownloadsCategoryName()) {
            loadDownloadedItems { items -> showDownloadedItems(items) }
        } else if ("Recently Added" == selectedCategory) {
            viewModel.loadChannelGroupCount("All", streamType, searchQuery)
        } else {
            viewModel.loadChannelGroupCount(selectedCategory, streamType, searchQuery)
        }
    }

    // Returns true when the name contains one of the adult keywords.
    private fun containsAdultKeyword(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        val keywords = listOf("xxx", "porn", "adult", "18+", "sex", "blue")
        // Matching is by substring after lower-casing with Locale.ROOT, so the result does not
        // depend on the device locale; any name containing a keyword anywhere returns true.
        val lowerName = name.lowercase(Locale.ROOT)
        return keywords.any { lowerName.contains(it) }
    }

    // ─── Favourites Observer ────────────────────────────────────────────────

    private fun observeFavourites() {
        favouriteSubscription = appConfig().favouriteUpdates().skip(1L)
            .subscribe { }

        // Matching uses the models' equals, and indexOf finds only the first match. An item not
        // present in loadedItems flips nothing and redraws no row.
        channelSubscription = appConfig().favouriteToggles().subscribe { changedModel ->
            val list = loadedItems
            val position = list.indexOf(changedModel)

            when (changedModel) {
                is LiveChannelModel -> list.forEach { model ->
                    if (model is LiveChannelModel && model == changedModel) {
                        model.favourite = !model.favourite
                    }
                }

                is VodModel -> list.forEach { model ->
                    if (model is VodModel && model == changedModel) {
                        model.favourite = !model.favourite
                    }
                }

                is SeriesModel -> list.forEach { model ->
                    if (model is SeriesModel && model == changedModel) {
                        model.favourite = !model.favourite
                    }
                }
            }

            itemAdapter?.let { adapter ->
                if (position != -1 && adapter.items.size > position) {
                    adapter.notifyItemChanged(position, 700)
                }
            }
        }
    }

    /**
     * The fields are nulled after disposing, so calling this from both finish and onDestroy is
     * harmless.
     */
    fun disposeSubscriptions() {
        favouriteSubscription?.dispose()
        favouriteSubscription = null

        channelSubscription?.dispose()
        channelSubscription = null
    }

    // ─── Scroll Listener ────────────────────────────────────────────────────

    private fun setupScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = binding.vgvChannelList.layoutManager ?: return

                visibleChildCount = recyclerView.childCount
                totalItemCount = layoutManager.itemCount
                // Loading is keyed to the position last reported through setClickedPosition, not
                // to the scroll offset. The result is clamped to 0 so a position near the top
                // never goes negative.
                prefetchPosition = (clickedPosition - visibleChildCount / 2).coerceAtLeast(0)

                // canLoadMore true means a request was issued and the grid has not yet grown past
                // scrollPosition. The first scroll after the item count rises re-arms loading and
                // records the new count, e.g. 0 to 50.
                if (canLoadMore && totalItemCount > scrollPosition) {
                    canLoadMore = false
                    scrollPosition = totalItemCount
                }

                // Worked example: with 50 items loaded, 20 children on screen and clickedPosition
                // 40, prefetchPosition is 30 and 50 - 20 = 30 <= 50, so the next page is
                // requested; with clickedPosition 0 it is 30 <= 20, so nothing loads yet. Loading
                // stops once pageNumber passes totalPages, e.g. after page 3 of 3 pageNumber is 4.
                val shouldLoadMore = !isAppending && !canLoadMore &&
                        totalItemCount - visibleChildCount <= prefetchPosition + 20 &&
                        pageNumber <= totalPages

                if (shouldLoadMore) {
                    binding.progressLoad.visibility = View.VISIBLE
                    viewModel.loadChannelGroup(selectedCategory, streamType, pageNumber, searchQuery, sortOption)
                    // Both flags stay set until populateItems receives the page. It then clears
                    // them, so only one page request is outstanding at a time.
                    canLoadMore = true
                    isAppending = true
                }
            }
        }

        binding.vgvChannelList.addOnScrollListener(scrollListener)
    }

    // ─── Search Actions ─────────────────────────────────────────────────────

    fun closeSearch() {
        val view = binding.searchOpenView
        val cx = (binding.btnSearch.right + binding.btnSearch.left) / 2
        val cy = (binding.btnSearch.top + binding.btnSearch.bottom) / 2
        val screenWidth = AppConstants.getScreenHeight().toFloat()

        val circularReveal = ViewAnimationUtils.createCircularReveal(view, cx, cy, screenWidth, 0f)
        circularReveal.duration = 500

        circularReveal.start()

        // The listener is added after start(), but the 500 ms animation is still running, so
        // onAnimationEnd is still delivered.
        circularReveal.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            // Hiding the panel only at the end keeps it visible while the circle shrinks. The text
            // is cleared after the panel is GONE, so the TextWatcher skips the reload.
            override fun onAnimationEnd(animation: Animator) {
                binding.searchOpenView.visibility = View.GONE
                binding.searchInputText.setText("")
                circularReveal.removeAllListeners()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
    }

    private fun logFocusChange(oldFocus: View?, newFocus: View?) {
        AppLogger.d(TAG, "old- $oldFocus, new- $newFocus")
    }

    // ─── Favourites Result (onActivityResult) ───────────────────────────────

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return

        val extras = data.extras
        // Only results reporting a favourite change are handled; isFav 1 means the item is now a
        // favourite.
        if (extras == null || extras.getInt("isFavPerform") != 1) return

        favouriteResultFlag = 1
        favouriteFlag = data.extras?.getInt("isFav", 0) ?: 0

        refreshFavouriteCount()
    }

    fun refreshFavouriteCount() {
        if (streamType == PSStreamType.SERIES) {
            PurpleSDK.db.series().getFavoriteCount { favCount: Long ->
                binding.vgvChannelCategory.post {
                    val categoryModel = categoryItems?.get(1) as CustomModel
                    categoryModel.count = favCount.toString()

                    // selectedPosition is -1 until an item has been opened, and then no item flag
                    // is touched.
                    if (selectedPosition > -1) {
                        (loadedItems[selectedPosition] as SeriesModel).favourite = favouriteFlag == 1
                        removeFavouriteIfNeeded()
                    }

                    categoryAdapter?.notifyItemChanged(1, 500)
                }
            }
        } else {
            PurpleSDK.db.vod().getFavoriteCount { favCount: Long ->
                binding.vgvChannelCategory.post {
                    val categoryModel = categoryItems?.get(1) as CustomModel
                    categoryModel.count = favCount.toString()

                    if (selectedPosition > -1) {
                        (loadedItems[selectedPosition] as VodModel).favourite = favouriteFlag == 1
                        removeFavouriteIfNeeded()
                    }

                    categoryAdapter?.notifyItemChanged(1, 500)
                }
            }
        }
    }

    fun removeFavouriteIfNeeded() {
        val index = selectedPosition
        if (index !in loadedItems.indices) return
        // Only the Favorites category drops an item whose favourite flag was cleared. Elsewhere
        // the row is just redrawn.
        if (selectedCategory == "Favorites" && favouriteFlag == 0) {
            loadedItems.removeAt(index)
            itemAdapter?.let { adapter ->
                if (index in adapter.items.indices) {
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    // Rows from index to the end are rebound because their positions shifted.
                    adapter.notifyItemRangeChanged(index, adapter.items.size - index)
                }
            }
            if (loadedItems.isEmpty()) {
                updateEmptyState(true)
            } else {
                // Focus stays at the same index, or at the new last item when the last one was
                // removed; e.g. removing index 5 of 6 targets 4.
                val targetIndex = index.coerceAtMost(loadedItems.lastIndex)
                selectedPosition = targetIndex
                // The saved position is updated so that returning from details restores a row that
                // still exists.
                PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_MOVIE_OR_SERIES_POS, targetIndex)
                binding.vgvChannelList.post {
                    focusItemAt(targetIndex)
                }
            }
        } else {
            itemAdapter?.notifyItemChanged(index, 700)
        }
    }

    private fun focusItemAt(position: Int) {
        val lm = binding.vgvChannelList.layoutManager
        lm?.findViewByPosition(position)?.requestFocus()
    }

    // ─── Category Selection and Downloads ───────────────────────────────────

    fun selectCategory(id: String, position: Int, title: String) {
        selectedCategoryIndex = position
        selectedCategory = id

        // The category position is saved so that returning from details can reselect it.
        PreferenceStore.put(PreferenceKeys.KEY_LAST_SEL_CATEGORY_POS, position)

        // The title replaces the "%%" marker in the search hint.
        binding.searchInputText.hint =
            if (streamType == PSStreamType.VOD) resources.getString(R.string.search_vod_items)
                .replace("%%", title) else resources.getString(R.string.search_fe_items)
                .replace("%%", title)

        showLoader()

        if (selectedCategory == getDownloadsCategoryName()) {
            resetPagingState()

            loadDownloadedItems { items -> showDownloadedItems(items) }
        } else if ("Recently Added" == selectedCategory) {
            viewModel.loadChannelGroupCount(selectedCategory, streamType, searchQuery)
        } else {
            resetPagingState()
            viewModel.loadChannelGroupCount(selectedCategory, streamType, searchQuery)
        }

        // The old row is redrawn unselected and the new one selected, each with a partial-rebind
        // payload.
        categoryAdapter?.let { adapter ->
            if (adapter.selectedPosition != position) {
                if (adapter.selectedPosition != -1) {
                    adapter.notifyItemChanged(adapter.selectedPosition, 200)
                }
                adapter.selectedPosition = position
                adapter.notifyItemChanged(position, 100)
            }
        }
    }

    fun deliverOnUiThread(items: ArrayList<out BaseModel>, onLoaded: (ArrayList<BaseModel>) -> Unit) {
        runOnUiThread {
            // The delivery is skipped once the activity is finishing or destroyed. The copy widens
            // the list to ArrayList<BaseModel>.
            if (!isFinishing && !isDestroyed) {
                onLoaded(ArrayList<BaseModel>(items))
            }
        }
    }

    fun loadDownloadedItemCount(onLoaded: (Int) -> Unit) {
        // When downloads are disabled, 0 is delivered at once on the caller's thread.
        if (!appConfig().remoteConfig.enable_download_movie_series) {
            onLoaded(0)
            return
        }
        // The SDK callback is relaunched in lifecycleScope, so the work is cancelled with the
        // activity and the result is delivered on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            PurpleSDK.getAllDownloads { downloads ->
                lifecycleScope.launch(Dispatchers.IO) {
                    val count = downloads.orEmpty().size
                    withContext(Dispatchers.Main) {
                        if (!isFinishing && !isDestroyed) {
                            onLoaded(count)
                        }
                    }
                }
            }
        }
    }

    fun loadDownloadedItems(onLoaded: (ArrayList<BaseModel>) -> Unit) {
        if (!appConfig().remoteConfig.enable_download_movie_series) {
            onLoaded(ArrayList())
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            PurpleSDK.getAllDownloads { downloads ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // Only download entries that are BaseModel instances are kept.
                    val items = ArrayList(downloads.orEmpty().filterIsInstance<BaseModel>())
                    deliverOnUiThread(items, onLoaded)
                }
            }
        }
    }

    fun showDownloadedItems(items: ArrayList<BaseModel>) {
        // Results from a slow load are dropped if the user has switched category meanwhile.
        if (selectedCategory != getDownloadsCategoryName()) return

        val finalList = if (searchQuery.isBlank()) {
            items
        } else {
            ArrayList(items.filter { model ->
                when (model) {
                    is VodModel -> model.name?.contains(searchQuery, true) == true
                    is SeriesModel -> model.name?.contains(searchQuery, true) == true
                    else -> false
                }
            })
        }

        loadedItems = finalList
        // totalPages 0 keeps the scroll listener from paging the downloads list.
        totalPages = 0

        setupItemGrid(finalList)
        updateEmptyState(finalList.isEmpty())
        hideLoader()
    }
}
