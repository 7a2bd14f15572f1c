package com.alletec.player.activities

import app.adapters.CatchupDateAdapter
import app.adapters.CatchupDescAdapter
import app.adapters.ChannelListAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.google.common.collect.Maps
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.models.PlayerModel
import constants.PreferenceKeys
import app.ui.binding.BaseLottieBinding
import app.dialogs.CategoryDialog
import app.dialogs.PinDialog
import app.core.PreferenceStore
import app.core.UtilMethods
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.openExternalPlayer
import utils.parseDate
import utils.playStream
import utils.scaledPixels
import utils.scaledPixelsHeight
import utils.setScaledHeight
import utils.setScaledHorizontalPadding
import utils.setScaledMargins
import utils.setScaledPadding
import utils.setScaledVerticalPadding
import extensions.setupGrid
import extensions.StringUtils.toDisplayName
import extensions.orEmpty as toSafeString
import viewmodels.CatchupViewModel
import views.isRtl
import kotlin.math.ceil
import io.reactivex.rxjava3.disposables.Disposable

class CatchupDetailActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: BaseLottieBinding
    private var channelList = ArrayList<BaseModel>()
    private var catchupByDate = HashMap<String, ArrayList<CatchupShowModel>>()
    private var focusedPosition: Int = -1
    private var focusDescDatePosition: Int = -1
    private var focusDateDescPosition: Int = -1
    private var hasToFocusOnList = true

    private var categoryPosition: Int = -1
    private var category = ""
    private var searchKeyword: String = ""
    private var selectedIndex: Int = -1

    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs 700 ms after a channel pick, and earlier picks cancel it, so fast scrolling through
     * channels loads shows once. It is only posted when channelSelected is a LiveChannelModel,
     * which makes the casts hold. Missing ids are sent as empty strings.
     */
    private val mClearStateRunnable = Runnable {
        eListAdapterForCatchup?.clearSelection()
        eListAdapterForCatchup?.submitList(ArrayList())
        catchupDescVGVAdapter?.submitList(ArrayList())
        binding.vgvCatchupDate.visibility = View.GONE
        binding.catchUpProgress.visibility = View.VISIBLE
        binding.txtNoDataForCatchUpDesc.visibility = View.GONE
        viewModel.loadCatchupShows(
            (channelSelected as LiveChannelModel).stream_id ?: "",
            (channelSelected as LiveChannelModel).tv_archive_id ?: ""
        )
    }
    private var gotoActivityHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Resets paging first, so the count result that follows loads page 1 and replaces the list.
     */
    private val gotoActivityRunnable = Runnable {
        clearData()
        viewModel.loadChannelCount(category)
    }
    private val viewModel: CatchupViewModel by viewModel()

    // Catchup pagination params
    private var pageCount = 0
    private var prevKey = 0
    private var nextkey = 1
    private var isLoading = false
    private var lastPosition = 0
    private var isFirstTime = true
    private var centerPosition = 0
    private var visibleItems = 0
    private var totalItems = 0

    private var passwordDialogShowing = false
    private var skipGoToActivity = false
    private var isFromDashboard = false
    private var baseModel: BaseModel? = null
    private var channelSelected: BaseModel? = null
    private var categoryList: ArrayList<BaseModel>? = null
    private var catchupDescVGVAdapter: CatchupDescAdapter? = null
    private var eListAdapterForCatchup: CatchupDateAdapter? = null
    private var vgvStreamAdapter: ChannelListAdapter? = null
    private var mDisposable: Disposable? = null

    /**
     * Runs only when the adapter's highlighted row differs from selectedIndex. The old row is
     * redrawn with payload 200 unless it is -1, and the new one with payload 100.
     */
    private fun setClearState() {
        vgvStreamAdapter?.let {
            if (it.getSelectedPosition() != selectedIndex) {
                if (it.getSelectedPosition() != -1) {
                    vgvStreamAdapter?.notifyItemChanged(it.getSelectedPosition(), 200)
                }
                it.setSelectedPosition(selectedIndex)
                vgvStreamAdapter?.notifyItemChanged(it.getSelectedPosition(), 100)
            }
        }
    }

    private fun navigateChannel(upDownFlag: Boolean, isOnlyNavigateDataOrLoadData : Boolean = false , position: Int? = null) {
        if (passwordDialogShowing) {
            return
        }

        binding.edtSearch.text.clear()
        searchKeyword = ""
        val channelNavigationSource = categoryList ?: return

        if (!skipGoToActivity) {
            if (position != null) {
                categoryPosition = position
            } else if (!isFromDashboard) {
                // Wraps around the ends. With 5 categories, Next from index 4 becomes -1 + 1 = 0,
                // and Previous from 0 becomes 5 - 1 = 4.
                if (upDownFlag && categoryPosition >= channelNavigationSource.size - 1) {
                    categoryPosition = -1
                } else if (!upDownFlag && categoryPosition == 0) {
                    categoryPosition = channelNavigationSource.size
                }
                if (upDownFlag)
                    categoryPosition += 1
                else
                    categoryPosition += -1
            }

            // Coming from the dashboard, this overrides any computed position with the "Recently
            // Added" entry.
            if (isFromDashboard) {
                categoryPosition = channelNavigationSource.indexOfFirst {
                    it is CustomModel && it.title == "Recently Added"
                }
            }
            val baseModel = channelNavigationSource[categoryPosition]
            if (baseModel is LiveChannelModel) {
                // A category flagged for parental control cancels any pending load until the PIN
                // is resolved.
                passwordDialogShowing = baseModel.parental_control
                if (passwordDialogShowing) {
                    gotoActivityHandler.removeCallbacks(gotoActivityRunnable)
                }
                binding.txtCategoryType.text =
                    String.format("%s", toDisplayName(baseModel.category_name))
                // category holds the id for real categories, but the untranslated title for
                // built-in ones. Later checks compare against those English titles, so only the
                // label text is localized.
                category = when {
                    baseModel.category_id == null -> ""
                    else -> baseModel.category_id.toString()
                }
            } else if (baseModel is CustomModel) {
                binding.txtCategoryType.text = getLocalizedTitle(this, toSafeString(baseModel.title))
                category = when {
                    baseModel.title == null -> ""
                    else -> baseModel.title.toString()
                }
            }
        }

        // A category picked from the dialog passes an explicit position and is never asked for the
        // PIN here.
        if (position != null) {
            passwordDialogShowing = false
        }

        // The PIN is asked only when parental control is enabled in the config and this is not a
        // reconnect reload. Cancelling leaves the locked message and an empty list. Success posts
        // the load at once.
        if (passwordDialogShowing && !skipGoToActivity && getAppConfig().isParentalControlEnabled()) {
            clearData()
            PinDialog.Builder().withCancelListener {
                showNoData(true, true)
                setChannelListAdapter(ArrayList())
            }.withConfirmListener {
                gotoActivityHandler.removeCallbacks(gotoActivityRunnable)
                gotoActivityHandler.postDelayed(gotoActivityRunnable, 0)
            }
                .create(this@CatchupDetailActivity)
        } else {
            gotoActivityHandler.removeCallbacks(gotoActivityRunnable)
            // Each Previous/Next press cancels the pending load and reschedules it 2000 ms later,
            // so only the last category in a quick run of presses is loaded. Initial loads and
            // reconnects use 0 ms.
            gotoActivityHandler.postDelayed(
                gotoActivityRunnable,
                if (isOnlyNavigateDataOrLoadData || skipGoToActivity) 0 else 2000
            )
            // skipGoToActivity is one-shot: it lasts for a single navigation after a reconnect.
            skipGoToActivity = false
        }
        passwordDialogShowing = false
    }

    private fun getLocalizedTitle(context: Context, title: String): String {
        return when (title) {
            "Recently Watched" -> context.getString(R.string.recently_watched)
            "All" -> context.getString(R.string.all)
            "Favorites" -> context.getString(R.string.favorites)
            "Recently Added" -> context.getString(R.string.recently_added)
            else -> title
        }
    }

    private fun setupOBS() {
        viewModel.categories.observe(this, {
            if (it != null && it.isNotEmpty()) {
                categoryList = ArrayList(it)
                PurpleSDK.db.liveTv().getTotalCatchupChannels {
                    PurpleSDK.db.liveTv().getTotalFavouriteCatchupChannels {fav ->
                        categoryList?.add(
                            0, CustomModel(
                                "Recently Added",
                                if (it > 50) "50" else "$it"
                            )
                        )
                        // Each insert goes to index 0, so the final order is All, Favorites,
                        // Recently Added, then the loaded categories.
                        categoryList?.add(0, CustomModel("Favorites", "$fav"))
                        categoryList?.add(0, CustomModel("All", "$it"))

                        // categoryPosition starts at -1, so stepping up lands on 0 ("All"). The
                        // second argument makes the load run without the 2-second delay.
                        navigateChannel(true, true)

                    }
                }
            } else {
                binding.progressLoadCatchup.visibility = View.GONE
                Toast.makeText(this, resources.getString(R.string.no_catchup_found), Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        viewModel.channelCount.observe(this, {
            if (it != null && it > 0) {
                showNoData(false)
                // 50 channels per page, rounded up: 120 channels give 3 pages, 100 give 2.
                pageCount = ceil(it / 50.0).toInt()
                // nextkey is 1 after clearData, so a fresh count always starts from the first
                // page.
                viewModel.loadChannels(category, nextkey)
            } else {
                showNoData(true)
                pageCount = 0
                setChannelListAdapter(ArrayList())
            }
        })
        viewModel.searchCount.observe(this, {
            if (it != null) {
                if (it > 0) {
                    showNoData(false)
                    pageCount = ceil(it / 50.0).toInt()

                    viewModel.loadSearchResults(
                        searchKeyword,
                        nextkey,
                        category
                    )
                } else {
                    // Zero search results show the empty message, clear the list and clear the
                    // search in the view model.
                    showNoData(true)
                    pageCount = 0
                    setChannelListAdapter(ArrayList())
                    viewModel.clearSearch()
                }
            }
        })

        viewModel.channels.observe(this,
            {
                // Empty pages are ignored, so nextkey does not advance on them.
                if (it != null && it.isNotEmpty()) {
                    addNewDataToAdapter(it)
                }
            })

        viewModel.searchResults.observe(this,
            {
                if (it != null && it.isNotEmpty()) {
                    addNewDataToAdapter(it)
                }
            })

        // Each result replaces the whole date map. Dates are sorted newest first with parseDate.
        // After 200 ms the list scrolls to row 0, and that row is redrawn with payload 100.
        viewModel.catchupShows.observe(this, {
            if (it != null) {
                eListAdapterForCatchup?.notifyItemChanged(eListAdapterForCatchup?.getSelectedPosition() ?: 0, 200)
                catchupByDate.clear()
                catchupByDate = it
                if (it.keys.isNotEmpty()) {
                    binding.txtNoDataForCatchUpDesc.visibility = View.GONE
                    binding.vgvCatchupDate.visibility = View.VISIBLE
                    val datelist = catchupByDate.keys.toList()
                        .sortedWith(compareByDescending<String> { date -> parseDate(date) })
                    eListAdapterForCatchup?.submitList(ArrayList(datelist))
                    binding.vgvCatchupDate.postDelayed({
                        binding.vgvCatchupDate.smoothScrollToPosition(0)
                        eListAdapterForCatchup?.notifyItemChanged(0, 100)
                        binding.catchUpProgress.visibility = View.GONE
                        binding.vgvCatchupDate.visibility = View.VISIBLE
                    }, 200)
                } else {
                    binding.vgvCatchupDate.visibility = View.GONE
                    binding.catchUpProgress.visibility = View.GONE
                    binding.txtNoDataForCatchUpDesc.visibility = View.VISIBLE
                }

            } else {
                binding.vgvCatchupDate.visibility = View.GONE
                binding.catchUpProgress.visibility = View.GONE
                binding.txtNoDataForCatchUpDesc.visibility = View.VISIBLE
            }
        })
    }

    private fun scrollListener(){
        binding.vgvChannelList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: RecyclerView.LayoutManager? = binding.vgvChannelList.layoutManager
                if (layoutManager != null) {

                    visibleItems = recyclerView.childCount // number of visible items
                    totalItems = layoutManager.itemCount // total items in adapter
                    // Half a screen above the selection, never below 0. For example, 30 - 10/2 =
                    // 25.
                    centerPosition = selectedIndex.minus(visibleItems.div(2)).coerceAtLeast(0)

                    // After a page load, the first scroll event only records the list size, so the
                    // load check runs from a later event.
                    if (isFirstTime && totalItems > lastPosition) {
                        isFirstTime = false
                        lastPosition = totalItems
                    }

                    if (!isLoading && !isFirstTime) {
                        // Loads the next page once the items left past the visible ones are at
                        // most 20 plus centerPosition. With 50 items, 10 visible and nothing
                        // selected, 40 ≤ 20 fails. With selectedIndex 30, centerPosition is 25, so
                        // 40 ≤ 45 triggers a load. nextkey <= pageCount stops loading after the
                        // last page.
                        if ((totalItems.minus(visibleItems) <= (20 + centerPosition)) && nextkey <= pageCount) {
                            binding.progressLoadCatchup.visibility = View.VISIBLE
                            if (searchKeyword.isEmpty()) {
                                viewModel.loadChannels(
                                    category,
                                    nextkey
                                )
                            } else {
                                viewModel.searchChannels(
                                    "",
                                    searchKeyword
                                )
                            }
                            // isLoading makes addNewDataToAdapter append the incoming page instead
                            // of replacing the list, and blocks further requests until that page
                            // arrives.
                            isFirstTime = true
                            isLoading = true
                        }
                    }
                }
            }
        })
    }

    private fun initAdapter() {
        catchupDescVGVAdapter = CatchupDescAdapter(getAppConfig().isTv()) { t1, pos ->
            playCatchup(t1, pos.toInt())
        }

        eListAdapterForCatchup = CatchupDateAdapter(getAppConfig().isTv()) { date ->
            catchupDescVGVAdapter?.submitList(catchupByDate[date]?.toList())
            binding.vgvCatchupDesc.post {
                binding.vgvCatchupDesc.smoothScrollToPosition(0)
            }
        }

        binding.vgvCatchupDesc.setupGrid()
        binding.vgvCatchupDate.setupGrid()
        binding.vgvCatchupDesc.setAdapter(catchupDescVGVAdapter)
        binding.vgvCatchupDate.setAdapter(eListAdapterForCatchup)

        binding.vgvCatchupDate.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                focusDescDatePosition = position
            }
        })
        binding.vgvCatchupDesc.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                focusDateDescPosition = position
            }
        })
    }

    private fun initView() {
        binding.layoutHeader.txtTitle.text = resources.getString(R.string.catch_up)
        binding.catchUpProgress.visibility = View.VISIBLE
        binding.vgvCatchupDate.visibility = View.GONE
        setScreenTitle(resources.getString(R.string.catch_up))
        // Search, Next and Done all start a fresh search from page 1. Returning false lets the
        // default editor action run too.
        binding.edtSearch.setOnEditorActionListener { v_, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                searchKeyword = v_?.text.toString()
                clearData()
                viewModel.searchChannelCount(searchKeyword)
            }
            false
        }
    }

    private fun clearData() {
        selectedIndex = -1
        channelList.clear()
        pageCount = 0
        prevKey = 0
        nextkey = 1
        isLoading = false
        lastPosition = 0
        isFirstTime = true
        centerPosition = 0
        visibleItems = 0
        totalItems = 0
    }

    private fun priorSetupListeners() {
        // BASE_MODEL is read only when the isFromDashboard extra is present.
        intent.extras?.run {
            if (containsKey("isFromDashboard")) {
                isFromDashboard = getBoolean("isFromDashboard")
                if (containsKey("BASE_MODEL")) {
                    if (get("BASE_MODEL") != null) {
                        baseModel = getParcelable<BaseModel>("BASE_MODEL")
                    }
                }
            }
        }
    }

    /**
     * A non-empty page always advances nextkey. While a paged load is pending, the page is
     * appended and only the new range is notified: 50 existing plus 50 new inserts positions
     * 50..99. Otherwise this is a first page, and the adapter is rebuilt from it.
     */
    private fun addNewDataToAdapter(channels: List<BaseModel>) {
        binding.progressLoadCatchup.visibility = View.GONE

        if (channels.isNotEmpty()) {
            nextkey++
            if (isLoading) {
                isLoading = false
                isFirstTime = false
                channelList.addAll(channels)

                val lastIndex = vgvStreamAdapter?.getItems()?.size ?: 0

                vgvStreamAdapter?.getItems()?.addAll(channels)
                val newSize = vgvStreamAdapter?.getItems()?.size ?: 0
                vgvStreamAdapter?.notifyItemRangeInserted(
                    lastIndex,
                    newSize - lastIndex
                )
            } else {
                prevKey = channels.size
                channelList = ArrayList(channels)
                setChannelListAdapter(ArrayList(channels))
            }
        }
    }

    /**
     * When the network state reports true, categories are reloaded with skipGoToActivity set.
     * Navigation then keeps the current category and loads without delay. Nothing happens while
     * the parental-lock message is on screen.
     */
    private fun catchupConnection() {
        mDisposable = getAppConfig().networkState()
            .skip(1)
            .subscribe {
                if (binding.txtNoDataforChannelVgv.visibility == View.VISIBLE && binding.txtNoDataforChannelVgv.text == resources.getString(
                        R.string.parental_control_locked
                    )
                ) {
                    return@subscribe
                }
                if (it != null && it) {
                    skipGoToActivity = true
                    viewModel.loadCategories()
                }
            }
    }

    private fun setRootClicked() {
        binding.btnPrevious.setOnClickListener(this@CatchupDetailActivity)
        binding.btnNext.setOnClickListener(this@CatchupDetailActivity)
        binding.btnReload.setOnClickListener(this@CatchupDetailActivity)
        binding.txtCategoryType.setOnClickListener(this@CatchupDetailActivity)
        binding.layoutHeader.btnBack.setOnClickListener(
            this@CatchupDetailActivity
        )
    }

    private fun setBoxLayout() {
        binding.layoutDetailsBottom.visibility = if (getAppConfig().isTv()) View.GONE else View.VISIBLE
        (binding.layoutContent.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = 30.scaledPixels
            marginEnd = 25.scaledPixels
            bottomMargin = 25.scaledPixelsHeight
        }
        binding.bgHeader.setScaledPadding(20)
        binding.bgHeader.setScaledHeight(100)

        binding.edtSearch.setScaledHeight(85)
        binding.edtSearch.setScaledVerticalPadding(12)

        binding.layoutTop.setScaledMargins(30)
        binding.txtCategoryType.setScaledVerticalPadding(17)
        binding.vgvCatchupDate.setScaledHorizontalPadding(15)
        binding.vgvCatchupDesc.setScaledMargins(15)
    }

    private fun showNoData(showORHide: Boolean, isNetwork: Boolean = false) {
        binding.txtNoDataforChannelVgv.visibility = if (showORHide) View.VISIBLE else View.GONE

        if (isNetwork) {
            binding.txtNoDataforChannelVgv.text = resources.getString(R.string.parental_control_locked)
        } else
            if (showORHide) {
                binding.txtNoDataforChannelVgv.text = if (category == "Favorites") resources.getString(R.string.no_favorites_found) else resources.getString(
                    R.string.no_channels_found
                )

            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseLottieBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        priorSetupListeners()
        if (getAppConfig().isTv()) {
            setBoxLayout()
        }
        setupStatusBar()
        setRootClicked()
        initView()
        initAdapter()
        catchupConnection()
        setupOBS()
        // Scroll-driven paging is attached only off TV.
        if (!getAppConfig().isTv()) scrollListener()

        // Categories are requested only for a connection whose uid is not 0.
        if (getAppConfig().currentConnection().uid != 0L) {
            viewModel.loadCategories()
        }

    }

    override fun onDestroy() {
        mDisposable?.dispose()
        mDisposable = null
        super.onDestroy()
    }

    /**
     * The subscription is disposed both here and in onDestroy. Setting it to null makes the second
     * call do nothing.
     */
    override fun finish() {
        mDisposable?.dispose()
        mDisposable = null
        super.finish()
    }

    /**
     * Every call builds a new adapter after resetting the old one's selection. Clicking the
     * channel that is already selected does nothing. In All, Favorites and Recently Added the
     * channel's own parental_control flag decides whether the PIN is asked.
     */
    private fun setChannelListAdapter(dataList: List<BaseModel>) {
        binding.vgvChannelList.visibility = View.VISIBLE
        vgvStreamAdapter?.setSelectedPosition(-1)
        vgvStreamAdapter = ChannelListAdapter(this,true,
            ArrayList(dataList),
            getAppConfig().isTv(),
            { _, _ ->
            },
            { pos, recentWatchModel ->
                if (channelSelected != recentWatchModel) {
                    when (category) {
                        "All", "Favorites", "Recently Added" ->
                            if (recentWatchModel is LiveChannelModel && recentWatchModel.parental_control) {
                                passwordDialogShowing = true
                            }
                    }
                    if (passwordDialogShowing && getAppConfig().isParentalControlEnabled()) {
                        PinDialog.Builder().withConfirmListener {
                            selectChannel(pos.toInt(), recentWatchModel)
                        }.create(this@CatchupDetailActivity)
                    } else {
                        selectChannel(pos.toInt(), recentWatchModel)
                    }
                    passwordDialogShowing = false
                }
            },
            { _, _, _ ->
            })

        binding.vgvChannelList.adapter = vgvStreamAdapter
        binding.vgvChannelList.setupGrid()

        binding.vgvChannelList.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                focusedPosition = position
            }
        })

        // Selection is restored after 200 ms and only for a non-empty list.
        if (dataList.isNotEmpty()) {
            binding.vgvChannelList.postDelayed({
                restoreSelection()
            }, 200)
        }

    }

     /**
      * From the dashboard, this highlights the channel whose uid matches BASE_MODEL.
      * isFromDashboard is cleared inside the post, so this applies to the first list only.
      * Otherwise row 0 is redrawn with payload 500 the first time and 600 afterwards.
      */
     private fun restoreSelection(){
        when {
            isFromDashboard -> {
                val index = channelList.indexOfFirst { it is LiveChannelModel && it.uid == (baseModel as LiveChannelModel).uid  }
                selectedIndex = index
                binding.vgvChannelList.setSelectedPosition(index)
                binding.vgvChannelList.requestFocus()
                if (vgvStreamAdapter!!.getSelectedPosition() != -1) {
                    vgvStreamAdapter?.let {
                        it.notifyItemChanged(it.getSelectedPosition(), 200)
                    }
                }
                binding.vgvChannelList.post {
                    vgvStreamAdapter!!.setSelectedPosition(index)
                    vgvStreamAdapter?.notifyItemChanged(index, 800)
                    isFromDashboard = false
                }
                hasToFocusOnList = false
            }

            else -> {
                vgvStreamAdapter?.notifyItemChanged(0, if (hasToFocusOnList) 500 else 600)
            }
        }
        if (hasToFocusOnList) {
            hasToFocusOnList = false
        }
    }

     /**
      * The stored player choice defaults to "EXO" on TV and "PURPLE" elsewhere. A null URL becomes
      * "", which contains no "http", so nothing is played.
      */
     private fun playCatchup(catchupShowModel: CatchupShowModel, position: Int) {
        val my_choice = PreferenceStore.getString(
            PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP, when {
                getAppConfig().isTv() -> "EXO"
                else -> "PURPLE"
            }
        )

        val catchup_url_from_sdk = PurpleSDK.getCatchupUrl(
            catchupShowModel,
            PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_IS_XSTREAM_CATCHUP_SERVER),
            PreferenceStore.getString(
                PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV,
                "ts"
            )
        ) ?: ""
        // If the plugin package is installed it is used regardless of the stored choice. Choices
        // other than the three listed are passed to openExternalPlayer as the player name.
        if (catchup_url_from_sdk.run { contains("http") || contains("https") }) {
            if (!UtilMethods.isPackageInstalled(
                    this@CatchupDetailActivity,
                    "com.dorvobex.mxplayer.plugin"
                )
            ) {
                when (my_choice) {
                    "PURPLE", "EXO", "VLC" -> {
                        PlayerModel().apply {
                            media_name = catchupShowModel.programTitle
                            media_url = catchup_url_from_sdk
                            what = my_choice
                        }
                        playStream(
                            catchupShowModel, null,
                            catchup_url_from_sdk,
                            PSStreamType.CATCHUP,
                            position
                        )
                    }
                    else -> {
                        playInExternalPlayer(catchup_url_from_sdk, my_choice)
                    }
                }
            } else {
                playInExternalPlayer(catchup_url_from_sdk, "com.dorvobex.mxplayer.plugin")
            }
        }
    }

    private fun playInExternalPlayer(url: String, player: String) {
        openExternalPlayer(player, url)
    }

    /**
     * Builds a date-keyed map of archived shows from an "epg_listings" JSON response. The
     * LinkedHashMap keeps dates in the order they are first seen. The array is walked from last to
     * first, so within one date the shows come out in reverse array order.
     */
    @Throws(JSONException::class)
    private fun parseResponse(response: String?) {
        catchupByDate.clear()
        val newMap: LinkedHashMap<String, ArrayList<CatchupShowModel>> = Maps.newLinkedHashMap()
        catchupByDate = newMap
        val obj = JSONObject(response)
        if (obj.has("epg_listings") && channelSelected != null && channelSelected is LiveChannelModel) {
            val listKey = ArrayList<String>()
            val m = channelSelected as LiveChannelModel
            val jsonArray = obj.getJSONArray("epg_listings")
            var k: Int = jsonArray.length() - 1
            while (k >= 0) {
                val jsonObjecrt = jsonArray.getJSONObject(k)

                //Load Catchup Data only if catchup is available
                if (jsonObjecrt.has("has_archive") && jsonObjecrt.get("has_archive") is Int
                    && jsonObjecrt.getInt("has_archive") == 1
                ) {
                    val catchupShowModel =
                        CatchupShowModel()
                    catchupShowModel.stream_id = m.stream_id
                    if (jsonObjecrt.has("id")) {
                        catchupShowModel.id = jsonObjecrt.getString("id")
                    }
                    if (jsonObjecrt.has("epg_id")) {
                        catchupShowModel.epg_id = jsonObjecrt.getString("epg_id")
                    }

                    if (jsonObjecrt.has("title")) {
                        val title = jsonObjecrt.getString("title")
                        // Title and description arrive Base64-encoded and are decoded as UTF-8
                        // text.
                        val data = Base64.decode(title, Base64.DEFAULT)
                        val text = String(data, Charsets.UTF_8)
                        catchupShowModel.programTitle = text
                    }
                    if (jsonObjecrt.has("lang")) {
                        catchupShowModel.lang = jsonObjecrt.getString("lang")
                    }
                    if (jsonObjecrt.has("description")) {
                        val description = jsonObjecrt.getString("description")
                        val data = Base64.decode(description, Base64.DEFAULT)
                        val text = String(data, Charsets.UTF_8)
                        catchupShowModel.description = text
                    }
                    if (jsonObjecrt.has("channel_id")) {
                        catchupShowModel.channel_id = jsonObjecrt.getString("channel_id")
                    }
                    if (jsonObjecrt.has("now_playing")) {
                        catchupShowModel.now_playing = jsonObjecrt.getInt("now_playing")
                    }
                    if (jsonObjecrt.has("has_archive")) {
                        catchupShowModel.has_archive = jsonObjecrt.getInt("has_archive")
                    }
                    if (jsonObjecrt.has("end")) {
                        catchupShowModel.end = jsonObjecrt.getString("end")
                    }
                    if (jsonObjecrt.has("start")) {
                        catchupShowModel.start = jsonObjecrt.getString("start")
                    }
                    if (jsonObjecrt.has("stop_timestamp")) {
                        var stp = jsonObjecrt.getString("stop_timestamp")
                        // The fractional part of the timestamp is cut off before parsing, so
                        // "123.45" becomes 123.
                        if (stp.contains(".")) {
                            stp = stp.split(".").toTypedArray()[0]
                        }
                        catchupShowModel.stop_timestamp = stp.toLong()
                    }
                    if (jsonObjecrt.has("start_timestamp")) {
                        var stp = jsonObjecrt.getString("start_timestamp")
                        if (stp.contains(".")) {
                            stp = stp.split(".").toTypedArray()[0]
                        }
                        catchupShowModel.start_timestamp = stp.toLong()
                        // formatDate takes milliseconds, so the seconds value is multiplied by
                        // 1000. An entry with no start_timestamp, or whose formatted key is empty,
                        // never reaches the map.
                        val key = UtilMethods.formatDate(
                            stp.toLong() * 1000
                        )
                        if (key.length > 0) {
                            // listKey mirrors the map's keys, so a later show on a known date is
                            // appended to the existing list.
                            if (listKey.contains(key)) {
                                catchupByDate[key]?.add(catchupShowModel)
                            } else {
                                listKey.add(key)
                                val array =
                                    ArrayList<CatchupShowModel>()
                                array.add(catchupShowModel)
                                catchupByDate[key] = array
                            }
                        }
                    }
                }
                k--
            }
        }
    }

    private fun selectChannel(position: Int, baseModel: BaseModel) {
        selectedIndex = position
        channelSelected = baseModel

        if (channelSelected is LiveChannelModel)
            mHandler.removeCallbacks(
                mClearStateRunnable
            )

        if (channelSelected is LiveChannelModel)
            mHandler.postDelayed(
                mClearStateRunnable,
                700
            )

        binding.vgvChannelList.post {
            setClearState()
        }
    }

    /**
     * DPAD Up from the first channel row, or with no row focused yet (-1), moves focus to search.
     * Under RTL the left/right pane order is mirrored so on-screen direction matches. Returning
     * true at an edge keeps focus where it is.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (binding.vgvChannelList.hasFocus() && focusedPosition < 1) {
                        return binding.edtSearch.requestFocus()
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (binding.root.isRtl()) {
                        if (binding.vgvChannelList.hasFocus()) {
                            return binding.vgvCatchupDate.requestFocus()
                        }
                        if (binding.vgvCatchupDate.hasFocus()) {
                            return binding.vgvCatchupDesc.requestFocus()
                        }
                        if (binding.edtSearch.hasFocus()) {
                            return binding.btnReload.requestFocus()
                        }
                        if (binding.txtCategoryType.hasFocus()) {
                            return binding.btnNext.requestFocus()
                        }
                        if (binding.btnPrevious.hasFocus()) {
                            return binding.txtCategoryType.requestFocus()
                        }
                        if (binding.btnReload.hasFocus()) {
                            return true
                        }
                    } else {
                        if (binding.vgvCatchupDesc.hasFocus()) {
                            return binding.vgvCatchupDate.requestFocus()
                        }
                        if (binding.vgvCatchupDate.hasFocus()) {
                            return binding.vgvChannelList.requestFocus()
                        }
                        if (binding.edtSearch.hasFocus()) {
                            return true
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (binding.root.isRtl()) {
                        if (binding.vgvCatchupDesc.hasFocus()) {
                            return binding.vgvCatchupDate.requestFocus()
                        }
                        if (binding.vgvCatchupDate.hasFocus()) {
                            return binding.vgvChannelList.requestFocus()
                        }
                        if (binding.btnReload.hasFocus()) {
                            return binding.edtSearch.requestFocus()
                        }
                        if (binding.edtSearch.hasFocus()) {
                            return true
                        }
                        if (binding.txtCategoryType.hasFocus()) {
                            return binding.btnPrevious.requestFocus()
                        }
                        if (binding.btnNext.hasFocus()) {
                            return binding.txtCategoryType.requestFocus()
                        }
                    } else {
                        if (binding.vgvChannelList.hasFocus()) {
                            return binding.vgvCatchupDate.requestFocus()
                        }
                        if (binding.vgvCatchupDate.hasFocus()) {
                            return binding.vgvCatchupDesc.requestFocus()
                        }
                        if (binding.btnReload.hasFocus()) {
                            return true
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        when {
            v == binding.btnPrevious -> navigateChannel(false)
            v == binding.btnNext -> navigateChannel(true)
            v == binding.btnReload -> {
                // Reload is ignored while the parental-lock message is shown.
                if (binding.txtNoDataforChannelVgv.visibility == View.VISIBLE && binding.txtNoDataforChannelVgv.text ==
                    resources.getString(R.string.parental_control_locked)
                ) {
                    return
                }
                binding.edtSearch.text.clear()
                searchKeyword = ""
                showNoData(false)
                clearData()
                viewModel.loadChannelCount(category)
            }
            v == binding.txtCategoryType -> if (categoryList != null) CategoryDialog.Builder()
                .withCategoryList(categoryList!!)
                .withCategoryName(category)
                .withItemClickListener { model ->
                    navigateChannel(false, position = categoryList?.indexOf(model))
                }.create(
                    this@CatchupDetailActivity
                )
            v == binding.layoutHeader.btnBack -> finish()
        }
    }

}
