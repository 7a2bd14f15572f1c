/*
 * Shared setup for the SDK tests. Each test class gets one AppBackend that serves files under
 * stubs/backend, with every PSHosts host pointed at it. Each test gets a fresh in-memory Room
 * PSDatabase, which is handed to TestKoin. Subclasses inherit backend and db, and await puts a
 * ten-second limit on every asynchronous answer.
 */
package com.dorvobex.purplesdk;

import androidx.room.Room;
import backend.AppBackend;
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkexts.PSHosts;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

// The backend stand-in on a free port with every host pointed at it, and a fresh SDK database per test.
public abstract class BackendTestBase {
    protected static AppBackend backend;
    protected PSDatabase db;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; port() then reports which one was taken.
        backend = AppBackend.start(0, Path.of("stubs/backend"));
        PSHosts.pointAllAt("http://127.0.0.1:" + backend.port());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openDb() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PSDatabase.class)
                .allowMainThreadQueries().build();
        TestKoin.start(db);
    }

    @After
    public void closeDb() {
        // Teardown runs in the reverse order of openDb: Koin stops before the database it was
        // given is closed.
        TestKoin.stop();
        db.close();
    }

    protected static <T> T await(CompletableFuture<T> f) throws Exception {
        // A timeout makes get throw TimeoutException, which fails the test instead of hanging it.
        return f.get(10, TimeUnit.SECONDS);
    }
}
