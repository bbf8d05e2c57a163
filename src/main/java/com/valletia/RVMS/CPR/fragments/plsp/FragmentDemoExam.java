/*
 * Runs a timed exam screen: it loads the questions from the server, counts down the exam time,
 * keeps one answer per question and posts the filled paper back. initializeControls reads the
 * exam, course and language ids from stored values, and the course type, volunteer and duration
 * from the arguments. initializeData then posts the questions request, and its reply in
 * onPostExecution starts the timer and fills the list. Radio choices reach onCheckedChangeClick
 * and update the shared answers list. Either the submit button or the timer's end calls
 * saveExamData before submitAnswers, and the results reply leads through dialog id 1 back to the
 * tutorials screen.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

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

public class FragmentDemoExam extends BaseFragment implements View.OnClickListener, OnDialogButtonClickListener, ExamQuestionsAdapter.OnCheckedChangeClickListener {

    //------------------------------------------------------------------------------------------------------------------------------------------
//region fields
    private LinearLayout llMain;
    private RecyclerView rvQuestions;
    private TextView tvNoRecFound;
    private String volunteerId;
    private TextView tvTime;
    /**
     * Empty bundle handed to the tutorials screen after a result dialog is confirmed.
     */
    private Bundle bundle = new Bundle();
    private Button btnSubmit;
    /** The exam's time left in milliseconds, kept on each tick so that onResume can go on with it. */
    private Integer examTimer;
    private String examDuration;
    private CountDownTimer countDownTimer;
    private ArrayList<ExamObject> questions;
    /**
     * -1 means not yet read; initializeData sends the questions request only once the exam, course
     * type and language ids are all set, and courseId is not part of that check.
     */
    private int examId = -1;
    private int courseTypeId = -1;
    private int languageId = -1;
    private int courseId = -1;
    /**
     * Holds one entry per answered question. onCheckedChangeClick updates it in place and
     * saveExamData attaches it to the paper.
     */
    private ArrayList<AnswerSubmissionObject> answers = new ArrayList<>();
    /**
     * saveExamData rebuilds this on each submission, so submitAnswers must run after it to send
     * the current answers and end time.
     */
    private PaperSubmitionObject paperSubmitionObject = new PaperSubmitionObject();
    /**
     * Time the screen loaded its data, sent as the paper's start time.
     */
    private String startTime;
