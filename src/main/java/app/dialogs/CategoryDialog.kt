/*
 * Shows a category picker dialog that is configured through its nested Builder and displays itself
 * as soon as it is constructed. The Builder collects the activity, the category list, the current
 * category name and the listeners. create() stores the activity and passes the Builder to the
 * constructor, whose init binds the views and then shows the dialog. Picking an item dismisses the
 * dialog and calls the item listener. Live channel, VOD and series items flagged for parental
 * control first open a PIN dialog when the player settings are ready. Both showing and dismissing
 * check that the activity is not finishing or destroyed.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import app.adapters.CategoryAdapter
import app.ui.binding.CategoryDialogBinding
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.PlayerSettings
import extensions.setTextSizeValue
import extensions.setupGrid
import androidx.databinding.DataBindingUtil

/**
 * The superclass call dereferences builder.activity with !!, so the Builder must already hold an
 * activity; create() guarantees this by assigning it first.
 */
class CategoryDialog(builder: Builder) :
    Dialog(builder.activity!!, AppResources.Styles.CATEGORY_DIALOG_THEME) {
    /**
     * Null until bindViews copies it from the Builder; every later method dereferences it.
     */
    private var activity: Activity? = null
    /**
     * Set to true only after show() returns, and back to false just before dismiss() is called.
     */
    private var showing: Boolean = false
    private lateinit var binding: CategoryDialogBinding

    /**
     * bindViews must run before showSafely, because showSafely returns without showing while
     * activity is still null.
     */
    init {
        bindViews(builder)
        showSafely()
    }

    /**
     * Does nothing if the activity is finishing or destroyed or the dialog is not showing; an
     * exception from dismiss() is printed and swallowed rather than rethrown.
     */
    fun dismissSafely() {
        if (!activity!!.isFinishing && !activity!!.isDestroyed && isShowing) {
            try {
                showing = false
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each with* method returns the same Builder for chaining, so create() has to be called last:
     * it builds and immediately shows the dialog.
     */
    class Builder {
        var activity: Activity? = null
        var onClickListener: (() -> Unit)? = null
        var itemClickListener: ((BaseModel) -> Unit)? = null
        var categoryList: ArrayList<BaseModel>? = null
        var categoryName: String? = null
        var cancelable: Boolean = true
        fun create(activity: Activity): CategoryDialog {
            this.activity = activity
            return CategoryDialog(this)
        }

        fun withOnClickListener(onClickListener: (() -> Unit)): Builder {
            this.onClickListener = onClickListener
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun withItemClickListener(onClickListener: (BaseModel) -> Unit): Builder {
            this.itemClickListener = onClickListener
            return this
        }

        fun withCategoryList(categoryList: ArrayList<BaseModel>): Builder {
            this.categoryList = categoryList
            return this
        }

        fun withCategoryName(categoryName: String): Builder {
            this.categoryName = categoryName
            return this
        }
    }

    /**
     * Inflates the layout, sizes the background view from the screen dimensions and fills the
     * grid; outside taps and back presses always cancel here.
     */
    fun bindViews(builder: Builder) {
        this.activity = builder.activity
        val inflater = LayoutInflater.from(activity!!)
        binding = DataBindingUtil.inflate(inflater, AppResources.Layouts.CATEGORY_DIALOG, null, false) as CategoryDialogBinding
        setContentView(binding.root)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        val playerSettings = PlayerSettings.getInstance()

        val layoutParams = binding.dialogMainBg.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        // Width comes from the screen height and height from the screen width: for example,
        // screenHeight 1080 gives width 720, and screenWidth 1920 gives height 1536.
        layoutParams.width = (AppConstants.screenHeight / 1.5).toInt()
        layoutParams.height = (AppConstants.screenWidth / 1.25).toInt()
        binding.dialogMainBg.layoutParams = layoutParams
        if (playerSettings.mobileDevice) {
            binding.txtCategoryDialogTitle.setTextSizeValue(15)
        }

        // The grid gets an adapter only when both the list and the category name were supplied;
        // otherwise it stays empty.
        if (builder.categoryList != null && builder.categoryName != null && activity != null) {
            val categoryAdapter = CategoryAdapter(
                playerSettings.mobileDevice,
                builder.categoryList!!,
                builder.categoryName!!
            ) {
                // Items under parental control ask for the PIN before they are opened
                when (it) {
                    is LiveChannelModel ->
                        if (playerSettings.ready && it.parental_control) {
                            // Cancelling the PIN dialog does nothing, so the category dialog stays
                            // open; confirming dismisses it and then calls the item listener.
                            PinDialog.Builder().withCancelListener {

                            }.withConfirmListener {
                                dismissSafely()
                                if (builder.itemClickListener != null) {
                                    builder.itemClickListener!!.invoke(it)
                                }
                            }.create(activity!!)
                        } else {
                            // Either the item is not protected or the settings are not ready yet,
                            // so the item is passed on without asking for a PIN.
                            dismissSafely()
                            if (builder.itemClickListener != null) {
                                builder.itemClickListener!!.invoke(it)
                            }
                        }

                    is VodModel ->
                        if (playerSettings.ready && it.parental_control) {
                            // Same PIN flow as for live channels, applied to VOD items.
                            PinDialog.Builder().withCancelListener {

                            }.withConfirmListener {
                                dismissSafely()
                                if (builder.itemClickListener != null) {
                                    builder.itemClickListener!!.invoke(it)
                                }
                            }.create(activity!!)
                        } else {
                            dismissSafely()
                            if (builder.itemClickListener != null) {
                                builder.itemClickListener!!.invoke(it)
                            }
                        }

                    is SeriesModel ->
                        if (playerSettings.ready && it.parental_control) {
                            // Same PIN flow again, applied to series items.
                            PinDialog.Builder().withCancelListener {

                            }.withConfirmListener {
                                dismissSafely()
                                if (builder.itemClickListener != null) {
                                    builder.itemClickListener!!.invoke(it)
                                }
                            }.create(activity!!)
                        } else {
                            dismissSafely()
                            if (builder.itemClickListener != null) {
                                builder.itemClickListener!!.invoke(it)
                            }
                        }

                    else -> {
                        // Any other model type skips the parental check and is passed on directly.
                        this.dismissSafely()
                        if (builder.itemClickListener != null) {
                            builder.itemClickListener!!.invoke(it)
                        }
                    }
                }
            }
            // The grid is configured before the adapter is attached.
            binding.vgvCategory.setupGrid(2)
            binding.vgvCategory.setAdapter(categoryAdapter)
        }
    }

    /**
     * Does nothing while activity is null, while it is finishing or destroyed, or when the dialog
     * is already showing; an exception from show() is printed and showing stays false.
     */
    fun showSafely() {
        if (activity != null) {
            if (!activity!!.isFinishing && !activity!!.isDestroyed && !isShowing) {
                try {
                    this.show()
                    showing = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
