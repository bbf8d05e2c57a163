/*
 * Renders feedback questions, each with English and Urdu text and a RadioGroup of grade options
 * rebuilt on every bind from the question's answers. The chosen answer is flagged in the data with
 * selectedPOS 1 and every other answer with -1, and a recycled row restores its checked button
 * from those flags. Each change also stores the chosen child index in map by position and is
 * reported to OnCheckedChangeClickListener with the group, the checked id and the position.
 */
package com.valletia.RVMS.CPR.adapters.plsp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedbackAns;
import com.valletia.RVMS.CPR.modelentities.plsp.feedback.FeedbackQuestions;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackQuestionsAdapter extends RecyclerView.Adapter<FeedBackQuestionsAdapter.ViewHolder> {

    private ArrayList<FeedbackQuestions> item;
    /**
     * Raw map from question position to the chosen grade's child index; -1 means no grade chosen
     * yet.
     */
    private Map map = new HashMap<>();
    private Context context;
    private FeedBackQuestionsAdapter.OnCheckedChangeClickListener onCheckedChangeClickListener;

    public interface OnViewClickListener {
        public void onViewClick(View view, int position);
    }

    public interface OnCheckedChangeClickListener {
        public void onCheckedChangeClick(RadioGroup radioGroup, int selectedId, int position);

    }

    public FeedBackQuestionsAdapter(Context context, ArrayList<FeedbackQuestions> dataList, FeedBackQuestionsAdapter.OnCheckedChangeClickListener onCheckedChangeClickListener) {
        this.context = context;
        this.item = dataList;
        this.onCheckedChangeClickListener = onCheckedChangeClickListener;

        // Seeds -1 only for the questions present at construction.
        for (int i = 0; i < dataList.size(); i++) {
            map.put(i, -1);
        }
    }

    @NonNull
    @Override
    public FeedBackQuestionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.rv_feedback_item, parent, false);

        return new FeedBackQuestionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeedBackQuestionsAdapter.ViewHolder holder, int position) {

        final FeedbackQuestions feedbackQuestions = item.get(position);
        // Both language lines carry the same one-based number: position 0 shows "1 : " before each
        // text.
        holder.tv_english.setText(String.valueOf(position + 1) + " : " + feedbackQuestions.getQuestions_en());
        holder.tv_urdu.setText(String.valueOf(position + 1) + " : " + feedbackQuestions.getQuestions_urdu());
        // Holders are recycled, so the previous question's buttons must go before this question's
        // are added, and the previous bind's listener too, so restoring a checked button below
        // does not report it as a change.
        holder.rgAnswers.setOnCheckedChangeListener(null);
        holder.rgAnswers.removeAllViews();


        for (FeedbackAns feedbackAns : feedbackQuestions.getAnswers()) {
            // One child layout per grade, inflated for the group's layout params and added below.
            final View view = LayoutInflater.from(context).inflate(R.layout.child, holder.rgAnswers, false);
            // The template's button carries tag "1"; it is replaced by the grade id just after.
            RadioButton rdbtnAnswer = view.findViewWithTag("1");

            // The id is used with no null check, so every answer needs an id; it becomes the
            // button's view id and thus the selectedId reported on change.
            rdbtnAnswer.setId(Integer.valueOf(feedbackAns.getId()));
            rdbtnAnswer.setText(feedbackAns.getFeedback_grades());
            rdbtnAnswer.setTag(feedbackAns.getId());

            // Restores the stored choice while the listener is detached, so nothing is reported
            // during binding.
            if (feedbackAns.getSelectedPOS() == 1) {
                rdbtnAnswer.setChecked(true);
            } else {
                rdbtnAnswer.setChecked(false);
            }

            // Records the bound position on the group; set inside the loop, so it changes only
            // when the question has answers.
            holder.rgAnswers.setTag(position);
            holder.rgAnswers.addView(view);
        }

        // Attached after all buttons are in place so only user selections trigger it.
        holder.rgAnswers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {

                RadioButton rdBtn = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // Child index of the checked button, matched against the answer index because
                // buttons were added in answer order.
                int idx = radioGroup.indexOfChild(rdBtn);
                // Uses the holder's current position, which stays correct if the row moved after
                // binding.
                FeedbackQuestions feedbackQuestions = item.get(holder.getAdapterPosition());

                // Unselected grades get -1 here, not 0; e.g. idx 1 among three grades gives -1, 1,
                // -1.
                for (int i = 0; i < feedbackQuestions.getAnswers().size(); i++) {
                    if (i == idx) {
                        feedbackQuestions.getAnswers().get(i).setSelectedPOS(1);
                    } else {
                        feedbackQuestions.getAnswers().get(i).setSelectedPOS(-1);
                    }
                }

                // Puts the updated question back at its current position.
                item.set(holder.getAdapterPosition(), feedbackQuestions);
                // Records the chosen child index for this position, replacing the -1 seed.
                map.put(holder.getAdapterPosition(), idx);

                // Reported last, after the data and map already hold the new choice.
                onCheckedChangeClickListener.onCheckedChangeClick(radioGroup, selectedId, holder.getAdapterPosition());

            }
        });


    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Holds both text views and the answer group, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_english;
        TextView tv_urdu;
        RadioGroup rgAnswers;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_english = itemView.findViewById(R.id.tv_english);
            tv_urdu = itemView.findViewById(R.id.tv_urdu);
            rgAnswers = itemView.findViewById(R.id.rgAnswers);
        }
    }
}
