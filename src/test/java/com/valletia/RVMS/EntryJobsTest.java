/*
 * Drives the entry screens through Robolectric as a user would, one test per job: each builds an
 * activity with buildActivity().setup(), taps views, then checks the dialog, started intent or
 * stored profile that follows. Dialogs are read and answered through ShadowAlertDialog's latest
 * dialog, so helpers compare it by identity with the dialog seen before a tap to tell a new one
 * from an old one. The main looper is idled after each tap so that work the screen posted runs
 * before the checks. Server replies arrive asynchronously and are awaited with waitFor on a
 * visible effect such as a re-enabled button, a new dialog or a started activity.
 */
package com.valletia.RVMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.valletia.RVMS.CPR.activities.ActivityForgetPassword;
import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.activities.ActivityMain;
import com.valletia.RVMS.CPR.activities.ActivityRegisterYourSelf;
import com.valletia.RVMS.CPR.activities.ActivitySplash;
import com.valletia.RVMS.CPR.activities.ActivityStayScreen;
import com.valletia.RVMS.CPR.activities.ActivityUpdateData;
import com.valletia.RVMS.CPR.activities.ProvinceActivity;
import com.valletia.RVMS.CPR.activities.VideoActivity;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-8 (JOBS.md) as a user runs them against the stub server: splash, intro video, province,
 * stay screen, registration, log-in, forgot password, profile completion.
 */
public class EntryJobsTest extends AppTest {

    /** Job 1: denying location shows the dialog; its OK closes the splash, which routes nowhere. */
    @Test
    public void splashWithDeniedPermissionShowsDialog() {
        // setup() takes the activity through create, start and resume, so the version label and
        // the permission request already exist when the next lines read them.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("Version 1.0.5", text(splash, R.id.tvAppVersion));
        // The splash asks for its permissions by starting a PermissionsActivity; the test takes
        // that activity so it can answer the request itself.
        PermissionsActivity ask = next(splash, PermissionsActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Denies every requested permission, however many the request lists, by filling a result
        // array of the same length.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Clearing the splash's queued starts means the final null check sees only what happens
        // after the denial, not the permission activity started above.
        shadowOf(splash).clearNextStartedActivities();
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("Without giving Permissions you can't access the application", message());
        ok();
        assertTrue(splash.isFinishing());
        // Idling two seconds lets any delayed routing the splash posted run, so the null next
        // start shows it routes nowhere rather than not yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Jobs 6 and 1: a wrong password shows the server's message; the right one with "keep me logged in"
     *  opens the profile form, and the next start goes straight to the main screen. */
    @Test
    public void logInWrongThenRightPasswordAndKeepLogin() throws Exception {
        String email = newEmail();
        registerVolunteer(email, "secret1");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.etUserName, email);
        type(login, R.id.etPassword, "secret2");
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting for a dialog to appear is how the test knows the wrong-password reply has
        // arrived.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid email or password", message());
        ok();

        type(login, R.id.etPassword, "secret1");
        // Ticking the keep-login box before the second tap is what lets the later splash skip
        // log-in.
        login.findViewById(R.id.cbLogin).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        // peekNextStartedActivity leaves the intent queued, so assertStarted can consume it next.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(login, ActivityUpdateData.class);
        assertTrue(login.isFinishing());
        // The stored profile's email confirms the log-in reply was saved.
        assertEquals(email, Utils.getProfile(Globals.PrefKeys.ProfileListKey, app()).getEmail());

        // A fresh splash with location granted, idled past its delay, goes to the main screen
        // because of the log-in kept above.
        grantLocation();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertStarted(splash, ActivityMain.class);
    }

    /** Job 6: the password toggle, and the links to registration and forgot password. */
    @Test
    public void logInScreenTogglesPasswordAndLinks() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.iv_show_hide_password).performClick();
        // The first tap shows the password as plain text and the second masks it again, so the
        // toggle alternates between the two transformation methods.
        assertEquals(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        login.findViewById(R.id.iv_show_hide_password).performClick();
        assertEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        // Each tap queues one start that assertStarted consumes before the next tap, so the two
        // checks never see each other's intent.
        login.findViewById(R.id.tv_register).performClick();
        assertStarted(login, ActivityRegisterYourSelf.class);
        login.findViewById(R.id.tvForgetPassword).performClick();
        assertStarted(login, ActivityForgetPassword.class);
    }

