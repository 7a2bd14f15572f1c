package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorvobex.purplesdk.sdkmodels.AppAnnounceModel
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import extensions.DateFormatter
import image.ImageLoader

/**
 * One announcement in full: its image, title, date (as the list shows it, dd-MM-yyyy) and text,
 * with a close button. Shows itself when built.
 */
class AnnouncementDialog(private val builder: Builder) :
    Dialog(requireNotNull(builder.activity), AppResources.DialogStyles.THEME) {

    val activity: Activity = requireNotNull(builder.activity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_announcement)
        val announcement = builder.announcement
        requireViewById<TextView>(R.id.txtAnnouncementTitle).text = announcement?.title
        requireViewById<TextView>(R.id.txtAnnouncementDescription).text = announcement?.shortDescription
        requireViewById<TextView>(R.id.txtAnnouncementDate).text =
            DateFormatter.format(announcement?.createdAt, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy")
        ImageLoader.load(requireViewById<ImageView>(R.id.imgAnnouncement), activity, announcement?.image, R.drawable.placeholder_image)
        requireViewById<Button>(R.id.btnAnnouncementClose).apply {
            setText(R.string.cancel)
            setOnClickListener { dismiss() }
        }
    }

    class Builder {
        var activity: Activity? = null
        var announcement: AppAnnounceModel? = null

        fun withAnnouncement(announcement: AppAnnounceModel?): Builder {
            this.announcement = announcement
            return this
        }

        fun create(activity: Activity): AnnouncementDialog {
            this.activity = activity
            return AnnouncementDialog(this).also {
                if (!activity.isFinishing && !activity.isDestroyed) it.show()
            }
        }
    }
}
