/*
 * Points the app's remote config at a JSON file through the remoteconfig.url system property and
 * checks the outcome. c_game set to 1 finishes the activity, other content leaves it running, and
 * a missing file is logged as a failure. startWith waits on its own fetch, then runs the looper so
 * the app's posted result is applied.
 */
package org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the app with the given config source and lets its fetch finish. */
    private AppMainView startWith(String url) throws Exception {
        // Set before start so the app's own fetch already reads this source.
        System.setProperty("remoteconfig.url", url);
        AppMainView app = Host.start().get();
        // Fetches run one at a time: once this one is done, the app's own is too.
        Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Polled with real sleeps: the fetch completes while the main thread sleeps, so it must
        // finish on another thread.
        while (!fetch.isComplete()) {
            Thread.sleep(10);
        }
        Host.idle();
        return app;
    }

    private String config(String json) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), json);
        // A file: URI of a fresh temporary file that holds the JSON.
        return file.toURI().toString();
    }

    @Test
    public void cGameOneClosesTheGame() throws Exception {
        assertTrue(startWith(config("{\"c_game\":\"1\"}")).isFinishing());
    }

    @Test
    public void otherValuesKeepTheGameGoing() throws Exception {
        assertFalse(startWith(config("{\"c_game\":\"0\",\"level\":\"1\"}")).isFinishing());
    }

    @Test
    public void aFailedFetchIsLoggedAndTheGameGoesOn() throws Exception {
        // A path in the temporary folder that was never created, so the fetch fails.
        assertFalse(startWith(new File(folder.getRoot(), "missing.json").toURI().toString()).isFinishing());
        // The failure is logged once under the app's tag.
        assertEquals(1, Host.logged("eeeeeeeeeeeee", "获取失败"));
    }
}
