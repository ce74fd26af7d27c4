/*
 * Horizontal scroll view whose touch scrolling is switched by a flag; when the flag is false it
 * neither handles nor intercepts touch events.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MHorizontalScrollView extends HorizontalScrollView {
	
	/**
	 * Static, so setScrollAuthority changes every instance at once.
	 */
	private static boolean isCanScroll = true;
	
	public MHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override 
	public boolean onTouchEvent(MotionEvent ev) {
		if(!isCanScroll){
			return false;
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!isCanScroll){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public static void setScrollAuthority(boolean flag) {
		isCanScroll = flag;
	}
}
