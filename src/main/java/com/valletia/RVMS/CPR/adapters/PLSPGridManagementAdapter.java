/*
 * Shows a list of PLSP courses in the same expandable card layout as the CSP grid, with no
 * per-course styling and no pass-status check. Taps go to OnViewClickListener with the row's
 * current position. Tapping exam also stores the course id through Utils, and tapping tutorial
 * enables that row's exam button. Expanding a row hands its inner RecyclerView to
 * onNestedClickListner; the caller answers through setNestedList, which loads the tutorials into
 * that row's own TutorialsAdapter.
 */
package com.valletia.RVMS.CPR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.CPR.modelentities.plsp.PLSPCspObject;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.R;

import java.util.ArrayList;

public class PLSPGridManagementAdapter extends RecyclerView.Adapter<PLSPGridManagementAdapter.ViewHolder> {
    private Context context;
    private ArrayList<PLSPCspObject> item;
    private OnViewClickListener onViewClickListener;
    private onNestedClickListner nestedClickListner;
    private boolean isHave = false;
    public PLSPGridManagementAdapter(Context context, ArrayList<PLSPCspObject> item, OnViewClickListener onViewClickListener,onNestedClickListner nestedClickListner){
        this.context = context;
        this.item = item;
        this.onViewClickListener = onViewClickListener;
        this.nestedClickListner = nestedClickListner;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_courses_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PLSPCspObject coursesObject = item.get(position);
        if(coursesObject != null){
            // The serial is 1-based: position 0 shows "1".
            holder.tvSr.setText(String.valueOf(position + 1));
            holder.tvCourseName.setText(coursesObject.getCourse_name());
            // The row listener is cleared on each bind, so only disabled rows end up with one, set
            // below.
            holder.llMainLayout.setOnClickListener(null);
            holder.btnExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before storecourseId is called, so during the callback the
                    // id of the course just tapped has not yet been stored.
                    onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                    Utils.storecourseId(coursesObject.getCourse_id(),context);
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


            // Disabled rows stay visible but are dimmed, name included, and a tap on the row is
            // still reported; the value must not be null.
            if(coursesObject.getIs_enabled().equalsIgnoreCase("false")){
                holder.tvSr.setAlpha(0.5f);
                holder.tvCourseName.setAlpha(0.5f);
                holder.btnTutorial.setAlpha(0.5f);
                holder.btnExam.setAlpha(0.5f);
                holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                    }
                });
            } else {
                // Opacity is reset because a holder dimmed for a disabled course can be reused for
                // an enabled one.
                holder.tvSr.setAlpha(1f);
                holder.tvCourseName.setAlpha(1f);
                holder.btnTutorial.setAlpha(1f);
                holder.btnExam.setAlpha(1f);
            }
            // A recycled row may still be expanded for the course it showed before, so every row
            // starts collapsed.
            holder.llTutorial.setVisibility(View.GONE);
            // Each new bind starts with the forward arrow, the one that expands, visible.
            holder.ivArrowForward.setVisibility(View.VISIBLE);
            holder.ivArrowDown.setVisibility(View.GONE);



        }

        // The arrow listeners are attached after the null check, on every bind, and read the
        // course captured at bind time.
        holder.ivArrowForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expansion is ignored for disabled courses; any value other than "false", in any
                // case, allows it.
                if(!coursesObject.getIs_enabled().equalsIgnoreCase("false")) {

                    // Hands over this row's own inner list first, so the tutorials the caller
                    // sends back through setNestedList land in this row.
                    nestedClickListner.onClick(holder.rvTutorial);
                    onViewClickListener.onViewClick(v, holder.getAdapterPosition());
                    holder.llTutorial.setVisibility(View.VISIBLE);
                    holder.ivArrowForward.setVisibility(View.GONE);
                    holder.ivArrowDown.setVisibility(View.VISIBLE);
                }
            }
        });

        // Collapsing has no is_enabled check, and it reports the tap before hiding the panel.
        holder.ivArrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onViewClick(v, holder.getAdapterPosition());
                holder.llTutorial.setVisibility(View.GONE);
                holder.ivArrowForward.setVisibility(View.VISIBLE);
                holder.ivArrowDown.setVisibility(View.GONE);
            }
        });

    }
    /**
     * rv must be the list handed out through onNestedClickListner; its tutorials and tutorial
     * click listener are replaced.
     */
    public void setNestedList( ArrayList<TutorialObject> list , RecyclerView rv , TutorialsAdapter.OnViewClickListener onViewClickListener) {
addItems(rv,onViewClickListener,list);
    }
    @Override
    public int getItemCount() {
        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMainLayout ,llTutorial;
        TextView tvSr;
        TextView tvCourseName;
        Button btnTutorial;
        RelativeLayout btnExam;
        ImageView ivArrowDown,ivArrowForward;
        RecyclerView rvTutorial;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llMainLayout = itemView.findViewById(R.id.llMainLayout);
            llTutorial = itemView.findViewById(R.id.ll_tutorial);
            tvSr = itemView.findViewById(R.id.tvSr);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            btnTutorial = itemView.findViewById(R.id.btnTutorial);
            btnExam = itemView.findViewById(R.id.btnExam);
            ivArrowDown = itemView.findViewById(R.id.iv_arrow_down);
            ivArrowForward = itemView.findViewById(R.id.iv_arrow_forward);
            rvTutorial = itemView.findViewById(R.id.rv_tutorial);
            // Each row owns its own TutorialsAdapter, which starts empty. The horizontal layout is
            // reversed, so the first tutorial is placed at the end edge.
            TutorialsAdapter tutorialsAdapter = new TutorialsAdapter(context);
            rvTutorial.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,true));
            rvTutorial.setAdapter(tutorialsAdapter);
        }
    }

/**
 * Receives the inner tutorial RecyclerView of the row being expanded.
 */
public interface onNestedClickListner{
        void onClick(RecyclerView rv);
}
    public interface OnViewClickListener {
        void onViewClick(View v, int position);
    }
    private void addItems(RecyclerView rv, TutorialsAdapter.OnViewClickListener onViewClickListener , ArrayList<TutorialObject> nestedList){

        // The cast needs the TutorialsAdapter that a holder of this adapter sets on its list; the
        // refresh below then redraws every tutorial row.
        TutorialsAdapter tutorialsAdapter =  (TutorialsAdapter) rv.getAdapter();
        tutorialsAdapter.setList(nestedList);
        tutorialsAdapter.setOnViewClickListener(onViewClickListener);
        tutorialsAdapter.notifyDataSetChanged();

    }
}
