/*
 * Stand-in for RollViewPager's RollPagerView (no registry serves that library): shows the
 * adapter's pages one at a time, fading to the next one every play delay, with the hint view's
 * dots at its bottom, and reports a tap with the position of the page shown.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {
    private final FrameLayout pages;
    private StaticPagerAdapter adapter;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay;
    private int animationDuration;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % adapter.getCount());
            postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(current);
                }
            }
        });
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        play();
    }

    public void setAnimationDurtion(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        this.adapter = adapter;
        show(0);
        play();
    }

    public void setHintView(ColorPointHintView hintView) {
        this.hintView = hintView;
        float density = getResources().getDisplayMetrics().density;
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * density), Gravity.BOTTOM));
        hintView.setCurrent(current, adapter == null ? 0 : adapter.getCount());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void show(int position) {
        current = position;
        pages.removeAllViews();
        if (position < adapter.getCount()) {
            View page = adapter.getView(pages, position);
            pages.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            page.setAlpha(0);
            page.animate().alpha(1).setDuration(animationDuration);
        }
        if (hintView != null) {
            hintView.setCurrent(position, adapter.getCount());
        }
    }

    private void play() {
        removeCallbacks(next);
        if (adapter != null && playDelay > 0 && adapter.getCount() > 1) {
            postDelayed(next, playDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
