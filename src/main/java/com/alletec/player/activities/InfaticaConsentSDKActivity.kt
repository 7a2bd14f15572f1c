package com.alletec.player.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import app.core.PreferenceStore
import databinding.ConsentBinding
import com.example.purpleiptv.AppResources
import constants.PreferenceKeys

/**
 * Full-screen consent disclosure activity for Infatica SDK.
 * 
 * - Linked text for Privacy Policy
 * - Two buttons: Accept and Decline
 * 
 * Behavior:
 * - On Accept: saves consent given = true, consent = true
 * - On Decline: saves consent given = true, consent = false, stops the background service
 * - On Privacy Policy tap: opens URL in browser
 * - Back press: same as Decline, but returns a canceled result
 */
@UnstableApi
class InfaticaConsentSDKActivity : BaseActivity() {
    
    lateinit var binding: ConsentBinding
    
    companion object {
        const val PRIVACY_POLICY_URL = "https://connections-sdk.io/uploads/privacy-policy.pdf"
    }
    
    /**
     * Privacy policy link click handler
     */
    private fun onPrivacyPolicyClicked() {
        openPrivacyPolicy()
    }
    
    /**
     * Accept button click handler
     * Saves consent: given=true, consent=true
     */
    fun onAcceptClicked(view: View) {
        // Consent is stored before finishing, so the caller can read it once RESULT_OK arrives.
        saveConsent(consent = true)
        
        // Return success result
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
    
    /**
     * Decline button click handler
     * Saves consent: given=true, consent=false
     */
    fun onDeclineClicked(view: View) {
        saveConsent(consent = false)
        
        // Declining still returns RESULT_OK, because the user made a choice; only back press
        // yields RESULT_CANCELED.
        stopBackgroundService()
        
        // Return success result (still considered success even if declined)
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
    
    /**
     * Open privacy policy URL in browser
     */
    private fun openPrivacyPolicy() {
        // Starting the viewer throws if no app can handle the link; an error is shown instead of
        // crashing.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL))
            startActivity(intent)
        } catch (e: Exception) {
            showOpenLinkError()
        }
    }
    
    /**
     * Save consent preferences
     * @param consent true if user accepted, false if declined
     */
    private fun saveConsent(consent: Boolean) {
        // Both keys are written on every exit path: "given" records that the user answered, apart
        // from the answer itself.
        PreferenceStore.put(PreferenceKeys.KEY_INFATICA_CONSENT_GIVEN, true)
        PreferenceStore.put(PreferenceKeys.KEY_INFATICA_CONSENT, consent)
    }
    
    /**
     * Handle back press - same behavior as Decline, with a canceled result
     */
    override fun onBackPressed() {
        // Back counts as a decline: false is stored and the service stopped, but the caller gets
        // RESULT_CANCELED to tell it apart.
        saveConsent(consent = false)
        
        stopBackgroundService()
        
        // Return canceled result
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Layout inflating with binding
        binding = ConsentBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        
        // Setup linked text for privacy policy
        val fullText = getString(AppResources.StringIds.infaticaConsentText)
        val spannableString = SpannableString(fullText)
        
        // Only the first exact occurrence is made clickable; if the string resource lacks the
        // phrase, the text stays plain.
        val start = fullText.indexOf("Privacy Policy")
        if (start != -1) {
            val end = start + "Privacy Policy".length
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onPrivacyPolicyClicked()
                }
            }
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        binding.privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyPolicyText.text = spannableString
        
        // Accept and decline buttons
        val acceptButton = binding.acceptButton
        val declineButton = findViewById<TextView>(AppResources.Ids.btnDecline)!!
        
        // Request notification permissions for Android 13+ (API 33+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions need no
            // request.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) 
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    1
                )
            }
        }
        
        acceptButton.setOnClickListener { onAcceptClicked(it) }
        declineButton.setOnClickListener { onDeclineClicked(it) }
        
        // Set focus to accept button
        binding.acceptButton.requestFocus()
    }
}
