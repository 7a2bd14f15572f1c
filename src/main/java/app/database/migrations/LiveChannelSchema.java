package app.database.migrations;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class LiveChannelSchema {
    /**
     * Checks whether LiveChannelModel already has a countryCode column.
     */
    public static boolean hasCountryCodeColumn(SupportSQLiteDatabase database) {
        Cursor cursor = database.query("PRAGMA table_info(`" + "LiveChannelModel" + "`)");
        boolean found = false;
        try {
            int nameIdx = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (Intrinsics.areEqual(cursor.getString(nameIdx), "countryCode")) {
                    found = true;
                    break;
                }
            }
        } catch (Throwable e) {
            // closeFinally closes the cursor and attaches any close failure to e as suppressed
            // before it is rethrown.
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        // On the normal path the cursor is closed here, after the loop and before returning.
        CloseableKt.closeFinally(cursor, null);
        return found;
    }
}
