/*
 * Checks the branches and refusals behind the entry screens, reusing the jobs tests' static
 * helpers to type, pick rows and answer dialogs. Server behaviour is varied per test: a changed
 * copy of the server's data is run through onServerWith, blocks passed to unreachable are the
 * cases the tests describe as getting no reply, and the connection is switched off through the
 * ConnectivityManager shadow. Refusals are shown by what does not happen: no new dialog, no
 * started activity, nothing stored, or a send button left enabled.
 */
package com.valletia.RVMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valletia.RVMS.CPR.activities.ActivityForgetPassword;
import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.activities.ActivityMain;
import com.valletia.RVMS.CPR.activities.ActivityRegisterYourSelf;
import com.valletia.RVMS.CPR.activities.ActivitySplash;
import com.valletia.RVMS.CPR.activities.ActivityUpdateData;
import com.valletia.RVMS.CPR.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;


import static com.valletia.RVMS.EntryJobsTest.assertStarted;
import static com.valletia.RVMS.EntryJobsTest.fillRegistration;
import static com.valletia.RVMS.EntryJobsTest.items;
import static com.valletia.RVMS.EntryJobsTest.message;
import static com.valletia.RVMS.EntryJobsTest.ok;
import static com.valletia.RVMS.EntryJobsTest.open;
import static com.valletia.RVMS.EntryJobsTest.openRegistration;
import static com.valletia.RVMS.EntryJobsTest.pick;
import static com.valletia.RVMS.EntryJobsTest.pickDate;
import static com.valletia.RVMS.EntryJobsTest.text;
import static com.valletia.RVMS.EntryJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules jobs 1, 5, 6 and 8 rest on: splash routing branches, the version gate, the log-in and
 * registration form checks, the province > division > district > tehsil cascade, the age rules.
 */
public class EntryRulesTest extends AppTest {

