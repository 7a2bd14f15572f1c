/*
 * Shows the announcements from the app config in a grid; tapping one opens a dialog for it, and
 * the header close button finishes the activity. Both the empty-state text and the adapter list
 * come from appPreferences.appConfig.announceArray, read in onCreate, so they agree for that run.
 */
package com.alletec.player.activities

import android.os.Bundle
import android.view.View
import app.adapters.AnnouncementAdapter
import app.base.BaseActivity
import app.dialogs.AnnouncementDialog
import databinding.AnnouncementBinding
import extensions.RecyclerViewUtils
import com.example.purpleiptv.R

class AnnouncementActivity : BaseActivity() {

    lateinit var binding: AnnouncementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncementBinding.inflate(layoutInflater)
        setupContentView(binding.root)

        setHeaderTitle(getString(R.string.announcements))
        hideLoader()
        binding.apply {
            // An empty announcement list shows the no-data text; otherwise it is removed from the
            // layout.
            txtNoData.visibility =
                if (appPreferences.appConfig.announceArray.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // This screen hides all of these header controls, leaving the title and the close
            // button.
            header.apply {
                btnSetting.visibility = View.GONE
                imgHeaderParentalLock.visibility = View.GONE
                imgHeaderRefreshData.visibility = View.GONE
                imgHeaderSwitchProfile.visibility = View.GONE
                imgWifi.visibility = View.GONE
                imgHeaderAnnouncement.visibility = View.GONE
                txtAnnouncementCount.visibility = View.GONE
                imgHeaderRemoveAds.visibility = View.GONE
            }

        }

        // Each tapped item is handed to the dialog builder, which is created against this
        // activity.
        val announcementAdapter = AnnouncementAdapter(this) { data ->
            AnnouncementDialog.Builder()
                .withAnnouncement(data)
                .create(this@AnnouncementActivity)
        }
        binding.vgvAnnouncement.apply {
            RecyclerViewUtils.setupGrid(this, 3)
            adapter = announcementAdapter
            // The list is submitted after the adapter is attached, so the grid fills from the
            // current config contents.
            announcementAdapter.submitList(appPreferences.appConfig.announceArray)
        }


        binding.header.apply {
            btnClose.setOnClickListener {
                finish()
            }
        }

    }
}
