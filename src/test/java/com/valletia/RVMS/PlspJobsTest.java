/*
 * Robolectric tests that drive the PLSP screens of a logged-in ActivityMain against the stub
 * server, from the course list through pre-test, post-test list, post-test and questionnaire to
 * the exam setup with pickers. Each test first assigns main from logInToMain, and the private step
 * helpers then chain: openPlspDashboardAndTapCourses and coursesOfListing give the course rows;
 * startPreTest, passPreTestToPostTestList, postTestList and openPostTest walk further in that
 * order. Results can instead be set up directly with postTest, which sends an answer sheet to the
 * results/ endpoint through WebBinder. Screens are observed through top and screen, which read the
 * fragment in R.id.container. Lists are forced through a fixed-size layout with laidOut so their
 * rows exist as children.
 */
package com.valletia.RVMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valletia.RVMS.CPR.activities.ActivityMain;
import com.valletia.RVMS.CPR.communication.WebBinder;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentCourseListing;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentDemoExam;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPDashboard;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPExamStart;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPExamsLayout;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPProgramExam;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPProgramTutorials;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPLSPTutorials;
import com.valletia.RVMS.CPR.fragments.plsp.FragmentPSLPFeedBack;
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
import com.valletia.RVMS.CPR.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15-19 (the PLSP section): pre-test course list, pre-test in the chosen language, post-test list and
 * tutorials, post-test exam and the PLSP questionnaire, and the exam screen with pickers.
 * PLSP courses in the stub data: 4 "Life Saving Skills" (exam 4, key 137 140 143) and
 * 5 "Fire and Earthquake Safety" (exam 5, key 146 149 152).
 */
public class PlspJobsTest extends AppTest {
    /**
     * Assigned at the start of every test before any helper runs; top, screen, postTest,
     * leaveAndComeBack and the step helpers all read it.
     */
    private ActivityMain main;

    @Test
    public void job15_preTestCourseListGatesCoursesAndShowsCertificateWhenAllPassed() throws Exception {
        main = logInToMain();
        RecyclerView rv = openCourseListing();
        // The stub data holds two PLSP courses, so the list has exactly two rows in data order.
        // Only the first is open, so tapping the second shows a dialog with btnOk and the listing
        // stays on top.
        assertEquals(2, rv.getChildCount());
        assertEquals("Life Saving Skills", text(rv.getChildAt(0), R.id.tvCourseName));
        assertEquals("Fire and Earthquake Safety", text(rv.getChildAt(1), R.id.tvCourseName));
        rv.getChildAt(1).performClick();
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing() && locked.findViewById(R.id.btnOk) != null);
        assertTrue(top() instanceof FragmentCourseListing);

