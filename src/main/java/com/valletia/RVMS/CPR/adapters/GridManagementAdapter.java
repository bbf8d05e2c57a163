/*
 * Shows course cards from a list of CspObject, each with exam and tutorial buttons, a per-course
 * image and tint, and a panel that expands to a horizontal tutorial list. Taps go to
 * OnViewClickListener with the card's current position. Expanding a card first hands that card's
 * own inner RecyclerView to onNestedClickListner; the caller then loads tutorials and passes them
 * back through setNestedList with the same RecyclerView, which swaps the list on that card's
 * TutorialsAdapter. Whether a card shows depends on its status and is_enabled values, and
 * showDialog opens a separate, undimmed dialog closed by its OK button.
 */
package com.valletia.RVMS.CPR.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.CPR.modelentities.rvms_models.CspObject;
import com.valletia.RVMS.R;

import java.util.ArrayList;

public class GridManagementAdapter extends RecyclerView.Adapter<GridManagementAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CspObject> item;
    private OnViewClickListener onViewClickListener;
    private ArrayList<TutorialObject> nestedList = new ArrayList<>();
    /**
     * Receives the inner tutorial RecyclerView of the card being expanded, so the caller knows
     * which card to fill later.
     */
    private onNestedClickListner nestedClickListner;


    public GridManagementAdapter(Context context, ArrayList<CspObject> item, OnViewClickListener onViewClickListener, onNestedClickListner nestedClickListner) {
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
        CspObject coursesObject = item.get(position);
        if (coursesObject != null) {
            holder.tvSr.setText(String.valueOf(position + 1));
            holder.tvCourseName.setText(coursesObject.getCourse_name());
            // The row listener is cleared on each bind, so only disabled cards end up with one,
            // set further down.
            holder.llMainLayout.setOnClickListener(null);
            // Exam and tutorial buttons share one callback, so the receiver tells them apart by
            // the view it gets.
            holder.btnExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                }
            });

            holder.btnTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                }
            });



            // Status "pass", in any case, shows the card even when it is disabled; otherwise a
            // disabled card is set to GONE and takes no space, and any other card is shown. For
            // example, status "pass" with is_enabled "false" stays visible. Status and is_enabled
            // must not be null.
            if(coursesObject.getStatus().equalsIgnoreCase("pass")){
                holder.llParentLayout.setVisibility(View.VISIBLE);

            }else if (coursesObject.getIs_enabled().equalsIgnoreCase("false")) {
                holder.llParentLayout.setVisibility(View.GONE);

            } else {
                holder.llParentLayout.setVisibility(View.VISIBLE);
            }
            // A recycled card may still be expanded for the course it showed before, so every card
            // starts collapsed.
            holder.llTutorial.setVisibility(View.GONE);
            // Each new bind starts with the forward arrow, the one that expands, visible.
            holder.ivArrowForward.setVisibility(View.VISIBLE);
            holder.ivArrowDown.setVisibility(View.GONE);
            // Expansion is ignored for disabled courses. The course is the one captured at bind
            // time, while the reported position is read at tap time.
            holder.ivArrowForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!coursesObject.getIs_enabled().equalsIgnoreCase("false")) {
                        // Hands over this card's own inner list first, so the tutorials the caller
                        // sends back through setNestedList land in this card before the panel is
                        // shown.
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
            // Styling is matched against the exact course name, ignoring case. Every card starts
            // from the layout's image params, with no image and no tint, which names not listed
            // here keep. LayoutParams sizes and margins are raw pixels, for example width 110 px,
            // not dp.
            holder.ivCourse.setLayoutParams(new LinearLayout.LayoutParams(holder.ivCourseParams));
            // Clears any course image an earlier bind set, so names without a picture show none.
            holder.ivCourse.setBackgroundResource(0);
            holder.llParentLayout.setBackgroundTintList(null);
            // A name with any other text, or with extra spaces, matches no branch and keeps the
            // reset look.
            if (coursesObject.getCourse_name().equalsIgnoreCase("Bleeding Control")) {
                // The cast holds because the params were just replaced with a
                // LinearLayout.LayoutParams, which is a MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ivCourse.getLayoutParams();
                layoutParams.width = 110;
                layoutParams.height = 120;
                layoutParams.leftMargin = 50;
                holder.ivCourse.setLayoutParams(layoutParams);
                holder.llParentLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.first_aid_clr));
            } else if (coursesObject.getCourse_name().equalsIgnoreCase("CPR")) {
                // This branch changes the attached params object in place without calling
                // setLayoutParams, and sets no background image.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ivCourse.getLayoutParams();
                layoutParams.topMargin = 30;
                layoutParams.width = 180;
                holder.llParentLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fire_safety_clr));
            } else if (coursesObject.getCourse_name().equalsIgnoreCase("Road Safety")) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ivCourse.getLayoutParams();
                layoutParams.topMargin = 30;
                holder.ivCourse.setBackgroundResource(R.mipmap.papr3);
                holder.llParentLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.road_safety_clr));
            } else if (coursesObject.getCourse_name().equalsIgnoreCase("Clean Environment")) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ivCourse.getLayoutParams();
                layoutParams.topMargin = 40;
                layoutParams.leftMargin = 30;
                holder.ivCourse.setBackgroundResource(R.mipmap.papr4);
                holder.llParentLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.clean_envirnment_clr));
            } else if (coursesObject.getCourse_name().equalsIgnoreCase("Healthy & Safe Pakistan")) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.ivCourse.getLayoutParams();
                layoutParams.width = 130;
                layoutParams.height = 150;
                layoutParams.leftMargin = 40;
                holder.ivCourse.setBackgroundResource(R.mipmap.papr5);
                holder.llParentLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.healthy_safe_clr));
            }


            // Disabled cards have the serial and both buttons dimmed, but the course name keeps
            // full opacity; a tap on the card is still reported.
            if(coursesObject.getIs_enabled().equalsIgnoreCase("false")){
                holder.tvSr.setAlpha(0.5f);
                holder.btnTutorial.setAlpha(0.5f);
                holder.btnExam.setAlpha(0.5f);
                holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onViewClick(v,holder.getAdapterPosition());
                    }
                });
            } else {
                holder.tvSr.setAlpha(1f);
                holder.btnTutorial.setAlpha(1f);
                holder.btnExam.setAlpha(1f);
            }



        }

    }
    /**
     * rv must be the list handed out through onNestedClickListner; its tutorial list and tutorial
     * click listener are replaced, then every tutorial row is redrawn.
     */
    public void setNestedList(ArrayList<TutorialObject> list, RecyclerView rv, TutorialsAdapter.OnViewClickListener onViewClickListener) {
        setUpNestedRecyclerView(rv, onViewClickListener,list);
    }

    @Override
    public int getItemCount() {
        return item.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMainLayout,llTutorial;
        TextView tvSr;
        TextView tvCourseName;
        Button btnTutorial;
        RelativeLayout btnExam;
        LinearLayout llParentLayout;
        ImageView ivCourse,ivArrowForward,ivArrowDown;
        LinearLayout.LayoutParams ivCourseParams;
        RecyclerView rvTutorial;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            btnExam = itemView.findViewById(R.id.btnExam);
            tvSr = itemView.findViewById(R.id.tvSr);
            llTutorial = itemView.findViewById(R.id.ll_tutorial);
            btnTutorial = itemView.findViewById(R.id.btnTutorial);
            llMainLayout = itemView.findViewById(R.id.llMainLayout);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            ivArrowDown = itemView.findViewById(R.id.iv_arrow_down);
            ivCourse = itemView.findViewById(R.id.iv_course);
            // A copy of the image's params from the XML layout is taken once per holder. Edits
            // during bind change the attached params rather than this copy, so every bind can
            // restore the original layout.
            ivCourseParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) ivCourse.getLayoutParams());
            ivArrowForward = itemView.findViewById(R.id.iv_arrow_forward);
            llParentLayout = itemView.findViewById(R.id.ll_parent_layout);
            rvTutorial = itemView.findViewById(R.id.rv_tutorial);
            // Each card owns its own TutorialsAdapter, which starts empty until setNestedList
            // fills it. The horizontal layout is reversed, so the first tutorial is placed at the
            // end edge.
            TutorialsAdapter tutorialsAdapter = new TutorialsAdapter(context);
            rvTutorial.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,true));
            rvTutorial.setAdapter(tutorialsAdapter);
        }
    }

    public interface OnViewClickListener {
        void onViewClick(View v, int position);
    }

    public interface onNestedClickListner {
        void onClick(RecyclerView rv);
    }

    public void showDialog() {
        // Built with the app theme, a transparent window background and no dimming behind it; only
        // the OK button closes it.
        final Dialog dialog = new Dialog(context, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_exam_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private void setUpNestedRecyclerView(RecyclerView rv, TutorialsAdapter.OnViewClickListener onViewClickListener,ArrayList<TutorialObject> nestedList) {
        // The cast needs the TutorialsAdapter that a holder of this adapter sets on its list; any
        // other RecyclerView would fail here.
        TutorialsAdapter tutorialsAdapter =  (TutorialsAdapter) rv.getAdapter();
        tutorialsAdapter.setList(nestedList);
        tutorialsAdapter.setOnViewClickListener(onViewClickListener);
        // A full refresh redraws every tutorial in this card's list, not only the changed ones.
        tutorialsAdapter.notifyDataSetChanged();
    }
}
