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
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.SkuDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.ViewScaler
import app.viewmodel.CategoryViewModel

/**
 * Fills three plan tiles from BillingProcessor callbacks and sends the chosen plan id to billing on
 * click. It receives those callbacks itself through BillingProcessor.IBillingHandler, so every
 * IBillingHandler override below is a billing callback.
 */
class PurchaseActivity : BaseActivity(), BillingProcessor.IBillingHandler, View.OnFocusChangeListener, View.OnClickListener{

    lateinit var binding: ActivityPurchaseBinding

    var billing: BillingProcessor? = null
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

        // billing is created and initialize() is called before any view setup. The plan tiles are only
        // filled later, when onBillingInitialized() calls back.
        billing = BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this)
        billing?.initialize()

        // Resizing applies in TV mode only. Other modes keep the sizes set by the layout.
        if (getAppPreferences().isTvMode()) applyPriceStyles()

        populateHeader()
        setHeaderTitle(getString(R.string.purchase))

        bindClickListeners()
        observeViewModel()

    }

    private fun observeViewModel() {

        viewModel.productEvent().observe(this, Observer {
        })

        viewModel.restoreEvent().observe(this, Observer {
            billing?.loadOwnedPurchasesFromGoogleAsync(object : BillingProcessor.IPurchasesResponseListener {
                override fun onPurchasesError() {
                }
                override fun onPurchasesSuccess() {
                    // Both lists empty means there is nothing to restore: show a toast and stop.
                    // If either list is null, the == true check fails and the code goes on to the
                    // listOwnedSubscriptions check below.
                    if (billing?.listOwnedProducts()?.isEmpty() == true && billing?.listOwnedSubscriptions()?.isEmpty() == true) {
                        Toast.makeText(this@PurchaseActivity, "No Purchase History Found!", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Only the first entry of listOwnedSubscriptions() is looked up. Any further entries are ignored.
                    if (!billing?.listOwnedSubscriptions().isNullOrEmpty()) {
                        billing?.getSubscriptionListingDetailsAsync(billing?.listOwnedSubscriptions()?.get(0), object : BillingProcessor.ISkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(skuDetails: List<SkuDetails?>?) {
                            }

                            override fun onSkuDetailsError(str: String) {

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
    override fun onBillingError(i: Int, e: Throwable?) {
        billingFailed = true
        hideLoader()
    }

    /**
     * The field is set to null after release(), so any callback that arrives later finds billing null
     * and its billing?. calls do nothing.
     */
    override fun onDestroy() {
        if (billing != null) {
            billing?.release()
            billing = null
        }
        super.onDestroy()
    }

    override fun onPurchaseHistoryRestored() {
        hideLoader()
    }

    /**
     * hideLoader runs up front. The sixmonth and yearly callbacks call it again on both outcomes,
     * but the lifetime callbacks do not.
     */
    override fun onBillingInitialized() {
        hideLoader()
        billing?.getSubscriptionListingDetailsAsync("sixmonth", object : BillingProcessor.ISkuDetailsResponseListener {
            override fun onSkuDetailsResponse(skuDetails: List<SkuDetails?>?) {
                // An empty or null detail list hides the tile, so only plans that have details
                // stay on screen. Otherwise the first entry's priceText goes into the price text.
                if (skuDetails.isNullOrEmpty()) {
                    binding.llSixMonth.visibility = View.GONE
                } else {
                    binding.llSixMonth.visibility = View.VISIBLE
                    binding.txtSixMonthPrice.text = skuDetails[0]?.priceText
                }
                hideLoader()
            }

            override fun onSkuDetailsError(str: String) {
                binding.llSixMonth.visibility = View.GONE
                hideLoader()
            }
        })
        billing?.getSubscriptionListingDetailsAsync("yearly", object : BillingProcessor.ISkuDetailsResponseListener {
            override fun onSkuDetailsResponse(skuDetails: List<SkuDetails?>?) {
                if (skuDetails.isNullOrEmpty()) {
                    binding.llYearly.visibility = View.GONE
                } else {
                    binding.llYearly.visibility = View.VISIBLE
                    binding.txtYearlyPrice.text = skuDetails[0]?.priceText
                }
                hideLoader()
            }

            override fun onSkuDetailsError(str: String) {
                binding.llYearly.visibility = View.GONE
                hideLoader()
            }
        })
        // lifetime goes through getPurchaseListingDetailsAsync rather than getSubscriptionListingDetailsAsync, and its click goes through purchase rather than subscribe. The
        // two subscription plans share getSubscriptionListingDetailsAsync and subscribe.
        billing?.getPurchaseListingDetailsAsync("lifetime", object : BillingProcessor.ISkuDetailsResponseListener {
            override fun onSkuDetailsResponse(skuDetails: List<SkuDetails?>?) {
                if (skuDetails.isNullOrEmpty()) {
                    binding.llLifeTime.visibility = View.GONE
                } else {
                    binding.llLifeTime.visibility = View.VISIBLE
                    binding.txtLifeTimePrice.text = skuDetails[0]?.priceText
                }
            }

            override fun onSkuDetailsError(str: String) {
                binding.llLifeTime.visibility = View.GONE
            }
        })
    }

    override fun onProductPurchased(productId: String, details: PurchaseInfo?) {
        // runOnUiThread keeps the toast and finish() on the main thread, whichever thread calls onProductPurchased.
        runOnUiThread {
            planPurchased = true
            purchasedProductId = productId
            Toast.makeText(this, "Plan Purchased Successfully", Toast.LENGTH_SHORT).show()
            hideLoader()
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
     * The id string passed to billing here is the same one onBillingInitialized() uses to load that plan's details.
     * Both places must change together.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llSixMonth -> {
                billingFailed = false
                productIdEvent = "sixmonth"
                selectedPlan = "sixmonth"
                billing?.subscribe(this, "sixmonth")
            }
            R.id.llYearly -> {
                billingFailed = false
                productIdEvent = "yearly"
                selectedPlan = "yearly"
                billing?.subscribe(this, "yearly")
            }

            R.id.llLifeTime -> {
                billingFailed = false
                productIdEvent = "lifetime"
                selectedPlan = "lifetime"
                billing?.purchase(this, "lifetime")
            }
            R.id.txtRestore -> {
                // This repeats the restoreEvent logic but uses string resources. It finishes only
                // when details come back for the first listOwnedSubscriptions entry; an error or empty details leave
                // the screen open with no message.
                billing?.loadOwnedPurchasesFromGoogleAsync(object : BillingProcessor.IPurchasesResponseListener {
                    override fun onPurchasesError() {
                    }
                    override fun onPurchasesSuccess() {
                        if (billing?.listOwnedProducts()?.isEmpty() == true && billing?.listOwnedSubscriptions()?.isEmpty() == true) {
                            Toast.makeText(this@PurchaseActivity, resources.getString(R.string.data_null_restore), Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (!billing?.listOwnedSubscriptions().isNullOrEmpty()) {
                            billing?.getSubscriptionListingDetailsAsync(billing?.listOwnedSubscriptions()?.get(0), object : BillingProcessor.ISkuDetailsResponseListener {
                                override fun onSkuDetailsResponse(skuDetails: List<SkuDetails?>?) {
                                    if (!skuDetails.isNullOrEmpty()) {
                                        hasPurchaseHistory = true
                                        Toast.makeText(this@PurchaseActivity, resources.getString(R.string.str_restore_successfully), Toast.LENGTH_SHORT).show()
                                        finish()
                                    }
                                }

                                override fun onSkuDetailsError(str: String) {

                                }
                            })
                        }
                    }
                })
            }
        }
    }
}
