package com.valletia.RVMS;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.activities.ActivityMain;
import com.valletia.RVMS.CPR.communication.WebBinder;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.utils.Utils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one stub server for the JVM, the app pointed at it through rvms.url,
 * and helpers to wait for replies and follow the screens the app opens.
 */
@RunWith(NativeAwareRunner.class)
public abstract class AppTest {
    private static StubServer server;
    private static final AtomicInteger volunteers = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("rvms.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper until the condition holds (replies come from a background thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until no request is in flight and every reply has been handled. */
    protected static void settle() {
        BooleanSupplier answered = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("DoInBackground"));
        do {
            ShadowLooper.idleMainLooper();
            waitFor(answered);
        } while (!answered.getAsBoolean());
    }

    /** The activity that the given one started last, built and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** A fresh e-mail address, so tests sharing the server don't collide. */
    protected static String newEmail() {
        return "volunteer" + volunteers.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Registers a volunteer through the app's WebBinder, as the registration screen posts it. */
    protected static void registerVolunteer(String email, String password) throws Exception {
        JSONObject form = new JSONObject()
                .put("Name", "Ali Khan").put("FatherName", "Aslam Khan").put("Gender", "Male").put("Education", "2")
                .put("DateOfBirth", "1990-01-01").put("CNIC", "3520212345671").put("Email", email).put("password", password)
                .put("ContactNo", "03001234567").put("Address", "Lahore").put("Province", "1").put("Division", "1")
                .put("District", "1").put("Tehsil", "1").put("Occupation", "2").put("EmergencyName", "Aslam Khan")
                .put("EmergencyRelation", "1").put("EmergencyContact", "03007654321").put("EmergencyAddress", "Lahore")
                .put("PreviousTraining", "N").put("HaveAnyDisability", "N");
        String reply = WebBinder.doPost(form, Keys.readUrl() + "volunteer_registration/", app());
        assertTrue(reply, new JSONObject(reply).getBoolean("status"));
    }

    /** Logs in through the log-in screen and returns the screen it opens. */
    protected static Activity logIn(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new volunteer with a completed profile, logged in: the main screen on its dashboard. */
    protected static ActivityMain logInToMain() throws Exception {
        String email = newEmail();
        registerVolunteer(email, "secret1");
        logIn(email, "secret1");
        JSONObject update = new JSONObject().put("id", Utils.getProfile(Globals.PrefKeys.ProfileListKey, app()).getId())
                .put("Email", email).put("EmergencyName", "Aslam Khan").put("EmergencyRelation", "1")
                .put("EmergencyContact", "03007654321").put("EmergencyAddress", "Lahore");
        String reply = WebBinder.doPost(update, Keys.readUrl() + "volunteer_updated/", app());
        assertTrue(reply, new JSONObject(reply).getBoolean("status"));
        Activity main = logIn(email, "secret1");
        assertTrue(main.getClass().getName(), main instanceof ActivityMain);
        return (ActivityMain) main;
    }

    /** The stub server's data file, parsed. */
    protected static JsonObject serverData() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the app pointed at a second stub server on this data, then back at the first. */
    protected static void onServerWith(JsonObject data, Steps steps) throws Exception {
        Path file = Files.createTempFile("rvms-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        String url = System.getProperty("rvms.url");
        System.setProperty("rvms.data", file.toString());
        StubServer other = StubServer.start(0);
        System.clearProperty("rvms.data");
        try {
            System.setProperty("rvms.url", "http://127.0.0.1:" + other.getPort() + "/");
            steps.run();
        } finally {
            System.setProperty("rvms.url", url);
            other.stop();
            Files.delete(file);
        }
    }

    /** Runs the steps with the app pointed at a port where no server listens, so requests get no reply. */
    protected static void unreachable(Steps steps) throws Exception {
        String url = System.getProperty("rvms.url");
        System.setProperty("rvms.url", "http://127.0.0.1:1/");
        try {
            steps.run();
        } finally {
            System.setProperty("rvms.url", url);
        }
    }

    /** The logged-in volunteer logs in elsewhere, which drops the app's token: its next request finds the session expired. */
    protected static void logInElsewhere() throws Exception {
        JSONObject login = new JSONObject().put("Email", Utils.getLoginEmail(app())).put("password", Utils.getLoginPassword(app()));
        String reply = WebBinder.doPost(login, Keys.readUrl() + "master_login_volunteer/", app());
        assertTrue(reply, new JSONObject(reply).getBoolean("status"));
    }
}
