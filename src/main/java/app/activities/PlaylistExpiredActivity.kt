package app.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.core.view.ViewCompat
import app.base.BaseActivity
import com.example.purpleiptv.R
import extensions.openPlaylists

/**
 * Shown once BaseActivity has deleted the expired playlist (extra from_expiry): the user goes on
 * to the playlists, to choose or add another, or leaves the app.
 */
class PlaylistExpiredActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_playlist_expired, null)
        setupContentView(root)
        hideLoader()
        ViewCompat.requireViewById<Button>(root, R.id.btnPlaylists).setOnClickListener {
            openPlaylists(false)
            finish()
        }
        ViewCompat.requireViewById<Button>(root, R.id.btnExit).setOnClickListener { finishAffinity() }
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
