/*
 * Renders demo exam questions, each as numbered question text above a RadioGroup built at bind
 * time from the question's answers. A choice is kept in the data itself: the chosen answer's
 * selectedPOS becomes 1 and the others 0, and onBindViewHolder restores the checked button from
 * those flags when a recycled row is bound again. Each change also records the chosen child index
 * in map, keyed by position, and goes to OnCheckedChangeClickListener with the group, the checked
 * button's id and the position.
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

import com.valletia.RVMS.CPR.modelentities.plsp.DemoExamResponceDataObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.AnswerObejct;
import com.valletia.RVMS.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemoExamAdapter extends RecyclerView.Adapter<DemoExamAdapter.ViewHolder> {

    private ArrayList<DemoExamResponceDataObject> item;
    /**
     * Raw map from question position to the chosen answer's child index; -1 means nothing chosen
     * yet.
     */
    private Map map = new HashMap<>();

    private Context context;
    private DemoExamAdapter.OnCheckedChangeClickListener onCheckedChangeClickListener;

    public interface OnViewClickListener {
        public void onViewClick(View view, int position);
    }

    public interface OnCheckedChangeClickListener {
        public void onCheckedChangeClick(RadioGroup radioGroup, int selectedId, int position);

    }

    public DemoExamAdapter(Context context, ArrayList<DemoExamResponceDataObject> dataList, DemoExamAdapter.OnCheckedChangeClickListener onCheckedChangeClickListener) {
        this.context = context;
        this.item = dataList;
        this.onCheckedChangeClickListener = onCheckedChangeClickListener;

        // Seeds -1 for each question present at construction; questions added to the list later
        // have no entry until answered.
        for (int i = 0; i < dataList.size(); i++) {
            map.put(i, -1);
        }
    }


    @NonNull
    @Override
    public DemoExamAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_exam_questions, parent, false);

        return new DemoExamAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DemoExamAdapter.ViewHolder holder, int position) {

        final DemoExamResponceDataObject demoExamResponceDataObject = item.get(position);
        // Prefixes a one-based number: position 2 shows "3 : " followed by the question.
        holder.tvQuestion.setText(position + 1 + " : " + demoExamResponceDataObject.getQuestion());
        // Holders are recycled, so the previous question's buttons must go before this question's
        // are added, and the previous bind's listener too, so restoring a checked button below
        // does not report it as a change.
        holder.rgAnswers.setOnCheckedChangeListener(null);
        holder.rgAnswers.removeAllViews();

        for (AnswerObejct answerObejct : demoExamResponceDataObject.getAnswers()) {
            // Each answer gets a fresh child layout, inflated against the group for layout params
            // but not attached until addView below.
            final View view = LayoutInflater.from(context).inflate(R.layout.child, holder.rgAnswers, false);
            // The template's button is found by its tag "1"; that tag is replaced just below by
            // the option id.
            RadioButton rdbtnAnswer = view.findViewWithTag("1");

            // An answer with no option id is still added, but its button keeps the template's text
            // and checked state.
            if (answerObejct.getOption_id() != null) {
                // The option id becomes the button's view id, so the group's checked id, and the
                // selectedId passed to the listener, equals that option id.
                rdbtnAnswer.setId(Integer.valueOf(answerObejct.getOption_id()));
                rdbtnAnswer.setText(answerObejct.getOption());
                rdbtnAnswer.setTag(answerObejct.getOption_id());

                // Restores the stored choice; the listener was detached above, so this does not
                // fire onCheckedChanged.
                if (answerObejct.getSelectedPOS() == 1) {
                    rdbtnAnswer.setChecked(true);
                } else {
                    rdbtnAnswer.setChecked(false);
                }
            }

            // Tags the group with the bound position; as it sits inside the loop, a question with
            // no answers leaves the previous tag in place.
            holder.rgAnswers.setTag(position);
            holder.rgAnswers.addView(view);
        }

        // Attached only after every button is added and restored, so only user changes reach it.
        holder.rgAnswers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {

                RadioButton rdBtn = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // idx is the checked button's index among the group's children; they were added in
                // answer order, so it is compared with the answer index below.
                int idx = radioGroup.indexOfChild(rdBtn);
                // Position is read from the holder when the change happens, since the bound
                // position may be stale after moves.
                DemoExamResponceDataObject demoExamResponceDataObject = item.get(holder.getAdapterPosition());

                // The answer at idx gets 1 and every other gets 0; e.g. idx 2 among four answers
                // gives 0, 0, 1, 0.
                for (int i = 0; i < demoExamResponceDataObject.getAnswers().size(); i++) {
                    if (i == idx) {
                        demoExamResponceDataObject.getAnswers().get(i).setSelectedPOS(1);
                    } else {
                        demoExamResponceDataObject.getAnswers().get(i).setSelectedPOS(0);
                    }
                }

                // Stores the updated question back at its current position in the list.
                item.set(holder.getAdapterPosition(), demoExamResponceDataObject);
                map.put(holder.getAdapterPosition(), idx);

                // Reports after the data and map are updated, so the receiver sees the new
                // selection flags.
                onCheckedChangeClickListener.onCheckedChangeClick(radioGroup, selectedId, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Delegates to the default, so all rows share a single view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Ids equal positions, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the question text and the answer group, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuestion;
        RadioGroup rgAnswers;

        ViewHolder(View itemView) {
            super(itemView);

            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            rgAnswers = itemView.findViewById(R.id.rgAnswers);
        }
    }
}
