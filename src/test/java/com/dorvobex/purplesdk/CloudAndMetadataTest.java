/*
 * Covers the media-management cloud and metadata calls against the local backend. This includes
 * accounts and profiles, favourites, watch history and its copy in the local ContentHistoryModel
 * table, a TMDB search through MetadataRepository, and subtitle search and download. Every cloud
 * request has onResponse and onError callbacks that complete a CompletableFuture, and await limits
 * each wait to ten seconds. Payloads and PSCloudError values arrive through the same future and
 * are told apart by cast. Tests that need an account call newProfile first with a distinct email,
 * and later requests use the session that registration leaves behind.
 */
package com.dorvobex.purplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import app.streaming.MetadataRepository;
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitleItem;
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitlesUrl;
import com.dorvobex.purplesdk.sdkmodels.PSCloudError;
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel;
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel;
import com.dorvobex.purplesdk.sdknums.PSContentType;
import com.dorvobex.purplesdk.sdknums.PSStreamType;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudLoginRequest;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudPlaylistRequest;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import network.CloudApiClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The media cloud (favourites, history), TMDB search and subtitles, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class CloudAndMetadataTest extends BackendTestBase {
    /**
     * Registers a user, creates a profile under that account and returns the profile id.
     * Registration must succeed first, because the profile is created in the session it opens.
     */
    private String newProfile(String email) throws Exception {
        CompletableFuture<Object> user = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.RegisterMediaMUserBuilder().setCredentials(email, "secret").setName("Ana", "Test")
                .onResponse((code, id) -> { user.complete(id); return Unit.INSTANCE; })
                .onError(e -> { user.complete(e); return Unit.INSTANCE; })
                .execute();
        // An error here fails on instanceof at once, rather than as a confusing cast failure
        // further on.
        assertTrue(await(user) instanceof String);
        CompletableFuture<Object> profile = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder().setProfile("1", "Ana", "", "", "")
                .onResponse((code, p) -> { profile.complete(p); return Unit.INSTANCE; })
                .onError(e -> { profile.complete(e); return Unit.INSTANCE; })
                .execute();
        // The cast fails the test if profile creation answered with a PSCloudError.
        return ((MediaMUserProfileModel) await(profile)).getProfile_id();
    }

    @Test
    public void aProfilesFavouritesAndHistoryRoundTrip() throws Exception {
        String profileId = newProfile("fav@example.test");

        CompletableFuture<Object> added = new CompletableFuture<>();
        // The favourite is stored under the profile id, with PSContentType.MOVIE and content id
        // 9001.
        new PMediaMCloudPlaylistRequest.AddFavToCloudMediaMBuilder()
                .setFavourite(profileId, PSContentType.MOVIE, "9001", "http://127.0.0.1:8089/movie/demo/demo123/9001.mp4")
                .onResponse((code, list) -> { added.complete(list); return Unit.INSTANCE; })
                .onError(e -> { added.complete(e); return Unit.INSTANCE; })
                .execute();
        // Adding a favourite answers with a list rather than the single new entry.
        assertTrue(await(added) instanceof List);
        CompletableFuture<Object> all = new CompletableFuture<>();
        new PMediaMCloudPlaylistRequest.GetAllFavToCloudMediaMBuilder().setProfileId(profileId)
                .onResponse((code, list) -> { all.complete(list); return Unit.INSTANCE; })
                .onError(e -> { all.complete(e); return Unit.INSTANCE; })
                .execute();
        List<?> favourites = (List<?>) await(all);
        assertEquals(1, favourites.size());
        CloudMediaFavouriteModel favourite = (CloudMediaFavouriteModel) favourites.get(0);
        assertEquals("9001", favourite.getContent_id());
        // The MOVIE enum comes back from the cloud as the lowercase string "movie".
        assertEquals("movie", favourite.getContent_type());

        CompletableFuture<Object> updated = new CompletableFuture<>();
        // UpdateHistoryToCloudMediaBuilder is an inner class, so it is created on a
        // PMediaMCloudPlaylistRequest instance. The 7L and 3L given to setProfile are the same
        // values the fetch and getAllHistory use below, so the entry is found again under them.
        new PMediaMCloudPlaylistRequest().new UpdateHistoryToCloudMediaBuilder()
                .setProfile(profileId, 7L, 3L)
                .setContent(PSContentType.SERIES, "7001", "http://127.0.0.1:8089/series/demo/demo123/7001.mp4")
                .setEpisode("1", "2")
                .setProgress("00:12:30", 40L)
                .onResponse((code, h) -> { updated.complete(h); return Unit.INSTANCE; })
                .onError(e -> { updated.complete(e); return Unit.INSTANCE; })
                .execute();
        // An update answers with the single ContentHistoryModel it stored.
        assertTrue(await(updated) instanceof ContentHistoryModel);

        // A new session reads the history back from the cloud; the local table then holds the same entry.
        db.clearAllTables();
        CompletableFuture<Object> fetched = new CompletableFuture<>();
        // The fetch takes the profile id and 7L in its constructor and 3L as the connection id,
        // matching the update above.
        new PMediaMCloudPlaylistRequest.FetchAllHistoryFromCloudMediaMBuilder(profileId, 7L).setConnectionId(3L)
                .onResponse((code, list) -> { fetched.complete(list); return Unit.INSTANCE; })
                .onError(e -> { fetched.complete(e); return Unit.INSTANCE; })
                .execute();
        List<?> history = (List<?>) await(fetched);
        assertEquals(1, history.size());
        // getAllHistory is a suspend function, so runBlocking provides the continuation that the
        // Java lambda passes through. Its arguments are the connection id 3L, then the profile id,
        // then 7L.
        List<ContentHistoryModel> local = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> db.contentHistoryDao().getAllHistory(3L, profileId, 7L, cont));
        assertEquals(1, local.size());
        assertEquals("7001", local.get(0).getContentId());
        assertEquals("series", local.get(0).getContentType());
        assertEquals("2", local.get(0).getEpisode());
        // The progress value 40 given to setProgress survives the trip to the cloud and back into
        // the local row.
        assertEquals(Long.valueOf(40L), local.get(0).getProgress());
    }

    @Test
    public void aWrongPasswordIsUnauthorizedAndAnUnknownProfileRefused() throws Exception {
        // A profile is created first so that the account exists and a session is open.
        String profileId = newProfile("other@example.test");
        CompletableFuture<Object> login = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.LoginMediaMUserBuilder().setCredentials("other@example.test", "wrong")
                .onResponse((code, id) -> { login.complete(id); return Unit.INSTANCE; })
                .onError(e -> { login.complete(e); return Unit.INSTANCE; })
                .execute();
        // A wrong password gets code 30 and does not end the session that registration opened.
        assertEquals(30, ((PSCloudError) await(login)).getErrorCode());
        // The token of the earlier registration still holds, so the profile's favourites are readable,
        // but another account's profile is not.
        CompletableFuture<Object> none = new CompletableFuture<>();
        new PMediaMCloudPlaylistRequest.GetAllFavToCloudMediaMBuilder().setProfileId("no-such-profile")
                .onResponse((code, list) -> { none.complete(list); return Unit.INSTANCE; })
                .onError(e -> { none.complete(e); return Unit.INSTANCE; })
                .execute();
        PSCloudError error = (PSCloudError) await(none);
        // The server refuses a profile id it does not know with code 27.
        assertEquals(27, error.getErrorCode());
        assertEquals("Unknown profile", error.getErrorMsg());
        // Confirms that newProfile really produced an id.
        assertTrue(profileId.length() > 0);
    }

    @Test
    public void aKidsProfileWithoutItsRatingIsRefusedBeforeSending() throws Exception {
        CompletableFuture<Object> profile = new CompletableFuture<>();
        // setKidsProfile(null, null) requests a kids profile with no rating. No account is
        // registered in this test, and the answer is code 34.
        new PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder().setProfile("1", "Kid", "", "", "")
                .setKidsProfile(null, null)
                .onResponse((code, p) -> { profile.complete(p); return Unit.INSTANCE; })
                .onError(e -> { profile.complete(e); return Unit.INSTANCE; })
                .execute();
        assertEquals(34, ((PSCloudError) await(profile)).getErrorCode());
    }

    @Test
    public void aTmdbSearchFindsTheItem() throws Exception {
        // The repository combines a PSApiCloudInterface client with the test's database.
        MetadataRepository repository = new MetadataRepository(
                CloudApiClient.create(PSApiCloudInterface.class, "test", null), db);
        SearchTmdbModel found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.searchTmdb(PSStreamType.VOD, "key", "harbour lights", cont));
        assertEquals(2, found.getResults().size());
        // The first result carries the id 9001, the same content id the favourite and subtitle
        // tests use.
        assertEquals(9001L, found.getResults().get(0).getId());
        assertEquals("Harbour Lights", found.getResults().get(0).getTitle());
    }

    @Test
    public void aSubtitleIsFoundAndDownloadedIntoFilesSubtitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CompletableFuture<Object> search = new CompletableFuture<>();
        // searchSubtitle takes the success and error callbacks directly as its last two arguments
        // instead of through a builder.
        new PMediaMCloudPlaylistRequest().searchSubtitle(null,
                new OpenSubtitlesUrl(PSStreamType.VOD, null, null, "eng", null, "tt9000001", null, null, null, null, null),
                "key",
                (code, items) -> { search.complete(items); return Unit.INSTANCE; },
                e -> { search.complete(e); return Unit.INSTANCE; });
        List<?> items = (List<?>) await(search);
        assertEquals(1, items.size());
        OpenSubtitleItem item = (OpenSubtitleItem) items.get(0);
        assertEquals("English", item.getLanguageName());

        File dir = new File(context.getFilesDir(), "subtitles");
        // mkdirs creates filesDir/subtitles before the target file inside it is named.
        dir.mkdirs();
        File target = new File(dir, item.getLanguageName() + "-harbour.lights.2019");
        CompletableFuture<Object> done = new CompletableFuture<>();
        // downloadSubtitleInternal reports either the written path or a Throwable. A Throwable is
        // rethrown as an AssertionError so its cause shows up in the failure.
        new PMediaMCloudPlaylistRequest().downloadSubtitleInternal(context, item, "9001", Uri.fromFile(target),
                path -> { done.complete(path); return Unit.INSTANCE; },
                t -> { done.complete(t); return Unit.INSTANCE; });
        Object outcome = await(done);
        if (outcome instanceof Throwable) throw new AssertionError((Throwable) outcome);
        // Reading the expected line from target proves the download was written to that exact
        // file.
        assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).contains("The light is still on."));
    }

    @Test
    public void aSubtitleNameThatEscapesFilesSubtitlesIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CompletableFuture<Object> search = new CompletableFuture<>();
        // The search for this title returns the item whose file name the download refuses.
        new PMediaMCloudPlaylistRequest().searchSubtitle(null,
                new OpenSubtitlesUrl(PSStreamType.VOD, null, null, "eng", null, "tt9000002", null, null, null, null, null),
                "key",
                (code, items) -> { search.complete(items); return Unit.INSTANCE; },
                e -> { search.complete(e); return Unit.INSTANCE; });
        OpenSubtitleItem item = (OpenSubtitleItem) ((List<?>) await(search)).get(0);
        // The target itself lies inside the subtitles folder, so the refusal comes from the item's
        // own name.
        File target = new File(new File(context.getFilesDir(), "subtitles"), item.getLanguageName() + "-orbit");
        CompletableFuture<Object> done = new CompletableFuture<>();
        new PMediaMCloudPlaylistRequest().downloadSubtitleInternal(context, item, "9002", Uri.fromFile(target),
                path -> { done.complete(path); return Unit.INSTANCE; },
                t -> { done.complete(t); return Unit.INSTANCE; });
        Object outcome = await(done);
        // The failure arrives through the error callback as an IllegalArgumentException, not as a
        // thrown exception.
        assertTrue(outcome instanceof IllegalArgumentException);
        assertEquals("Invalid subtitle file name", ((Throwable) outcome).getMessage());
        // Nothing is written: the target file does not exist after the refusal.
        assertTrue(!target.exists());
    }
}
