/*
 * Feeds a ListView with bookmarked ResortItem rows, each showing the item's title, publication
 * date and a photo that Picasso fetches from the item's image URL. The adapter reads straight from
 * the list it is given, so the caller decides the order and contents of the rows. The bookmarks
 * fragment builds a fresh adapter each time it reloads.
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
import by.velvalin.app.db.entity.ResortItem;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookmarksAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ResortItem> mResortItemList;

    public BookmarksAdapter(Context context, ArrayList<ResortItem> resortArrayList) {
        this.mContext = context;
        mResortItemList = resortArrayList;
    }

    @Override
    public int getCount() {
        return mResortItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResortItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so ids do not stay fixed when the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View view = convertView;

        // A recycled view is reused only if it carries a ViewHolder tag. Otherwise a fresh row is
        // inflated, and its child views are looked up once and cached in the tag.
        if (view == null || view.getTag() == null) {
            view = mLayoutInflater.inflate(R.layout.item_lv_resort_bookmark, parent, false);
            holder = new ViewHolder();
            holder.tvFeedItemTitle = (TextView) view.findViewById(R.id.iv_resort_bookmark_tem_title);
            holder.tvFeedItemPublicationDate = (TextView) view.findViewById(R.id.iv_resort_bookmark_tem_publication_date);
            holder.ivFeedItemPhoto = (ImageView) view.findViewById(R.id.iv_resort_bookmark_tem_photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvFeedItemTitle.setText(mResortItemList.get(position).getTitle());
        holder.tvFeedItemPublicationDate.setText(mResortItemList.get(position).getPublished());
        // Picasso loads the image asynchronously into the holder's ImageView, using the item's
        // image URL as given.
        Picasso.with(mContext).load(mResortItemList.get(position).getImage())
                .into(holder.ivFeedItemPhoto);

        return view;
    }

    /**
     * Caches the three child views of a row, so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {

        TextView tvFeedItemTitle;
        TextView tvFeedItemPublicationDate;
        ImageView ivFeedItemPhoto;
    }
}
