/*
 * Binds a list of TutorialObject entries to rv_tutorial_item rows, showing each tutorial's name
 * and wiring a document button and, when the tutorial has a non-empty video link, a video button.
 * Both buttons report clicks through the single OnViewClickListener with the clicked view and the
 * holder's current adapter position, so the receiver tells the two actions apart by the view it
 * gets. The list starts empty and is replaced as a whole through setList. The listener has to be
 * set before a row's button is tapped, since the click handlers call it directly.
 */
package com.valletia.RVMS.CPR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.RVMS.CPR.modelentities.TutorialObject;
import com.valletia.RVMS.R;

import java.util.ArrayList;

public class TutorialsAdapter extends RecyclerView.Adapter<TutorialsAdapter.ViewHolder> {

    /**
     * Backing list; it starts empty, so getItemCount returns 0 until setList supplies data.
     */
    private ArrayList<TutorialObject> item;
    private Context context;
    private OnViewClickListener onViewClickListener;


    /**
     * One callback serves both row buttons; position is the holder's adapter position at the
     * moment of the click.
     */
    public interface OnViewClickListener {
         void onTutorialViewClick(View view, int position);
    }

    public TutorialsAdapter(Context context) {
        this.item = new ArrayList<>();
        this.context = context;
    }

    /**
     * Stores the given list reference as is; getItemCount and onBindViewHolder read whichever list
     * was set last.
     */
    public void setList(ArrayList<TutorialObject> item) {
        this.item = item;
    }
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }


    @NonNull
    @Override
    public TutorialsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's context and attachToRoot false, because RecyclerView
        // attaches the row view itself.
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.rv_tutorial_item, parent, false);

        return new TutorialsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TutorialsAdapter.ViewHolder holder, int position) {

        // A null entry skips all binding, so a recycled row keeps whatever it showed when last
        // bound.
        final TutorialObject tutorialObject = item.get(position);

        if (tutorialObject != null) {
            holder.tvTutorialName.setText(tutorialObject.getTutorial_name());
            holder.tvVideoName.setText(tutorialObject.getTutorial_name());

            holder.btnDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time rather than captured at bind time, so the
                    // reported index follows rows that moved after binding.
                    onViewClickListener.onTutorialViewClick(view, holder.getAdapterPosition());

                }
            });

            // The video button shows only for a non-empty link; the else branch sets GONE so a
            // recycled row that once showed a video drops the button and its space.
            if (!tutorialObject.getVideo_link().isEmpty()) {
                holder.btnVideo.setVisibility(View.VISIBLE);
                holder.btnVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onViewClickListener.onTutorialViewClick(view, holder.getAdapterPosition());
                    }
                });
            } else {
                holder.btnVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Looks up the row's views once per inflation so each bind reuses them instead of searching
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTutorialName;
        TextView tvVideoName;
        LinearLayout btnVideo;
        LinearLayout btnDocument;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTutorialName = itemView.findViewById(R.id.tvTutorialName);
            tvVideoName = itemView.findViewById(R.id.tv_video_name);
            btnVideo = itemView.findViewById(R.id.btnVideo);
            btnDocument = itemView.findViewById(R.id.btnDocument);
        }
    }
}
