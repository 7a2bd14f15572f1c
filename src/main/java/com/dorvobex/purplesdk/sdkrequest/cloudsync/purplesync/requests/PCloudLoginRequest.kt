/*
 * Each builder collects its values through a chained setter, and execute then either refuses a
 * blank required value or starts the call. Login, change-password and reset launch a repository
 * call on the repository's scope; registration and forget-password are handed to
 * RegisterUserLambda and ForgetPasswordLambda. Every builder owns one PCloudLoginRequest, and the
 * callbacks given to the calls report through that request's two listeners. execute returns before
 * any answer, so results arrive only through the listeners. signedIn saves the token first, then
 * writes the account row, then reports.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests

import app.streaming.RefreshTokenProviderImpl
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.changePasswordUrl
import com.dorvobex.purplesdk.sdkexts.loginUrl
import com.dorvobex.purplesdk.sdkexts.resetPasswordUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudPurpleUserModel
import com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.builders.PCloudLoginRequestBuilder
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import kotlinx.coroutines.launch
import network.CloudApiClient
import org.koin.core.context.GlobalContext
import repository.PSCloudApiRepository

/**
 * The cloud account (base PSHosts.cloudBaseUrl): registration and login keep the access token and
 * store the account in the CloudPurpleUserModel table; the password calls answer the server's message.
 * A blank required value is refused before any request (code 6); errors: 401 is 30, another answer
 * with a message 27, a failed request 1.
 */
class PCloudLoginRequest {
    /**
     * Each request gets its own repository and client, so builders never share a client.
     */
    val psCloudApiRepository = PSCloudApiRepository(
        CloudApiClient.create(PSApiCloudInterface::class.java, "PurpleSDK", RefreshTokenProviderImpl())
    )
    /**
     * The String is the user id after sign-in, or the server's message after a password call; if
     * this is null, successful answers are dropped.
     */
    var hSuccessListener: ((Int, String?) -> Unit)? = null
    /**
     * If this is null, errors, including the code-6 refusal, are dropped.
     */
    var hErrorListener: ((PSCloudError) -> Unit)? = null

    /** The local database, when the SDK's Koin graph provides one. */
    val psDatabase: PSDatabase?
        get() = GlobalContext.getOrNull()?.getOrNull<PSDatabase>()

