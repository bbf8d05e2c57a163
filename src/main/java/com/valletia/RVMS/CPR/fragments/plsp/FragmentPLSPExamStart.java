/*
 * Runs a timed exam: it loads questions for the stored exam, counts down the exam time, collects
 * one answer per question and posts the paper for grading. initializeControls must run before
 * initializeData, because the ids it reads decide whether the question request is sent at all. The
 * question response starts the countdown and binds ExamQuestionsAdapter, whose callbacks fill
 * answers. Either the submit button or the countdown reaching zero runs saveExamData and then
 * submitAnswers. The result response shows a dialog whose button leads either back or to the
 * feedback screen.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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

public class FragmentPLSPExamStart extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener, ExamQuestionsAdapter.OnCheckedChangeClickListener {

    /**
     * -1 marks an id that was never read from the arguments or stored values; initializeData uses
     * this to skip the question request.
     */
    private int examId = -1, courseTypeId = -1, courseId = -1, langId = -1;
    private CountDownTimer countDownTimer;
    private LinearLayout llMain;
    private TextView tvTime;
    /** The exam's time left in milliseconds, kept on each tick so that onResume can go on with it. */
    private Integer examTimer;
    private Button btnSubmit;
    private RecyclerView rvQuestions;
    private TextView tvPostTest, tvNoRecFound;
    private ArrayList<ExamObject> questions;
    /**
     * Holds at most one entry per question id, because onCheckedChangeClick overwrites an existing
     * entry instead of adding a second one.
     */
    private ArrayList<AnswerSubmissionObject> answers = new ArrayList<>();
    private String examDuration, startTime, endTime, volunteerId;
    /**
     * Replaced by a fresh object on each saveExamData call, so only the last snapshot is posted.
     */
    private PaperSubmitionObject paperSubmitionObject = new PaperSubmitionObject();
    private final Handler handler = new Handler();

    /**
     * Builds the fragment with its arguments, title and icon; the arguments are read back in
     * initializeControls.
     */
    public static FragmentPLSPExamStart getInstance(Bundle bundle, String title, int img) {
        FragmentPLSPExamStart fragment = new FragmentPLSPExamStart();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        fragment.setFragmentIconId(img);
        return fragment;
    }

    @Override
    protected void attachListeners() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        Log.e(getClass().getName(), "initializeData");
        // Start time is taken when data is first initialized and is later sent as start_time in
        // the submission.
        startTime = Utils.getDate(Calendar.getInstance().getTimeInMillis(), Globals.WEB_DATE_FORMAT1);
        // The location is read once here; saveExamData takes its latitude and longitude from this
        // value.
        myLocation = this.getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", myLocation.getAltitude() + "");
        } else {
            Log.d("System Time", getSystemDate());
        }
        tvNoRecFound.setVisibility(View.GONE);
        // These ids are set only when the arguments were non-null in initializeControls, so
        // otherwise no request is sent. courseId is not checked here.
        if (examId != -1 && courseTypeId != -1 && langId != -1) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.questionsmethod, Globals.RequestCodes.POST_QUESTIONS_METHOD, createJsonObjectForExam(String.valueOf(examId), volunteerId, String.valueOf(langId),
                        String.valueOf(courseTypeId), String.valueOf(courseId)));
            } else {
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
            }
        }
    }


    @Override
    protected void initializeControls(View view) {
        // This fragment's own arguments, set in getInstance and kept when the system restores it.
        if (getArguments() != null) {
            examId = Integer.parseInt(Utils.getEId(getActivity()));
            // Language is the one picked (LanguageID), else 2. The same value goes into the
            // question request and the submission.
            langId = Integer.parseInt(getArguments().getString(Globals.Arguments.LanguageID, "2"));
            courseTypeId = Utils.getCourseTypeID(getActivity());
            courseId = Integer.parseInt(Utils.getcourseId(getActivity()));
            volunteerId = getArguments().getString(Globals.Arguments.VOLUNTEER_ID);
            examDuration = getArguments().getString(Globals.Arguments.EXAM_DURATION);
        }

        llMain = view.findViewById(R.id.llMain);
        tvTime = view.findViewById(R.id.tvTime);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        rvQuestions = view.findViewById(R.id.rvIds);
        tvPostTest = view.findViewById(R.id.tv_post_test);
        tvPostTest.setVisibility(View.VISIBLE);
        tvNoRecFound = view.findViewById(R.id.tvNoRecFound);
        rvQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops onFinish from updating views or submitting while the fragment is
        // paused. onResume starts the countdown again with the time left.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("PLSP Exam");
        // A countdown paused before the paper was sent goes on with the time it had left.
        if (countDownTimer != null && btnSubmit.isEnabled()) {
            startTimer(examTimer);
        }
        if (myLocation != null) {
            Log.d("Location Time", getDateFromLocation());
        } else {
            Log.d("System Time", getSystemDate());
        }
        showToolbarSync();
        hideToolBarCloudRefresh();
        hideToolBarSync();
    }

    void startTimer(Integer millis) {
        // Ticks every second. onTick stores the time left in examTimer, so a restart from onResume
        // continues from the last tick.
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into hours, minutes within the hour and
                // seconds within the minute; 125000 ms gives 0 h, 2 min, 5 s and shows "00:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                tvTime.setText(hms);
                examTimer = (int) millisUntilFinished;
            }

            // When time runs out the question list is hidden and the paper is saved and posted
            // exactly as a manual submit would do.
            public void onFinish() {
                tvTime.setText("TIME'S UP!!");
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_large));
                llMain.setVisibility(View.GONE);

                saveExamData();
                submitAnswers();
            }
        }.start();
    }

    /**
     * The answers are only sent when a network is available. Otherwise a dialog is shown and the
     * button stays enabled, so the user can submit again.
     */
    void submitAnswers() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Disabling the button and cancelling the timer stops a second submission, both from
            // the timer's onFinish and from onResume restarting it.
            btnSubmit.setEnabled(false);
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
        if (v.getId() == R.id.btnSubmit) {
            saveExamData();
            submitAnswers();
        }
    }

    /**
     * Must run before submitAnswers, since that method posts whatever object this leaves in
     * paperSubmitionObject.
     */
    private void saveExamData() {
        Calendar cal = Calendar.getInstance();
        paperSubmitionObject = new PaperSubmitionObject();
        paperSubmitionObject.setExamId(String.valueOf(examId));
        paperSubmitionObject.setCourseId(String.valueOf(courseId));
        paperSubmitionObject.setVolunteerId(String.valueOf(volunteerId));
        paperSubmitionObject.setVersionCode("1.0.5");
        paperSubmitionObject.setExam_flag("2");
        paperSubmitionObject.setLang(String.valueOf(langId));
        if (myLocation != null) {
            paperSubmitionObject.setLatitude(Double.toString(myLocation.getLatitude()));
            paperSubmitionObject.setLongitude(Double.toString(myLocation.getLongitude()));
        } else {
            paperSubmitionObject.setLatitude("");
            paperSubmitionObject.setLongitude("");
        }
        paperSubmitionObject.setStart_time(startTime);
        paperSubmitionObject.setAnswerSubmissionObjects(answers);
        // End time and creation date come from the same Calendar instance, so both carry the same
        // moment.
        paperSubmitionObject.setEndTime(Utils.getDate(cal.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
        paperSubmitionObject.setDateCreated(Utils.getDate(cal.getTimeInMillis(), Globals.WEB_DATE_FORMAT1));
    }

    /**
     * Serializes the object with Gson and re-parses the text into a JSONObject, so the keys follow
     * how Gson writes the object's fields. If parsing fails, an empty JSONObject is returned.
     */
    private JSONObject createJsonObjectForResult(PaperSubmitionObject paperSubmitionObject) {
        Gson gson = new Gson();
        JSONObject resultObject = new JSONObject();
        try {
            resultObject = new JSONObject(gson.toJson(paperSubmitionObject).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObject;
    }


    @Override
    public void onPostExecution(String result, int requestCode) {
        if (result != null && result.length() > 0) {
            // A response starting with "<" is not JSON, so it is shown to the user as it is
            // instead of being parsed.
            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            } else if (Globals.RequestCodes.POST_QUESTIONS_METHOD == requestCode) {
                ExamsMainObject mainObject = new Gson().fromJson(result, ExamsMainObject.class);
                if (mainObject != null) {
                    if (mainObject.isStatus()) {
                        if (mainObject.getQuestions().size() > 0) {
                            questions = new ArrayList<>();
                            questions = mainObject.getQuestions();
                            paperSubmitionObject.setExamId(String.valueOf(examId));
                            try {
                                // The duration of the first question is used for the whole exam,
                                // in minutes: "30" gives 30*60*1000 = 1800000 ms. The product fits
                                // in an int only up to 35791 minutes.
                                examTimer = Integer.valueOf(questions.get(0).getDuration()) * 60 * 1000;
                                // If the duration is not a number, the exception is swallowed and
                                // no timer starts, but the questions are still shown below.
                                startTimer(examTimer);
                            } catch (NumberFormatException e) {
                            }
                            ExamQuestionsAdapter adapter = new ExamQuestionsAdapter(getActivity(), questions, this);
                            rvQuestions.setAdapter(adapter);
                            Dialogs.showDialog("Total Number of Questions = "+String.valueOf(questions.size())+"\nExam Time is = " + questions.get(0).getDuration() + "minutes" + "\nPassing criteria 70% " , getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        } else {
                            Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        }
                    } else {
                        Dialogs.showDialog(mainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                    }
                }
            } else if (Globals.RequestCodes.POST_RESULTS_METHOD == requestCode) {
                MessageMainObject mainObject = new Gson().fromJson(result, MessageMainObject.class);
                if (mainObject != null) {
                    if (mainObject.isStatus()) {
                        // A "pass" result gives dialog type 2, which leads to feedback; any other
                        // result gives type 1, which goes back.
                        if (mainObject.getResult().equalsIgnoreCase("pass")) {
                            Dialogs.showPositiveAlert(getActivity(), mainObject.getMessage(), "Ok", this, 2);
                        } else
                            Dialogs.showPositiveAlert(getActivity(), mainObject.getMessage(), "Ok", this, 1);
                    } else {
                        // A false status also uses type 1, so confirming this dialog leaves the
                        // exam screen.
                        Dialogs.showAlert(getActivity(), mainObject.getMessage(), getString(R.string.ok), "", this, 1);
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int btnType) {
        // Button types match the values passed to the dialogs in onPostExecution.
        if (btnType == 1) {
            getActivity().onBackPressed();
        }
        if (btnType == 2) {
            // Opens the feedback fragment without adding it to the back stack options, using only
            // the header title and no icon.
            replaceFragment(FragmentPSLPFeedBack.getInstance(new Bundle(), getString(R.string.header), -1), false, false, false, "");
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int btnType) {

    }


    /**
     * Builds the question request body from five keys. If a put fails, the keys added so far are
     * still returned.
     */
    private JSONObject createJsonObjectForExam(String e_id, String volunteerId, String lan, String type, String cId) {

        JSONObject json = new JSONObject();
        try {

            json.put(Globals.APIs.ParamKeys.exam_id, e_id);
            json.put(Globals.APIs.ParamKeys.Volunteer_id, volunteerId);
            json.put(Globals.APIs.ParamKeys.lang, lan);
            json.put(Globals.APIs.ParamKeys.course_type_id, type);
            json.put(Globals.APIs.ParamKeys.course_id, cId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * position indexes the questions list set from the response, so this is valid only after the
     * questions have loaded. answerId is stored as text.
     */
    @Override
    public void onCheckedChangeClick(RadioGroup radioGroup, int answerId, int position) {
        ExamObject question = questions.get(position);
        AnswerSubmissionObject answerSubmissionObject = new AnswerSubmissionObject();
        answerSubmissionObject.setQId(question.getQ_id());
        answerSubmissionObject.setAId(String.valueOf(answerId));
        // Choosing again for a question already answered updates its answer id in place. For
        // example, question 5 answered 12 and then 14 leaves one entry with 14.
        if (answers.size() > 0) {
            boolean isFound = false;
            for (AnswerSubmissionObject answer : answers) {
                if (answer.getQ_id().equals(answerSubmissionObject.getQ_id())) {
                    answer.setAId(answerSubmissionObject.getA_id());
                    isFound = true;
                }
            }
            if (!isFound) {
                answers.add(answerSubmissionObject);
            }
        } else
            answers.add(answerSubmissionObject);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_exam_start_layout;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }
}
