/*
 * Renders Resort feed entries for the feed ListView, binding the title, description, publication
 * date and a Picasso-loaded image into a recycled row. The feed fragment passes in the same list
 * it keeps extending while paginating, and it wraps that list in a new adapter after every load.
 * This class only reads the list and keeps no state of its own beyond it.
 */
package by.velvalin.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import by.velvalin.app.R;
import by.velvalin.app.db.entity.Resort;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ResortFeedAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Resort> mResortList;

    public ResortFeedAdapter(Context context, ArrayList<Resort> resortArrayList) {
        this.mContext = context;
        mResortList = resortArrayList;
    }

    @Override
    public int getCount() {
        return mResortList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list is replaced on refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View view = convertView;

        // Rows are inflated only when no tagged view can be recycled. The holder caches all four
        // children, so later binds skip the lookups.
        if (view == null || view.getTag() == null) {
            view = mLayoutInflater.inflate(R.layout.item_lv_resort_feed, parent, false);
            holder = new ViewHolder();
            holder.tvFeedItemTitle = (TextView) view.findViewById(R.id.iv_resort_feed_tem_title);
            holder.tvFeedItemName = (TextView) view.findViewById(R.id.iv_resort_feed_tem_blog_name);
            holder.tvFeedItemPublicationDate = (TextView) view.findViewById(R.id.iv_resort_feed_tem_publication_date);
            holder.ivFeedItemPhoto = (ImageView) view.findViewById(R.id.iv_resort_feed_tem_photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvFeedItemTitle.setText(mResortList.get(position).getTitle());
        // The text view with the blog-name id receives the resort's description, not a name.
        holder.tvFeedItemName.setText(mResortList.get(position).getDescription());
        holder.tvFeedItemPublicationDate.setText(mResortList.get(position).getPublished());
        Picasso.with(mContext).load(mResortList.get(position).getImage())
                .into(holder.ivFeedItemPhoto);

        return view;
    }

    static class ViewHolder {

        TextView tvFeedItemName;
        TextView tvFeedItemTitle;
        TextView tvFeedItemPublicationDate;
        ImageView ivFeedItemPhoto;
    }
}
