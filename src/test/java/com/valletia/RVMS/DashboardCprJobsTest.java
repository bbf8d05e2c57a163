/*
 * Drives the logged-in app through Robolectric against the stub server and checks the fragments
 * that fill R.id.container, along with the toasts, dialogs and started intents. Every test begins
 * with logInToMain, which registers its own volunteer, so tests sharing one server do not see each
 * other's progress. The helpers tap, card and row advance the main looper and lay out
 * RecyclerViews so that view holders exist before the test touches them. openExam, takeExam and
 * result chain the exam flow from a course card, through the exam picker and the question list, to
 * the server's result dialog. grant runs before each test.
 */
package com.valletia.RVMS;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.activities.ActivityMain;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.fragments.FragmentRVMSDashboard;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentExamStart;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramExams;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramTutorials;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentTutorials;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentNewDashBoard;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPDashboard;
import com.valletia.RVMS.CPR.fragments.sections.FragmentFeedBack;
import com.valletia.RVMS.CPR.modelentities.SISUserProfileModel;
import com.valletia.RVMS.CPR.modelentities.rvms_models.CspObject;
import com.valletia.RVMS.CPR.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9-14: the dashboard, log-out/back/exit, session expiry, the CPR course cards and certificate,
 * the tutorials and the CPR exam, run from the dashboard against the stub server.
 */
public class DashboardCprJobsTest extends AppTest {
    /**
     * These are view ids of answer options in the exam's question rows, ticked with findViewById.
     * On the first course, RIGHT_1 scores 4 of 4 and WRONG_1 scores 0 of 4. RIGHT_2 and RIGHT_3
     * pass the second and third courses, which courseCardsUnlockInOrderUntilTheCertificate relies
     * on.
     */
    private static final int[] RIGHT_1 = {102, 104, 107, 111}, WRONG_1 = {101, 105, 108, 110};
    private static final int[] RIGHT_2 = {113, 116, 120, 122}, RIGHT_3 = {125, 128, 131, 134};

