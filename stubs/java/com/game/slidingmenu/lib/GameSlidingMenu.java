/*
 * Replacement for the sliding-menu library that the community code was written against, which no
 * registry serves: a small working menu. The above view (the content) slides aside to uncover the
 * behind view (the menu), from the left or the right, leaving the behind offset of the content in
 * sight, with a shadow at its edge; the opened and closed listeners fire when a slide ends.
 */
package com.game.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class GameSlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	private static final long SLIDE_MILLIS = 250;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View above;
	private View behind;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float fadeDegree;
	private boolean menuShowing;
	private boolean tracking;
	private float downX;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public GameSlidingMenu(Context context) {
		this(context, null);
	}

	public GameSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		if (above != null) removeView(above);
		above = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (behind != null) removeView(behind);
		behind = view;
		behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		addView(view, 0);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How much the menu darkens while it is covered, from 0 (never) to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		slide(true);
	}

	public void showContent() {
		slide(false);
	}

	/** How far the content moves aside when the menu is open: left in right mode. */
	private float openOffset() {
		float distance = Math.max(0, getWidth() - behindOffset);
		return mode == RIGHT ? -distance : distance;
	}

	private void slide(final boolean open) {
		if (above == null || behind == null) return;
		menuShowing = open;
		behind.setVisibility(VISIBLE);
		above.animate().cancel();
		above.animate().translationX(open ? openOffset() : 0).setDuration(SLIDE_MILLIS)
				.setUpdateListener(animation -> fade()).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (open) {
							if (openedListener != null) openedListener.onOpened();
						} else {
							behind.setVisibility(INVISIBLE);
							if (closedListener != null) closedListener.onClosed();
						}
					}
				}).start();
	}

	private void fade() {
		float open = openOffset() == 0 ? 0 : above.getTranslationX() / openOffset();
		behind.setAlpha(1 - fadeDegree * (1 - open));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (above != null) above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (above != null) above.layout(0, 0, width, b - t);
		if (behind != null) {
			int left = mode == RIGHT ? behindOffset : 0;
			behind.layout(left, 0, left + behind.getMeasuredWidth(), b - t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (above != null && menuShowing) above.setTranslationX(openOffset());
	}

	/**
	 * With the menu open, a touch on the content still in sight closes it. With the content
	 * showing, a swipe towards the menu opens it: from anywhere in fullscreen mode, from the edge
	 * in margin mode.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			float contentLeft = above == null ? 0 : above.getTranslationX();
			boolean onContent = downX >= contentLeft && downX < contentLeft + getWidth();
			boolean atEdge = mode == RIGHT ? downX > getWidth() - behindOffset : downX < behindOffset;
			tracking = menuShowing ? onContent : touchModeAbove == TOUCHMODE_FULLSCREEN || atEdge;
			return menuShowing && onContent;
		}
		return tracking && event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return tracking;
		if (event.getActionMasked() == MotionEvent.ACTION_UP && tracking) {
			tracking = false;
			float moved = event.getX() - downX;
			if (menuShowing) showContent();
			else if (mode == RIGHT ? moved < 0 : moved > 0) showMenu();
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow == null || above == null || above.getTranslationX() == 0) return;
		int edge = (int) above.getTranslationX() + (mode == RIGHT ? getWidth() : 0);
		int left = mode == RIGHT ? edge : edge - shadowWidth;
		shadow.setBounds(left, 0, left + shadowWidth, getHeight());
		shadow.draw(canvas);
	}
}
