package com.alletec.player.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import app.base.BaseActivity
import com.example.purpleiptv.R
import databinding.ActivityPurchaseBinding
import extensions.applySubtitleLayout
import extensions.setTextSizeValue
import extensions.toHeightPx
import extensions.toWidthPx
import oc.j_2
import oc.n_2
import oc.r_2
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.ViewScaler
import app.viewmodel.CategoryViewModel

/**
 * Fills three plan tiles from j_2 callbacks and sends the chosen plan id to billing on click. It
 * receives those callbacks itself through j_2.p_2, so every override named by a single letter
 * below is a billing callback.
 */
class PurchaseActivity : BaseActivity(), j_2.p_2, View.OnFocusChangeListener, View.OnClickListener{

    lateinit var binding: ActivityPurchaseBinding

    var billing: j_2? = null
    var hasPurchaseHistory: Boolean = false
    var planPurchased = false
    var billingFailed = false
    private val viewModel: CategoryViewModel by viewModel()
    private var productIdEvent = ""
    private var selectedPlan = "Default"
    private var purchasedProductId = "Default"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setupContentView(binding.root)

        // billing is created and c0() is called before any view setup. The plan tiles are only
        // filled later, when g() calls back.
        billing = j_2(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this)
        billing?.c0()

        // Resizing applies in TV mode only. Other modes keep the sizes set by the layout.
        if (getAppPreferences().isTvMode()) applyPriceStyles()

        setupHeader()
        setHeaderTitle(getString(R.string.purchase))

