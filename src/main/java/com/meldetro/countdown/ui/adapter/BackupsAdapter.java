package com.meldetro.countdown.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.c.a.b_2;
import b.c.a.d;
import app.jvm.internal.i;
import b.k;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public final class BackupsAdapter extends RecyclerView.Adapter {
   public d<? super View,? super String,? super Integer,k> onItemMenuClick;
   public b_2<? super String,k> onItemClick;

    private List<? extends File> files;

    public BackupsAdapter(List<? extends File> fileList) {
        i.b(fileList, "fileList");
        this.files = fileList;
    }

    public final void setOnItemMenuClick(d<? super View, ? super String, ? super Integer, k> onClick) {
        i.b(onClick, "onClick");
        this.onItemMenuClick = onClick;
    }

    public final d<View, String, Integer, k> getOnItemMenuClick() {
        d<? super View, ? super String, ? super Integer, k> menuClick = this.onItemMenuClick;
        if (menuClick == null) {
            i.b("onItemMenuClick");
        }

        return (d<View, String, Integer, k>) menuClick;
    }

    public void bindItem(final BaseViewHolder baseHolder, final int position) {
        i.b(baseHolder, "baseHolder");
        final File file = this.files.get(position);
        baseHolder.setText2(R.id.tv_filename, (CharSequence)file.getName())
                .setOnClickListener2(R.id.iv_more, (View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (BackupsAdapter.this.onItemMenuClick != null) {
                            View menuView = baseHolder.findView(R.id.iv_more);
                            d<View, String, Integer, k> menuClick = BackupsAdapter.this.getOnItemMenuClick();
                            i.a(menuView, "menuView");
                            String path = file.getPath();
                            i.a(path, "data.path");
                            menuClick.a(menuView, path, position);
                        }
                    }
                })).setOnClickListener2(R.id.layout_item, (View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (BackupsAdapter.this.onItemClick != null) {
                            b_2<String, k> itemClick = BackupsAdapter.this.getOnItemClick();
                            String path = file.getPath();
                            i.a(path, "data.path");
                            itemClick.a(path);
                        }

                    }
                }));
    }

    public final void setOnItemClick(b_2<? super String, k> onClick) {
        i.b(onClick, "onClick");
        this.onItemClick = onClick;
    }

    public final b_2<String, k> getOnItemClick() {
        b_2<? super String, k> itemClick = this.onItemClick;
        if (itemClick == null) {
            i.b("onItemClick");
        }

        return (b_2<String, k>) itemClick;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        i.b(viewGroup, "viewGroup");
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
