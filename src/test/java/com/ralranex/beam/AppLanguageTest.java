/*
 * Checks what storing an app language does on the host: the first test reads HostDriver's text
 * report of storage, activity starts and scheduled jobs, and the second calls the storage method
 * directly and inspects Robolectric's job scheduler and started activities.
 */
package com.ralranex.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.milevex.host.EngineServiceJobs;
import tv.milevex.host.HostDriver;

/** The engine stores the app language; channels are re-initialised and LocaleActivity sets the app locale. */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {
    @Test
    public void newLanguageIsStoredChannelsForcedAndLocaleActivitySetsIt() throws Exception {
        String out = HostDriver.perform("language", "fr-CA");

        assertEquals("stored language: fr-CA", out.lines().findFirst().get());
        assertEquals(true, out.contains("started: .LocaleActivity language=fr-CA"));
        assertEquals(true, out.contains("locale activity started, finished: true\napp locales: fr-CA\n"));
        // A new language schedules job 0 with forceCreateChannels set to true.
        assertEquals(true, out.contains("job 0: .UpdateLauncherChannelsJobService PersistableBundle[{forceCreateChannels=true}]"));
    }

    @Test
    public void sameLanguageAgainSchedulesNoJobButStartsLocaleActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostDriver.start(HostDriver.launchIntent());
        EngineServiceJobs.engineCall(() -> { StorageUtils.storeAppLanguage("de"); return null; });
        // Cancelling job 0 and clearing started activities removes what the first store caused, so
        // the checks below see only the second store.
        app.getSystemService(JobScheduler.class).cancel(0);
        shadowOf(app).clearNextStartedActivities();

        EngineServiceJobs.engineCall(() -> { StorageUtils.storeAppLanguage("de"); return null; });

        // Storing the unchanged language leaves job 0 unscheduled.
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LocaleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("de", started.getStringExtra(LocaleActivity.LANGUAGE_KEY));
    }
}
