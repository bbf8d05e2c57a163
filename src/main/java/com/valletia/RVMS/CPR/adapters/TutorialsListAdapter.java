/*
 * Shows tutorials as numbered rows from item_tutorial_list_layout, each with the tutorial name
 * plus a document button and a video button. The list and the click listener are both fixed at
 * construction. Both buttons forward to the same OnViewClickListener with the tapped view and the
 * holder's adapter position read at click time, so the receiver distinguishes them by view.
 */
package com.valletia.RVMS.CPR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.R;

import java.util.ArrayList;

public class TutorialsListAdapter extends RecyclerView.Adapter<TutorialsListAdapter.ViewHolder> {

    private ArrayList<TutorialObject> item;
    private Context context;
    private TutorialsListAdapter.OnViewClickListener onViewClickListener;

    public TutorialsListAdapter(Context context, ArrayList<TutorialObject> dataList, OnViewClickListener onViewClickListener) {
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list appear in the next
        // count or bind.
        this.item = dataList;
        this.onViewClickListener = onViewClickListener;
    }

    @NonNull
    @Override
    public TutorialsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_tutorial_list_layout, parent, false);

        return new TutorialsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TutorialsListAdapter.ViewHolder holder, int position) {

        final TutorialObject tutorialObject = item.get(position);
        // A null entry skips binding, leaving a recycled row with its previous content.
        if (tutorialObject != null) {

            // The serial number is one-based: the item at position 0 shows "1", position 4 shows
            // "5".
            holder.tvSr.setText(String.valueOf(position + 1));
            holder.tvTutorialName.setText(tutorialObject.getTutorial_name());

            holder.btnDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position when clicked so it reflects any moves since binding.
                    onViewClickListener.onTutorialViewClick(view, holder.getAdapterPosition());
                }
            });

            // The video button is wired on every row, without any check of the tutorial's video
            // link.
            holder.btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewClickListener.onTutorialViewClick(view, holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Holds the four row views found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSr;
        TextView tvTutorialName;
        Button btnDocument;
        Button btnVideo;

        ViewHolder(View itemView) {
            super(itemView);

            tvSr = itemView.findViewById(R.id.tvSr);
            tvTutorialName = itemView.findViewById(R.id.tvTutorialName);
            btnDocument = itemView.findViewById(R.id.btnDocument);
            btnVideo = itemView.findViewById(R.id.btnVideo);
        }
    }

    /**
     * Callback shared by both buttons; the view argument identifies which button fired.
     */
    public interface OnViewClickListener {
        void onTutorialViewClick(View view, int position);
    }
}
