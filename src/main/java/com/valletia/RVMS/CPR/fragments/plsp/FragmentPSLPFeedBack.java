/*
 * Loads feedback questions from the server, shows them in a list, keeps one answer per question
 * from the radio callbacks, and posts all the answers as JSON. Control runs from initializeData,
 * which sends the GET, to onPostExecution, which installs an adapter with this fragment as its
 * listener. Each radio change then reaches onCheckedChangeClick, which updates feedbackAns. The
 * submit click checks that the answer count matches the question count, fills feedBackPostData and
 * posts it. Both replies come back through onPostExecution, told apart by request code, and an
 * accepted post replaces this screen with the course listing.
 */
package com.valletia.RVMS.CPR.fragments.plsp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletia.RVMS.CPR.adapters.plsp.FeedBackQuestionsAdapter;
import com.valletia.RVMS.CPR.base.BaseFragment;
import com.valletia.RVMS.CPR.communication.NetworkUtil;
import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.interfaces.OnDialogButtonClickListener;
import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedBackPostData;
import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedBackPostDataObject;
import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedbackPostResponce;
import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedbackQuestions;
import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedbackResponce;
import com.valletia.RVMS.CPR.utils.Dialogs;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;
import com.valletia.RVMS.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPSLPFeedBack extends BaseFragment implements OnDialogButtonClickListener, FeedBackQuestionsAdapter.OnCheckedChangeClickListener, View.OnClickListener {

    private RecyclerView rvFeedBack;
    private Button btnSubmit;

    /**
     * Replaced as a whole by the server's list; adapter positions index into it, and its size is
     * the answer count a submit needs.
     */
    private ArrayList<FeedbackQuestions> feedbackQuestions = new ArrayList<>();
    /**
     * Holds at most one entry per question id. Example: with 3 questions, answering question 1
     * twice leaves size 1; answering questions 2 and 3 brings it to 3, which equals the question
     * count and allows a submit.
     */
    private ArrayList<FeedBackPostDataObject> feedbackAns = new ArrayList<>();

    /**
     * One instance reused across submits; saveFeedBack overwrites its volunteer id and data on
     * each attempt.
     */
    private FeedBackPostData feedBackPostData = new FeedBackPostData();

    public static FragmentPSLPFeedBack getInstance(Bundle bundle, String title, int iconId) {
        FragmentPSLPFeedBack fragment = new FragmentPSLPFeedBack();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        fragment.setFragmentIconId(iconId);
        return fragment;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_plsp_feedback;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {

    }

    @Override
    protected void initializeControls(View view) {
        btnSubmit = view.findViewById(R.id.btn_submit);

        rvFeedBack = view.findViewById(R.id.rv_feedback);
        rvFeedBack.setLayoutManager(new LinearLayoutManager(getActivity()));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit works only when the questions have loaded and every one has an answer. This
                // holds because onCheckedChangeClick stores at most one entry per question id.
                if (!feedbackQuestions.isEmpty() && feedbackQuestions.size() == feedbackAns.size()) {
                    saveFeedBack();
                    createJsonObjectForResult(feedBackPostData);
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        // Disabled while the post is in flight so another tap cannot send a second
                        // copy; onPostExecution enables it again when the reply arrives.
                        btnSubmit.setEnabled(false);
                        // The endpoint is the base URL from Keys.readUrl with the feedback path
                        // appended.
                        String url = Keys.readUrl()+Globals.APIs.ParamKeys.feedbackplsp;
                        callPostMethod(url, Globals.RequestCodes.POST_FEEDBACK_PLSP, createJsonObjectForResult(feedBackPostData));
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Answer All Questions!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeData() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            String url = Keys.readUrl()+Globals.APIs.ParamKeys.feedback_questions;
            callGetMethod(url, Globals.RequestCodes.GET_FEEDBACK_QUESTIONS);
        } else {
            Dialogs.showDialog(getResources().getString(R.string.no_internet_connect), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", true);
        }
    }

    @Override
    public void onPostExecution(String result, int request_code) {
        if (request_code == Globals.RequestCodes.POST_FEEDBACK_PLSP) {
            // The post is over; only an accepted one keeps the button disabled below.
            btnSubmit.setEnabled(true);
        }
        // A null or empty reply is ignored, except that a post reply has already re-enabled the
        // button above.
        if (result != null && result.length() > 0) {
            // A reply starting with "<" is not JSON, so it is shown raw in a dialog instead of
            // being parsed.
            if (result.startsWith("<")) {
                Dialogs.showDialog(result, getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);
            } else if (request_code == Globals.RequestCodes.GET_FEEDBACK_QUESTIONS) {
                Gson gson = new Gson();
                FeedbackResponce responce = gson.fromJson(result, FeedbackResponce.class);
                if (responce != null) {
                    if (responce.isStatus()) {
                        // The adapter is built on this same list with this fragment as listener,
                        // so the position it reports matches an index here.
                        feedbackQuestions = responce.getFeedback_questions();
                        FeedBackQuestionsAdapter adapter = new FeedBackQuestionsAdapter(getActivity(), feedbackQuestions, this);
                        rvFeedBack.setAdapter(adapter);
                    } else {
                        Dialogs.showDialog(responce.getMessage(), getString(R.string.app_name), getActivity(), true, false, getString(R.string.ok), "", false);

                    }

                }
            } else if (request_code == Globals.RequestCodes.POST_FEEDBACK_PLSP) {
                Gson gson = new Gson();
                FeedbackPostResponce responce = gson.fromJson(result, FeedbackPostResponce.class);
                if (responce != null) {
                    // Only an accepted feedback leaves the screen; a refusal keeps the answers and
                    // lets the user send them again.
                    btnSubmit.setEnabled(!responce.isStatus());
                    // Concatenating with "" shows the text "null" when the server sends no
                    // message.
                    Toast.makeText(getActivity(), "" + responce.getMessage(), Toast.LENGTH_SHORT).show();
                    if (responce.isStatus()) {
                        // A new empty bundle goes to the course listing; the answers stay behind
                        // with this fragment.
                        replaceFragment(FragmentCourseListing.getInstance(new Bundle(),getString(R.string.header),-1),true,false,false,"");
                    }
                }

            }

        }
    }

    /**
     * Must run before createJsonObjectForResult, because the JSON is built from feedBackPostData's
     * current fields.
     */
    private void saveFeedBack() {
        feedBackPostData.setVolunteerId(Utils.VID(getActivity()));
        feedBackPostData.setData(feedbackAns);
    }

    @Override
    public void onDialogPositiveButtonClick(int request_code) {

    }

    @Override
    public void onDialogNegativeButtonClick(int request_code) {

    }

    @Override
    public void onCheckedChangeClick(RadioGroup group, int checkedId, int position) {
        // The position must be a valid index into feedbackQuestions, which holds because the
        // adapter was built on that list.
        FeedbackQuestions question = feedbackQuestions.get(position);

        FeedBackPostDataObject postObject = new FeedBackPostDataObject();
        postObject.setQuestion_english(question.getQuestions_en());
        postObject.setQuestion_urdu(question.getQuestions_urdu());
        postObject.setQuestion_id(question.getId());
        // The selected answer is whatever id the adapter passes for the checked button, stored as
        // text.
        postObject.setAnswer_selected(String.valueOf(checkedId));

        // Update the stored answer for this question, or add it if not answered yet
        if (feedbackAns.size() > 0) {
            boolean found = false;
            // If an entry has the same question id, only its answer is overwritten; a new entry is
            // added only when none matches, which keeps one entry per question.
            for (FeedBackPostDataObject object : feedbackAns) {
                if (object.getQuestion_id().equals(postObject.getQuestion_id())) {
                    object.setAnswer_selected(postObject.getAnswer_selected());
                    found = true;
                }
            }
            if (!found) {
                feedbackAns.add(postObject);
            }
        } else {
            feedbackAns.add(postObject);
        }
    }

    /**
     * Serializes the object with Gson, then parses that text into a JSONObject; if parsing throws,
     * the empty JSONObject made first is returned and posted.
     */
    private JSONObject createJsonObjectForResult(FeedBackPostData postData) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(postData).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back after returning from another screen.
        setNavigationTitle("PLSP Feedback");
    }


}