    /** Started before, not kept logged in: log-in when online, the no-internet dialog when offline. */
    @Test
    public void splashRoutesAStartedUserToLogInOrNoInternet() {
        // Location is granted and the started flag set but no log-in is kept, so the splash should
        // route to log-in once its delay passes.
        grantLocation();
        Utils.setIsStarted(true, app());
        ActivitySplash online = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertStarted(online, ActivityLogin.class);

        // With no active network the second splash shows its dialog during setup itself, so no
        // idling is needed before reading the message.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivitySplash offline = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(app().getString(R.string.no_internet_connect_available), message());
        ok();
        assertTrue(offline.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After OK the offline splash finishes, and idling past its delay shows it started
        // nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** A log-in reply with versionCode above 7 (the server's data says 8) asks for the Play Store update
     *  and stores nothing. */
    @Test
    public void newerVersionCodeAsksForStoreUpdate() throws Exception {
        // Raising versionCode to 8 in the server's data makes the log-in reply trip the update
        // gate.
        JsonObject data = serverData();
        data.addProperty("versionCode", "8");
        onServerWith(data, () -> {
            ActivityLogin login = logInAsNewVolunteer();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(app().getString(R.string.update_from_playstore), message());
            ok();
            // OK on the update dialog starts a VIEW intent at this package's store page and
            // finishes the log-in screen.
            Intent store = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + login.getPackageName(), store.getDataString());
            assertTrue(login.isFinishing());
            // The log-in flag stays false, so the reply was not saved.
            assertFalse(Utils.getIsLogin(app()));
        });
    }

    /** A log-in reply that does not fit the log-in model (languages as plain names) is dropped: the
     *  screen stays and nothing is stored. */
    @Test
    public void logInReplyNotFittingTheModelKeepsTheScreen() throws Exception {
        JsonObject data = serverData();
        // The lang entry becomes an array of plain strings, which is the shape the log-in model
        // does not fit.
        JsonArray names = new JsonArray();
        names.add("English");
        data.add("lang", names);
        onServerWith(data, () -> {
            ActivityLogin login = logInAsNewVolunteer();
            // After settle() the reply has had time to arrive, so the checks below show it changed
            // nothing.
            settle();
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(Utils.getIsLogin(app()));
        });
    }

    /** An invalid email or an empty password is marked and nothing is sent. */
    @Test
    public void logInFormChecks() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // An email the check rejects, with the password left empty.
        type(login, R.id.etUserName, "ali@example");
        login.findViewById(R.id.btnLogin).performClick();
        // A single tap marks both fields, so the checks go on after the first failure rather than
        // stopping there.
        assertEquals(app().getString(R.string.email_error), error(login.findViewById(R.id.etUserName)));
        assertEquals(app().getString(R.string.please_fill), error(login.findViewById(R.id.etPassword)));
        // A second of idling with no dialog and no started activity shows no request went out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Child pickers wait for their parent, list only its children, and are blanked when it changes;
     *  occupation 6 shows the university and institute fields. */
    @Test
    public void registrationPickerCascade() {
        ActivityRegisterYourSelf form = openRegistration();
        // Before any province is picked, each child picker only toasts, naming the level above it
        // that must be chosen first.
        form.findViewById(R.id.etDivision).performClick();
        assertEquals("Please Select Province First!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.etDistrict).performClick();
        assertEquals("Please Select Division First!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.etTehsil).performClick();
        assertEquals("Please Select District First!", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.etProvince, "Punjab");
        // Right after a province pick the division list opens with no checked row.
        AlertDialog divisions = open(form, R.id.etDivision);
        assertEquals(ListView.INVALID_POSITION, divisions.getListView().getCheckedItemPosition());
        divisions.dismiss();
        assertEquals(Arrays.asList("Lahore", "Rawalpindi"), items(form, R.id.etDivision));
        pick(form, R.id.etDivision, "Rawalpindi");
        assertEquals(Arrays.asList("Rawalpindi"), items(form, R.id.etDistrict));
        pick(form, R.id.etDistrict, "Rawalpindi");
        assertEquals(Arrays.asList("Rawalpindi", "Murree"), items(form, R.id.etTehsil));
        pick(form, R.id.etTehsil, "Murree");
        pick(form, R.id.etProvince, "Sindh");
        // Picking another province blanks all three child fields; joining their texts checks all
        // three in one assertion.
        assertEquals("", text(form, R.id.etDivision) + text(form, R.id.etDistrict) + text(form, R.id.etTehsil));
        assertEquals(Arrays.asList("Karachi"), items(form, R.id.etDivision));

        // A university student shows the university field and an institute-type picker with its
        // two rows.
        pick(form, R.id.etOccupation, "Student (University)");
        assertEquals(View.VISIBLE, form.findViewById(R.id.etUniversity).getVisibility());
        assertEquals(Arrays.asList("Government", "Private"), items(form, R.id.et_institute_type));
        // Switching to another occupation hides both fields again.
        pick(form, R.id.etOccupation, "Business");
        assertEquals(View.GONE, form.findViewById(R.id.etUniversity).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.et_institute_type).getVisibility());
    }

    /** While the lookup lists could not be loaded, the registration and profile pickers open nothing. */
    @Test
    public void pickersWithoutTheLookupListsOpenNothing() throws Exception {
        String email = newEmail();
        registerVolunteer(email, "secret1");
        logIn(email, "secret1");
        // The forms are built inside the lambda, which cannot assign locals, so the array carries
        // them out; building them inside unreachable means their list loads get no reply.
        Activity[] forms = new Activity[2];
        unreachable(() -> {
            forms[0] = Robolectric.buildActivity(ActivityRegisterYourSelf.class).setup().get();
            forms[1] = Robolectric.buildActivity(ActivityUpdateData.class).setup().get();
            settle();
        });
        // Every tap is idled and the latest dialog must still be the one from before the loop, so
        // none of the twelve taps (six ids on two forms) opened a list.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (Activity form : forms) {
            for (int id : new int[]{R.id.etProvince, R.id.etBloodGroup, R.id.etRelation, R.id.etOccupation,
                    R.id.et_education, R.id.et_institute_type}) {
                form.findViewById(id).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
            }
        }
    }

    /** Each failing check marks its field and keeps the form from being sent (the button stays enabled). */
    @Test
    public void registrationFormChecks() {
        ActivityRegisterYourSelf form = openRegistration();
        // On an empty form one tap marks the name, shows the different-names toast and also marks
        // the date of birth.
        assertEquals(app().getString(R.string.please_fill), refused(form, R.id.etName));
        assertEquals("Name and father Name must be different!!", ShadowToast.getTextOfLatestToast());
        assertEquals(app().getString(R.string.please_fill), error(form.findViewById(R.id.etDob)));
        fillRegistration(form, newEmail());
        // With the 1990 date from fillRegistration the CNIC field is visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.etCNIC).getVisibility());

        // Five letters fail the length rule even when both fields match, while the six-letter
        // password set below passes it.
        type(form, R.id.etPassword, "abcde");
        type(form, R.id.etRetypePassword, "abcde");
        assertEquals(app().getString(R.string.password_length_error), refused(form, R.id.etPassword));
        // Same length but one different letter fails the match rule instead.
        type(form, R.id.etRetypePassword, "abcdef");
        type(form, R.id.etPassword, "abcdeg");
        assertEquals(app().getString(R.string.password_and_retype_password), refused(form, R.id.etPassword));
        type(form, R.id.etPassword, "abcdef");

        // Twelve digits with one dash are refused; the full dashed form is accepted, since the
        // later checks get past it.
        type(form, R.id.etCNIC, "35202-1234567");
        assertEquals(app().getString(R.string.please_fill), refused(form, R.id.etCNIC));
        type(form, R.id.etCNIC, "35202-1234567-1");

        // Answering yes to training makes its details field required; answering no hides it.
        form.findViewById(R.id.rbTrainingYes).performClick();
        assertEquals(app().getString(R.string.please_fill), refused(form, R.id.etTrainingProvideDetails));
        form.findViewById(R.id.rbTrainingNo).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.etTrainingProvideDetails).getVisibility());

