/*
 * Feeds the main countdown list: an optional header row holding an auto-scrolling pager, followed
 * by one row per DateBean. addHeader inflates and sets up the header once, stores it in headers
 * and builds a HeadPagerAdapter, whose items come later from setHeadDates; setDates fills the row
 * data. getItemCount, getItemViewType and getDataPosition all shift by one when a header is
 * present, so adapter position 0 is the header and position n maps to date n - 1. bindItem fills
 * only data rows: title, description, time, repeat label and a day count styled one way for past
 * dates, another for today and another for future ones. A row tap opens DateCreateActivity for
 * that date's id.
 */
package com.meldetro.countdown.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.db.bean.DateBean;
import com.meldetro.countdown.startup.DensityUtil;
import com.meldetro.countdown.toast.AppConstants;
import com.meldetro.countdown.ui.activity.DateCreateActivity;
import com.meldetro.countdown.ui.base.BasePagerAdapter;
import com.meldetro.countdown.ui.base.BaseViewHolder;
import com.meldetro.countdown.ui.custom.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CountdownAdapter extends RecyclerView.Adapter {
   /**
    * Inflated only by addHeader and kept afterwards, including after clearHeaders, so a later
    * addHeader reuses this view together with its pager and pager adapter.
    */
   public View headView;
   /**
    * Any value other than the header type works here; getItemViewType returns it for every
    * non-header row.
    */
   private final int dataViewType = 1;
    // Never assigned, so the header row uses view type 0.
    private int headerViewType;
    private AutoScrollViewPager mViewPager;
   public HeadPagerAdapter homeHeadVpAdapter;
    private final List<DateBean> dates = (List)(new ArrayList());
    /**
     * Holds at most one view: addHeader returns early when the list is non-empty, and otherwise
     * clears it before adding headView.
     */
    private final List<View> headers = (List)(new ArrayList());

    // Maps an adapter position to an index in the date list, skipping the header.
    public final int getDataPosition(int position) {
        return this.headers.size() == 0 ? position : position - this.headers.size();
    }

    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        // The header holder always wraps the same cached View instance instead of inflating a new
        // one.
        if (this.headers.size() != 0 && viewType == this.headerViewType) {
            return new BaseViewHolder(this.headers.get(0));
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_countdown_list, viewGroup, false);
            return new BaseViewHolder(view);
        }
    }

    public final void clearHeaders() {
        this.headers.clear();
        // Only position 0 is reported as removed; the date rows then shift up by one in the
        // RecyclerView.
        this.notifyItemRemoved(0);
    }

    public final void addHeader(int headerViewID, Context mContext) {
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        // If a header is already present there is nothing to do, so repeated calls never add a
        // second header.
        if (this.headers.isEmpty() != true) {
            return;
        }

        if (this.headView == null) {
            View inflated = LayoutInflater.from(mContext).inflate(headerViewID, (ViewGroup)null);
            Intrinsics.checkExpressionValueIsNotNull(inflated, "LayoutInflater.from(mCon…flate(headerViewID, null)");
            this.headView = inflated;
            View header = this.headView;
            if (header == null) {
                Intrinsics.throwUninitializedPropertyAccessException("headView");
            }

            // -1 is MATCH_PARENT for the width; the height is 200 dp converted to pixels for this
            // context.
            header.setLayoutParams((ViewGroup.LayoutParams)(new RecyclerView.LayoutParams(-1, DensityUtil.instance.dpToPx(200.0F, mContext))));
            header = this.headView;
            if (header == null) {
                Intrinsics.throwUninitializedPropertyAccessException("headView");
            }

            View pagerView = header.findViewById(R.id.viewpager);
            Intrinsics.checkExpressionValueIsNotNull(pagerView, "headView.findViewById(R.id.viewpager)");
            this.mViewPager = (AutoScrollViewPager)pagerView;
            AutoScrollViewPager viewPager = this.mViewPager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
            }

            // The 10 px page margin, the 30 dp side padding and clipToPadding set to false
            // together let the neighbouring pages show at the edges of the current one.
            viewPager.getViewPager().setPageMargin(10);
            viewPager = this.mViewPager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
            }

            viewPager.getViewPager().setClipToPadding(false);
            viewPager = this.mViewPager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
            }

            viewPager.getViewPager().setPadding(DensityUtil.instance.dpToPx(30.0F, mContext), 0, DensityUtil.instance.dpToPx(30.0F, mContext), 0);
            this.homeHeadVpAdapter = new HeadPagerAdapter(this.dates);
            viewPager = this.mViewPager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
            }

            HeadPagerAdapter headAdapter = this.homeHeadVpAdapter;
            if (headAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("homeHeadVpAdapter");
            }

            viewPager.setAdapter((BasePagerAdapter)headAdapter);
        }

        this.headers.clear();
        List<View> headerList = this.headers;
        View header = this.headView;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headView");
        }

        headerList.add(header);
        // A full refresh is needed because every data row moves down one position once the header
        // is counted.
        this.notifyDataSetChanged();
    }

    public void bindItem(BaseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Header rows are skipped here; their content comes from the pager rather than from the
        // date list.
        if (holder.getItemViewType() == this.dataViewType) {
            // For example, with a header, position 1 reads dates[0]; without one, position 1 reads
            // dates[1].
            DateBean bean = this.dates.get(this.getDataPosition(position));
            // The time text uses the lunar date string with a lunar prefix when isLunar is set,
            // and the regular time string otherwise.
            holder.setText(R.id.tv_title, bean.getTitle()).setText(R.id.tv_desc, bean.getDesc()).setText(R.id.tv_time, "时间：" + (bean.isLunar() ? "农历" + bean.getTimeLunarStr() : bean.getTimeStr())).setOnClickListener(R.id.layout_date, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    DateCreateActivity.DateCreateLauncher launcher = DateCreateActivity.Companion;
                    View convertView = holder.getItemView();
                    Intrinsics.checkExpressionValueIsNotNull(convertView, "holder.convertView");
                    Context context = convertView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "holder.convertView.context");
                    // The bean is captured at bind time, so a recycled holder opens the date it
                    // was last bound to.
                    launcher.start(context, true, bean.getId());
                }
            });
            int repeat = bean.getRepeat();
            // Stays empty when the stored repeat value matches none of the four modes.
            String repeatText = "";
            if (repeat == AppConstants.RepeatMode.REPEAT_NONE.getValue()) {
                repeatText = AppConstants.RepeatMode.REPEAT_NONE.getLabel();
            } else if (repeat == AppConstants.RepeatMode.REPEAT_WEEK.getValue()) {
                repeatText = AppConstants.RepeatMode.REPEAT_WEEK.getLabel();
            } else if (repeat == AppConstants.RepeatMode.REPEAT_MONTH.getValue()) {
                repeatText = AppConstants.RepeatMode.REPEAT_MONTH.getLabel();
            } else if (repeat == AppConstants.RepeatMode.REPEAT_YEAR.getValue()) {
                repeatText = AppConstants.RepeatMode.REPEAT_YEAR.getLabel();
            }

            holder.setText(R.id.tv_repeat, repeatText);
            int colorRes;
            long dayCount = bean.getDayCount();
            BaseViewHolder item;
            Context context;
            // A negative count means the date has passed: the absolute value is shown (for
            // example, -3 shows as 3) with the past label, the old-date marker and color5.
            if (dayCount < 0L) {
                item = holder.setText(R.id.tv_day, String.valueOf(Math.abs(bean.getDayCount()))).setText(R.id.tv_more, "已经过去").setVisible(R.id.view_old, true).setVisible(R.id.tv_more, true).setVisible(R.id.tv_text_day, true);
                View convertView = holder.getItemView();
                Intrinsics.checkExpressionValueIsNotNull(convertView, "holder.convertView");
                context = convertView.getContext();
                colorRes = R.color.app_main_color5;
            } else {
                colorRes = R.color.app_main_color2;
                // Zero shows the today text and hides the extra label, the marker and the day-unit
                // text; a positive count shows the number with the remaining-time label.
                if (dayCount == 0L) {
                    item = holder.setText(R.id.tv_day, "今天").setVisible(R.id.view_old, false).setVisible(R.id.tv_more, false).setVisible(R.id.tv_text_day, false);
                } else {
                    item = holder.setText(R.id.tv_day, String.valueOf(bean.getDayCount())).setText(R.id.tv_more, "还有").setVisible(R.id.view_old, false).setVisible(R.id.tv_more, true).setVisible(R.id.tv_text_day, true);
                }
                View convertView = holder.getItemView();
                Intrinsics.checkExpressionValueIsNotNull(convertView, "holder.convertView");
                context = convertView.getContext();
            }

            // The colour is set on every bind so a recycled row does not keep the previous row's
            // colour.
            item.setTextColor(R.id.tv_day, ContextCompat.getColor(context, colorRes));
        }

    }

    public final void setHeadDates(List<DateBean> headDate) {
        Intrinsics.checkParameterIsNotNull(headDate, "headDate");
        // Requires addHeader to have run first, since homeHeadVpAdapter is created only there;
        // otherwise UninitializedPropertyAccessException is thrown.
        HeadPagerAdapter headAdapter = this.homeHeadVpAdapter;
        if (headAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeHeadVpAdapter");
        }

        headAdapter.setItems(headDate);
    }

    public final void setDates(List<DateBean> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.dates.clear();
        this.dates.addAll((Collection)data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 5 dates give 6 rows with a header and 5 without one.
        return this.headers.size() == 0 ? this.dates.size() : this.dates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type only while a header is present; every other case is a data
        // row.
        return this.headers.size() == 0 ? this.dataViewType : (position == 0 ? this.headerViewType : this.dataViewType);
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
