// Stand-in for thoughtbot's expandablerecyclerview library (no registry serves it), written from the
// app's callers (EmergencyCampaignAdapter). Flat positions list the groups in order, each followed by
// its children while it is expanded.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<? extends ExpandableGroup> groups;
    private final Set<ExpandableGroup> expanded = new HashSet<>();
    private RecyclerView recyclerView;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    // {group index, child index or -1 for the group row itself}
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (position == 0) {
                return new int[] {g, -1};
            }
            int children = expanded.contains(groups.get(g)) ? groups.get(g).getItemCount() : 0;
            if (position <= children) {
                return new int[] {g, position - 1};
            }
            position -= children + 1;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (ExpandableGroup group : groups) {
            if (expanded.contains(group)) {
                count += group.getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        return locate(flatPosition)[1] < 0 ? ExpandableListPosition.GROUP : ExpandableListPosition.CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than GROUP gets a child holder in this stub, unlike the library,
        // which throws IllegalArgumentException for a type that is neither GROUP nor CHILD.
        return viewType == ExpandableListPosition.GROUP
                ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        int[] at = locate(flatPosition);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            // Binding a group row here only calls onBindGroupViewHolder, unlike the library, which
            // then also calls the holder's expand() or collapse() to match the group's state; in
            // this stub those calls come only from toggleGroup, and only for a row it finds on
            // screen.
            onBindGroupViewHolder((GVH) holder, flatPosition, group);
        } else {
            onBindChildViewHolder((CVH) holder, flatPosition, group, at[1]);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public boolean isGroupExpanded(int flatPosition) {
        return expanded.contains(groups.get(locate(flatPosition)[0]));
    }

    /** Expands or collapses the group at (or containing) flatPosition; returns true if it is now expanded. */
    public boolean toggleGroup(int flatPosition) {
        int[] at = locate(flatPosition);
        ExpandableGroup group = groups.get(at[0]);
        int groupPosition = flatPosition - at[1] - 1;
        RecyclerView.ViewHolder holder =
                recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(groupPosition);
        if (expanded.remove(group)) {
            if (holder instanceof GroupViewHolder) {
                ((GroupViewHolder) holder).collapse();
            }
            onGroupCollapsed(groupPosition + 1, group.getItemCount());
            return false;
        }
        expanded.add(group);
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).expand();
        }
        onGroupExpanded(groupPosition + 1, group.getItemCount());
        return true;
    }

    /** Called after a group's children were added to the flat list; positionStart is the first child's. */
    public void onGroupExpanded(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /** Called after a group's children were removed from the flat list; positionStart is the first child's. */
    public void onGroupCollapsed(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }
}
