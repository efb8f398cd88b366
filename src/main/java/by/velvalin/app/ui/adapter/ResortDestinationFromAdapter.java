/*
 * Turns a list of DestinationFrom entries into single-line rows that show each entry's name. The
 * first row is set apart by putting a string resource in front of its name, while every other row
 * shows the bare name. Recycling goes through a tagged ViewHolder, as in the other adapters.
 */
package by.velvalin.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.velvalin.app.R;
import by.velvalin.app.db.entity.DestinationFrom;

import java.util.ArrayList;

public class ResortDestinationFromAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DestinationFrom> destinationFromArrayList;

    public ResortDestinationFromAdapter(Context context, ArrayList<DestinationFrom> destinationFromArrayList) {
        this.mContext = context;
        this.destinationFromArrayList = destinationFromArrayList;
    }

    @Override
    public int getCount() {
        return destinationFromArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return destinationFromArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View view = convertView;

        // Inflate a new row when there is nothing to recycle or the recycled view has no
        // ViewHolder tag, and cache its one TextView in the tag.
        if (view == null || view.getTag() == null) {
            view = mLayoutInflater.inflate(R.layout.item_lv_resort_destination_from, parent, false);
            holder = new ViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tv_destination_from_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Recycled rows are rewritten on every bind, so both branches must set the text. For
        // example, row 0 shows the R.string.from_ text followed by its name, and when that view is
        // reused for row 3 the else branch drops the prefix.
        if (position == 0) {
            holder.tvItemName.setText(mContext.getString(R.string.from_)
                    + destinationFromArrayList.get(position).getName());
        } else {
            holder.tvItemName.setText(destinationFromArrayList.get(position).getName());
        }

        return view;
    }

    static class ViewHolder {

        TextView tvItemName;
    }
}
