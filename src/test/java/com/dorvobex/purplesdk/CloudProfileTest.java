/*
 * Registers a media-cloud user, creates one profile for it, and then opens that profile with PINs
 * or renames it. Each check compares the cloud reply with the row the SDK stored in the local
 * database. Every request builder here has its onResponse and onError complete the same
 * CompletableFuture, so the inherited await returns either the success payload or the error
 * object. Each test tells the two apart by the cast it applies to the result.
 */
package com.dorvobex.purplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SimpleSQLiteQuery;
import com.dorvobex.purplesdk.sdkmodels.AccessProfileModel;
import com.dorvobex.purplesdk.sdkmodels.PSCloudError;
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudLoginRequest;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The media cloud's profile calls as the facade hands them out, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class CloudProfileTest extends BackendTestBase {
    /**
     * Registration must yield a String id; an error object fails the instanceof check. The method
     * then creates profile "1" named Ana with the given PIN. If the create call reports an error,
     * the final cast throws ClassCastException.
     */
    private MediaMUserProfileModel newProfile(String email, String pin) throws Exception {
        CompletableFuture<Object> user = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.RegisterMediaMUserBuilder().setCredentials(email, "secret").setName("Ana", "Test")
                .onResponse((code, id) -> { user.complete(id); return Unit.INSTANCE; })
                .onError(e -> { user.complete(e); return Unit.INSTANCE; })
                .execute();
        assertTrue(await(user) instanceof String);
        CompletableFuture<Object> profile = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder().setProfile("1", "Ana", pin, "face.png", "")
                .onResponse((code, p) -> { profile.complete(p); return Unit.INSTANCE; })
                .onError(e -> { profile.complete(e); return Unit.INSTANCE; })
                .execute();
        return (MediaMUserProfileModel) await(profile);
    }

    /**
     * Reads the profile row straight from the local table, binding profile_id as a query argument,
     * so the tests can see what the SDK persisted apart from what the cloud answered.
     */
    private UserProfileModel local(String profileId) {
        return db.userProfileDao().findProfileRaw(
                new SimpleSQLiteQuery("SELECT * FROM UserProfileModel WHERE profile_id = ?", new Object[]{profileId}));
    }

    /**
     * Yields an AccessProfileModel on success or the error object on failure; callers cast to
     * whichever one they expect.
     */
    private Object access(String profileId, String pin) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.AccessProfileMediaMUserBuilder().setProfileId(profileId).setPin(pin)
                .onResponse((code, p) -> { result.complete(p); return Unit.INSTANCE; })
                .onError(e -> { result.complete(e); return Unit.INSTANCE; })
                .execute();
        return await(result);
    }

    @Test
    public void aProfileOpensWithItsPinAndAWrongPinIsRefused() throws Exception {
        String profileId = newProfile("pin@example.test", "1234").getProfile_id();

        // If the wrong PIN "0000" were accepted, this cast would throw instead of reaching the
        // code and message checks.
        PSCloudError refused = (PSCloudError) access(profileId, "0000");
        assertEquals(27, refused.getErrorCode());
        assertEquals("Wrong pin", refused.getErrorMsg());

        AccessProfileModel opened = (AccessProfileModel) access(profileId, "1234");
        assertEquals(profileId, opened.getProfileId());
        assertEquals("Ana", opened.getProfileName());
        // The opened profile is the device's stored copy of it.
        assertEquals(local(profileId).getUId(), opened.getUId());
    }

    @Test
    public void aRenameIsStoredInTheCloudAndLocally() throws Exception {
        // An empty PIN is enough here, since renaming never calls access.
        String profileId = newProfile("rename@example.test", "").getProfile_id();
        CompletableFuture<Object> renamed = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.RenameProfileMediaMUserBuilder().setProfileId(profileId).setProfileName("Kitchen")
                .onResponse((code, name) -> { renamed.complete(name); return Unit.INSTANCE; })
                .onError(e -> { renamed.complete(e); return Unit.INSTANCE; })
                .execute();
        // The rename's response carries the new name, not the whole profile.
        assertEquals("Kitchen", await(renamed));

        CompletableFuture<Object> read = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.GetProfileByProfileIdMediaMUserBuilder().setProfileId(profileId)
                .onResponse((code, p) -> { read.complete(p); return Unit.INSTANCE; })
                .onError(e -> { read.complete(e); return Unit.INSTANCE; })
                .execute();
        // Both a fresh cloud read and the local row show "Kitchen", so the rename reached both
        // places.
        assertEquals("Kitchen", ((MediaMUserProfileModel) await(read)).getProfile_name());
        assertEquals("Kitchen", local(profileId).getProfile_name());
    }
}