        // Passes both exams straight through the server: exam 4 gets questions 13, 14 and 15
        // answered 137, 140 and 143, and exam 5 gets questions 16 to 18 answered with its key.
        postTest("4", 13, "137", "140", "143");
        postTest("5", 16, "146", "149", "152");
        // The listing is opened again so that it asks the server afresh; the results just posted
        // are not yet reflected in the list created earlier.
        FragmentCourseListing listing = (FragmentCourseListing) openPlspDashboardAndTapCourses();
        // The passed state comes from a reply, so the test waits for llAlreadyPass to appear and
        // then checks that the course rows are hidden.
        waitFor(() -> listing.getView().findViewById(R.id.llAlreadyPass).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, listing.getView().findViewById(R.id.rvIds).getVisibility());
        listing.getView().findViewById(R.id.btnCertificate).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The certificate link ends with the volunteer id and "/2"; the CSP certificate checked in
        // RccJobsTest ends with "/1".
        assertTrue(viewer.getDataString(), viewer.getDataString().endsWith("/certificate/" + Utils.VID(main) + "/2"));
    }

    @Test
    public void preTestCourseListShowsAnOpenCourseUndimmedInTheHolderOfALockedOne() throws Exception {
        main = logInToMain();
        RecyclerView rv = openCourseListing();
        View locked = rv.getChildAt(1);
        // Binds the locked row's holder with the data of the open course at position 0. The bind
        // must reset the alpha on the row and on its name to 1, not only lower it for locked
        // courses.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(locked), 0);
        assertEquals(1f, locked.getAlpha(), 0f);
        assertEquals(1f, locked.findViewById(R.id.tvCourseName).getAlpha(), 0f);
    }

    @Test
    public void job16_preTestInTheChosenLanguageIsGradedAndOpensThePostTestList() throws Exception {
        main = logInToMain();
        // Starts the pre-test of course 4 with the English radio button selected.
        FragmentDemoExam exam = startPreTest(R.id.rb_english);
        RecyclerView rv = laidOut(exam.getView(), R.id.rvIds);
        assertEquals("1 : Who is put in the recovery position?", text(rv.getChildAt(0), R.id.tvQuestion));
        // Each option view's id is its answer id, so findViewById(137) finds the first answer of
        // question 1.
        assertEquals("An unconscious person who is breathing", ((TextView) rv.findViewById(137)).getText().toString());
        // When the exam opens, an info alert with the question count is already showing.
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Total Number of Questions = 3"));
        // 137 is right for question 1, 141 is wrong for question 2 (the key is 140), and question
        // 3 is left blank, which gives "1 of 3 correct".
        rv.findViewById(137).performClick();
        rv.findViewById(141).performClick();
        exam.getView().findViewById(R.id.btnSubmit).performClick();
        AlertDialog result = waitForAlert("Pre-test, Life Saving Skills Exam: 1 of 3 correct");
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a pre-test is not recorded: the same course is still the one open in the post-test list
        RecyclerView postTests = postTestList();
        assertEquals("Life Saving Skills", text(postTests.getChildAt(0), R.id.tvCourseName));
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.tv_post_test).getVisibility());
    }

    /**
     * Opens the post-test list by passing the pre-test with the full key, then checks both PLSP
     * courses and their tutorials.
     */
    @Test
    public void job17_postTestListHasThePlspCoursesAndTheirTutorials() throws Exception {
        main = logInToMain();
        RecyclerView rv = passPreTestToPostTestList();
        assertEquals(2, rv.getChildCount());
        assertEquals("Fire and Earthquake Safety", text(rv.getChildAt(1), R.id.tvCourseName));

        // The arrow expands the row's inline tutorial list, which fills from a reply with the two
        // tutorials of course 4.
        rv.getChildAt(0).findViewById(R.id.iv_arrow_forward).performClick();
        RecyclerView inline = rv.getChildAt(0).findViewById(R.id.rv_tutorial);
        waitFor(() -> inline.getAdapter().getItemCount() == 2);

        // btnTutorial opens the full tutorial screen for the same course instead.
        rv.getChildAt(0).findViewById(R.id.btnTutorial).performClick();
        FragmentPLSPTutorials tutorials = screen(FragmentPLSPTutorials.class);
        waitFor(() -> ((RecyclerView) tutorials.getView().findViewById(R.id.rvRecords)).getAdapter() != null);
        RecyclerView list = laidOut(tutorials.getView(), R.id.rvRecords);
        assertEquals("Recovery position and choking", text(list.getChildAt(0), R.id.tvTutorialName));
        assertEquals("Burns", text(list.getChildAt(1), R.id.tvTutorialName));
        // The second tutorial has no document, so it only shows a toast. The first tutorial opens
        // an activity whose data ends in its media path.
        list.getChildAt(1).findViewById(R.id.btnDocument).performClick();
        assertEquals(main.getString(R.string.NoDocumentAttached), ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.btnDocument).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/media/recovery-choking"));
    }

    @Test
    public void postTestListRowsShowOnlyTheirOwnStateWhenAHolderIsBoundAgain() throws Exception {
        main = logInToMain();
        RecyclerView rv = passPreTestToPostTestList();
        // Row 0 is the open course and row 1 is the locked one, as laid out by
        // passPreTestToPostTestList.
        View open = rv.getChildAt(0), locked = rv.getChildAt(1);
        open.findViewById(R.id.iv_arrow_forward).performClick();
        waitFor(() -> ((RecyclerView) open.findViewById(R.id.rv_tutorial)).getAdapter().getItemCount() == 2);
        // Binds the expanded row's holder with the locked course's data. Its inline tutorial panel
        // must then be hidden rather than kept from the previous bind.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(open), 1);
        assertEquals(View.GONE, open.findViewById(R.id.ll_tutorial).getVisibility());
        // Binds the locked row's holder with the open course's data, so the dimming from the
        // previous bind must be undone.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(locked), 0);
        assertEquals(1f, locked.findViewById(R.id.tvCourseName).getAlpha(), 0f);
    }

    @Test
    public void postTestListIgnoresTheCprCertificate() throws Exception {
        main = logInToMain();
        // Passes the three CPR exams 1 to 3, whose questions start at 1, 5 and 9 and have four
        // questions each. The PLSP post-test list must still show its courses, not the
        // already-passed panel.
        postTest("1", 1, "102", "104", "107", "111");
        postTest("2", 5, "113", "116", "120", "122");
        postTest("3", 9, "125", "128", "131", "134");
        RecyclerView rv = passPreTestToPostTestList();
        assertEquals(View.GONE, top().getView().findViewById(R.id.llAlreadyPass).getVisibility());
        assertEquals("Life Saving Skills", text(rv.getChildAt(0), R.id.tvCourseName));
    }

    @Test
    public void job18_postTestPassedOpensTheQuestionnaireWhichNeedsEveryAnswer() throws Exception {
        main = logInToMain();
        // The post-test is reached only after passing the pre-test; openPostTest runs that path
        // and taps the first course's exam.
        FragmentPLSPExamStart exam = openPostTest();
        RecyclerView rv = laidOut(exam.getView(), R.id.rvIds);
        assertEquals(View.VISIBLE, exam.getView().findViewById(R.id.llMain).getVisibility());
        assertEquals(View.VISIBLE, exam.getView().findViewById(R.id.tvTime).getVisibility());
        assertEquals(3, rv.getChildCount());
        // The full key of exam 4 gives 3 of 3 (100%), which passes and leads on to the
        // questionnaire.
        for (int option : new int[]{137, 140, 143}) {
            rv.findViewById(option).performClick();
        }
        exam.getView().findViewById(R.id.btnSubmit).performClick();
        waitForAlert("3 of 3 correct (100%). You passed.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FragmentPSLPFeedBack feedback = screen(FragmentPSLPFeedBack.class);
        waitFor(() -> ((RecyclerView) feedback.getView().findViewById(R.id.rv_feedback)).getAdapter() != null);
        RecyclerView questions = laidOut(feedback.getView(), R.id.rv_feedback);
        assertEquals(3, questions.getChildCount());
        assertEquals("1 : How useful were the tutorials?", text(questions.getChildAt(0), R.id.tv_english));
        // Only rows 0 and 1 get a grade here. Submitting then shows the "answer all" toast and the
        // questionnaire stays on top.
        grade(questions, 0, 0);
        grade(questions, 1, 1);
        feedback.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Answer All Questions!", ShadowToast.getTextOfLatestToast());
        assertTrue(top() == feedback);
        // Once row 2 also has a grade (its fourth button), submitting is accepted and the app
        // returns to the course listing with a thank-you toast.
        grade(questions, 2, 3);
        feedback.getView().findViewById(R.id.btn_submit).performClick();

        screen(FragmentCourseListing.class);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        RecyclerView courses = coursesOfListing();
        // Course 4 is now passed, so tapping it only toasts "Already Passed". Course 5 is
        // unlocked, so tapping it opens its exam setup.
        courses.getChildAt(0).performClick();
        assertEquals("Already Passed", ShadowToast.getTextOfLatestToast());
        courses.getChildAt(1).performClick();
        screen(FragmentPLSPExamsLayout.class);
    }

    @Test
    public void job18_postTestFailedDoesNotOpenTheQuestionnaire() throws Exception {
        main = logInToMain();
        FragmentPLSPExamStart exam = openPostTest();
        RecyclerView rv = laidOut(exam.getView(), R.id.rvIds);
        // 138 is wrong for question 1, 140 is right for question 2 and question 3 is blank: 1
        // correct of 3, shown as 33%, which is a fail.
        rv.findViewById(138).performClick();
        rv.findViewById(140).performClick();
        exam.getView().findViewById(R.id.btnSubmit).performClick();
        waitForAlert("1 of 3 correct (33%). You did not pass").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !(top() instanceof FragmentPLSPExamStart));
        assertFalse(top() instanceof FragmentPSLPFeedBack);
        // A failed post-test does not mark course 4 passed, so its row in the listing still opens
        // the exam setup.
        openCourseListing().getChildAt(0).performClick();
        screen(FragmentPLSPExamsLayout.class);
    }

    @Test
    public void questionnaireKeepsTheLatestGradeWhenARowIsBoundAgain() throws Exception {
        main = logInToMain();
        // Shows the questionnaire directly with an empty Bundle, without going through an exam.
        main.replaceFragment(FragmentPSLPFeedBack.getInstance(new Bundle(), "", -1), false, false, false, "");
        FragmentPSLPFeedBack feedback = screen(FragmentPSLPFeedBack.class);
        RecyclerView rv = (RecyclerView) feedback.getView().findViewById(R.id.rv_feedback);
        waitFor(() -> rv.getAdapter() != null);
        laidOut(feedback.getView(), R.id.rv_feedback);
        // Row 0 is graded twice, third button then first, so the stored grade must be the later
        // one after notifyItemChanged rebinds the row.
        grade(rv, 0, 2);
        grade(rv, 0, 0);
        rv.getAdapter().notifyItemChanged(0);
        laidOut(feedback.getView(), R.id.rv_feedback);
        RadioGroup group = rv.getChildAt(0).findViewById(R.id.rgAnswers);
        assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());
        // bound away and back twice: restoring the grade does not clear it
        RecyclerView.ViewHolder first = rv.getChildViewHolder(rv.getChildAt(0));
        // Each round binds the holder to row 1 and then back to row 0. Restoring the checked
        // button must not trigger a listener that clears the grade.
        for (int i = 0; i < 2; i++) {
            rv.getAdapter().onBindViewHolder(first, 1);
            rv.getAdapter().onBindViewHolder(first, 0);
        }
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
    }

    @Test
    public void job19_programExamWithPickersStartsThePickedCoursesExamInThePickedLanguage() throws Exception {
        main = logInToMain();
        main.replaceFragment(FragmentPLSPProgramExam.getInstance(new Bundle(), "", -1), false, false, false, "");
        FragmentPLSPProgramExam picker = screen(FragmentPLSPProgramExam.class);
        View view = picker.getView();
        // Tapping Start with nothing picked must stop on the first empty field, marking
        // etLanguageType with the please_fill error.
        view.findViewById(R.id.btnStart).performClick();
        assertEquals(main.getString(R.string.please_fill), ((EditText) view.findViewById(R.id.etLanguageType)).getError().toString());
        // Lets the courses reply arrive so that the course picker has entries. The next settle
        // lets the exam list of the picked course arrive before the exam picker is used.
        settle();
        pick(view, R.id.etCourseType, "Fire and Earthquake Safety");
        settle();
        pick(view, R.id.etExamName, "Fire and Earthquake Safety Exam");
        pick(view, R.id.etLanguageType, "English");
        view.findViewById(R.id.btnStart).performClick();

        // Start replaces the setup with the exam of course 5, whose first question comes from exam
        // 5.
        FragmentPLSPExamStart exam = screen(FragmentPLSPExamStart.class);
        waitFor(() -> ((RecyclerView) exam.getView().findViewById(R.id.rvIds)).getAdapter() != null);
        RecyclerView rv = laidOut(exam.getView(), R.id.rvIds);
        assertEquals("1 : Which extinguisher is safe on an electrical fire?", text(rv.getChildAt(0), R.id.tvQuestion));
        // The full key of exam 5 gives 3 of 3 (100%), reported under that exam's name.
        for (int option : new int[]{146, 149, 152}) {
            rv.findViewById(option).performClick();
        }
        exam.getView().findViewById(R.id.btnSubmit).performClick();
        waitForAlert("Fire and Earthquake Safety Exam: 3 of 3 correct (100%). You passed.");
    }

    /** A pre-test and a post-test left for a moment go on counting, and hand themselves in when time is up. */
    @Test
    public void examsLeftForAMomentGoOnAndSubmitThemselvesWhenTimeIsUp() throws Exception {
        main = logInToMain();
        // The pre-test is left unanswered, so a submission made by the timer scores 0 of 3.
        startPreTest(R.id.rb_english);
        leaveAndComeBack();
        // One minute away plus five more minutes of main-looper time must be enough for the
        // countdown to run out while the screen is back in front.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        waitForAlert("Pre-test, Life Saving Skills Exam: 0 of 3 correct").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pre-test is not recorded, so the first post-test row's exam button is still usable
        // after the timed-out pre-test.
        postTestList().getChildAt(0).findViewById(R.id.btnExam).performClick();
        FragmentPLSPExamStart exam = screen(FragmentPLSPExamStart.class);
        waitFor(() -> ((RecyclerView) exam.getView().findViewById(R.id.rvIds)).getAdapter() != null);
        leaveAndComeBack();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        waitForAlert("Life Saving Skills Exam: 0 of 3 correct");
    }

    /** Exams whose duration is not a number open without a countdown. */
    @Test
    public void examsOpenWhenTheirDurationIsNotANumber() throws Exception {
        // Copies the stub data and sets every course's exam duration to the non-numeric string
        // "five". onServerWith runs the block against that data.
        JsonObject data = serverData();
        for (JsonElement course : data.getAsJsonArray("courses")) {
            course.getAsJsonObject().getAsJsonObject("exam").addProperty("duration", "five");
        }
        onServerWith(data, () -> {
            main = logInToMain();
            openPostTest();
            // The exam must still open with its info alert instead of failing on the duration.
            assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Total Number of Questions = 3"));
        });
    }

    /** The exam setup and the exam read their own arguments, though another of each was made before they built their views. */
    @Test
    public void job19_eachScreenReadsItsOwnArgumentsWhenAnotherWasMadeSince() throws Exception {
        main = logInToMain();
        PLSPCspObject course = new PLSPCspObject();
        course.setCourse_id("5");
        course.setCourse_name("Fire and Earthquake Safety");
        Bundle arguments = new Bundle();
        arguments.putParcelable(Globals.Arguments.COURSE, course);
        // The setup is created with course 5 in its arguments, and a second instance with empty
        // arguments is created before the first is shown. The course field must still read course
        // 5.
        Fragment setup = FragmentPLSPProgramExam.getInstance(arguments, "", -1);
        FragmentPLSPProgramExam.getInstance(new Bundle(), "", -1);
        main.replaceFragment(setup, false, false, false, "");
        View view = screen(FragmentPLSPProgramExam.class).getView();
        assertEquals("Fire and Earthquake Safety", ((EditText) view.findViewById(R.id.etCourseType)).getText().toString());
        settle();
        pick(view, R.id.etExamName, "Fire and Earthquake Safety Exam");
        pick(view, R.id.etLanguageType, "English");
        view.findViewById(R.id.btnStart).performClick();
        Bundle urdu = new Bundle();
        urdu.putString(Globals.Arguments.LanguageID, "2");
        // A further exam instance is created with LanguageID "2" after Start was tapped. The exam
        // that opens must still show the English question of the exam that was picked.
        FragmentPLSPExamStart.getInstance(urdu, "", -1);

        FragmentPLSPExamStart exam = screen(FragmentPLSPExamStart.class);
        waitFor(() -> ((RecyclerView) exam.getView().findViewById(R.id.rvIds)).getAdapter() != null);
        assertEquals("1 : Which extinguisher is safe on an electrical fire?", text(laidOut(exam.getView(), R.id.rvIds).getChildAt(0), R.id.tvQuestion));
    }

    /** The pickers offer nothing before the replies, and no exam of a course left for a passed one. */
    @Test
    public void job19_pickersOfferOnlyWhatTheRepliesGaveForTheChosenCourse() throws Exception {
        main = logInToMain();
        // Passes course 4 first, so picking it later triggers the already-passed alert.
        postTest("4", 13, "137", "140", "143");
        main.replaceFragment(FragmentPLSPProgramExam.getInstance(new Bundle(), "", -1), false, false, false, "");
        // Runs only the fragment transaction, not the looper, so the courses reply has not been
        // handled when both pickers are tapped.
        main.getSupportFragmentManager().executePendingTransactions();
        // the log-in reply with the courses is not handled yet, and no course is picked
        View view = top().requireView();
        view.findViewById(R.id.etCourseType).performClick();
        view.findViewById(R.id.etExamName).performClick();
        settle();
        // The latest dialog is the exam picker, opened second, and with no course picked it offers
        // nothing.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());

        // Course 5 is picked and settled first, then course 4, which has been passed. The app must
        // refuse course 4 with an alert and leave the exam picker empty rather than keep course
        // 5's exams.
        pick(view, R.id.etCourseType, "Fire and Earthquake Safety");
        settle();
        pick(view, R.id.etCourseType, "Life Saving Skills");
        assertEquals(main.getString(R.string.already_pass_this_course), message(ShadowAlertDialog.getLatestAlertDialog()));
        view.findViewById(R.id.etExamName).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    /** The questionnaire is not sent before its questions came, can be sent again after no reply, and stays when refused. */
    @Test
    public void questionnaireIsSentOnlyWhenLoadedAndLeftOnlyWhenAccepted() throws Exception {
        main = logInToMain();
        // While the server is unreachable the questionnaire opens but never receives its
        // questions.
        unreachable(() -> {
            main.replaceFragment(FragmentPSLPFeedBack.getInstance(new Bundle(), "", -1), false, false, false, "");
            screen(FragmentPSLPFeedBack.class);
            settle();
        });
        FragmentPSLPFeedBack unloaded = screen(FragmentPSLPFeedBack.class);
        // Submitting a questionnaire that has no questions counts as unanswered: the toast is
        // shown and the screen stays.
        unloaded.getView().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Please Answer All Questions!", ShadowToast.getTextOfLatestToast());
        assertTrue(top() == unloaded);

        // A new instance, created with the server back, loads the three questions.
        main.replaceFragment(FragmentPSLPFeedBack.getInstance(new Bundle(), "", -1), false, false, false, "");
        waitFor(() -> top() != unloaded);
        FragmentPSLPFeedBack feedback = screen(FragmentPSLPFeedBack.class);
        waitFor(() -> ((RecyclerView) feedback.getView().findViewById(R.id.rv_feedback)).getAdapter() != null);
        RecyclerView questions = laidOut(feedback.getView(), R.id.rv_feedback);
        for (int row = 0; row < 3; row++) {
            grade(questions, row, 1);
        }
        View submit = feedback.getView().findViewById(R.id.btn_submit);
        // A submission that gets no reply must leave the button enabled so that the same answers
        // can be sent again.
        unreachable(() -> {
            submit.performClick();
            settle();
        });
        assertTrue(submit.isEnabled());
        // the server refuses it once the volunteer has logged in elsewhere
        logInElsewhere();
        submit.performClick();
        settle();
        assertTrue(top() == feedback);
        assertTrue(submit.isEnabled());
    }

    // ------------------------------------------------------------------ steps

    /** The volunteer leaves the app for a minute (a call, another app) and comes back to it. */
    private void leaveAndComeBack() {
        // Calls Activity's non-public performPause and performResume through reflection, so the
        // pause and resume callbacks run on the same activity instance. The main looper advances
        // one minute in between, and resume is called with false and the reason "back".
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
    }

    private Fragment openPlspDashboardAndTapCourses() {
        // Replaces the container with the PLSP dashboard under the header string; its
        // btnCommunitySafetyProgram tile opens the course listing.
        main.replaceFragment(FragmentPLSPDashboard.getInstance(new Bundle(), main.getString(R.string.header), -1), false, false, false, "");
        screen(FragmentPLSPDashboard.class).getView().findViewById(R.id.btnCommunitySafetyProgram).performClick();
        return screen(FragmentCourseListing.class);
    }

    private RecyclerView openCourseListing() {
        openPlspDashboardAndTapCourses();
        return coursesOfListing();
    }

    private RecyclerView coursesOfListing() {
        // The adapter is set only once the courses reply is handled, so the test waits for it
        // before laying out the rows.
        waitFor(() -> ((RecyclerView) top().getView().findViewById(R.id.rvIds)).getAdapter() != null);
        return laidOut(top().getView(), R.id.rvIds);
    }

    /** Course list > first course > language (0: left as it is) > Start: the pre-test with its questions. */
    private FragmentDemoExam startPreTest(int language) {
        // Row 0 is course 4, the only open course before any pass.
        openCourseListing().getChildAt(0).performClick();
        FragmentPLSPExamsLayout setup = screen(FragmentPLSPExamsLayout.class);
        // Waits until the setup has stored exam id "4" (course 4's exam per the stub data) before
        // Start is tapped.
        waitFor(() -> "4".equals(Utils.getEId(main)));
        // A language of 0 leaves the radio group as the setup initialised it.
        if (language != 0) {
            setup.getView().findViewById(language).performClick();
        }
        setup.getView().findViewById(R.id.btnStart).performClick();
        FragmentDemoExam exam = screen(FragmentDemoExam.class);
        waitFor(() -> ((RecyclerView) exam.getView().findViewById(R.id.rvIds)).getAdapter() != null);
        return exam;
    }

    private RecyclerView passPreTestToPostTestList() {
        FragmentDemoExam exam = startPreTest(R.id.rb_english);
        RecyclerView rv = laidOut(exam.getView(), R.id.rvIds);
        // The full key of exam 4, so the pre-test passes; its positive button leads to the
        // post-test list.
        for (int option : new int[]{137, 140, 143}) {
            rv.findViewById(option).performClick();
        }
        exam.getView().findViewById(R.id.btnSubmit).performClick();
        waitForAlert("You passed.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return postTestList();
    }

    private RecyclerView postTestList() {
        FragmentPLSPProgramTutorials list = screen(FragmentPLSPProgramTutorials.class);
        waitFor(() -> ((RecyclerView) list.getView().findViewById(R.id.rvIds)).getAdapter() != null);
        return laidOut(list.getView(), R.id.rvIds);
    }

    private FragmentPLSPExamStart openPostTest() {
        // The first row of the post-test list is course 4; its btnExam opens the post-test.
        passPreTestToPostTestList().getChildAt(0).findViewById(R.id.btnExam).performClick();
        FragmentPLSPExamStart exam = screen(FragmentPLSPExamStart.class);
        waitFor(() -> ((RecyclerView) exam.getView().findViewById(R.id.rvIds)).getAdapter() != null);
        return exam;
    }

    /** Checks grade number {@code grade} (0-based) of questionnaire row {@code row}. */
    private static void grade(RecyclerView rv, int row, int grade) {
        ((RadioGroup) rv.getChildAt(row).findViewById(R.id.rgAnswers)).getChildAt(grade).performClick();
    }

    /** Taps the field and picks the item with this title in the picker it opens. */
    private static void pick(View root, int field, String title) {
        root.findViewById(field).performClick();
        // Runs the main looper so that the picker dialog opened by the tap is showing before it is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            // Matches entries by their toString text and clicks the first match, then checks that
            // the field now shows that title.
            if (title.equals(picker.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(picker).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                assertEquals(title, ((EditText) root.findViewById(field)).getText().toString());
                return;
            }
        }
        // Reached only when no entry has this title, for example when the list reply has not yet
        // been handled.
        throw new AssertionError(title + " is not offered");
    }

    /** A final exam passed for the logged-in volunteer, posted as the exam screens post it. */
    private void postTest(String examId, int firstQuestion, String... options) throws Exception {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < options.length; i++) {
            // Question ids run on from firstQuestion, one per option. For example, firstQuestion
            // 13 with options 137, 140 and 143 gives the pairs 13/137, 14/140 and 15/143.
            answers.put(new JSONObject().put("q_id", String.valueOf(firstQuestion + i)).put("a_id", options[i]));
        }
        JSONObject paper = new JSONObject().put("Volunteer_id", Utils.VID(main)).put("exam_id", examId).put("exam_flag", "2")
                .put("Answers", answers);
        // Posts on the test thread straight to the results/ endpoint, without any screen. It then
        // requires a "pass" result, using the raw reply as the failure message.
        String reply = WebBinder.doPost(paper, Keys.readUrl() + "results/", main);
        assertEquals(reply, "pass", new JSONObject(reply).getString("result"));
    }

    // ------------------------------------------------------------------ helpers

    private Fragment top() {
        // The fragment currently in R.id.container, or null before the first replace.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        // Waits until the container holds this type and its view has been created, so callers can
        // use getView right away.
        waitFor(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    private static AlertDialog waitForAlert(String containing) {
        // Matches on a substring of the latest showing alert, so "You passed." accepts any passing
        // result.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message(ShadowAlertDialog.getLatestAlertDialog()).contains(containing));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // An exact 1080 by 10000 layout gives the short lists here room for every row. As nothing
        // has scrolled, getChildAt(i) is then the row for adapter position i.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
