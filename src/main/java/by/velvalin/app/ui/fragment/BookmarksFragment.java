/*
 * Shows the user's bookmarked resort items from the local VdDataBase in a list. A tap opens the
 * item in ResortItemActivity, and a long press offers to delete one bookmark or all of them. The
 * list is read from the database in onResume and again after every deletion. Each reload builds a
 * new BookmarksAdapter, so onPause records the scroll offset and onResume restores it after
 * reloading. Views are looked up in onCreateView, which has to run before onResume uses them.
 */
package by.velvalin.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.velvalin.app.R;
import by.velvalin.app.app.VdApplication;
import by.velvalin.app.db.entity.ResortItem;
import by.velvalin.app.db.entity.VdDataBase;
import by.velvalin.app.ui.activity.ResortItemActivity;
import by.velvalin.app.ui.adapter.BookmarksAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarksFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String LOG_TAG = ResortFromFragment.class.getSimpleName();
    private static final String BOOKMARK_SCREEN = "Bookmark screen";

    private View mRootView;
    private ProgressBar mPb;
    private ListView mLvBookmarked;
    private ArrayList<ResortItem> mResortItemBookmarkedList;
    private BookmarksAdapter mBookmarksAdapter;
    private TextView mTvBookmarks;
    /**
     * Holds the index of the first visible row and that row's pixel offset from the top of the
     * list. Both are captured in onPause and passed back to setSelectionFromTop in onResume.
     */
    private int indexLvPosition;
    private int indexTopLvPosition;

    @Override
    public void onPause() {
        super.onPause();
        indexLvPosition = mLvBookmarked.getFirstVisiblePosition();
        View v = mLvBookmarked.getChildAt(0);
        // With no visible child, as with an empty list, the offset falls back to 0. A first row
        // scrolled 40 px up gives -40, so the list returns to the same partly scrolled position.
        indexTopLvPosition = (v == null) ? 0 : (v.getTop());
    }

    @Override
    public void onResume() {
        // Reload first, then restore the scroll: setting a new adapter resets the list to the top,
        // so a restore done earlier would be lost.
        populateListView();
        mLvBookmarked.setSelectionFromTop(indexLvPosition, indexTopLvPosition);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports one screen view to the app's analytics tracker each time the fragment is
        // created.
        Tracker t = ((VdApplication) getActivity().getApplication()).
                getTracker(VdApplication.TrackerName.APP_TRACKER);
        t.setScreenName(BOOKMARK_SCREEN);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_resort_bookmark, container, false);
        findViews(mRootView);
        setListeners();
        return mRootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ResortItemActivity.class);
        // The position indexes the current bookmark list directly, since no header is added to
        // this ListView. The extras carry the item's fields plus a bookmark flag set to true.
        intent.putExtra("item_title", (mResortItemBookmarkedList.get(position).getTitle()));
        intent.putExtra("item_published", mResortItemBookmarkedList.get(position).getPublished());
        intent.putExtra("item_image_url", mResortItemBookmarkedList.get(position).getImage());
        intent.putExtra("item_description", mResortItemBookmarkedList.get(position).getDescription());
        intent.putExtra("bookmark", true);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        deleteFromBookmarksDialog(position);
        // Returning true consumes the long press, so the click handler does not also fire for it.
        return true;
    }

    private void findViews(View view) {
        mPb = (ProgressBar) view.findViewById(R.id.pb_resort_bookmark);
        mLvBookmarked = (ListView) view.findViewById(R.id.lv_resort_bookmark);
        mTvBookmarks = (TextView) view.findViewById(R.id.tv_resort_bookmark);
    }

    private void populateListView() {
        mResortItemBookmarkedList = VdDataBase.getInstance(getActivity()).getAllBookmarkedResortItems();
        // The database order is reversed before display, so the last item returned appears at the
        // top.
        Collections.reverse(mResortItemBookmarkedList);
        mBookmarksAdapter = new BookmarksAdapter(getActivity(), mResortItemBookmarkedList);
        mPb.setVisibility(View.GONE);
        // The placeholder text shows only when there are no bookmarks, and the progress bar is
        // hidden on every reload.
        if (!mResortItemBookmarkedList.isEmpty()) {
            mTvBookmarks.setVisibility(View.GONE);
        } else {
            mTvBookmarks.setVisibility(View.VISIBLE);
        }
        mLvBookmarked.setAdapter(mBookmarksAdapter);
        mBookmarksAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        mLvBookmarked.setOnItemClickListener(this);
        mLvBookmarked.setOnItemLongClickListener(this);
    }

    private void deleteFromBookmarksDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog offers three choices: the neutral button removes the pressed item, the
        // positive button removes every bookmark, and the negative button only closes the dialog.
        builder.setMessage(getString(R.string.delete_selected_bm))
                .setCancelable(false)
                .setNeutralButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The position was captured at long-press time and still matches the
                        // current list, because the list is replaced only after a removal.
                        removeSelectedBookmark(position);
                    }
                })
                .setPositiveButton(getString(R.string.delete_all), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeAllBookmarks();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void removeSelectedBookmark(int position) {
        VdDataBase.getInstance(getActivity()).removeResortItemFromBookmark(mResortItemBookmarkedList
                .get(position));
        populateListView();
    }

    private void removeAllBookmarks() {
        VdDataBase.getInstance(getActivity()).removeAllResortItemsFromBookmark();
        populateListView();
    }
}
