/*
 * Puts ViewPager's touch handling behind one flag, which is read on every touch event.
 */
package com.dalvono.funbox.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still moves it.
 */
public class MyCustomViewPager extends ViewPager {
    private boolean swipeable = true;

    public MyCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, both methods return false without calling the pager's own handling.
        // The pager then neither takes touches away from its pages nor starts a drag, and its
        // children still receive their touches.
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }
}
