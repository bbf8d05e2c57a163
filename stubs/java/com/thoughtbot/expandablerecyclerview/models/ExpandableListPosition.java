// Stand-in for thoughtbot's expandablerecyclerview library, written from the app's callers:
// the two view types ExpandableRecyclerViewAdapter.getItemViewType returns.
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;
}
