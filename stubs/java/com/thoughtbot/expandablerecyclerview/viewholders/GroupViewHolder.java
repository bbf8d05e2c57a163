// Stand-in for thoughtbot's expandablerecyclerview library, written from the app's callers:
// the holder of a group row. A tap on the row toggles the group through its adapter, which then
// calls expand() or collapse() here.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            RecyclerView.Adapter<?> adapter = getBindingAdapter();
            int position = getBindingAdapterPosition();
            if (adapter instanceof ExpandableRecyclerViewAdapter && position != RecyclerView.NO_POSITION) {
                ((ExpandableRecyclerViewAdapter<?, ?>) adapter).toggleGroup(position);
            }
        });
    }

    public void expand() {
    }

    public void collapse() {
    }
}
