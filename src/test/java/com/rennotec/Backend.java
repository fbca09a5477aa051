package com.rennotec;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.rennotec.prefs.AppPrefs;
import com.rennotec.server.RewardsServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend stand-in for the tests and the start: on a free loopback port with the catalogue,
 * the app's baseUrl and imageUrl settings pointed at it; and the main looper run while its
 * answers arrive.
 */
public final class Backend {

    public static final File CATALOGUE = new File("stubs/server/catalogue.json");

    public static RewardsServer start(File catalogue) throws IOException {
        // Port 0 lets the system pick a free port, which getPort reads back.
        RewardsServer server = new RewardsServer(0, catalogue);
        // Both API calls and images go to the stub, so no test reaches a real host.
        AppPrefs.setString(RuntimeEnvironment.getApplication(), "baseUrl", "http://127.0.0.1:" + server.getPort());
        AppPrefs.setString(RuntimeEnvironment.getApplication(), "imageUrl", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Starts on a copy of the catalogue, which a test may then edit. */
    public static RewardsServer startOnCopy(File copy) throws IOException {
        // REPLACE_EXISTING is needed because TemporaryFolder.newFile has already created the
        // target. Without it the copy throws.
        Files.copy(CATALOGUE.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return start(copy);
    }

    /** Sets one top-level key of a catalogue file; the server reads it again on the next request. */
    public static void edit(File catalogue, String key, Object value) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
        // The whole file is rewritten, and every other key keeps its value.
        Files.write(catalogue.toPath(), json.put(key, value).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) throws InterruptedException {
        // The 20 ms sleeps give the server threads time to answer between runs of the main looper.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Returns false on timeout instead of throwing, so callers assert on it. An exception from
        // the condition propagates.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
        }
        return false;
    }

    /** Calls the backend at the app's base URL; a null token or body is left out. */
    public static JSONObject http(String method, String path, String token, String body) throws Exception {
        // A non-2xx answer makes getInputStream throw, so only successful answers are parsed.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getBaseUrl(RuntimeEnvironment.getApplication()) + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null)
            connection.setRequestProperty("Authorization", "token " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // "\\A" makes the whole body one token. An empty body throws NoSuchElementException.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    /** Makes the package installed, with a launcher activity. */
    public static void install(String packageName) {
        // The MAIN/LAUNCHER filter is what gives the package a launch intent.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, launcher);
    }

    /** The app's subscriber as the backend stores it. */
    public static JSONObject subscriber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The href and token are the ones stored at registration.
        return http("GET", AppPrefs.getHref(app), AppPrefs.getToken(app), null);
    }
}