    /** Waits until every request the app sent is answered and its reply handled. */
    private static Fragment screen(ActivityMain main) {
        // Idling first commits pending fragment transactions, so the container holds the fragment
        // a click just asked for.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Idles before the click so the target view from the last transaction exists. After the click,
     * settle waits for any request it sent and for the reply to be handled, and only then is the
     * new screen read.
     */
    private static Fragment tap(ActivityMain main, int id) {
        ShadowLooper.idleMainLooper();
        main.findViewById(id).performClick();
        settle();
        return screen(main);
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed 1080 by 10000 pixel layout gives every row of these short lists a bound holder.
        // Without it, findViewHolderForAdapterPosition returns null and itemView throws.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(10000, EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View card(ActivityMain main, int position) {
        // The course list and the exam's question list both use R.id.rvIds, so card reads
        // whichever of the two is on screen.
        return row(main.findViewById(R.id.rvIds), position);
    }

    private static AlertDialog alert() {
        // This is only the most recently shown AlertDialog, so callers must read it before
        // anything else opens a dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into the text "null" instead of throwing, which
        // keeps assertion messages readable.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** From the CPR list: the card's Exam, the exam picked, the exam opened and the answers ticked. */
    private static void openExam(ActivityMain main, int position, int... options) {
        card(main, position).findViewById(R.id.btnExam).performClick();
        settle();
        // Tapping the exam name field opens a list dialog, and picking its first item selects the
        // exam that Start opens.
        main.findViewById(R.id.etExamName).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(alert()).clickOnItem(0);
        assertTrue(tap(main, R.id.btnStart) instanceof FragmentExamStart);
        // Start shows an info dialog whose message begins with the question count; the stub's CPR
        // exam has four questions.
        assertTrue(message(alert()), message(alert()).startsWith("Total Number of Questions = 4"));
        RecyclerView questions = main.findViewById(R.id.rvIds);
        // Laying out the question list binds every row, so each option id can be found from the
        // RecyclerView itself across all rows.
        row(questions, 0);
        for (int option : options) {
            questions.findViewById(option).performClick();
        }
    }

    /** Takes the exam of the card at the position from the dashboard; returns the server's verdict, back on the dashboard. */
    private static String takeExam(ActivityMain main, int position, int... options) {
        // Starts and ends on the dashboard: the CPR tile opens the course list, and result's
        // dialog button leaves the exam, as cprExamGradedByTheServer asserts.
        tap(main, R.id.btn_cpr);
        openExam(main, position, options);
        tap(main, R.id.btnSubmit);
        return result();
    }

    /** The result dialog's message; its button leaves the exam. */
    private static String result() {
        AlertDialog dialog = alert();
        String message = message(dialog);
        // The message is read before the click because the positive button dismisses the dialog
        // and leaves the exam screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /**
     * Grants both location permissions before each test.
     * deniedLocationIsNotAskedAgainAndListenersGoWithTheirScreen revokes them itself where it
     * needs a denial.
     */
    @Before
    public void grant() {
        grantLocation();
    }

    @Test
    public void dashboardTilesOpenTheirSections() throws Exception {
        ActivityMain main = logInToMain();
        assertTrue(screen(main) instanceof FragmentNewDashBoard);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRCC).getVisibility());
        assertEquals("CPR", ((TextView) main.findViewById(R.id.tv_cpr)).getText().toString());
        assertTrue(tap(main, R.id.btn_cpr) instanceof FragmentSafetyProgramTutorials);
        main.onBackPressed();
        assertTrue(tap(main, R.id.btnPLSP) instanceof FragmentPLSPDashboard);
        // Opening PLSP stores course type 2, which Utils reads back from the activity's storage.
        assertEquals(2, Utils.getCourseTypeID(main));
        main.onBackPressed();
        assertTrue(tap(main, R.id.btnRCC) instanceof FragmentRVMSDashboard);
        assertEquals("Rescue Cadet Corps", ((TextView) main.findViewById(R.id.tvPageTitle)).getText().toString());
        main.onBackPressed();
        assertTrue(tap(main, R.id.btnFeedBack) instanceof FragmentFeedBack);

        // an SIS user's stored profile hides the RCC tile
        Utils.saveProfile(new Gson().fromJson("{\"sis_user\":\"Y\"}", SISUserProfileModel.class), Globals.PrefKeys.ProfileListKey, app());
        // The new activity reads the stored profile during setup, so the saved SIS flag applies
        // without logging in again.
        ActivityMain sis = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(View.GONE, sis.findViewById(R.id.btnRCC).getVisibility());
    }

    @Test
    public void logOutBackAndExit() throws Exception {
        ActivityMain main = logInToMain();
        tap(main, R.id.btn_cpr);
        main.onBackPressed();
        assertTrue(screen(main) instanceof FragmentNewDashBoard);

        // Back on the dashboard opens an exit dialog instead of finishing. Cancel only dismisses
        // it, and Okay finishes the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertTrue(main.isFinishing());

        // A new login is needed because the previous activity is already finishing.
        main = logInToMain();
        main.findViewById(R.id.ivLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertTrue(main.isFinishing());
        // Log-out clears the keep-login flag and starts ActivityLogin, which next checks is the
        // last activity started.
        assertFalse(Utils.getKeepLogin(main));
        next(main, ActivityLogin.class);
    }

    @Test
    public void deniedLocationIsNotAskedAgainAndListenersGoWithTheirScreen() throws Exception {
        ActivityMain main = logInToMain();
        // Denies both permissions and then builds a new activity, so its setup asks for them
        // again.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Answering with two denials must not lead to a second request: the last recorded request
        // must still be the same object.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main).getLastRequestedPermission() == asked);

        // back from a section leaves no location listener of its screen behind
        grantLocation();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLocationManager locations = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // Counts the listeners registered while the dashboard is showing, so the later comparison
        // isolates any listener the CPR section leaves behind.
        int onDashboard = locations.getLocationUpdateListeners().size();
        tap(main, R.id.btn_cpr);
        main.onBackPressed();
        assertTrue(screen(main) instanceof FragmentNewDashBoard);
        assertEquals(onDashboard, locations.getLocationUpdateListeners().size());
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        ActivityMain main = logInToMain();
        // A second login for the same volunteer replaces the server token, so the request the CPR
        // tap sends gets the session-expired reply.
        logInElsewhere();
        tap(main, R.id.btn_cpr);
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        next(main, ActivityLogin.class);

        // the exam screen checks for it too
        main = logInToMain();
        tap(main, R.id.btn_cpr);
        logInElsewhere();
        // Clears earlier toasts so the assertion below sees only the toast caused by the Exam
        // button.
        ShadowToast.reset();
        card(main, 0).findViewById(R.id.btnExam).performClick();
        settle();
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        next(main, ActivityLogin.class);
    }

    @Test
    public void courseCardsUnlockInOrderUntilTheCertificate() throws Exception {
        ActivityMain main = logInToMain();
        tap(main, R.id.btn_cpr);
        // The stub data has three courses: CPR, Bleeding Control and Road Safety. Only the first
        // card is unlocked at the start.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rvIds)).getAdapter().getItemCount());
        assertEquals("CPR", ((TextView) card(main, 0).findViewById(R.id.tvCourseName)).getText().toString());
        assertEquals(View.VISIBLE, card(main, 0).findViewById(R.id.ll_parent_layout).getVisibility());
        assertEquals(View.GONE, card(main, 1).findViewById(R.id.ll_parent_layout).getVisibility());
        // The already-passed block stays hidden until all three courses are passed.
        assertEquals(View.GONE, main.findViewById(R.id.llAlreadyPass).getVisibility());
        main.onBackPressed();

        assertTrue(takeExam(main, 0, RIGHT_1).endsWith("You passed."));
        tap(main, R.id.btn_cpr);
        // the passed course stays shown and says so; the next is open; the last is still locked
        card(main, 0).findViewById(R.id.btnExam).performClick();
        assertEquals("Already Passed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, card(main, 1).findViewById(R.id.ll_parent_layout).getVisibility());
        assertEquals(View.GONE, card(main, 2).findViewById(R.id.ll_parent_layout).getVisibility());
        // Tapping a locked card shows a dialog, and its OK button dismisses it.
        card(main, 2).performClick();
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        locked.findViewById(R.id.btnOk).performClick();
        assertFalse(locked.isShowing());
        main.onBackPressed();

        // Passing the remaining two courses swaps the list row for the already-passed block and
        // the certificate button.
        takeExam(main, 1, RIGHT_2);
        takeExam(main, 2, RIGHT_3);
        tap(main, R.id.btn_cpr);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAlreadyPass).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llListRow).getVisibility());
        main.findViewById(R.id.btnCertificate).performClick();
        Intent certificate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, certificate.getAction());
        // The certificate opens as a VIEW intent on a URL built from the server base, the stored
        // profile id and a trailing 1.
        assertEquals(Keys.readUrl() + "certificate/" + Utils.getProfile(Globals.PrefKeys.ProfileListKey, app()).getId() + "/1",
                certificate.getDataString());
    }

    @Test
    public void tutorialsOpenTheirLinks() throws Exception {
        ActivityMain main = logInToMain();
        tap(main, R.id.btn_cpr);
        // The arrow expands the card in place, and settle waits for the tutorial request that
        // fills the inline list.
        card(main, 0).findViewById(R.id.iv_arrow_forward).performClick();
        settle();
        RecyclerView inline = card(main, 0).findViewById(R.id.rv_tutorial);
        // Of the four tutorials, row 0 has a document link, row 1 has neither a document nor a
        // video, and row 3 has a video.
        assertEquals(4, inline.getAdapter().getItemCount());
        row(inline, 0).findViewById(R.id.btnDocument).performClick();
        assertEquals(Keys.readUrl() + "media/cpr-steps", shadowOf(main).getNextStartedActivity().getDataString());
        row(inline, 1).findViewById(R.id.btnDocument).performClick();
        assertEquals(main.getString(R.string.NoDocumentAttached), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(inline, 1).findViewById(R.id.btnVideo).getVisibility());
        // a tutorial whose position is past the last course
        row(inline, 3).findViewById(R.id.btnVideo).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Keys.readUrl() + "media/aed-video", video.getDataString());

        // The Tutorial button replaces the course list with the full FragmentTutorials screen
        // instead of the inline list.
        card(main, 0).findViewById(R.id.btnTutorial).performClick();
        settle();
        assertTrue(screen(main) instanceof FragmentTutorials);
        RecyclerView list = main.findViewById(R.id.rvRecords);
        assertEquals("Hands-only CPR", ((TextView) row(list, 2).findViewById(R.id.tvTutorialName)).getText().toString());
        row(list, 2).findViewById(R.id.btnDocument).performClick();
        assertEquals(Keys.readUrl() + "media/hands-only-cpr", shadowOf(main).getNextStartedActivity().getDataString());
        row(list, 1).findViewById(R.id.btnDocument).performClick();
        assertEquals(main.getString(R.string.NoDocumentAttached), ShadowToast.getTextOfLatestToast());
        // The back button returns to the course list fragment.
        assertTrue(tap(main, R.id.btn_back) instanceof FragmentSafetyProgramTutorials);
    }

    /** Each screen shows the course it was made for, even when another was made before it built its views. */
    @Test
    public void tutorialsAndExamsKeepTheirOwnCourse() throws Exception {
        ActivityMain main = logInToMain();
        // Both getInstance calls run before replaceFragment, so any state the two instances share
        // would hold CPR. The Road Safety screen must still load its own tutorials, the first of
        // which is Safe crossing.
        Fragment tutorials = FragmentTutorials.getInstance(course("3", "Road Safety"), "", -1);
        FragmentTutorials.getInstance(course("1", "CPR"), "", -1);
        main.replaceFragment(tutorials, false, false, true, "");
        settle();
        assertEquals("Safe crossing", ((TextView) row(main.findViewById(R.id.rvRecords), 0).findViewById(R.id.tvTutorialName)).getText().toString());

        Fragment exams = FragmentSafetyProgramExams.getInstance(course("3", "Road Safety"), "", -1);
        FragmentSafetyProgramExams.getInstance(course("1", "CPR"), "", -1);
        main.replaceFragment(exams, false, false, true, "");
        settle();
        assertEquals("Road Safety", ((EditText) main.findViewById(R.id.etCourseType)).getText().toString());
    }

    /** The arguments a course card gives its tutorials and exams. */
    private static Bundle course(String id, String name) {
        // Builds the same two arguments a card passes: the course as a parcelable CspObject and
        // the stored volunteer id.
        CspObject course = new CspObject();
        course.setCourse_id(id);
        course.setCourse_name(name);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Globals.Arguments.COURSE, course);
        bundle.putString(Globals.Arguments.VOLUNTEER_ID, Utils.getProfile(Globals.PrefKeys.ProfileListKey, app()).getId());
        return bundle;
    }

    @Test
    public void courseCardsAndTheirTutorialsShowOnlyTheirOwnStateWhenAHolderIsBoundAgain() throws Exception {
        ActivityMain main = logInToMain();
        tap(main, R.id.btn_cpr);
        // CPR (open), Bleeding Control and Road Safety (locked), each holder bound to another course
        RecyclerView rv = main.findViewById(R.id.rvIds);
        View cpr = card(main, 0), bleeding = card(main, 1), roadSafety = card(main, 2);
        // The course image size in Road Safety's own holder is the reference for checking the
        // rebound Bleeding Control holder.
        ViewGroup.LayoutParams own = roadSafety.findViewById(R.id.iv_course).getLayoutParams();
        // Calling onBindViewHolder on another position's holder mimics recycling: the holder laid
        // out for position 1 now shows position 2.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(bleeding), 2);
        ViewGroup.LayoutParams reused = bleeding.findViewById(R.id.iv_course).getLayoutParams();
        assertEquals(own.width + "x" + own.height, reused.width + "x" + reused.height);
        // Rebinding a locked holder to the open CPR course must undo the locked styling, leaving
        // the layout visible, alpha at 1 and no image background.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(roadSafety), 0);
        assertEquals(View.VISIBLE, roadSafety.findViewById(R.id.ll_parent_layout).getVisibility());
        assertEquals(1f, roadSafety.findViewById(R.id.tvSr).getAlpha(), 0f);
        assertNull(roadSafety.findViewById(R.id.iv_course).getBackground());

        // the expanded CPR card: the holder of a tutorial with a video bound to one without, then the card to another course
        cpr.findViewById(R.id.iv_arrow_forward).performClick();
        settle();
        RecyclerView inline = cpr.findViewById(R.id.rv_tutorial);
        View tutorial = row(inline, 3);
        // Row 3 has a video and row 1 has none, so binding row 3's holder to row 1 must hide the
        // video button.
        inline.getAdapter().onBindViewHolder(inline.getChildViewHolder(tutorial), 1);
        assertEquals(View.GONE, tutorial.findViewById(R.id.btnVideo).getVisibility());
        // Binding the expanded CPR holder to Bleeding Control must collapse its inline tutorial
        // list.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(cpr), 1);
        assertEquals(View.GONE, cpr.findViewById(R.id.ll_tutorial).getVisibility());
    }

    @Test
    public void cprExamGradedByTheServer() throws Exception {
        ActivityMain main = logInToMain();
        String failed = takeExam(main, 0, WRONG_1);
        // The server grades the exam, reports the count of correct answers and requires 70% to
        // pass.
        assertTrue(failed, failed.contains("0 of 4 correct") && failed.endsWith("You did not pass: 70% is needed."));
        assertTrue(screen(main) instanceof FragmentNewDashBoard);
        String passed = takeExam(main, 0, RIGHT_1);
        assertTrue(passed, passed.contains("4 of 4 correct"));
        tap(main, R.id.btn_cpr);
        // Passing CPR unlocks the second card, Bleeding Control.
        assertEquals("Bleeding Control", ((TextView) card(main, 1).findViewById(R.id.tvCourseName)).getText().toString());
        assertEquals(View.VISIBLE, card(main, 1).findViewById(R.id.ll_parent_layout).getVisibility());
    }

    @Test
    public void examAnswerStaysTickedWhenItsRowIsBoundAgain() throws Exception {
        ActivityMain main = logInToMain();
        tap(main, R.id.btn_cpr);
        // Ticks one answer, then binds the first holder to question 2 and back twice, as scrolling
        // would. The tick must be restored from the stored answer each time.
        openExam(main, 0, RIGHT_1[0]);
        RecyclerView questions = main.findViewById(R.id.rvIds);
        RecyclerView.ViewHolder first = questions.findViewHolderForAdapterPosition(0);
        for (int i = 0; i < 2; i++) {
            questions.getAdapter().onBindViewHolder(first, 1);
            questions.getAdapter().onBindViewHolder(first, 0);
        }
        assertTrue(((RadioButton) first.itemView.findViewById(RIGHT_1[0])).isChecked());
        tap(main, R.id.btnSubmit);
        // Only the single ticked answer counts, so the score is 1 of 4.
        assertTrue(result().contains("1 of 4 correct"));
    }

    @Test
    public void examTimerSubmitsOnceAndAnswersBelongToTheirAttempt() throws Exception {
        ActivityMain main = logInToMain();
        // time out: the answers so far are submitted by themselves
        tap(main, R.id.btn_cpr);
        openExam(main, 0, WRONG_1[0], WRONG_1[1]);
        // Advancing the looper clock ten minutes runs the countdown out. The timer then submits
        // the two wrong answers by itself and hides the question layout.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        settle();
        assertEquals("TIME'S UP!!", ((TextView) main.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.llMain).getVisibility());
        assertTrue(result().contains("0 of 4 correct"));

        // a submitted exam is not submitted again when its time runs out; a new attempt starts without answers
        tap(main, R.id.btn_cpr);
        openExam(main, 0, RIGHT_1[0], RIGHT_1[1]);
        tap(main, R.id.btnSubmit);
        AlertDialog first = alert();
        assertTrue(message(first).contains("2 of 4 correct"));
        // Running past the time limit after a manual submit must not produce a second result
        // dialog: the latest alert must still be the first one.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        settle();
        assertTrue(alert() == first);
        result();
        tap(main, R.id.btn_cpr);
        // A new attempt ticking one right answer scores 1 of 4, which shows the two ticks from the
        // previous attempt were not carried over.
        openExam(main, 0, RIGHT_1[2]);
        tap(main, R.id.btnSubmit);
        assertTrue(result().contains("1 of 4 correct"));
    }

    /** An exam whose question list is empty starts no countdown, and Submit still hands it in. */
    @Test
    public void examWithoutQuestionsCanBeSubmitted() throws Exception {
        JsonObject data = serverData();
        // Empties the first course's question list in a copy of the stub data, which a second
        // server serves inside onServerWith.
        data.getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonObject("exam").add("questions", new JsonArray());
        onServerWith(data, () -> {
            // the exam screen made for the first time, as after a fresh start of the app
            FragmentExamStart.fragment = null;
            ActivityMain main = logInToMain();
            tap(main, R.id.btn_cpr);
            card(main, 0).findViewById(R.id.btnExam).performClick();
            settle();
            main.findViewById(R.id.etExamName).performClick();
            ShadowLooper.idleMainLooper();
            shadowOf(alert()).clickOnItem(0);
            assertTrue(tap(main, R.id.btnStart) instanceof FragmentExamStart);
            // With no questions, the start dialog shows the no-record text instead of a question
            // count.
            assertEquals(main.getString(R.string.no_Record_found), message(alert()));
            tap(main, R.id.btnSubmit);
            // Submitting with no questions still reaches the server, which reports 0 of 0 correct.
            assertTrue(message(alert()), result().contains("0 of 0 correct"));
        });
    }
}
