/*
 * Renders a list of multiple-choice exam questions, each as a numbered title above a RadioGroup
 * built from that question's answers. Selections live in the answers' selectedPOS values in the
 * shared question list, so rebinding a row restores its checked option. When the user picks an
 * option, the handler marks that answer 1 and every other answer 0, records the choice in a
 * position map and reports it to OnCheckedChangeClickListener. Because the list is held by
 * reference, the caller can read every selection back from its own list.
 */
package com.valletia.RVMS.CPR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.ExamObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.AnswerObejct;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExamQuestionsAdapter extends RecyclerView.Adapter<ExamQuestionsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ExamObject> item;
    /**
     * Keys are question positions and values are the chosen option's child index; the constructor
     * seeds every question with -1, meaning nothing is chosen yet.
     */
    private Map map = new HashMap();
    private OnCheckedChangeClickListener onCheckedChangeClickListener;
    /**
     * Reused by every pass of the bind loop, so it only ever holds the most recently inflated
     * option view.
     */
    private View view;

    public ExamQuestionsAdapter(Context context, ArrayList<ExamObject> item, OnCheckedChangeClickListener onCheckedChangeClickListener) {
        this.context = context;
        this.item = item;
        this.onCheckedChangeClickListener = onCheckedChangeClickListener;
        for (int i = 0; i < item.size(); i++) {
            map.put(i, -1);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_questions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExamObject questionObject = item.get(position);
        // A question at position 2 is labelled "3 : " followed by its text.
        holder.tvQuestion.setText(String.valueOf(position + 1) + " : " + questionObject.getQuestion());
        // The option views are rebuilt on every bind because the holder may still hold another
        // question's options. The previous bind's listener goes first, so restoring a checked
        // option below does not report it as a change.
        holder.rgAnswers.setOnCheckedChangeListener(null);
        holder.rgAnswers.removeAllViews();
        for (AnswerObejct answerObejct : questionObject.getAnswers()) {
            // Language "1" uses the left-to-right option layout
            if (Utils.getLangID(context).equalsIgnoreCase("1")) {
                view = LayoutInflater.from(context).inflate(R.layout.child, holder.rgAnswers, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.rv_question_child, holder.rgAnswers, false);
            }
            // Both option layouts must tag their RadioButton with the string "1"; the lookup
            // compares tags with equals, so a non-string tag would not match.
            RadioButton radioButton = view.findViewWithTag("1");
            // An option without an id keeps the layout's own button id and text, yet its view is
            // still added to the group.
            if (answerObejct.getOption_id() != null) {

                // The option id becomes the button's view id, so it must be numeric
                // (Integer.valueOf throws otherwise), and it is the checkedId the group reports
                // later.
                radioButton.setId(Integer.valueOf(answerObejct.getOption_id()));
                radioButton.setText(answerObejct.getOption());
                // The tag is replaced by the option id, so the button no longer carries the "1"
                // tag used to find it.
                radioButton.setTag(answerObejct.getOption_id());
                // Restores the saved choice while no listener is attached, so nothing is reported
                // for it.
                if (answerObejct.getSelectedPOS() == 1) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
            // Sets the same position on every pass, so the group ends up tagged with its
            // question's position.
            holder.rgAnswers.setTag(position);
            holder.rgAnswers.addView(view);
        }


        holder.rgAnswers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id to its child index in the group. If the checked
                // button is not a direct child of the group, the index is -1 and every answer
                // below is set to 0.
                int selectedValPosition = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                ExamObject questionObject = item.get(holder.getAdapterPosition());
                // For example, choosing the third option gives index 2: answers 0 and 1 get
                // selectedPOS 0 and answer 2 gets 1.
                for (int i = 0; i < questionObject.getAnswers().size(); i++) {
                    if (i == selectedValPosition) {
                        questionObject.getAnswers().get(i).setSelectedPOS(1);
                    } else {
                        questionObject.getAnswers().get(i).setSelectedPOS(0);
                    }
                }
                // Writes back the same object, so the caller's list now carries the selection.
                item.set(holder.getAdapterPosition(), questionObject);
                map.put(holder.getAdapterPosition(), selectedValPosition);
                // The callback receives the option id as checkedId together with the question's
                // current position.
                onCheckedChangeClickListener.onCheckedChangeClick(group, checkedId, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Item ids equal positions, so they only identify a question while no rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        RadioGroup rgAnswers;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            rgAnswers = itemView.findViewById(R.id.rgAnswers);

        }
    }

    public interface OnCheckedChangeClickListener {
        void onCheckedChangeClick(RadioGroup group, int checkedId, int position);
    }

    public interface OnViewClickListener {
        void onViewClick(View v, int position);
    }
}