    /** Job 2: the bundled video plays and loops; the two buttons open log-in and the province screen. */
    @Test
    public void introVideoLoopsAndOpensLogInOrProvince() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        VideoView view = video.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(view);
        // The expected URI is the android.resource form of a bundled file, built from the package
        // name and the raw resource id.
        assertEquals("android.resource://" + video.getPackageName() + "/" + R.raw.video, player.getVideoURIString());
        // Stopping playback and then firing the completion listener by hand simulates the video
        // ending; a START state afterwards shows the listener restarted it, which is the loop.
        view.stopPlayback();
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        video.findViewById(R.id.btnLogin).performClick();
        assertStarted(video, ActivityLogin.class);
        video.findViewById(R.id.btnRegister).performClick();
        assertStarted(video, ProvinceActivity.class);
        // Neither button closes the video screen, unlike the stay screen's log-in button below.
        assertFalse(video.isFinishing());
    }

    /** Job 3: each of the six province images opens the registration screen. */
    @Test
    public void everyProvinceOpensRegistration() {
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        // The six ids are tapped in turn, and each start is checked and consumed before the next
        // tap.
        for (int id : new int[]{R.id.punjab, R.id.sindh, R.id.kpk, R.id.balochistan, R.id.gb, R.id.ajk}) {
            province.findViewById(id).performClick();
            assertStarted(province, ActivityRegisterYourSelf.class);
        }
    }

    /** Job 4: the stay screen, opened by explicit intent, leads to registration or to log-in. */
    @Test
    public void stayScreenOpensRegistrationOrLogIn() {
        ActivityStayScreen stay = Robolectric.buildActivity(ActivityStayScreen.class).setup().get();
        stay.findViewById(R.id.btn_apply).performClick();
        assertStarted(stay, ActivityRegisterYourSelf.class);
        // Apply leaves the stay screen open, while the already-registered button below finishes
        // it.
        assertFalse(stay.isFinishing());
        stay.findViewById(R.id.btn_registered).performClick();
        assertStarted(stay, ActivityLogin.class);
        assertTrue(stay.isFinishing());
    }

    /** Job 5: the form filled through its pickers and date picker is registered and leads to log-in;
     *  the same email again is refused by the server. */
    @Test
    public void registerThroughTheFormThenRefuseTheSameEmail() throws Exception {
        String email = newEmail();
        ActivityRegisterYourSelf form = openRegistration();
        fillRegistration(form, email);
        form.findViewById(R.id.btnRegister).performClick();
        // The register button is re-enabled when the reply has been handled, so waiting on it is
        // how the test detects the server's answer.
        waitFor(() -> form.findViewById(R.id.btnRegister).isEnabled());
        assertEquals("Registration successful. Please log in with " + email, message());
        ok();
        assertStarted(form, ActivityLogin.class);
        assertTrue(form.isFinishing());
        // Log-in as the new volunteer lands on the profile form, and the stored profile carries
        // the tehsil id the server returned for this registration.
        assertTrue(logIn(email, "secret1") instanceof ActivityUpdateData);
        assertEquals("3", Utils.getProfile(Globals.PrefKeys.ProfileListKey, app()).getTehsil_id());

        ActivityRegisterYourSelf again = openRegistration();
        fillRegistration(again, email);
        again.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> again.findViewById(R.id.btnRegister).isEnabled());
        assertEquals("This email is already registered", message());
        ok();
        // After the duplicate refusal nothing starts, so the form stays open for correction.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Job 7: an unknown email is refused and can be corrected; a known one gets the server's message
     *  and the screen closes. */
    @Test
    public void forgotPasswordForUnknownThenKnownEmail() throws Exception {
        String email = newEmail();
        registerVolunteer(email, "secret1");
        ActivityForgetPassword forgot = Robolectric.buildActivity(ActivityForgetPassword.class).setup().get();
        // A second fresh email is one the server has never seen, so it gets the refusal.
        type(forgot, R.id.etEmail, newEmail());
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> forgot.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("No volunteer is registered with this email", message());
        ok();
        // The refusal only closes the dialog; the screen stays so the email can be corrected.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.etEmail, email);
        // The refusal dialog is still the latest one after ok(), so waiting until the latest
        // differs from it detects the second reply, whereas a non-null check would pass at once.
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refusal);
        assertEquals("Password reset instructions have been sent to " + email, message());
        ok();
        assertTrue(forgot.isFinishing());
    }

    /** Job 8: the profile form is prefilled (names resolved from the lookup lists, child pickers ready),
     *  completing it opens the main screen, and the next log-in goes there directly. */
    @Test
    public void completeProfileThenNextLogInOpensMain() throws Exception {
        String email = newEmail();
        registerVolunteer(email, "secret1");
        // Log-in opens the profile form, which shows a dialog first; it is accepted before the
        // fields are read.
        ActivityUpdateData update = (ActivityUpdateData) logIn(email, "secret1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ok();
        assertEquals("Ali Khan", text(update, R.id.etName));
        assertEquals("Punjab", text(update, R.id.etProvince));
        assertEquals("Lahore City", text(update, R.id.etTehsil));
        assertEquals("Intermediate", text(update, R.id.et_education));
        // The tehsil picker already lists the siblings of the stored tehsil, so another tehsil can
        // be picked without re-picking its parents.
        assertEquals(Arrays.asList("Lahore City", "Model Town"), items(update, R.id.etTehsil));
        assertEquals(Arrays.asList("Government", "Private"), items(update, R.id.et_institute_type));
        pick(update, R.id.etTehsil, "Model Town");
        pick(update, R.id.etRelation, "Father");
        type(update, R.id.etEmergencyName, "Aslam Khan");
        type(update, R.id.etEmergencyContact, "03007654321");
        type(update, R.id.etEmergencyAddress, "Lahore");
        update.findViewById(R.id.btn_update).performClick();
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertStarted(update, ActivityMain.class);
        assertTrue(update.isFinishing());
        assertTrue(logIn(email, "secret1") instanceof ActivityMain);
        // The stored tehsil id after this log-in reflects the different tehsil picked above,
        // showing the update was saved.
        assertEquals("2", Utils.getProfile(Globals.PrefKeys.ProfileListKey, app()).getTehsil_id());
    }

    // ---------------------------------------------------------------- helpers shared with the rules tests

    /** The registration screen with its lookup lists loaded and the consent image accepted. */
    static ActivityRegisterYourSelf openRegistration() {
        // The latest dialog before building is remembered, and the wait ends when a different one
        // shows: the dialog the form raises after loading its lists, which ok() then accepts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ActivityRegisterYourSelf form = Robolectric.buildActivity(ActivityRegisterYourSelf.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ok();
        return form;
    }

    /** Fills every required field as a user does, with a date of birth in 1990 (CNIC shown). */
    static void fillRegistration(ActivityRegisterYourSelf form, String email) {
        type(form, R.id.etName, "Sara Ahmed");
        type(form, R.id.etFatherName, "Ahmed Raza");
        pick(form, R.id.etGender, "Female");
        // Month 4 is May, since months count from 0; a birth year of 1990 makes the volunteer an
        // adult, so the CNIC field is filled next.
        pickDate(form, 1990, 4, 12);
        type(form, R.id.etCNIC, "3520212345671");
        pick(form, R.id.et_education, "Graduation");
        // The location pickers are filled parent first, because each child picker offers rows only
        // once its parent is chosen.
        pick(form, R.id.etProvince, "Punjab");
        pick(form, R.id.etDivision, "Lahore");
        pick(form, R.id.etDistrict, "Kasur");
        pick(form, R.id.etTehsil, "Kasur");
        pick(form, R.id.etOccupation, "Private Employee");
        pick(form, R.id.etRelation, "Father");
        type(form, R.id.etContact, "03001234567");
        type(form, R.id.etAddress, "Kasur");
        type(form, R.id.etEmailID, email);
        type(form, R.id.etPassword, "secret1");
        type(form, R.id.etRetypePassword, "secret1");
        type(form, R.id.etEmergencyName, "Ahmed Raza");
        type(form, R.id.etEmergencyContact, "03007654321");
        type(form, R.id.etEmergencyAddress, "Kasur");
    }

    /**
     * Sets the text directly rather than through key events; text watchers on the field still fire
     * as they do for setText.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a picker field and returns the rows its list offers, closing the list again. */
    static java.util.List<String> items(Activity activity, int id) {
        // The picker is opened through open(), which fails the test if no new list shows.
        AlertDialog list = open(activity, id);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (CharSequence item : shadowOf(list).getItems()) {
            rows.add(item.toString());
        }
        // Dismissing and idling leaves no open list behind for the next tap on the form.
        list.dismiss();
        ShadowLooper.idleMainLooper();
        return rows;
    }

    /** Taps a picker field and the row with this title. */
    static void pick(Activity activity, int id, String row) {
        AlertDialog list = open(activity, id);
        CharSequence[] rows = shadowOf(list).getItems();
        // A linear search for the exact title: with rows [A, B] and row "C", index reaches 2,
        // equal to the length, and the assertion names the missing row.
        int index = 0;
        while (index < rows.length && !rows[index].toString().equals(row)) {
            index++;
        }
        assertTrue(row + " not offered", index < rows.length);
        // Clicking by index fires the list's listener; the field must then show the title, which
        // confirms the pick was applied.
        shadowOf(list).clickOnItem(index);
        ShadowLooper.idleMainLooper();
        assertEquals(row, text(activity, id));
    }

    static AlertDialog open(Activity activity, int id) {
        // The dialog before the tap is compared by identity with the latest after it, so a tap
        // that shows nothing, leaving the earlier dialog latest, fails with the field's resource
        // name.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no picker for " + activity.getResources().getResourceEntryName(id), list != before && list.isShowing());
        return list;
    }

    /** Taps the date-of-birth field and sets this date (month 0-11). */
    static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.etDob).performClick();
        ShadowLooper.idleMainLooper();
        // The date field's dialog is taken as the latest dialog and cast; updateDate followed by
        // the positive button hands the date to the form's listener as a user's OK would.
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message of the latest dialog. */
    static String message() {
        // String.valueOf turns a null message into "null" instead of throwing, so a failing
        // assertion shows a readable mismatch.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps the positive button of the latest dialog. */
    static void ok() {
        // Idling after the click runs what the button's handler posted, such as a finish or a
        // started activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void assertStarted(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // asserted once and a later call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
