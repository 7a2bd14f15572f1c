package com.alletec.player.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import app.adapters.SearchAdapter
import app.base.BaseActivity
import app.ui.binding.SearchPanelBinding
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.example.purpleiptv.R
import extensions.openDetails
import extensions.openLiveCategories
import extensions.setupGrid

/**
 * The header's search: one query over the live channels, movies and series of the connection in
 * use (SearchAdapter shows them in that order); a picked channel opens the live screen on it, a
 * movie or series its detail page.
 */
class GlobalSearchActivity : BaseActivity() {

    private lateinit var binding: SearchPanelBinding
    private lateinit var adapter: SearchAdapter
    private var query = ""
    private val live = ArrayList<BaseModel>()
    private val movies = ArrayList<BaseModel>()
    private val series = ArrayList<BaseModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchPanelBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        binding.titleText.text = getString(R.string.movies_and_series_search)
        adapter = SearchAdapter(this, appPreferences.isTv) { model, _ -> openResult(model) }
        binding.itemList.setupGrid(1)
        binding.itemList.adapter = adapter
        binding.iconBack.setOnClickListener { finish() }
        binding.iconClear.setOnClickListener { binding.searchInput.setText("") }
        binding.iconSearch.setOnClickListener { search(binding.searchInput.text.toString()) }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString().orEmpty())
            }
        })
        binding.searchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search(v.text.toString())
                true
            } else false
        }
        showResults()
        binding.searchInput.requestFocus()
    }

    /** A blank query clears the results; each table answers on its own, and answers to an older query are dropped. */
    private fun search(text: String) {
        val q = text.trim()
        query = q
        live.clear()
        movies.clear()
        series.clear()
        showResults()
        if (q.isEmpty()) return
        PurpleSDK.db.liveTv().searchAndSort(null, q, PSSortOption.DEFAULT, PAGE, 0) { found ->
            if (q == query) { live.addAll(found); showResults() }
        }
        PurpleSDK.db.vod().searchAndSort(null, q, PSSortOption.DEFAULT, PAGE, 0) { found ->
            if (q == query) { movies.addAll(found); showResults() }
        }
        PurpleSDK.db.series().searchAndSort(null, q, PSSortOption.DEFAULT, PAGE, 0) { found ->
            if (q == query) { series.addAll(found); showResults() }
        }
    }

    private fun showResults() {
        val all = live + movies + series
        adapter.setItems(all)
        binding.countText.text = all.size.toString()
        val empty = all.isEmpty()
        binding.emptyText.text = if (query.isEmpty()) "" else getString(R.string.no_results_found)
        binding.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
        binding.itemList.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun openResult(model: BaseModel) {
        when (model) {
            is LiveChannelModel -> openLiveCategories(PSStreamType.LIVE, model)
            is VodModel -> openDetails(model, PSStreamType.VOD)
            is SeriesModel -> openDetails(model, PSStreamType.SERIES)
        }
    }

    private companion object {
        /** At most this many results of each kind. */
        const val PAGE = 50
    }
}
