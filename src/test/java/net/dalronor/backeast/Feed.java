/*
 * JUnit rule that gives each test a private copy of the venue feed, a server answering with it,
 * and a paused executor in place of AsyncTask's, so no fetch runs until load drains it. before
 * copies the file and installs the executor; tab builds Root and loads; after stops the server,
 * drops pending work and deletes the copy. Tests edit data between loads to change what the next
 * fetch returns.
 */
package net.dalronor.backeast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import net.dalronor.backeast.stubs.FeedServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Serves a copy of stubs/venue.xml from the feed stand-in on the JVM's HTTP proxy port for one
 * test, and runs the app's background fetches when the test says.
 */
public class Feed extends ExternalResource {
    public Path data;
    public Root root;
    public ActivityController<Root> app;
    private FeedServer server;
    private final PausedExecutorService executor = new PausedExecutorService();

    @Override
    protected void before() throws Exception {
        data = Files.createTempFile("venue", ".xml");
        Files.copy(Paths.get("stubs/venue.xml"), data, StandardCopyOption.REPLACE_EXISTING);
        // Integer.getInteger gives null when the http.proxyPort property is not set.
        server = new FeedServer(Integer.getInteger("http.proxyPort"), data);
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @Override
    protected void after() {
        server.stop();
        executor.shutdownNow();
        data.toFile().delete();
    }

    /** Runs the fetches started so far and delivers their results on the main thread. */
    public void load() {
        // Background work runs first, then the main looper, so results that finished tasks post to
        // the main thread are handled before the test reads views.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts Root, as the launcher does, opens one of its tabs and loads the feeds. */
    public Activity tab(String tag) {
        app = Robolectric.buildActivity(Root.class).setup();
        root = app.get();
        // Switching tabs by tag starts that tab's activity, whose fetches then wait in the
        // executor until load.
        root.getTabHost().setCurrentTabByTag(tag);
        load();
        return root.getLocalActivityManager().getActivity(tag);
    }
}
