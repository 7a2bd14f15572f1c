/*
 * Runs a device-activation screen. It shows either a QR code for a portal link or, when already
 * logged in, a reflowed layout without it, plus a clickable link and an activation-code field.
 * Pressing activate sends the trimmed code and the device MAC to PurpleSDK.checkDeviceCode. The
 * SDK reply goes to onDeviceCodeResponse, which either hands the code to PinViewModel.postMessage
 * or shows a dialog or toast. The view model's activationResult is observed into
 * handleActivationStatus, whose device-limit dialog saves the field's code to PreferenceStore and
 * opens home. The companion handlers receive the activity as a parameter and read its binding,
 * which onCreate must inflate first.
 */
package com.alletec.player.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.core.PreferenceStore
import app.dialogs.CommonDialog
import databinding.ActivityPurchaseOptionsBinding
import app.viewmodel.CategoryViewModel
import app.viewmodel.PinViewModel
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError
import com.dorvobex.purplesdk.sdkmodels.PSError
import extensions.DimenConverter
import extensions.applyOptionalSize
import extensions.openHome
import extensions.showErrorToast
import extensions.showToast
import constants.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.github.alexzhirkevich.customqrgenerator.QrData
import com.github.alexzhirkevich.customqrgenerator.vector.QrCodeDrawable
import com.github.alexzhirkevich.customqrgenerator.vector.QrVectorOptions
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorColor
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorColors

class PurchaseOptionsActivity : BaseActivity(), View.OnClickListener {

    private val categoryViewModel by viewModel<CategoryViewModel>()
    private val pinViewModel by viewModel<PinViewModel>()

