/*
 * Shows the destinations as groups of names in an ExpandableListView. The adapter reads two shared
 * structures it does not copy: mHeaders gives the order and titles of the groups, and mItems gives
 * each group's children, looked up by header text. Both row kinds are inflated as lone TextViews
 * through inflate, which reuses a recycled row as it is.
 */
package by.velvalin.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import by.velvalin.app.R;
import by.velvalin.app.db.entity.DestinationToItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Backs the destinations ExpandableListView: a group a header, its children the items that the map
 * holds under that header.
 */
public class ResortDestinationToAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<String> mHeaders;
    /**
     * Every header in mHeaders must have a list here. getChildrenCount and getChild look it up by
     * header and call on the result directly.
     */
    private HashMap<String, ArrayList<DestinationToItem>> mItems;

    public ResortDestinationToAdapter(Context context, ArrayList<String> headers,
                                      HashMap<String, ArrayList<DestinationToItem>> items) {
        this.mContext = context;
        this.mHeaders = headers;
        this.mItems = items;
    }

    @Override
    public int getGroupCount() {
        return mHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With headers [Turkey, Egypt, Bulgaria], position 1 looks up the list stored under
        // "Egypt" and returns its size.
        return mItems.get(mHeaders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItems.get(mHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group's position serves as its id. The ids do not stay with a header if the list
        // changes, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the position inside its group, so children of different groups share ids, for
        // example the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so the header text must be set every time,
        // not only on inflation.
        TextView view = (TextView) inflate(convertView, R.layout.item_lv_resort_destination_to_header, parent);
        view.setText(mHeaders.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        TextView view = (TextView) inflate(convertView, R.layout.item_lv_resort_destination_to_item, parent);
        // The cast holds because mItems stores only DestinationToItem lists. The row shows the
        // item's name, not its url.
        view.setText(((DestinationToItem) getChild(groupPosition, childPosition)).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a destination reach the list's child click listener.
        return true;
    }

    /**
     * Group and child rows are each a lone TextView, so a recycled row is reused as it is.
     */
    private View inflate(View convertView, int layout, ViewGroup parent) {
        // This works only because group and child layouts are never handed each other's recycled
        // rows, since the list recycles group and child views apart.
        if (convertView != null) {
            return convertView;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return mLayoutInflater.inflate(layout, parent, false);
    }
}
