/*
 * A banner widget that shows a list of beans as an endlessly cycling image pager, with a title and
 * a row of dots. setData stores the list, rebuilds the pages, centres the pager near
 * Integer.MAX_VALUE / 2 on a multiple of the list size, and starts a runnable that posts a message
 * to advance the pager by one page. A page-change listener maps the raw pager position to a list
 * index with modulo to update the title and dots. It also pauses the timer during a drag and
 * restarts it when idle. Images load through a BitmapUtils that must be set before pages are
 * built, and clicks report the list index to the listener.
 */
package com.ch.cuilibrary.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch.cuilibrary.R;
import com.ch.cuilibrary.uitls.Log;
import com.lidroid.xutils.BitmapUtils;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *         描述: 广告页面无线迭代的ViewPager
 */
public class AutoScrollView extends RelativeLayout implements ViewPager.PageTransformer {

    private View rootView;
    private View realLayout;

    private OnPagerOnclickLisnter listener;

    private ViewPager viewPager;
    private TextView tv_title;
    private LinearLayout ll_dots;
    private AutoScrollPagerAdapter adapter;
    /**
     * Read by the adapter, the page listener and changeDot; while it is empty, pages show the
     * default image and three dots are drawn.
     */
    private List<AutoScrollBean> data = new ArrayList<AutoScrollBean>();

    private FixedSpeedScroller mScroller;
    private BitmapUtils bitmapUtils;
    private String default_str;

    /**
     * Call after changing the contents of the list that was passed in; because getItemPosition
     * returns POSITION_NONE, every page currently built is recreated.
     */
    public void data_notifyall() {
        adapter.notifyDataSetChanged();
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAutoScrollView(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated without a parent and only added as a child at the end, after the
     * pager, listener and scroller are set up.
     */
    private void initAutoScrollView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.auto_scroll,
                null);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        ll_dots = (LinearLayout) rootView.findViewById(R.id.dots);
        tv_title.setText(default_str == null ? "秒租" : default_str);
        // No data exists yet here, so this draws three placeholder dots with the first one
        // selected.
        changeDot(0);

        adapter = new AutoScrollPagerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int postion) {
                if (data.size()!=0) {
                    // Maps the huge pager position back into the list, e.g. position 1073741820
                    // with 4 items gives index 0.
                    int current = postion % data.size();
                    tv_title.setText(data.get(current).getTitle());
                    changeDot(current);
                }
            }

            @Override
            public void onPageScrolled(int postion, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // An automatic turn also passes through SETTLING, which removes the pending 3000
                // ms repost. The next turn is then scheduled 1500 ms after the page settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING
                        || state == ViewPager.SCROLL_STATE_SETTLING) {
                    handerl.removeCallbacks(runnable);
                } else {
                    handerl.postDelayed(runnable, 1500);
                }
            }
        });

        try {
            // Replaces the pager's private scroller field with one given a duration of 1500, so
            // page turns are slowed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.setmDuration(1500);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            // Without the field the pager keeps its own scroller and speed.
        }
        addView(rootView);
        // Registers this view's own transformPage as the animation for each page.
        viewPager.setPageTransformer(true, this);
    }

    /**
     * 小圆点显示
     * 
     * @param postion
     */
    private void changeDot(int postion) {
        ll_dots.removeAllViews();
        // Draws one dot per item, or three when the list is empty; the dot whose index equals
        // postion gets the selected drawable.
        for (int i=0;i<(data.size()==0?3:data.size());i++) {
            ImageView dot = new ImageView(rootView.getContext());
            LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dot.setPadding(2, 2, 2, 2);
            dot.setLayoutParams(prams);
            if (postion == i) {
                dot.setImageDrawable(getResources().getDrawable(
                        R.drawable.auto_scroll_select));
            } else {
                dot.setImageDrawable(getResources().getDrawable(
                        R.drawable.auto_scroll_nomal));
            }
            ll_dots.addView(dot);
        }
    }

    class AutoScrollPagerAdapter extends PagerAdapter {

        private int count = 3;

        @Override
        public int getCount() {
            // A near-unbounded count lets the user scroll in either direction from the middle
            // without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages built before the data came are rebuilt on notify.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each page starts with the default drawable, which the loaded picture replaces; with
            // empty data it stays that way and gets no click handler.
            ImageView iv = new ImageView(rootView.getContext());
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(iv);
            iv.setImageDrawable(getResources().getDrawable(
                    R.drawable.default_img));

            if (data.size()!=0) {
                if (bitmapUtils != null) {
                    bitmapUtils.display(iv, data.get(position % data.size())
                            .getPic());
                } else {
                    Log.w("错误", "初始化XUtils");
                }
                iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the list index rather than the raw pager position.
                            listener.onPagerItemOnclick(position % data.size());
                        }
                    }
                });
            }

            return iv;
        }
    }

    /**
     * The given list is stored as is and shared with the adapter.
     */
    public void setData(List<? extends AutoScrollBean> beans) {
        this.data = (List<AutoScrollBean>) beans;
        adapter.notifyDataSetChanged();
        changeDot(0);
        // Starts at the multiple of the list size just below the middle. For example, 1073741823 %
        // 4 = 3, so with 4 items the pager opens at 1073741820, which is index 0. An empty list
        // uses 5, giving the same 1073741820.
        int postion = Integer.MAX_VALUE / 2;
        int number;
        if (beans.size()==0) {
            number = postion%5;
        }else {
            number = postion%data.size();
        }
        viewPager.setCurrentItem(postion-number);
        // Starts the automatic turning 3000 ms after the data arrives.
        handerl.postDelayed(runnable, 3000);
    }

    /**
     * Handles the message sent by the runnable by moving one page forward.
     */
    Handler handerl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page, then reschedules itself so turning repeats every 3000 ms until
            // removed.
            handerl.sendEmptyMessage(0);
            handerl.postDelayed(runnable, 3000);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pages turning once the view leaves the screen; setData starts them again.
        handerl.removeCallbacks(runnable);
    }

    @Override
    public void transformPage(View view, float position) {
        // Builds a cube turn. A page at or left of centre rotates about its right edge, so
        // position -1 gives -90 degrees. A page entering from the right rotates about its left
        // edge, so position 0.5 gives 45 degrees. Pages beyond 1 are left untouched.
        if (position <= 0.0F) {
            ViewHelper.setPivotX(view, (float) view.getMeasuredWidth());
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setRotationY(view, 90.0F * position);
        } else if (position <= 1.0F) {
            ViewHelper.setPivotX(view, 0.0F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setRotationY(view, 90.0F * position);
        }
    }

    /**
     * Without a listener, clicks on pages do nothing.
     */
    public void setOnPagerClickLisentner(OnPagerOnclickLisnter listener) {
        this.listener = listener;
    }

    /**
     * Must be set before pages are instantiated; otherwise they keep the default image and a
     * warning is logged.
     */
    public void setBiMapUtils(BitmapUtils bitmapUtils) {
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * Receives the list index of a clicked page, in the range 0 to data size minus 1.
     */
    public interface OnPagerOnclickLisnter {
        /**
         * 单击事件
         * 
         * @param postion
         */
        public void onPagerItemOnclick(int postion);
    }
}
