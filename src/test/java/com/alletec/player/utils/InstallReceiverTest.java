/*
 * Checks how InstallReceiver reacts to PackageInstaller status broadcasts. For a
 * pending-user-action status it starts the confirmation intent carried in EXTRA_INTENT, with
 * FLAG_ACTIVITY_NEW_TASK set. For a status it does not handle it starts nothing. Both tests call
 * onReceive directly with the application context and read started activities through
 * Robolectric's shadow.
 */
package com.alletec.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import org.robolectric.RuntimeEnvironment;
import com.example.purpleiptv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pendingUserActionStartsTheInstallerConfirmationInANewTask() {
        // the app's resources are the ones aapt made
        assertEquals("IPTV Player", app.getString(R.string.app_name));
        // The receiver is expected to start this very intent, so its action is what the test reads
        // back.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        Intent status = new Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm);
        new InstallReceiver().onReceive(app, status);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", started.getAction());
        // Masking checks just the new-task bit, whatever other flags the receiver adds; that flag
        // is required when an activity is started from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void anUnknownStatusStartsNothing() {
        // This status is not the pending-user-action one, so the receiver has no intent to launch.
        new InstallReceiver().onReceive(app, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, 42));
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
