/*
 * Lists categories in a RecyclerView from an internal list that setCategories replaces wholesale,
 * and routes row taps to two optional callbacks. Each bind looks up the Category at that position,
 * shows its name and sets the menu icon's visibility. A row tap passes the category name to
 * onItemClick, and an icon tap passes the icon view and the whole Category to onItemMenuClick. An
 * unset callback leaves the matching tap with no effect, because the listeners test the fields
 * before calling the getters, which throw when the field is null.
 */
package com.meldetro.countdown.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldetro.countdown.R;
import com.meldetro.countdown.db.bean.Category;
import com.meldetro.countdown.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
   public Function1<? super String,Unit> onItemClick;
   public Function2<? super View,? super Category,Unit> onItemMenuClick;

    /**
     * Owned by the adapter and changed only through setCategories, which copies the caller's
     * elements in rather than keeping the caller's list.
     */
    private final List<Category> categories = (List)(new ArrayList());

    public final void setOnItemClick(Function1<? super String, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.onItemClick = onClick;
    }

    /**
     * Throws UninitializedPropertyAccessException if no item callback was set.
     */
    public final Function1<String, Unit> getOnItemClick() {
        Function1<? super String, Unit> onClick = this.onItemClick;
        if (onClick == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClick");
        }

        return (Function1<String, Unit>) onClick;
    }

    public final void setOnItemMenuClick(Function2<? super View, ? super Category, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.onItemMenuClick = onClick;
    }

    public final Function2<View, Category, Unit> getOnItemMenuClick() {
        Function2<? super View, ? super Category, Unit> menuClick = this.onItemMenuClick;
        if (menuClick == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onItemMenuClick");
        }

        return (Function2<View, Category, Unit>) menuClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((BaseViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return (RecyclerView.ViewHolder)this.createItemHolder(viewGroup, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_list, viewGroup, false);
        return new BaseViewHolder(view);
    }

    public void bindItem(final BaseViewHolder baseHolder, final int position) {
        Intrinsics.checkParameterIsNotNull(baseHolder, "baseHolder");
        final Category category = this.categories.get(position);
        // The category with id 1 has no menu.
        boolean isShow = category.getId() != 1L;
        // Visibility is set on every bind, not only when hiding, because holders are recycled: a
        // holder last bound to category 1 would otherwise keep its icon hidden when rebound to
        // another category.
        baseHolder.setVisible(R.id.iv_category_menu, isShow);
        baseHolder.setText(R.id.tv_category_name, category.getName())
                .setOnClickListener(R.id.layout_category, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (CategoryAdapter.this.onItemClick != null) {
                            // Only the name is sent, so the receiver tells categories apart by
                            // name rather than by id.
                            CategoryAdapter.this.getOnItemClick().invoke(category.getName());
                        }

                    }
                }).setOnClickListener(R.id.iv_category_menu, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (CategoryAdapter.this.onItemMenuClick != null) {
                            View menuView = baseHolder.findView(R.id.iv_category_menu);
                            Function2<View, Category, Unit> menuClick = CategoryAdapter.this.getOnItemMenuClick();
                            Intrinsics.checkExpressionValueIsNotNull(menuView, "menuView");
                            // The menu callback gets the full Category object, unlike the row tap,
                            // which sends only the name.
                            menuClick.invoke(menuView, category);
                        }

                    }
                });
    }

    public final void setCategories(List<Category> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Clearing and then adding replaces the contents, so an empty list leaves the adapter
        // empty. notifyDataSetChanged redraws every row because no finer change is worked out.
        this.categories.clear();
        this.categories.addAll((Collection)data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }
}
