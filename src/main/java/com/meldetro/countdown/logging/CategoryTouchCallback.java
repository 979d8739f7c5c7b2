/*
 * Lets a RecyclerView of categories be reordered by long-press dragging. Each drag step reorders
 * the held list in place by neighbour swaps and then tells the adapter about the move. Swiping is
 * turned off. replaceItems clears and refills that same list, so its contents are replaced rather
 * than the list object itself.
 */
package com.meldetro.countdown.logging;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import com.meldetro.countdown.db.bean.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CategoryTouchCallback extends ItemTouchHelper.Callback {
    private List<Category> items;

    public final void replaceItems(List<Category> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        this.items.clear();
        this.items.addAll((Collection) data);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");

        // Drag flags are 3 and swipe flags are 0, so items can be dragged but never swiped away,
        // which is why onSwiped does nothing.
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(target, "target");

        // Items of different view types never trade places; returning false leaves both the list
        // and the adapter untouched.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            int moveType = viewHolder.getAdapterPosition();
            int targetType = target.getAdapterPosition();
            int i;
            // Swapping one neighbour at a time shifts every item in between by one. For example,
            // moving from 1 to 3 swaps (1,2) then (2,3), so the dragged item lands at 3 and the
            // items that were at 2 and 3 move up to 1 and 2.
            if (moveType < targetType) {
                for (i = moveType; i < targetType; ++i) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else if (moveType >= targetType + 1) {
                for (i = moveType; i >= targetType + 1; --i) {
                    Collections.swap(this.items, i, i - 1);
                }
            }

            // The adapter is told only after the list has been reordered, and a missing adapter
            // just skips the notification.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemMoved(moveType, targetType);
            }

            return true;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
    }

    public CategoryTouchCallback(List<Category> datas) {
        super();
        Intrinsics.checkParameterIsNotNull(datas, "datas");

        this.items = new ArrayList();
        this.items = TypeIntrinsics.asMutableList(datas);
    }
}