        // Choosing the university-student occupation makes the university field required.
        pick(form, R.id.etOccupation, "Student (University)");
        assertEquals(app().getString(R.string.please_fill), refused(form, R.id.etUniversity));
    }

    /** Under 18 the CNIC is hidden and not needed: the registration goes through without it. */
    @Test
    public void registrationUnderEighteenWithoutCnic() {
        ActivityRegisterYourSelf form = openRegistration();
        fillRegistration(form, newEmail());
        // January 1st, sixteen years back, gives an age of 16, under 18, which hides the CNIC
        // field and its label.
        pickDate(form, Calendar.getInstance().get(Calendar.YEAR) - 16, 0, 1);
        assertEquals(View.GONE, form.findViewById(R.id.etCNIC).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tv_cnic).getVisibility());
        // Emptying the hidden CNIC shows the registration does not need it.
        type(form, R.id.etCNIC, "");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> form.findViewById(R.id.btnRegister).isEnabled());
        // The message doubles as the assertion's failure text, so a refusal shows what the server
        // said.
        assertTrue(message(), message().startsWith("Registration successful"));
    }

    /** The profile form refuses a date of birth under 18, and shows the server's refusal of an email that
     *  another volunteer has, with the button enabled again. */
    @Test
    public void profileUpdateRefusals() throws Exception {
        // A second volunteer is registered first so that its email can be offered as a taken one.
        String taken = newEmail();
        registerVolunteer(taken, "secret1");
        String email = newEmail();
        registerVolunteer(email, "secret1");
        ActivityUpdateData update = (ActivityUpdateData) logIn(email, "secret1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ok();
        // A date ten years back fails the age rule with a dialog, and after OK the date field is
        // left empty.
        pickDate(update, Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
        assertEquals(app().getString(R.string.age_greater_18_equal), message());
        ok();
        assertEquals("", text(update, R.id.etDob));

        // The emergency fields are filled so that only the taken email can cause the refusal.
        pick(update, R.id.etRelation, "Mother");
        type(update, R.id.etEmergencyName, "Aslam Khan");
        type(update, R.id.etEmergencyContact, "03007654321");
        type(update, R.id.etEmergencyAddress, "Lahore");
        type(update, R.id.etEmailID, taken);
        update.findViewById(R.id.btn_update).performClick();
        // The button is disabled as soon as the request is sent and enabled again once the refusal
        // is handled.
        assertFalse(update.findViewById(R.id.btn_update).isEnabled());
        waitFor(() -> update.findViewById(R.id.btn_update).isEnabled());
        assertEquals("This email is already registered", message());
        assertNull(shadowOf(update).getNextStartedActivity());
        ok();

        // Mismatched passwords mark the field and leave the button enabled, so no request was
        // sent.
        type(update, R.id.etEmailID, email);
        type(update, R.id.etPassword, "secret2");
        type(update, R.id.etRetypePassword, "secret3");
        update.findViewById(R.id.btn_update).performClick();
        assertEquals(app().getString(R.string.password_and_retype_password), error(update.findViewById(R.id.etPassword)));
        assertTrue(update.findViewById(R.id.btn_update).isEnabled());
    }

    /** A profile update tapped with no network, or sent without a reply, can be sent again. */
    @Test
    public void profileUpdateCanBeSentAgainAfterNoNetworkOrNoReply() throws Exception {
        String email = newEmail();
        registerVolunteer(email, "secret1");
        ActivityUpdateData update = (ActivityUpdateData) logIn(email, "secret1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ok();
        pick(update, R.id.etRelation, "Father");
        type(update, R.id.etEmergencyName, "Aslam Khan");
        type(update, R.id.etEmergencyContact, "03007654321");
        type(update, R.id.etEmergencyAddress, "Lahore");
        // The active network is saved and cleared so the first tap finds no connection and leaves
        // the button enabled; it is then restored for the later tries.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        update.findViewById(R.id.btn_update).performClick();
        assertTrue(update.findViewById(R.id.btn_update).isEnabled());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The tap inside unreachable gets no reply, and afterwards the button is enabled again, so
        // the same form can be sent once more.
        unreachable(() -> {
            update.findViewById(R.id.btn_update).performClick();
            settle();
        });
        assertTrue(update.findViewById(R.id.btn_update).isEnabled());
        // The third tap, with network and a reply, goes through to the main screen.
        update.findViewById(R.id.btn_update).performClick();
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertStarted(update, ActivityMain.class);
    }

    /** A forgot-password request that got no reply can be sent again. */
    @Test
    public void forgotPasswordCanBeSentAgainAfterNoReply() throws Exception {
        ActivityForgetPassword forgot = Robolectric.buildActivity(ActivityForgetPassword.class).setup().get();
        type(forgot, R.id.etEmail, newEmail());
        // The request inside unreachable gets no reply; the enabled button afterwards lets the
        // next tap send it again.
        unreachable(() -> {
            forgot.findViewById(R.id.btnSubmit).performClick();
            settle();
        });
        assertTrue(forgot.findViewById(R.id.btnSubmit).isEnabled());
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No volunteer is registered with this email", message());
    }

    /** Taps register and returns the error the field got; the button stays enabled, so nothing was sent. */
    private static String refused(ActivityRegisterYourSelf form, int fieldId) {
        // Clearing the error first ensures the returned error came from this tap, and the button
        // still enabled after idling shows the checks stopped the send.
        TextView field = form.findViewById(fieldId);
        field.setError(null);
        form.findViewById(R.id.btnRegister).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.findViewById(R.id.btnRegister).isEnabled());
        return error(field);
    }

    private static String error(View field) {
        // String.valueOf gives "null" when the field has no error, so callers always compare
        // strings.
        return String.valueOf(((TextView) field).getError());
    }

    /** A new volunteer on the current server, with the log-in screen's button tapped. */
    private static ActivityLogin logInAsNewVolunteer() throws Exception {
        // The method returns right after the tap without waiting, so each caller waits for the
        // reply in its own way.
        String email = newEmail();
        registerVolunteer(email, "secret1");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.etUserName, email);
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }
}
