/*
 * Recycler view holder that caches child views by id in a SparseArray and offers setters for text,
 * color, click listener and visibility. Each setter finds its view through findView, so an id is
 * searched in the item view only once per holder. Each setter returns the holder so calls can be
 * chained.
 */
package com.meldetro.countdown.ui.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);

    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T   findView( @IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which get treats as absent, so it is searched again, and
            // the setters then throw NullPointerException.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, int textColor) {
        ((TextView) findView(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        ((TextView) findView(viewId)).setText(value);
        return this;
    }

    /**
     * False means GONE, which also frees the layout space. Use setVisibility for INVISIBLE.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes a View visibility constant as it is, for example INVISIBLE to hide the view and keep
     * its space.
     */
    public BaseViewHolder setVisibility(@IdRes int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

}
