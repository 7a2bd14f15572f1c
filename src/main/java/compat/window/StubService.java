package compat.window;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Service that cannot be bound; it is only used to look up its own manifest entry.
 */
public final class StubService extends Service {

    /**
     * Retrieves the ServiceInfo of this service, including its meta-data and
     * even if the component is disabled.
     */
    @NonNull
    public static ServiceInfo queryServiceInfo(@NonNull Context context) throws PackageManager.NameNotFoundException {
        // GET_META_DATA fills the metaData bundle. The disabled-components flag lets the lookup
        // succeed even while this service is disabled.
        int flags = Api24Impl.getServiceFlags() | PackageManager.GET_META_DATA;
        return context.getPackageManager()
                .getServiceInfo(new ComponentName(context, StubService.class), flags);
    }

    @Override
    public @NonNull IBinder onBind(@NonNull Intent intent) {
        // Every bind attempt fails with this exception.
        throw new UnsupportedOperationException();
    }

    /**
     * Keeps the API 24 constant in a class marked for that level.
     */
    @RequiresApi(24)
    public static class Api24Impl {

        @DoNotInline
        public static int getServiceFlags() {
            return PackageManager.MATCH_DISABLED_COMPONENTS;
        }
    }
}
