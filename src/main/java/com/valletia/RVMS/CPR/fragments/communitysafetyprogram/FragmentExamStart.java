/*
 * Runs a timed exam: it loads an exam's questions, counts down the allowed time, collects one
 * chosen answer per question and posts them as a result submission. The exam ids arrive through a
 * static bundle set by getInstance and read in initializeControls; initializeData then clears old
 * answers, stamps the start time and requests the questions. The questions reply starts the
 * countdown and fills the list, which the start button reveals. Submitting, by button or when time
 * runs out, builds a PaperSubmitionObject from the answers and posts it; the results reply shows a
 * dialog whose button goes back.
 */
package com.valletia.RVMS.CPR.fragments.communitysafetyprogram;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.adapters.ExamQuestionsAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.ExamObject;
import com.valletia.RVMS.CPR.modelentities.ExamsMainObject;
import com.valletia.RVMS.CPR.modelentities.PaperSubmitionObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.AnswerSubmissionObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.MessageMainObject;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentExamStart extends BaseFragment implements View.OnClickListener,
        OnDialogButtonClickListener, ExamQuestionsAdapter.OnCheckedChangeClickListener {
    /**
     * Fixed language code sent with the questions request; saveExamData sends its own fixed "2"
     * rather than reading this field.
     */
    private String language = "2";

    /**
     * The -1 defaults mark an exam not chosen; initializeData requests questions only when examId
     * and courseTypeId are both set. Bundle.getInt gives 0 for a missing key, so a stored bundle
     * without these keys yields 0, not -1.
     */
    private int course_type_id = -1, examId = -1, courseTypeId = -1;
    private String courseName, volunteerId, examDuration, startTime;
    private RecyclerView rvQuestions;
    private ArrayList<ExamObject> questions;
    /**
     * Exam length in milliseconds, derived from the examDuration minutes.
     */
    private Integer examTimer;
    private TextView tvNoRecFound, tvTime;

    /**
     * Static so getInstance can refresh it even when it reuses the existing instance;
     * initializeControls reads this, not getArguments().
     */
    private static Bundle mBundle;
    private Button btnSubmit, btnStart;
    private LinearLayout llMain;
    /**
     * Single shared instance. Its fields persist across getInstance calls; the collected answers
     * are cleared each time the screen opens.
     */
    public static FragmentExamStart fragment = null;
    private CountDownTimer countDownTimer;


    /**
     * One entry per question, kept unique by question id in onCheckedChangeClick.
     */
    private ArrayList<AnswerSubmissionObject> answers = new ArrayList<>();
    /**
     * Replaced by saveExamData just before each submission; submitAnswers posts whatever it last
     * held.
     */
    private PaperSubmitionObject paperSubmitionObject = new PaperSubmitionObject();


    public static FragmentExamStart getInstance(Bundle mBundle, String mFragmentName, int mFragmentIconId) {
        // the instance is created once and reused; only the bundle is refreshed
        if (fragment == null) {
            fragment = new FragmentExamStart();
            fragment.setArguments(mBundle);
            fragment.setFragmentTitle(mFragmentName);
            fragment.setFragmentIconId(mFragmentIconId);
        }
        // Every call overwrites the static bundle, so the next initializeControls picks up the
        // newest exam even though title, icon and arguments keep their first values.
        FragmentExamStart.mBundle = mBundle;
        return fragment;
    }

    @Override
    protected void initializationBundle(Bundle mBundle) {

    }

    @Override
    protected void attachListeners() {
        btnSubmit.setOnClickListener(this);
        btnStart.setOnClickListener(this);
    }


    @Override
    protected void initializeData() {
        // Captured when the screen's data is set up, not when the start button is pressed;
        // saveExamData sends it as the start time.
        startTime = Utils.getDate(Calendar.getInstance().getTimeInMillis(), Globals.WEB_DATE_FORMAT1);
        // The shared instance may still hold the answers of an earlier exam.
        answers.clear();

        myLocation = getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", myLocation.getAltitude() + "");
        } else {
            Log.d("System Time", getSystemDate());
        }

        tvNoRecFound.setVisibility(View.GONE);
        // Questions are requested only here, once per setup; offline no request is sent, so the
        // countdown never starts in that case.
        if (examId != -1 && courseTypeId != -1) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.questionsmethod, Globals.RequestCodes.POST_QUESTIONS_METHOD, createJsonObjectForExam(String.valueOf(examId), volunteerId, String.valueOf(course_type_id), language));
            } else {
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
            }
        }
    }


    @Override
    protected void initializeControls(View view) {
        if (mBundle != null) {
            // examId and courseTypeId identify the exam in the submission, while course_type_id
            // from Utils is what the questions request sends as course type.
            examId = mBundle.getInt(Globals.Arguments.EXAM_ID);
            courseTypeId = mBundle.getInt(Globals.Arguments.COURSE_TYPE_ID);
            volunteerId = mBundle.getString(Globals.Arguments.VOLUNTEER_ID);
            examDuration = mBundle.getString(Globals.Arguments.EXAM_DURATION);
            courseName = mBundle.getString(Globals.Arguments.Course_Name);
            course_type_id = Utils.getCourseTypeID(getActivity());
        }
        llMain = view.findViewById(R.id.llMain);
        tvTime = view.findViewById(R.id.tvTime);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnStart = view.findViewById(R.id.btn_start);
        rvQuestions = view.findViewById(R.id.rvIds);
        tvNoRecFound = view.findViewById(R.id.tvNoRecFound);
        rvQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown so onFinish cannot update views or submit answers after the fragment
        // leaves its activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (myLocation != null) {
            Log.d("Location Time", getDateFromLocation());
        } else {
            Log.d("System Time", getSystemDate());
        }

        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_exam_start_layout;
    }


    void startTimer(final Integer examTimer) {
        // Counts down examTimer ms with a tick each second; onFinish forces the submission.
        countDownTimer = new CountDownTimer(examTimer, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining ms into h:m:s by subtracting the whole hours and minutes
                // already counted, e.g. 3,725,000 ms gives 1 h, 62-60 = 2 min, 3725-3720 = 5 s,
                // shown as "01:02:05".
                String time = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );

                tvTime.setText(time);
            }

            public void onFinish() {
                tvTime.setText("TIME'S UP!!");
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_large));
                // Hiding the questions stops further answer changes before the final answers are
                // saved and sent.
                llMain.setVisibility(View.GONE);
                saveExamData();
                submitAnswers();
            }
        }.start();
    }

    /**
     * Only when online is the submit button disabled and the results request sent. Offline, the button
     * stays enabled so the user can retry.
     */
    void submitAnswers() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            btnSubmit.setEnabled(false);
            // No timer exists when no questions were loaded.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.results, Globals.RequestCodes.POST_RESULTS_METHOD, createJsonObjectForResult(paperSubmitionObject));
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Cancelled before saving so the timer cannot also submit; submitAnswers cancels
                // again only when online.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                saveExamData();
                submitAnswers();
                break;
            case R.id.btn_start:
                // Only shows the questions and the countdown: they were requested once, on
                // opening, and that reply started the one countdown.
                btnStart.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a new submission from the current fields: exam, course and volunteer ids, fixed
     * version, language and exam flag strings, location text (empty when unknown), the start time,
     * the answers list, and the current time as both end time and creation date.
     */
    private void saveExamData() {
        Calendar calendar = Calendar.getInstance();
        paperSubmitionObject = new PaperSubmitionObject();
        paperSubmitionObject.setExamId(String.valueOf(examId));
        paperSubmitionObject.setCourseId(String.valueOf(courseTypeId));
        paperSubmitionObject.setVolunteerId(String.valueOf(volunteerId));
        paperSubmitionObject.setVersionCode("1.0.5");
        paperSubmitionObject.setLang("2");
        paperSubmitionObject.setExam_flag("2");
        if (myLocation != null) {
            paperSubmitionObject.setLatitude(Double.toString(myLocation.getLatitude()));
            paperSubmitionObject.setLongitude(Double.toString(myLocation.getLongitude()));
        } else {
            paperSubmitionObject.setLatitude("");
            paperSubmitionObject.setLongitude("");
        }
        paperSubmitionObject.setStart_time(startTime);
        paperSubmitionObject.setAnswerSubmissionObjects(answers);
        paperSubmitionObject.setEndTime(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        paperSubmitionObject.setDateCreated(Utils.getDate(calendar.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }

    /**
     * Same Gson-to-JSONObject round trip as the login body: on a parse failure the trace is
     * printed and an empty object is posted.
     */
    private JSONObject createJsonObjectForResult(PaperSubmitionObject submitionObject) {
        Gson gson = new Gson();
        String inputString = gson.toJson(submitionObject);
        JSONObject inputObj = new JSONObject();
        try {
            inputObj = new JSONObject(inputString.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inputObj;
    }


    @Override
    public void onPostExecution(String response, int requestCode) {
        if (response != null && response.length() > 0) {
            // Text starting with "<" is not parsed; it is shown raw in a dialog. Null or empty
            // replies do nothing.
            if (response.startsWith("<")) {
                Dialogs.showDialog(response, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            } else {
                if (Globals.RequestCodes.POST_QUESTIONS_METHOD == requestCode) {
                    ExamsMainObject examsResponseObject = new Gson().fromJson(response, ExamsMainObject.class);
                    if (examsResponseObject != null) {
                        if (examsResponseObject.isStatus()) {
                            if (examsResponseObject.getQuestions().size() > 0) {

                                questions = new ArrayList<>();
                                questions = examsResponseObject.getQuestions();
                                paperSubmitionObject.setExamId(String.valueOf(examId));
                                // Minutes to ms: a duration of "30" gives 30 × 60000 = 1,800,000
                                // ms. The countdown starts here, at load time, before the start
                                // button reveals the questions.
                                examTimer = Integer.valueOf(examDuration) * 60000;
                                startTimer(examTimer);
                                // The adapter calls onCheckedChangeClick with each selection and
                                // its list position, which indexes this same questions list.
                                ExamQuestionsAdapter examQuestionsAdapter = new ExamQuestionsAdapter(getActivity(), questions, this);
                                rvQuestions.smoothScrollToPosition(0);
                                rvQuestions.setAdapter(examQuestionsAdapter);

                                Dialogs.showDialog("Total Number of Questions = " + String.valueOf(questions.size()) + "\nExam Time is = " + examDuration + "minutes\n" + "Passing criteria 70% ", getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                            } else {
                                Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                            }

                        } else if (examsResponseObject.getCode() == Globals.session_expire) {
                            // A session-expired code sends the user to the login screen with the
                            // server message.
                            Utils.gotoActivityLogin(getActivity(), examsResponseObject.getMessage(), examsResponseObject.isStatus());
                        } else {
                            Dialogs.showDialog(examsResponseObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        }
                    }


                } else if (Globals.RequestCodes.POST_RESULTS_METHOD == requestCode) {
                    // The result submission: both outcomes use a dialog that leads
                    // back to the previous screen.
                    MessageMainObject mainObject = new Gson().fromJson(response, MessageMainObject.class);
                    if (mainObject != null) {
                        if (mainObject.isStatus()) {
                            // Request codes 1 and 2 tag which dialog closed;
                            // onDialogPositiveButtonClick goes back for either.
                            Dialogs.showPositiveAlert(getActivity(), mainObject.getMessage(), "Ok", this, 1);
                        } else if (mainObject.getCode() == Globals.session_expire) {
                            Utils.gotoActivityLogin(getActivity(), mainObject.getMessage(), mainObject.isStatus());
                        } else {
                            Dialogs.showAlert(getActivity(), mainObject.getMessage(), getString(R.string.ok), "", this, 2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {

        if (requestCode == 1) {
            getActivity().onBackPressed();
        }
        if (requestCode == 2) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    /**
     * Builds the questions request body by hand from the given strings; a JSONException keeps the
     * fields put so far and prints the trace.
     */
    private JSONObject createJsonObjectForExam(String exam_id, String volunteer_Id, String course_type_Id, String lang) {
        JSONObject inputObj = new JSONObject();

        try {
            inputObj.put(Globals.APIs.ParamKeys.exam_id, exam_id);
            inputObj.put(Globals.APIs.ParamKeys.Volunteer_id, volunteer_Id);
            inputObj.put(Globals.APIs.ParamKeys.course_type_id, course_type_Id);
            inputObj.put(Globals.APIs.ParamKeys.lang, "" + lang);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputObj;
    }

    @Override
    public void onCheckedChangeClick(RadioGroup group, int checkedId, int pos) {
        // pos comes from the adapter and must be a valid index into questions.
        ExamObject question = questions.get(pos);
        AnswerSubmissionObject answer = new AnswerSubmissionObject();
        answer.setQId(question.getQ_id());
        // The answer id is the checked view id the RadioGroup reports, as text.
        answer.setAId(String.valueOf(checkedId));
        // Replaces the stored answer when the question id is already present, else appends: with
        // [{q 7, a 3}], a change to 5 on question 7 updates that entry and keeps size 1, while an
        // answer to question 8 is appended.
        if (answers.size() > 0) {
            boolean isChanged = false;
            for (AnswerSubmissionObject object : answers) {
                if (object.getQ_id().equals(answer.getQ_id())) {
                    object.setAId(answer.getA_id());
                    isChanged = true;
                }
            }
            if (!isChanged) {
                answers.add(answer);
            }
        } else {
            answers.add(answer);
        }


    }
}
