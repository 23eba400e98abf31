/*
 * Builds a popup menu from ActionItem entries and shows it below a view. The constructor inflates
 * the container and creates a focusable PopupWindow. Each addActionItem call appends an entry and
 * a row whose click reports the entry's position and id to the listener, then dismisses the
 * window. The listener field is read at click time, so it can be set before or after items are
 * added.
 */
package com.pelnotra.audioplayer.utilities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;

import java.util.ArrayList;

/**
 * Popup shown at a list row with one row per action item; tapping an item tells the listener its
 * position and action id, then closes the popup.
 */
public class QuickAction {

    private Context mContext;
    private PopupWindow mWindow;
    private LinearLayout mItems;
    /**
     * An item's index here equals the pos reported when its row is clicked.
     */
    private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener mItemClickListener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.quickaction, null);
        mItems = (LinearLayout) root.findViewById(R.id.quickaction_items);
        // Focusable, so the popup takes key input and the back key closes it.
        mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With outside touches enabled as well, a tap beyond the popup dismisses it.
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem action) {
        // Read before the add, so the first item gets 0, the second 1.
        final int pos = actionItems.size();
        final int actionId = action.getActionId();
        actionItems.add(action);

        // The parent supplies layout params while false defers attaching; the row is added below,
        // after its listener is set.
        View item = LayoutInflater.from(mContext).inflate(R.layout.quickaction_item, mItems, false);
        ((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
        ((TextView) item.findViewById(R.id.tv_title)).setText(action.getTitle());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click only closes the popup.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
                }
                mWindow.dismiss();
            }
        });
        mItems.addView(item);
    }

    /**
     * An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        // Places the popup just below the anchor, aligned with its left edge.
        mWindow.showAsDropDown(anchor);
    }
}
