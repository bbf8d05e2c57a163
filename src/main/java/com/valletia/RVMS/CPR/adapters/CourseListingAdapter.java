/*
 * Shows a numbered, tappable list of courses, one row per entry of the list passed in, using the
 * rv_courselisting_item layout. Each row forwards taps on the row and on its tutorial button to
 * one OnViewClickListener, along with the row's position at tap time. Courses whose is_enabled
 * value is "false" are drawn at half opacity. The tutorial and exam buttons are hidden when a
 * row's holder is created, so the row itself is the visible click target.
 */
package com.valletia.RVMS.CPR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
import com.valletia.RVMS.R;

import java.util.ArrayList;

public class CourseListingAdapter extends RecyclerView.Adapter<CourseListingAdapter.ViewHolder>{

    /**
     * Held by reference and never copied, so getItemCount reads the caller's current size; the
     * caller must notify the adapter after changing the list.
     */
    private ArrayList<PLSPCspObject> item;
    private OnViewClickListener onViewClickListener;
    private Context context;
    public CourseListingAdapter(OnViewClickListener onViewClickListener,Context context,ArrayList<PLSPCspObject> item){
        this.onViewClickListener = onViewClickListener;
        this.context = context;
        this.item = item;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_courselisting_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry skips the whole bind, so the recycled holder keeps whatever text, alpha and
        // listeners an earlier bind left on it.
        PLSPCspObject coursesObject = item.get(position);
        if(coursesObject != null){
            // The serial is 1-based: position 0 shows "1".
            holder.tvSr.setText(String.valueOf(position + 1));
            holder.tvCourseName.setText(coursesObject.getCourse_name());
            holder.llMainLayout.setOnClickListener(null);
            holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // follows later inserts and moves; it is RecyclerView.NO_POSITION (-1) while
                    // the row is being removed.
                    onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                }
            });

            holder.btnTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exam button of the same row is enabled before the tap is reported.
                    holder.btnExam.setEnabled(true);
                    onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                }
            });


            // Only the text "false", in any case, counts as disabled, and any other value counts
            // as enabled; the value must not be null.
            if(coursesObject.getIs_enabled().equalsIgnoreCase("false")){
                holder.tvSr.setAlpha(0.5f);
                holder.tvCourseName.setAlpha(0.5f);
                holder.btnTutorial.setAlpha(0.5f);
                holder.llMainLayout.setAlpha(0.5f);
                // Disabled rows still report taps, so the receiver has to decide what a tap on a
                // disabled course does.
                holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                    }
                });
            } else {
                // Opacity is reset because a holder that was dimmed for a disabled course can be
                // reused for an enabled one.
                holder.tvSr.setAlpha(1f);
                holder.tvCourseName.setAlpha(1f);
                holder.btnTutorial.setAlpha(1f);
                holder.llMainLayout.setAlpha(1f);
            }



        }

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMainLayout;
        TextView tvSr;
        TextView tvCourseName;
        Button btnTutorial;
        Button btnExam;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llMainLayout = itemView.findViewById(R.id.llMainLayout);
            tvSr = itemView.findViewById(R.id.tvSr);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            btnTutorial = itemView.findViewById(R.id.btnTutorial);
            btnExam = itemView.findViewById(R.id.btnExam);

            // No bind makes these buttons visible again, so their click listeners only fire if
            // something else shows them.
            btnExam.setVisibility(View.GONE);
            btnTutorial.setVisibility(View.GONE);

        }
    }

    /**
     * One callback serves both the row and the tutorial button, so the receiver tells them apart
     * by the view it gets.
     */
    public interface OnViewClickListener {
        void onViewClick(View v, int position);
    }
}
