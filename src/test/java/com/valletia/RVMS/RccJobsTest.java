/*
 * Robolectric tests of the Rescue Cadet Corps screens reached from a logged-in ActivityMain: the
 * dashboard's three sections, emergency campaigns, feedback, the CSP dashboard with its
 * certificate and exam pickers, and the splash's version request. Screens are opened through open,
 * which calls replaceFragment and then settles, and are observed through shown, which reads
 * R.id.container. Dialog outcomes are read through after, which waits for a new latest alert, and
 * pick lists a picker's entries before clicking one. passAllCprExams sets up results by posting
 * the stub data's answer key directly. VersionCheckSplash records the splash's reply so that the
 * test can read it.
 */
package com.valletia.RVMS;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valletia.RVMS.CPR.activities.ActivityLogin;
import com.valletia.RVMS.CPR.activities.ActivityMain;
import com.valletia.RVMS.CPR.activities.ActivitySplash;
import com.valletia.RVMS.CPR.communication.WebBinder;
import com.valletia.RVMS.CPR.fragments.FragmentRVMSDashboard;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentCSPDashboard;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramExams;
import com.valletia.RVMS.CPR.fragments.communitysafetyprogram.FragmentSafetyProgramTutorials;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentNewDashBoard;
import com.valletia.RVMS.CPR.fragments.sections.FragmentEmergencyCampaign;
import com.valletia.RVMS.CPR.fragments.sections.FragmentFeedBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20-24: the Rescue Cadet Corps dashboard, emergency campaigns, feedback, the CSP dashboard and
 * the app-version check, run from a logged-in main screen against the stub server.
 */
public class RccJobsTest extends AppTest {

    // ---------------------------------------------------------------- job 20

    @Test
    public void rccDashboardOpensItsThreeSections() throws Exception {
        ActivityMain main = logInToMain();
        // Parallel arrays: tile i of the RCC dashboard must open sections[i].
        int[] tiles = {R.id.btnCommunitySafetyProgram, R.id.btnEmergencyCampaigns, R.id.btnFeedBack};
        Class<?>[] sections = {FragmentSafetyProgramTutorials.class, FragmentEmergencyCampaign.class, FragmentFeedBack.class};
        for (int i = 0; i < tiles.length; i++) {
            // The dashboard is reopened on each pass because the tapped tile replaces it in the
            // container.
            Fragment rcc = openRcc(main);
            assertEquals("Rescue Cadet Corps", ((TextView) main.findViewById(R.id.tvPageTitle)).getText().toString());
            rcc.requireView().findViewById(tiles[i]).performClick();
            settle();
            assertEquals(sections[i], shown(main).getClass());
        }
        // Back from the last section must land on FragmentNewDashBoard.
        main.onBackPressed();
        settle();
        assertTrue(shown(main).getClass().getName(), shown(main) instanceof FragmentNewDashBoard);
    }

    // ---------------------------------------------------------------- job 21