    /** Keeps the signed-in account and its token; the listener gets 200 and the user id. */
    internal fun signedIn(user: CloudPurpleUserModel) {
        // The token is saved even when no database is available, because the row write below is
        // skipped when psDatabase is null.
        RefreshTokenProviderImpl().saveAccessToken(user.token)
        // The 22 columns, 22 placeholders and 22 arguments line up by position, so adding a field
        // means changing all three lists together. A row that conflicts on a unique key is
        // replaced rather than causing a failure.
        psDatabase?.openHelper?.writableDatabase?.execSQL(
            "INSERT OR REPLACE INTO CloudPurpleUserModel (token, user_id, customer_id, user_type, first_name, last_name, email, " +
                "profile_picture, phone_no, credits, unlimited_credits, is_unlimited_credit, credit_expire_date, trial_expire, " +
                "last_login, status, is_verified, is_multi_dns, added_by, created_at, updated_at, deleted_at) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any?>(user.token, user.user_id, user.customer_id, user.user_type, user.first_name, user.last_name, user.email,
                user.profile_picture, user.phone_no, user.credits, user.unlimited_credits, user.is_unlimited_credit,
                user.credit_expire_date, user.trial_expire, user.last_login, user.status, user.is_verified, user.is_multi_dns,
                user.added_by, user.created_at, user.updated_at, user.deleted_at)
        )
        // This runs after the synchronous write, so a listener that reads the table sees the new
        // row; it runs even when no database was found.
        hSuccessListener?.invoke(200, user.user_id)
    }

    /**
     * PSCloudError.of maps the throwable to the error codes listed on the class.
     */
    internal fun showError(t: Throwable) = hErrorListener?.invoke(PSCloudError.of(t))

    internal fun requiredParams() = hErrorListener?.invoke(PSCloudError.requiredParams())

    /**
     * Set the listeners before execute, because an answer arriving before a listener is set is
     * dropped.
     */
    abstract class Builder : PCloudLoginRequestBuilder {
        internal val request = PCloudLoginRequest()

        override fun onSuccessResponse(listener: (responseCode: Int, response: String?) -> Unit): Builder =
            apply { request.hSuccessListener = listener }

        override fun onErrorResponse(listener: (PSCloudError) -> Unit): Builder = apply { request.hErrorListener = listener }

        abstract fun execute()
    }

    class RegisterCloudUserBuilder : Builder() {
        /**
         * Fields left unset stay empty, which counts as blank in execute.
         */
        private var firstName = ""
        private var lastName = ""
        private var email = ""
        private var password = ""

        fun setUser(firstName: String, lastName: String, email: String, password: String) = apply {
            this.firstName = firstName; this.lastName = lastName; this.email = email; this.password = password
        }

        override fun execute() {
            // Only email and password are required; blank names are sent as given.
            if (email.isBlank() || password.isBlank()) request.requiredParams()
            else RegisterUserLambda(request).invoke(PSHosts.cloudBaseUrl, firstName, lastName, email, password)
        }
    }

    class LoginCloudUserBuilder : Builder() {
        private var email = ""
        private var password = ""

        fun setCredentials(email: String, password: String) = apply { this.email = email; this.password = password }

        override fun execute() {
            // The return is needed so that a refused call never reaches the launch below.
            if (email.isBlank() || password.isBlank()) { request.requiredParams(); return }
            val repository = request.psCloudApiRepository
            val params = mapOf("email" to email, "password" to password)
            repository.scope.launch {
                // Login answers go through RegisterUserCallback, the same callback used for
                // registration answers.
                repository.loginUser(PSHosts.cloudBaseUrl.loginUrl(), params, RegisterUserCallback(request))
            }
        }
    }

    class ForgetPasswordCloudUserBuilder : Builder() {
        private var email = ""

        fun setEmail(email: String) = apply { this.email = email }

        override fun execute() {
            // A blank email is refused with code 6 and nothing is sent.
            if (email.isBlank()) request.requiredParams()
            else ForgetPasswordLambda(request).invoke(PSHosts.cloudBaseUrl, email)
        }
    }

    /** The signed-in user's password, changed when the old one is right. */
    class ChangePasswordCloudUserBuilder : Builder() {
        private var oldPassword = ""
        private var newPassword = ""

        fun setPasswords(oldPassword: String, newPassword: String) = apply {
            this.oldPassword = oldPassword; this.newPassword = newPassword
        }

        override fun execute() {
            // Both passwords must be non-blank before anything is sent.
            if (oldPassword.isBlank() || newPassword.isBlank()) { request.requiredParams(); return }
            val repository = request.psCloudApiRepository
            val params = mapOf("old_password" to oldPassword, "new_password" to newPassword)
            repository.scope.launch {
                // ForgetPasswordCallback turns the answer into 200 with the server's message.
                repository.changePassword(PSHosts.cloudBaseUrl.changePasswordUrl(), params, ForgetPasswordCallback(request))
            }
        }
    }

    /** A new password with the reset code that the forget-password mail carried. */
    class ResetPasswordCloudUserBuilder : Builder() {
        private var email = ""
        private var resetCode = ""
        private var newPassword = ""

        fun setReset(email: String, resetCode: String, newPassword: String) = apply {
            this.email = email; this.resetCode = resetCode; this.newPassword = newPassword
        }

        override fun execute() {
            // All three values are required; a blank reset code is refused locally.
            if (email.isBlank() || resetCode.isBlank() || newPassword.isBlank()) { request.requiredParams(); return }
            val repository = request.psCloudApiRepository
            val params = mapOf("email" to email, "reset_code" to resetCode, "new_password" to newPassword)
            repository.scope.launch {
                // This uses the same repository method as change-password, with the reset URL and
                // its own parameter keys.
                repository.changePassword(PSHosts.cloudBaseUrl.resetPasswordUrl(), params, ForgetPasswordCallback(request))
            }
        }
    }
}
