/*
 * Exercises the purplesync account against the local backend: registration, login, password
 * change, forgotten password, and adding, listing and activating devices. Each request builder
 * gets success and error callbacks that complete the same future. The test therefore receives
 * either the payload or a PSCloudError and tells them apart by cast or instanceof. Later calls in
 * a test rely on the session left by the registration or login before them, and each test uses its
 * own email.
 */
package com.dorvobex.purplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import com.dorvobex.purplesdk.sdkmodels.PSCloudError;
import com.dorvobex.purplesdk.sdkmodels.cloudsync.CloudDeviceModel;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests.PCloudDeviceRequest;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.requests.PCloudLoginRequest;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The cloud account (purplesync): registration and login, devices and their activation, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest extends BackendTestBase {
    /**
     * Whichever callback fires first decides the result; get fails the test if neither fires
     * within ten seconds.
     */
    private static Object run(PCloudLoginRequest.Builder builder) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        builder.onSuccessResponse((code, text) -> { answer.complete(text); return Unit.INSTANCE; })
                .onErrorResponse(e -> { answer.complete(e); return Unit.INSTANCE; });
        builder.execute();
        return answer.get(10, TimeUnit.SECONDS);
    }

    /**
     * Same pattern as the login helper, but the success payload is device data: a
     * CloudDeviceModel, a list of devices or a list of plans.
     */
    private static Object run(PCloudDeviceRequest.Builder builder) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        builder.onSuccessResponse((code, data) -> { answer.complete(data); return Unit.INSTANCE; })
                .onErrorResponse(e -> { answer.complete(e); return Unit.INSTANCE; });
        builder.execute();
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aRegisteredUserLogsInAddsADeviceAndItsActivationNeedsCredits() throws Exception {
        // A successful registration answers with the new user's id as a String.
        Object id = run(new PCloudLoginRequest.RegisterCloudUserBuilder().setUser("Ana", "Test", "acc@example.test", "secret"));
        assertTrue(id instanceof String);
        // Logging in with the same credentials must return the same id.
        assertEquals(id, run(new PCloudLoginRequest.LoginCloudUserBuilder().setCredentials("acc@example.test", "secret")));
        // Login is also stored locally: the CloudPurpleUserModel row for that id holds the email
        // and a non-null token.
        try (Cursor c = db.query("SELECT email, token FROM CloudPurpleUserModel WHERE user_id = ?", new Object[]{id})) {
            assertTrue(c.moveToFirst());
            assertEquals("acc@example.test", c.getString(0));
            assertFalse(c.isNull(1));
        }

        // A device that has just been added starts out inactive.
        CloudDeviceModel added = (CloudDeviceModel) run(new PCloudDeviceRequest.AddDeviceCloudUserBuilder().setDevice("Living room", "00:11:22:33:44:55"));
        assertFalse(added.is_active());
        List<?> devices = (List<?>) run(new PCloudDeviceRequest.GetDevicesListCloudUserBuilder());
        assertEquals(1, devices.size());
        assertEquals("00:11:22:33:44:55", ((CloudDeviceModel) devices.get(0)).getMac_address());
        // The backend offers two plans.
        assertEquals(2, ((List<?>) run(new PCloudDeviceRequest.GetPlanListCloudBuilder())).size());

        // A new account has no credits: the server refuses the plan and the device stays inactive.
        PSCloudError refused = (PSCloudError) run(new PCloudDeviceRequest.ActivateDeviceCloudUserBuilder().setDevicePlan(added.getDevice_id(), "1"));
        // Code 27 also comes back for a wrong old password and an unknown profile, so only the
        // message distinguishes these refusals.
        assertEquals(27, refused.getErrorCode());
        assertEquals("Not enough credits", refused.getErrorMsg());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndARightOneChangesTheLogin() throws Exception {
        run(new PCloudLoginRequest.RegisterCloudUserBuilder().setUser("Bo", "Test", "pw@example.test", "first"));
        // The change is attempted right after registration, with no separate login.
        PSCloudError wrong = (PSCloudError) run(new PCloudLoginRequest.ChangePasswordCloudUserBuilder().setPasswords("nope", "second"));
        assertEquals(27, wrong.getErrorCode());
        // A successful password change answers with the server's message text, not with data.
        assertEquals("Password changed", run(new PCloudLoginRequest.ChangePasswordCloudUserBuilder().setPasswords("first", "second")));
        // After the change, the old password fails login with code 30, the same code a wrong
        // password gets in the media cloud.
        assertEquals(30, ((PSCloudError) run(new PCloudLoginRequest.LoginCloudUserBuilder().setCredentials("pw@example.test", "first"))).getErrorCode());
        assertTrue(run(new PCloudLoginRequest.LoginCloudUserBuilder().setCredentials("pw@example.test", "second")) instanceof String);
    }

    @Test
    public void aBlankEmailIsRefusedBeforeSendingAndAnUnknownOneByTheServer() throws Exception {
        // A blank email (a single space) gets code 6, the same code CloudBulkTest sees for an
        // empty id list.
        assertEquals(6, ((PSCloudError) run(new PCloudLoginRequest.ForgetPasswordCloudUserBuilder().setEmail(" "))).getErrorCode());
        PSCloudError unknown = (PSCloudError) run(new PCloudLoginRequest.ForgetPasswordCloudUserBuilder().setEmail("nobody@example.test"));
        // An unknown email is refused with the server's own message.
        assertEquals("No account for this email", unknown.getErrorMsg());
    }
}