//endregion
    //------------------------------------------------------------------------------------------------------------------------------------------

    //region constructor
    public static FragmentDemoExam getInstance(Bundle arguments, String fragmentTitle, int fragmentIconId) {
        FragmentDemoExam f = new FragmentDemoExam();
        f.setArguments(arguments);
        f.setFragmentTitle(fragmentTitle);
        f.setFragmentIconId(fragmentIconId);
        return f;
    }
    //endregion


    //------------------------------------------------------------------------------------------------------------------------------------------

    //region Overrides
    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown is cancelled here, and onResume starts it again with the time left, so the
        // clock and the automatic submission in onFinish go on after a pause.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void attachListeners() {
        btnSubmit.setOnClickListener(this);

    }

    //endregion

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_plsp_exam_start_layout;
    }

    @Override
    protected void initializeData() {
        Log.e(this.getClass().getName(), "initializeData");
        // Recorded once here, before the questions load, so the paper's start time also covers the
        // loading.
        startTime = Utils.getDate(Calendar.getInstance().getTimeInMillis(), Globals.WEB_DATE_FORMAT1);
        myLocation = getMyLocation();
        if (myLocation != null) {
            Log.d("Location Altitude", "" + myLocation.getAltitude());

        } else {
            Log.d("System Time", getSystemDate());
        }
        tvNoRecFound.setVisibility(View.GONE);
        // The else below belongs to the inner if. With any of the three ids still at -1, nothing
        // is requested and no dialog shows.
        if (examId != -1 && courseTypeId != -1 && languageId != -1)
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The reply comes back through onPostExecution with POST_QUESTIONS_METHOD as its
                // request code.
                callPostMethod(Keys.readUrl() + Globals.APIs.ParamKeys.questionsmethod, Globals.RequestCodes.POST_QUESTIONS_METHOD, createJsonObjectForExam(volunteerId, String.valueOf(languageId), String.valueOf(courseTypeId),
                        String.valueOf(courseId)));
            } else {
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
            }
    }

    @Override
    protected void initializeControls(View view) {
        // This fragment's own arguments, set in getInstance and kept when the system restores it.
        if (getArguments() != null) {
            // The exam, course and language ids come from stored values, not from the arguments,
            // and must be numeric strings for parseInt to succeed.
            examId = Integer.parseInt(Utils.getEId(getActivity()));
            courseId = Integer.parseInt(Utils.getcourseId(getActivity()));
            languageId = Integer.parseInt(Utils.getLangID(getActivity()));
            // Bundle.getInt gives 0 when the key is absent, so a missing course type becomes 0,
            // not -1.
            courseTypeId = getArguments().getInt(Globals.Arguments.COURSE_TYPE_ID);
            volunteerId = getArguments().getString(Globals.Arguments.VOLUNTEER_ID);
            examDuration = getArguments().getString(Globals.Arguments.EXAM_DURATION);
        }
        llMain = view.findViewById(R.id.llMain);
        tvTime = view.findViewById(R.id.tvTime);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        rvQuestions = view.findViewById(R.id.rvIds);
        tvNoRecFound = view.findViewById(R.id.tvNoRecFound);
        rvQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops later ticks, and onFinish, from touching views or submitting after
        // the fragment leaves its activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationTitle("Pre-Exam");
        // A countdown paused before the paper was sent goes on with the time it had left.
        if (countDownTimer != null && btnSubmit.isEnabled()) {
            // examTimer holds the time left at the last tick, so a 30-minute exam paused with
            // 12:00 left restarts from 720000 ms.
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

    /**
     * Replaces countDownTimer with a new one that ticks every second from timer ms. onTick updates
     * the clock text and examTimer, and onFinish hides llMain and submits the paper without the
     * button.
     */
    void startTimer(Integer timer) {
        countDownTimer = new CountDownTimer(timer, 1000) {
            public void onTick(long millisUntilFinished) {
                // The subtractions remove the whole hours and minutes already counted: for 3725000
                // ms left this gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5,
                // shown as 01:02:05.
                String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                tvTime.setText(time);
                // The cast fits, since an int holds about 24 days of milliseconds.
                examTimer = (int) millisUntilFinished;
            }

            public void onFinish() {
                tvTime.setText("TIME'S UP!!");
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_large));
                llMain.setVisibility(View.GONE);
                // saveExamData runs first so the posted paper carries the answers given so far and
                // the finishing time.
                saveExamData();
                submitAnswers();
            }
        }.start();
    }

    void submitAnswers() {
        // Without network nothing is sent and the button and timer keep their state, so the user
        // can press submit again later.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The disabled button blocks a second submission and also tells onResume not to
            // restart the timer.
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
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The order matters: saveExamData builds the paper that submitAnswers sends.
                saveExamData();
                submitAnswers();
                break;
            default:
                break;
        }
    }


    /**
     * Builds a fresh paper from the ids, the app version, the flag, the location, the start time,
     * the answers list and the current time. The location is sent as empty strings when unknown,
     * and the current time is used as both end time and creation time.
     */
    private void saveExamData() {
        Calendar calendar = Calendar.getInstance();
        paperSubmitionObject = new PaperSubmitionObject();
        paperSubmitionObject.setExamId(String.valueOf(examId));
        paperSubmitionObject.setCourseId(String.valueOf(courseId));
        paperSubmitionObject.setVolunteerId(String.valueOf(volunteerId));
        paperSubmitionObject.setVersionCode("1.0.5");
        paperSubmitionObject.setExam_flag("1");
        paperSubmitionObject.setLang(Utils.getLangID(getActivity()));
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
     * Gson turns the paper into JSON text, which is then parsed back into a JSONObject. If parsing
     * throws, the empty object created first is returned.
     */
    private JSONObject createJsonObjectForResult(PaperSubmitionObject paperSubmition) {
        Gson gson = new Gson();
        String json = gson.toJson(paperSubmition).toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onPostExecution(String result, int requestCode) {
        // Null or empty replies are ignored. A reply starting with '<' is taken as markup rather
        // than JSON and shown as it is.
        if ((result != null) && (result.length() > 0)) {
            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            } else {
                if (Globals.RequestCodes.POST_QUESTIONS_METHOD == requestCode) {
                    Gson gson = new Gson();
                    ExamsMainObject examsMainObject = gson.fromJson(result, ExamsMainObject.class);
                    // A null parse result leaves the screen unchanged.
                    if (examsMainObject != null) {
                        if (examsMainObject.isStatus()) {
                            if (examsMainObject.getQuestions().size() > 0) {
                                questions = new ArrayList<>();
                                questions = examsMainObject.getQuestions();
                                paperSubmitionObject.setExamId(String.valueOf(examId));
                                try {
                                    // duration is given in minutes
                                    examTimer = Integer.valueOf(questions.get(0).getDuration()) * 60000;
                                    startTimer(examTimer);
                                } catch (NumberFormatException ignored) {

                                }
                                // The adapter calls onCheckedChangeClick with a question position
                                // that indexes this same questions list.
                                ExamQuestionsAdapter adapter = new ExamQuestionsAdapter(getActivity(), questions, FragmentDemoExam.this);
                                rvQuestions.setAdapter(adapter);
                                Dialogs.showDialog("Total Number of Questions = " + String.valueOf(questions.size()) + "\nExam Time is = " + questions.get(0).getDuration() + "minutes\nPassing criteria 70% ", getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                            } else {
                                Dialogs.showDialog(getResources().getString(R.string.no_Record_found), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                            }
                        } else {
                            Dialogs.showDialog(examsMainObject.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
                        }
                    }
                } else {
                    if (Globals.RequestCodes.POST_RESULTS_METHOD == requestCode) {
                        Gson gson = new Gson();
                        MessageMainObject messageMainObject = gson.fromJson(result, MessageMainObject.class);
                        if (messageMainObject != null) {
                            if (messageMainObject.isStatus()) {
                                // Pass and fail show the same alert with dialog id 1, so either
                                // outcome leads back to the tutorials.
                                if (messageMainObject.getResult().equalsIgnoreCase("pass")) {
                                    Dialogs.showPositiveAlert(getActivity(), messageMainObject.getMessage(), "Ok", this, 1);

                                } else {
                                    Dialogs.showPositiveAlert(getActivity(), messageMainObject.getMessage(), "Ok", this, 1);
                                }

                            } else {
                                // A false status also uses id 1, so pressing its button navigates
                                // as well.
                                Dialogs.showAlert(getActivity(), messageMainObject.getMessage(), getString(R.string.ok), "", this, 1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClick(int dialogId) {
        // Id 1 comes from the result dialogs. The back stack is popped first and the tutorials
        // screen then replaces this one; an IllegalStateException from either step is swallowed
        // and the screen stays as it is.
        if (dialogId == 1) {
            try {
                getFragmentManager().popBackStack();
                replaceFragment(FragmentPLSPProgramTutorials.getInstance(bundle, getString(R.string.header), -1), true, false, true, "");
            } catch (IllegalStateException ignored) {

            }
        }
    }

    @Override
    public void onDialogNegativeButtonClick(int dialogId) {

    }

    /**
     * Request body for the questions call. examId is read from the field, not passed in, every
     * value goes in as a string, and lat and lng are added only when a location is known.
     */
    private JSONObject createJsonObjectForExam(String volunteerId, String lang, String courseType, String course) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put(Globals.APIs.ParamKeys.Volunteer_id, volunteerId);
            jsonobject.put(Globals.APIs.ParamKeys.course_type_id, courseType);
            jsonobject.put(Globals.APIs.ParamKeys.course_id, "" + course);
            jsonobject.put(Globals.APIs.ParamKeys.exam_id, "" + examId);
            jsonobject.put(Globals.APIs.ParamKeys.lang, "" + lang);
            jsonobject.put(Globals.APIs.ParamKeys.App_Version, "1.0.5");

            if (myLocation != null) {
                jsonobject.put(Globals.APIs.ParamKeys.lat, Double.toString(myLocation.getLatitude()));
                jsonobject.put(Globals.APIs.ParamKeys.lng, Double.toString(myLocation.getLongitude()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    @Override
    public void onCheckedChangeClick(RadioGroup rg, int checkedId, int position) {
        ExamObject question = questions.get(position);
        AnswerSubmissionObject answerSubmissionObject = new AnswerSubmissionObject();
        answerSubmissionObject.setQId(question.getQ_id());
        // The radio id reported by the group is sent as the answer id.
        answerSubmissionObject.setAId(String.valueOf(checkedId));
        // Works as an upsert by question id. A later choice on the same question overwrites its
        // answer id, which keeps one entry per question, and the loop checks every entry instead
        // of stopping at the first match.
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
        } else {
            answers.add(answerSubmissionObject);
        }

    }
}
