/*
 * Shows a list of backup files in a RecyclerView, one row per File showing its name, and passes
 * taps to optional callbacks set by the host. onCreateViewHolder inflates the row layout through
 * createItemHolder, and onBindViewHolder hands each holder to bindItem. bindItem reads the File at
 * that position and wires two click listeners. A tap on the row sends the file path to
 * onItemClick, and a tap on the more icon sends that icon view, the path and the row position to
 * onItemMenuClick. Either callback may stay unset, in which case the matching tap does nothing.
 */
package com.meldetro.countdown.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public final class BackupsAdapter extends RecyclerView.Adapter {
   /**
    * Receives the icon view, the file path and the bound position; it is null until
    * setOnItemMenuClick is called.
    */
   public Function3<? super View,? super String,? super Integer,Unit> onItemMenuClick;
   public Function1<? super String,Unit> onItemClick;

    /**
     * Rows are read straight from this list, so its size and order decide what getItemCount and
     * bindItem see.
     */
    private List<? extends File> files;

    public BackupsAdapter(List<? extends File> fileList) {
        Intrinsics.checkParameterIsNotNull(fileList, "fileList");
        this.files = fileList;
    }

    public final void setOnItemMenuClick(Function3<? super View, ? super String, ? super Integer, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.onItemMenuClick = onClick;
    }

    /**
     * Throws UninitializedPropertyAccessException when no menu callback has been set, which is why
     * the listeners in bindItem test the field for null before calling this getter.
     */
    public final Function3<View, String, Integer, Unit> getOnItemMenuClick() {
        Function3<? super View, ? super String, ? super Integer, Unit> menuClick = this.onItemMenuClick;
        if (menuClick == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onItemMenuClick");
        }

        return (Function3<View, String, Integer, Unit>) menuClick;
    }

    public void bindItem(final BaseViewHolder baseHolder, final int position) {
        Intrinsics.checkParameterIsNotNull(baseHolder, "baseHolder");
        // The listeners below capture this file and position, so a tap reports the values from the
        // holder's last bind. For example, a row bound at position 2 reports 2 until it is
        // rebound.
        final File file = this.files.get(position);
        baseHolder.setText(R.id.tv_filename, file.getName())
                .setOnClickListener(R.id.iv_more, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Testing the field directly, rather than calling the getter, keeps a tap
                        // with no callback set from throwing.
                        if (BackupsAdapter.this.onItemMenuClick != null) {
                            View menuView = baseHolder.findView(R.id.iv_more);
                            Function3<View, String, Integer, Unit> menuClick = BackupsAdapter.this.getOnItemMenuClick();
                            Intrinsics.checkExpressionValueIsNotNull(menuView, "menuView");
                            String path = file.getPath();
                            Intrinsics.checkExpressionValueIsNotNull(path, "data.path");
                            menuClick.invoke(menuView, path, position);
                        }
                    }
                }).setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (BackupsAdapter.this.onItemClick != null) {
                            Function1<String, Unit> itemClick = BackupsAdapter.this.getOnItemClick();
                            String path = file.getPath();
                            Intrinsics.checkExpressionValueIsNotNull(path, "data.path");
                            itemClick.invoke(path);
                        }

                    }
                });
    }

    public final void setOnItemClick(Function1<? super String, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.onItemClick = onClick;
    }

    public final Function1<String, Unit> getOnItemClick() {
        Function1<? super String, Unit> itemClick = this.onItemClick;
        if (itemClick == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onItemClick");
        }

        return (Function1<String, Unit>) itemClick;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        // With attachToRoot false the row gets layout params from the parent but is not added to
        // it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_backups_list, viewGroup, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((BaseViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return (RecyclerView.ViewHolder)this.createItemHolder(viewGroup, viewType);
    }
}