        bindClickListeners()
        observeViewModel()

    }

    private fun observeViewModel() {

        viewModel.productEvent().observe(this, Observer {
        })

        viewModel.restoreEvent().observe(this, Observer {
            billing?.u0(object : j_2.q_2 {
                override fun a() {
                }
                override fun b() {
                    // Both lists empty means there is nothing to restore: show a toast and stop.
                    // If either list is null, the == true check fails and the code goes on to the
                    // t0 check below.
                    if (billing?.s0()?.isEmpty() == true && billing?.t0()?.isEmpty() == true) {
                        Toast.makeText(this@PurchaseActivity, "No Purchase History Found!", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Only the first entry of t0() is looked up. Any further entries are ignored.
                    if (!billing?.t0().isNullOrEmpty()) {
                        billing?.V(billing?.t0()?.get(0), object : j_2.r_2 {
                            override fun b(skuDetails: List<r_2?>?) {
                            }

                            override fun a(str: String) {

                            }
                        })
                    }
                }
            })
        })
    }

    private fun bindClickListeners()
    {
        binding.llSixMonth.setOnClickListener(this)
        binding.llYearly.setOnClickListener(this)
        binding.llLifeTime.setOnClickListener(this)
        binding.txtRestore.setOnClickListener(this)

        binding.llSixMonth.onFocusChangeListener = this
        binding.llYearly.onFocusChangeListener = this
        binding.llLifeTime.onFocusChangeListener = this
        binding.txtRestore.onFocusChangeListener = this
    }
    private fun applyPriceStyles() {

        binding.txtSixMonth.setTextSizeValue(13)
        binding.txtYearly.setTextSizeValue(13)
        binding.txtLifeTime.setTextSizeValue(13)

        binding.txtSixMonthPrice.setTextSizeValue(25)
        binding.txtYearlyPrice.setTextSizeValue(25)
        binding.txtLifeTimePrice.setTextSizeValue(25)

        // ---------------- Restore ----------------
        (binding.txtRestore.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = 25.toHeightPx()
            width = 350.toWidthPx()
            height = 80.toHeightPx()
        }

        binding.txtRestore.textSize = 13f

        (binding.txtBuySixMonth.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = 25.toHeightPx()
            width = 250.toWidthPx()
            height = 70.toHeightPx()
        }
        binding.txtBuySixMonth.textSize = 12f

        (binding.txtBuyYearly.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = 25.toHeightPx()
            width = 250.toWidthPx()
            height = 70.toHeightPx()
        }
        binding.txtBuyYearly.textSize = 12f

        (binding.txtBuyLifeTime.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = 25.toHeightPx()
            width = 250.toWidthPx()
            height = 70.toHeightPx()
        }
        binding.txtBuyLifeTime.textSize = 12f

        binding.txtSixMonth1.applySubtitleLayout()
        binding.txtSixMonth2.applySubtitleLayout()
        binding.txtSixMonth3.applySubtitleLayout()
        binding.txtSixMonth4.applySubtitleLayout()
        binding.txtSixMonth5.applySubtitleLayout()
        binding.txtYearly1.applySubtitleLayout()
        binding.txtYearly2.applySubtitleLayout()
        binding.txtYearly3.applySubtitleLayout()
        binding.txtYearly4.applySubtitleLayout()
        binding.txtYearly5.applySubtitleLayout()

        binding.txtLifeTime1.applySubtitleLayout()
        binding.txtLifeTime2.applySubtitleLayout()
        binding.txtLifeTime3.applySubtitleLayout()
        binding.txtLifeTime4.applySubtitleLayout()
        binding.txtLifeTime5.applySubtitleLayout()
    }


    /**
     * Any error code sets billingFailed and clears the loading state. Each plan click resets
     * billingFailed to false.
     */
    override fun c(i: Int, e: Throwable?) {
        billingFailed = true
        hideLoading()
    }

    /**
     * The field is set to null after B0(), so any callback that arrives later finds billing null
     * and its billing?. calls do nothing.
     */
    override fun onDestroy() {
        if (billing != null) {
            billing?.B0()
            billing = null
        }
        super.onDestroy()
    }

    override fun a() {
        hideLoading()
    }

    /**
     * hideLoading runs up front. The sixmonth and yearly callbacks call it again on both outcomes,
     * but the lifetime callbacks do not.
     */
    override fun g() {
        hideLoading()
        billing?.V("sixmonth", object : j_2.r_2 {
            override fun b(skuDetails: List<r_2?>?) {
                // An empty or null detail list hides the tile, so only plans that have details
                // stay on screen. Otherwise the first entry's o goes into the price text.
                if (skuDetails.isNullOrEmpty()) {
                    binding.llSixMonth.visibility = View.GONE
                } else {
                    binding.llSixMonth.visibility = View.VISIBLE
                    binding.txtSixMonthPrice.text = skuDetails[0]?.o
                }
                hideLoading()
            }

            override fun a(str: String) {
                binding.llSixMonth.visibility = View.GONE
                hideLoading()
            }
        })
        billing?.V("yearly", object : j_2.r_2 {
            override fun b(skuDetails: List<r_2?>?) {
                if (skuDetails.isNullOrEmpty()) {
                    binding.llYearly.visibility = View.GONE
                } else {
                    binding.llYearly.visibility = View.VISIBLE
                    binding.txtYearlyPrice.text = skuDetails[0]?.o
                }
                hideLoading()
            }

            override fun a(str: String) {
                binding.llYearly.visibility = View.GONE
                hideLoading()
            }
        })
        // lifetime goes through Q rather than V, and its click goes through y0 rather than M0. The
        // two subscription plans share V and M0.
        billing?.Q("lifetime", object : j_2.r_2 {
            override fun b(skuDetails: List<r_2?>?) {
                if (skuDetails.isNullOrEmpty()) {
                    binding.llLifeTime.visibility = View.GONE
                } else {
                    binding.llLifeTime.visibility = View.VISIBLE
                    binding.txtLifeTimePrice.text = skuDetails[0]?.o
                }
            }

            override fun a(str: String) {
                binding.llLifeTime.visibility = View.GONE
            }
        })
    }

    override fun f(productId: String, details: n_2?) {
        // runOnUiThread keeps the toast and finish() on the main thread, whichever thread calls f.
        runOnUiThread {
            planPurchased = true
            purchasedProductId = productId
            Toast.makeText(this, "Plan Purchased Successfully", Toast.LENGTH_SHORT).show()
            hideLoading()
            finish()
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            // Only the plan tiles and the restore button react to focus. They grow to 1.1 when
            // focused and return to 1 when focus leaves.
            R.id.llSixMonth, R.id.llYearly, R.id.llLifeTime, R.id.txtRestore -> {
                if (hasFocus) {
                    ViewScaler.scale(v, 1.1f)

                } else {
                    ViewScaler.scale(v, 1f)
                }
            }

            else -> return
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The id string passed to billing here is the same one g() uses to load that plan's details.
     * Both places must change together.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llSixMonth -> {
                billingFailed = false
                productIdEvent = "sixmonth"
                selectedPlan = "sixmonth"
                billing?.M0(this, "sixmonth")
            }
            R.id.llYearly -> {
                billingFailed = false
                productIdEvent = "yearly"
                selectedPlan = "yearly"
                billing?.M0(this, "yearly")
            }

            R.id.llLifeTime -> {
                billingFailed = false
                productIdEvent = "lifetime"
                selectedPlan = "lifetime"
                billing?.y0(this, "lifetime")
            }
            R.id.txtRestore -> {
                // This repeats the restoreEvent logic but uses string resources. It finishes only
                // when details come back for the first t0 entry; an error or empty details leave
                // the screen open with no message.
                billing?.u0(object : j_2.q_2 {
                    override fun a() {
                    }
                    override fun b() {
                        if (billing?.s0()?.isEmpty() == true && billing?.t0()?.isEmpty() == true) {
                            Toast.makeText(this@PurchaseActivity, resources.getString(R.string.data_null_restore), Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (!billing?.t0().isNullOrEmpty()) {
                            billing?.V(billing?.t0()?.get(0), object : j_2.r_2 {
                                override fun b(skuDetails: List<r_2?>?) {
                                    if (!skuDetails.isNullOrEmpty()) {
                                        hasPurchaseHistory = true
                                        Toast.makeText(this@PurchaseActivity, resources.getString(R.string.str_restore_successfully), Toast.LENGTH_SHORT).show()
                                        finish()
                                    }
                                }

                                override fun a(str: String) {

                                }
                            })
                        }
                    }
                })
            }
        }
    }
}
