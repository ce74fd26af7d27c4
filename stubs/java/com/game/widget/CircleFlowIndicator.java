/*
 * Replacement for the view-flow library's dot indicator, which no registry serves: one dot for
 * each real page of its ViewFlow, the current one filled.
 */
package com.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int current;

	/**
	 * Radius 4dp and white and gray are fixed; the view-flow library's indicator reads them from
	 * attrs, which here go only to View.
	 */
	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		active.setColor(Color.WHITE);
		inactive.setColor(Color.GRAY);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldt) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		setMeasuredDimension(resolveSize((int) (count * radius * 3 + radius), widthMeasureSpec),
				resolveSize((int) (radius * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		if (count == 0) return;
		float start = (getWidth() - count * radius * 3 + radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, i == current % count ? active : inactive);
		}
	}
}
