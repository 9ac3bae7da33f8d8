/*
 * Starts the download service with an intent that carries no extras and checks that, given no
 * download URL, the service stops itself during the start command instead of staying up.
 */
package com.qx.student.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

    @Test
    public void stopsItselfWhenNoDownloadUrlIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadApkService.class);
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, intent)
                .create().startCommand(0, 1).get();
        // True only when the service called stopSelf itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