    /**
     * Assigned in onCreate before any other member reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPurchaseOptionsBinding

    /**
     * The margins are dp values converted to pixels by DimenConverter, TEXT_SIZE is in sp, and
     * QR_SIZE is the pixel width and height of the rendered QR bitmap.
     */
    companion object {
        const val TOP_MARGIN_LARGE = 10
        const val TOP_MARGIN_SMALL = 6
        const val TEXT_SIZE = 12f
        const val QR_SIZE = 512


        /**
         * Routes a checkDeviceCode reply by its runtime type. On the two postMessage paths the
         * loader is left showing, because this method hides it only on the dialog and error paths.
         */
        private fun onDeviceCodeResponse(
            activity: PurchaseOptionsActivity,
            defaultActivationCode: String,
            response: Any?,
        ) {
            // Hops to the main thread so the dialogs and toasts are created there whatever thread
            // delivers the SDK callback.
            activity.runOnUiThread {
                when (response) {
                    is CheckUserCodeAssociated -> {
                        // Any status other than 0, including null, goes straight to postMessage;
                        // for example, status = 1 posts the code with the generate_pin text.
                        if (response.status == null || response.status != 0) {
                            activity.pinViewModel.postMessage(
                                defaultActivationCode,
                                activity.resources.getString(R.string.generate_pin)
                            )
                        } else {
                            // With status 0, a missing is_fresh_device or any value other than 1
                            // (say 0 or 2) stops at a dialog instead of posting.
                            if (response.is_fresh_device == null || response.is_fresh_device != 1) {
                                activity.hideLoader()
                                CommonDialog.Builder()
                                    .withMessage(activity.activityContext?.getString(R.string.activation_code_not_active_message))
                                    .withTitle(activity.activityContext?.getString(R.string.activation_code_not_activated_title))
                                    .withButton1(activity.activityContext?.getString(R.string.retry_activation_button)) {
                                        // Retrying re-shows the loader and posts the same code the
                                        // user first submitted, without calling checkDeviceCode
                                        // again.
                                        onRetryActivation(activity, defaultActivationCode)
                                    }
                                    .withButton2(activity.activityContext?.getString(R.string.Close)) {}
                                    .create(activity)
                            } else {
                                activity.pinViewModel.postMessage(
                                    defaultActivationCode,
                                    activity.activityContext?.getString(R.string.generate_pin) ?: ""
                                )
                            }
                        }
                    }

                    is CheckUserCodeAssociatedError -> {
                        activity.hideLoader()
                        activity.showToast(response.message.toString(), 0)
                    }

                    else -> {
                        activity.hideLoader()
                        // A response that is neither type nor a PSError only hides the loader and
                        // shows nothing.
                        if (response is PSError) {
                            // A CustomException's own message wins; the fallbacks are the
                            // unknown-error string and then an empty string when activityContext
                            // is null.
                            if (response.t is CustomException) {
                                activity.showErrorToast(
                                    response.t?.message
                                        ?: activity.activityContext?.getString(R.string.code_unknown_error)
                                        ?: ""
                                )
                            } else {
                                // Only error codes 10 and 8 get their own messages; every other
                                // code falls to the unknown-error text.
                                if (response.errorCode == 10) {
                                    activity.showErrorToast(
                                        activity.activityContext?.getString(R.string.code_no_connection)
                                            ?: ""
                                    )
                                } else if (response.errorCode == 8) {
                                    activity.showErrorToast(
                                        activity.activityContext?.getString(R.string.code_offline_sync_fetch_data_failed)
                                            ?: ""
                                    )
                                } else {
                                    activity.showErrorToast(
                                        activity.activityContext?.getString(R.string.code_unknown_error)
                                            ?: ""
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs from the retry button of the not-activated dialog in onDeviceCodeResponse.
         */
        private fun onRetryActivation(
            activity: PurchaseOptionsActivity,
            defaultActivationCode: String,
        ) {
            activity.showLoader()
            activity.pinViewModel.postMessage(
                defaultActivationCode,
                activity.activityContext?.getString(R.string.generate_pin) ?: ""
            )
        }

        /**
         * Handles the onError path of checkDeviceCode, hiding the loader and toasting the
         * throwable's localized message on the main thread.
         */
        private fun onDeviceCodeError(activity: PurchaseOptionsActivity, error: PSError) {
            activity.runOnUiThread {
                activity.hideLoader()
                activity.showToast(error.t?.localizedMessage.toString(), 0)
            }
        }

        /**
         * Handles every activationResult emission. Values that arrive while the activity is not
         * RESUMED, and null values, are ignored entirely, so the loader stays up in those cases.
         */
        private fun handleActivationStatus(
            activity: PurchaseOptionsActivity,
            status: Any?,
        ) {
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (status != null) {
                    when (status) {
                        is PSError -> {
                            // The loader is hidden for every PSError before the error is examined.
                            activity.hideLoader()
                            if (status.t is CustomException) {
                                // Code 36 is checked only for CustomException errors, and its
                                // dialog's single button leaves for home through openHome(false).
                                // Other CustomException codes toast the exception message.
                                if (status.errorCode == 36) {
                                    CommonDialog.Builder()
                                        .withMessage(activity.activityContext?.getString(R.string.activation_code_dialog_message))
                                        .withTitle(activity.activityContext?.getString(R.string.activation_code_invalid_title))
                                        .withButton1(activity.activityContext?.getString(R.string.activation_code_dialog_action)) {
                                            activity.openHome(false)
                                        }
                                        .create(activity)
                                } else {
                                    activity.showErrorToast(
                                        status.t?.message ?: activity.getString(R.string.code_unknown_error)
                                    )
                                }
                            } else if (status.errorCode == 10) {
                                activity.activityContext?.getString(R.string.code_no_connection)
                                    ?.let { activity.showErrorToast(it) }
                            } else if (status.errorCode == 8) {
                                activity.activityContext?.getString(R.string.code_offline_sync_fetch_data_failed)
                                    ?.let { activity.showErrorToast(it) }
                            } else {
                                activity.activityContext?.getString(R.string.code_unknown_error)
                                    ?.let { activity.showErrorToast(it) }
                            }
                        }

                        else -> {
                            activity.hideLoader()
                            // String results are parsed as JSON. Example:
                            // {"pending_device_limit":0} picks the limit_reached_0 title, while 3
                            // picks the plural form for quantity 3 with 3 formatted in. A string
                            // without that key shows nothing after the loader is hidden.
                            if (status is String) {
                                val jsonObject = JSONObject(status)
                                if (jsonObject.has("pending_device_limit")) {
                                    val deviceLimit: Int =
                                        jsonObject.getInt("pending_device_limit")
                                    val title: String? = if (deviceLimit == 0) {
                                        activity.activityContext?.getString(R.string.activation_code_limit_reached_0)
                                    } else {
                                        activity.resources.getQuantityString(
                                            R.plurals.activation_code_limit_reached_plural,
                                            deviceLimit,
                                            deviceLimit
                                        )
                                    }
                                    CommonDialog.Builder()
                                        .withMessage(activity.activityContext?.getString(R.string.activation_code_dialog_message))
                                        .withTitle(title)
                                        .withButton1(
                                            activity.activityContext?.getString(R.string.activation_code_dialog_action)
                                        ) {
                                            // Confirming the device-limit dialog stores the code
                                            // and moves on to home.
                                            saveActivationCodeAndLogin(activity)
                                        }
                                        .create(activity)

                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads the field's trimmed text at the moment the button is pressed, not the value that
         * was sent to checkDeviceCode. It must be stored before openHome runs.
         */
        private fun saveActivationCodeAndLogin(activity: PurchaseOptionsActivity) {
            PreferenceStore.putString(
                PreferenceKeys.KEY_ACTIVATION_CODE,
                activity.binding.etActivationCode.text?.trim().toString()
            )
            activity.openHome(false)
        }
    }

    /**
     * Runs in lifecycleScope, so the work is cancelled if the activity is destroyed. The result is
     * applied back on that scope's main dispatcher after the off-thread rendering finishes.
     */
    private fun generateQrCode(link: String) {
        lifecycleScope.launch {
            // The QR code is rendered into a bitmap off the main thread
            val bitmapDrawable = withContext(Dispatchers.Default) {
                val qrCode = QrCodeDrawable(
                    QrData.Url(link),
                    QrVectorOptions.Builder()
                        .setPadding(0.1f)
                        .setColors(
                            QrVectorColors(
                                dark = QrVectorColor.Solid(Color.BLACK),
                                ball = QrVectorColor.Solid(Color.BLACK)
                            )
                        )
                        .build()
                )
                // The drawable draws within its bounds, so they must match the bitmap for the code
                // to fill all QR_SIZE by QR_SIZE pixels.
                qrCode.setBounds(0, 0, QR_SIZE, QR_SIZE)
                val bitmap = Bitmap.createBitmap(
                    QR_SIZE,
                    QR_SIZE,
                    Bitmap.Config.ARGB_8888
                )
                qrCode.draw(Canvas(bitmap))
                // Wrapping with resources ties the drawable to this activity's display density.
                BitmapDrawable(resources, bitmap)
            }
            binding.imgQrCode.setImageDrawable(bitmapDrawable)
        }
    }

    /**
     * The binding is inflated before the content view is set and before any helper that reads it.
     * The activation observer is attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseOptionsBinding.inflate(layoutInflater)
        setupContentView(binding.root)

        hideTitleViews()
        showTitleViews()
        setupLinkText()

        // Logged-out users get the QR code for the portal link. Logged-in users get the QR area
        // hidden and the remaining views recentred and resized.
        if (!appPreferences.isLoggedIn()) {
            generateQrCode(
                link = "https://login.tv-portal.example"
            )
        } else {
            setupActivatedLayout()
        }
        setupClickListeners()
        observeActivation()
    }

    private fun setupClickListeners() {
        binding.btnActivate.setOnClickListener(this)
        binding.includedButtons.btnClose.setOnClickListener(this)
    }
    /**
     * Rebuilds the logged-in layout in code. The QR block and divider are removed, then the title,
     * code row and button are pinned to the parent on both sides, since 0 is ConstraintLayout's
     * PARENT_ID.
     */
    private fun setupActivatedLayout(){
        binding.constraintQrCode.visibility = View.GONE
        binding.viewDivider.visibility = View.GONE

        binding.txtActivateTitle.layoutParams = (binding.txtActivateTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = 0
            endToEnd = 0
        }

        binding.llActivateCode.layoutParams = (binding.llActivateCode.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Width 0 means match-constraint, so together with the percent the code row spans 45%
            // of the parent's width.
            width = 0
            matchConstraintPercentWidth = 0.45f
        }
        binding.btnActivate.layoutParams = (binding.btnActivate.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = 0
            endToEnd = 0
        }

        // Margins, text sizes and optional sizes are adjusted only in this logged-in layout.
        adjustStepMargins()
        setTextSizes()
        applyOptionalSizes()
    }

    /**
     * Bound to this activity's lifecycle, so results are delivered only while it is at least
     * started and the observer is removed on destroy.
     */
    private fun observeActivation() {
        pinViewModel.activationResult.observe(this) { response ->
            handleActivationStatus(this, response)
        }
    }

    /**
     * Builds the link text from an HTML string resource and makes the portal link inside it
     * clickable. Every existing ClickableSpan, including URL spans produced by the HTML, is
     * removed first so only the custom span reacts. If the link text is not found, the text is
     * shown as parsed and no movement method is set.
     */
    fun setupLinkText() {
        val linkTextTemplate = getString(R.string.Link_purchase_text)
        val spannable = SpannableStringBuilder(
            HtmlCompat.fromHtml(linkTextTemplate, HtmlCompat.FROM_HTML_MODE_LEGACY)
        )
        val url = "https://login.tv-portal.example"
        val urlIndex = spannable.indexOf(url)
        if (urlIndex >= 0) {
            spannable.getSpans(0, spannable.length, ClickableSpan::class.java).forEach {
                spannable.removeSpan(it)
            }
            // The span covers exactly the link's characters. For a link found at index 20, it runs
            // from 20 to 20 plus the link length, excluding both ends from growth.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the default link styling from super, then overrides only the colour
                    // with the link colour resource.
                    ds.color = ContextCompat.getColor(this@PurchaseOptionsActivity, R.color.link)
                }
            }, urlIndex, urlIndex + url.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            binding.txtLink.movementMethod = LinkMovementMethod.getInstance()
        }
        binding.txtLink.text = spannable
    }

    /**
     * Gives the four step-number views the same optional size of 20 by 20.
     */
    fun applyOptionalSizes() {
        listOf(
            binding.txtStepNumber1,
            binding.txtStepNumber2,
            binding.txtStepNumber3,
            binding.txtStepNumber4
        ).forEach { view ->
            view.applyOptionalSize(20, 20)
        }
    }

    /**
     * Dispatches clicks by view id. Close finishes the activity and activate validates and submits
     * the code.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnClose -> finish()
            R.id.btnActivate -> {
                // Trimming makes a field holding only spaces count as empty, so it gets the
                // enter-code error instead of a request.
                val defaultActivationCode = binding.etActivationCode.text?.trim().toString()
                if (defaultActivationCode.isNotEmpty()) {
                    // The device check is sent only while no activation code is stored under
                    // KEY_ACTIVATION_CODE. Once one is saved, pressing activate does nothing.
                    if (PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE, "") == "") {
                        showLoader()
                        // Both callbacks pass this activity to the companion handlers, which
                        // switch to the main thread themselves.
                        PurpleSDK.checkDeviceCode(defaultActivationCode, PurpleSDK.getMacAddress())
                            .onResponse { response ->
                                onDeviceCodeResponse(this@PurchaseOptionsActivity, defaultActivationCode, response)
                            }
                            .onError {
                                onDeviceCodeError(this@PurchaseOptionsActivity, it)
                            }
                            .execute()
                    }
                } else {
                    showErrorToast(getString(R.string.enter_activation_code))
                }
            }

        }
    }

    /**
     * Sets the first step's top margin to 10 dp and the other three to 6 dp, converted to pixels.
     * Each view's params are reassigned so the new margins trigger a layout pass.
     */
    fun adjustStepMargins() {
        val params = binding.txtStepNumber1.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = DimenConverter.dpToPx(TOP_MARGIN_LARGE, this)
        binding.txtStepNumber1.layoutParams = params

        listOf(binding.txtStepNumber2, binding.txtStepNumber3, binding.txtStepNumber4)
            .forEach { view ->
                val linkParams = view.layoutParams as ConstraintLayout.LayoutParams
                linkParams.topMargin = DimenConverter.dpToPx(TOP_MARGIN_SMALL, this)
                view.layoutParams = linkParams
            }
    }
    /**
     * Sets all eight step and link texts to 12 sp so they scale with the user's font-size setting.
     */
    fun setTextSizes() {
        listOf(
            binding.txtStepNumber1,
            binding.txtStepNumber2,
            binding.txtStepNumber3,
            binding.txtStepNumber4,
            binding.txtLink,
            binding.txtStepText1,
            binding.txtStepText2,
            binding.txtStepText3
        ).forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE) }
    }
}