    @Test
    public void emergencyCampaignsOpenOnTapShowTheMapAndRegisterOnce() throws Exception {
        ActivityMain main = logInToMain();
        RecyclerView rv = openCampaigns(main);
        // Two campaign groups start closed, so the adapter has exactly two rows.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Flood Relief Camp", text(rv, 0, R.id.textView));
        assertEquals("Blood Donation Drive", text(rv, 1, R.id.textView));

        // Opening group 0 inserts its one campaign at position 1, giving 3 items; that campaign is
        // in Kasur.
        tap(rv, 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Kasur", text(rv, 1, R.id.tvLocation));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnLocation).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent carries a geo URI whose scheme-specific part is "lat,lng", checked here
        // to within 1e-4.
        Uri geo = map.getData();
        assertEquals("geo", geo.getScheme());
        String[] latLng = geo.getSchemeSpecificPart().split(",");
        assertEquals(31.1187, Double.parseDouble(latLng[0]), 1e-4);
        assertEquals(74.4463, Double.parseDouble(latLng[1]), 1e-4);

        // Registering shows a confirmation naming the campaign; its positive button returns to
        // FragmentNewDashBoard.
        AlertDialog registered = after(() -> rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRegister).performClick());
        assertEquals("You are registered for Flood Relief Camp", shadowOf(registered).getMessage().toString());
        registered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(shown(main) instanceof FragmentNewDashBoard);

        RecyclerView again = openCampaigns(main);
        tap(again, 0);
        // A second registration for the same campaign is refused by the server, and confirming the
        // refusal keeps the campaigns screen.
        AlertDialog refused = after(() -> again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRegister).performClick());
        assertEquals("You are already registered for this campaign", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown(main) instanceof FragmentEmergencyCampaign);
    }

    /** One group open at a time, each showing its own campaign; a repeated reply adds no groups. */
    @Test
    public void campaignGroupsOpenOneAtATimeAndAreNotDuplicated() throws Exception {
        ActivityMain main = logInToMain();
        RecyclerView rv = openCampaigns(main);
        // Tapping position 0 opens group 0 (3 items). Position 2 is then group 1's header, shifted
        // by the open row, and tapping it must close group 0 and open group 1, leaving 3 items
        // again.
        tap(rv, 0);
        tap(rv, 2);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Position 1 is now group 1's header and position 2 is its campaign in Lahore.
        assertEquals("Blood Donation Drive", text(rv, 1, R.id.textView));
        assertEquals("Lahore", text(rv, 2, R.id.tvLocation));

        // the view is built again (as when the screen comes back to the front): a second login reply
        Fragment campaigns = shown(main);
        // Detaching and attaching rebuilds the view, which handles the login reply again; the
        // groups must not be added a second time, so the count is 2.
        main.getSupportFragmentManager().beginTransaction().detach(campaigns).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(campaigns).commitNow();
        settle();
        RecyclerView rebuilt = layout(campaigns.requireView().findViewById(R.id.recyclerView));
        assertEquals(2, rebuilt.getAdapter().getItemCount());
    }

    @Test
    public void noCampaignsShowsNoRecordFound() throws Exception {
        JsonObject data = serverData();
        // An empty campaigns array must show tvNoRecFound and leave the list without an adapter.
        data.add("campaigns", new JsonArray());
        onServerWith(data, () -> {
            ActivityMain main = logInToMain();
            openRcc(main).requireView().findViewById(R.id.btnEmergencyCampaigns).performClick();
            settle();
            View tvNoRecFound = shown(main).requireView().findViewById(R.id.tvNoRecFound);
            assertEquals(View.VISIBLE, tvNoRecFound.getVisibility());
            assertNull(((RecyclerView) shown(main).requireView().findViewById(R.id.recyclerView)).getAdapter());
        });
    }

    // ---------------------------------------------------------------- job 22

    @Test
    public void feedbackNeedsDetailsAndSendsTheCategory() throws Exception {
        ActivityMain main = logInToMain();
        View feedback = openFeedback(main);
        // Kept so that the test can check that submitting with no details opens no new alert.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        feedback.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("Enter Detail First!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.findViewById(R.id.btnSubmit).isEnabled());
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());

        // Choosing the complaint category makes the reply name a complaint.
        feedback.findViewById(R.id.rbComplaint).performClick();
        ((EditText) feedback.findViewById(R.id.etDetails)).setText("The first aid kit at the camp is empty");
        AlertDialog received = after(() -> feedback.findViewById(R.id.btnSubmit).performClick());
        assertTrue(shadowOf(received).getMessage().toString(),
                shadowOf(received).getMessage().toString().startsWith("Thank you. Your complaint has been received"));
        received.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(shown(main) instanceof FragmentNewDashBoard);

        // blank details pass the screen's check; the server's refusal is shown
        View blank = openFeedback(main);
        ((EditText) blank.findViewById(R.id.etDetails)).setText("   ");
        AlertDialog refused = after(() -> blank.findViewById(R.id.btnSubmit).performClick());
        assertEquals("Please enter the details", shadowOf(refused).getMessage().toString());
        assertTrue(shown(main) instanceof FragmentFeedBack);
    }

    /** A post that gets no reply can be sent again; an expired session on opening goes to the log-in screen. */
    @Test
    public void feedbackCanBeSentAgainAndAnExpiredSessionLogsOut() throws Exception {
        ActivityMain main = logInToMain();
        View feedback = openFeedback(main);
        ((EditText) feedback.findViewById(R.id.etDetails)).setText("The first aid kit at the camp is empty");
        // A submit that gets no reply must leave the button enabled; the next submit, with the
        // server reachable, is received.
        unreachable(() -> {
            feedback.findViewById(R.id.btnSubmit).performClick();
            settle();
        });
        assertTrue(feedback.findViewById(R.id.btnSubmit).isEnabled());
        AlertDialog received = after(() -> feedback.findViewById(R.id.btnSubmit).performClick());
        assertTrue(shadowOf(received).getMessage().toString().startsWith("Thank you."));

        // Drains the activities the dashboard has started so far, leaving none queued before the
        // later checks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the location permission request of the dashboard
        }
        main = logInToMain();
        // Logging in elsewhere expires this session, so opening feedback toasts the expiry and
        // starts ActivityLogin.
        logInElsewhere();
        openRcc(main).requireView().findViewById(R.id.btnFeedBack).performClick();
        settle();
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        next(main, ActivityLogin.class);
    }

    // ---------------------------------------------------------------- job 23

    @Test
    public void cspDashboardOpensTutorialsExamsAndTheCertificate() throws Exception {
        ActivityMain main = logInToMain();
        View csp = openCsp(main);
        // The certificate row stays hidden until every CPR exam is passed, while btnCertificate
        // itself is visible and only toasts PleasePassAllExams.
        assertEquals(View.GONE, csp.findViewById(R.id.llCertificate).getVisibility());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the location permission request of the dashboard
        }
        assertTrue(csp.findViewById(R.id.btnCertificate).isShown());
        csp.findViewById(R.id.btnCertificate).performClick();
        assertEquals(main.getString(R.string.PleasePassAllExams), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        csp.findViewById(R.id.btnSafetyProgramExams).performClick();
        settle();
        View exams = shown(main).requireView();
        assertTrue(shown(main) instanceof FragmentSafetyProgramExams);
        // The course picker lists the three CPR courses in data order, and picking index 0 (CPR)
        // limits the exam picker to "CPR Exam".
        assertEquals(List.of("CPR", "Bleeding Control", "Road Safety"), pick(exams, R.id.etCourseType, 0));
        assertEquals(List.of("CPR Exam"), pick(exams, R.id.etExamName, 0));
        assertEquals("CPR", ((EditText) exams.findViewById(R.id.etCourseType)).getText().toString());
        assertEquals("CPR Exam", ((EditText) exams.findViewById(R.id.etExamName)).getText().toString());

        openCsp(main).findViewById(R.id.btnSafetyProgramTutorials).performClick();
        settle();
        assertTrue(shown(main) instanceof FragmentSafetyProgramTutorials);

        // After every type 1 course is passed on the server, a freshly opened CSP dashboard shows
        // the certificate row and opens a certificate link ending in "/1".
        passAllCprExams();
        View passed = openCsp(main);
        assertEquals(View.VISIBLE, passed.findViewById(R.id.llCertificate).getVisibility());
        passed.findViewById(R.id.btnCertificate).performClick();
        Intent certificate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, certificate.getAction());
        assertTrue(certificate.getDataString(), certificate.getDataString().startsWith(Keys.readUrl() + "certificate/"));
        assertTrue(certificate.getDataString(), certificate.getDataString().endsWith("/1"));
    }

    /** The pickers tapped before their lists have come are empty. */
    @Test
    public void examPickersTappedBeforeTheirListsAreEmpty() throws Exception {
        ActivityMain main = logInToMain();
        openCsp(main).findViewById(R.id.btnSafetyProgramExams).performClick();
        // Only the transaction runs, so the exams screen is shown before the login reply with the
        // courses is handled.
        main.getSupportFragmentManager().executePendingTransactions();
        // the login reply with the courses is not handled yet, and no course is picked for the exams
        View exams = shown(main).requireView();
        exams.findViewById(R.id.etCourseType).performClick();
        exams.findViewById(R.id.etExamName).performClick();
        settle();
        // The latest dialog is the exam picker, tapped second, and it has no entries.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        assertTrue(shown(main) instanceof FragmentSafetyProgramExams);
    }

    // ---------------------------------------------------------------- job 24

    /** The splash, with the reply its version check receives kept for the test (the app ignores it). */
    public static class VersionCheckSplash extends ActivitySplash {
        /**
         * Set after the super call as "requestCode:response"; it stays null until the reply
         * arrives.
         */
        String reply;

        @Override
        public void onPostExecution(String response, int requestCode) {
            super.onPostExecution(response, requestCode);
            reply = requestCode + ":" + response;
        }
    }

    @Test
    public void appVersionCheckReachesTheVersionService() throws Exception {
        grantLocation();
        VersionCheckSplash splash = Robolectric.buildActivity(VersionCheckSplash.class).setup().get();
        // Request code 5 is a single digit, so substring(2) strips "5:" and leaves the JSON body.
        splash.callGetMethod(5);
        waitFor(() -> splash.reply != null);
        assertTrue(splash.reply, splash.reply.startsWith("5:"));
        JSONObject version = new JSONObject(splash.reply.substring(2));
        assertTrue(version.getBoolean("status"));
        assertEquals("7", version.getString("versionCode"));
        assertEquals("1.0.5", version.getString("versionName"));
    }

    // ---------------------------------------------------------------- helpers

    /** Runs the main looper until every request in flight has been answered and handled. */
    private static Fragment shown(ActivityMain main) {
        // The fragment currently in R.id.container.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a screen as the app's own screens do (BaseActivity.replaceFragment) and waits for its replies. */
    private static Fragment open(ActivityMain main, Fragment fragment) {
        // Settles after replacing, so every reply the new screen requested has been handled before
        // it is returned.
        main.replaceFragment(fragment, false, false, true, "");
        settle();
        return shown(main);
    }

    private static Fragment openRcc(ActivityMain main) {
        return open(main, FragmentRVMSDashboard.getInstance(new Bundle(), main.getString(R.string.header), -1));
    }

    private static View openCsp(ActivityMain main) {
        return open(main, FragmentCSPDashboard.getInstance(new Bundle(), main.getString(R.string.header), -1)).requireView();
    }

    private static RecyclerView openCampaigns(ActivityMain main) {
        openRcc(main).requireView().findViewById(R.id.btnEmergencyCampaigns).performClick();
        settle();
        assertTrue(shown(main) instanceof FragmentEmergencyCampaign);
        return layout(shown(main).requireView().findViewById(R.id.recyclerView));
    }

    private static View openFeedback(ActivityMain main) {
        openRcc(main).requireView().findViewById(R.id.btnFeedBack).performClick();
        settle();
        assertTrue(shown(main) instanceof FragmentFeedBack);
        return shown(main).requireView();
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Lays the list out at a fixed 1080 by 10000 so that view holders exist for every position
        // of the short lists used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv;
    }

    /** Taps the row at this position (a group row opens or closes its group). */
    private static void tap(RecyclerView rv, int position) {
        // Runs the looper after the click and lays out again, so holders for inserted or removed
        // rows exist at their new positions.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        layout(rv);
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The alert dialog shown after the action and its replies. */
    private static AlertDialog after(Runnable action) {
        // Compares by identity with the alert that was latest before the action, so only a newly
        // created dialog ends the wait. It then settles and requires the dialog to be showing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Opens a picker, returns its entries and picks the one at this position. */
    private static List<String> pick(View screen, int field, int position) {
        // Reads every entry through toString before clicking, so the returned list shows what was
        // offered even when the click changes the screen.
        AlertDialog picker = after(() -> screen.findViewById(field).performClick());
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            entries.add(String.valueOf(picker.getListView().getAdapter().getItem(i)));
        }
        shadowOf(picker).clickOnItem(position);
        settle();
        return entries;
    }

    /** The stub server's data file. */
    /** Passes every CPR course (type 1) with the answer key of the server's data, as the exam screen posts it. */
    private static void passAllCprExams() throws Exception {
        // Only courses with course_type_id "1" are posted. Each question is answered with its own
        // "answer" field from the data and sent to results/ with exam_flag "2", which must yield
        // "pass".
        for (JsonElement element : serverData().getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (!course.get("course_type_id").getAsString().equals("1")) {
                continue;
            }
            JsonObject exam = course.getAsJsonObject("exam");
            org.json.JSONArray answers = new org.json.JSONArray();
            for (JsonElement question : exam.getAsJsonArray("questions")) {
                answers.put(new JSONObject().put("q_id", question.getAsJsonObject().get("q_id").getAsString())
                        .put("a_id", question.getAsJsonObject().get("answer").getAsString()));
            }
            JSONObject paper = new JSONObject().put("exam_id", exam.get("e_id").getAsString()).put("exam_flag", "2")
                    .put("Answers", answers);
            String reply = WebBinder.doPost(paper, Keys.readUrl() + "results/", app());
            assertEquals(reply, "pass", new JSONObject(reply).getString("result"));
        }
    }
}
