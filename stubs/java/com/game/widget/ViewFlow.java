/*
 * Replacement for the view-flow pager library that the community code was written against, which
 * no registry serves: a small working pager. It shows one adapter view at a time, moves on with a
 * horizontal swipe or the auto-flow timer, and tells its indicator and listener of each switch.
 */
package com.game.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 0) setSelection((position + 1) % adapter.getCount());
			handler.postDelayed(this, timeSpan);
		}
	};
	private Adapter adapter;
	private View current;
	private int position;
	private int sideBuffer = 2;
	private long timeSpan = 3000;
	private boolean autoFlowing;
	private float downX;
	private FlowIndicator indicator;
	private ViewSwitchListener listener;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return current;
	}

	/** Shows the view at this position, and tells the indicator and the listener. */
	@Override
	public void setSelection(int position) {
		this.position = position;
		removeAllViewsInLayout();
		current = null;
		if (adapter == null || position >= adapter.getCount()) return;
		current = adapter.getView(position, null, this);
		addViewInLayout(current, 0, generateDefaultLayoutParams(), true);
		requestLayout();
		invalidate();
		if (indicator != null) indicator.onSwitched(current, position);
		if (listener != null) listener.onSwitched(current, position);
	}

	@Override
	public int getSelectedItemPosition() {
		return position;
	}

	/** The number of real pages, for the indicator: the adapter's count repeats them. */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public int getViewsCount() {
		return sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.listener = listener;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		stopAutoFlowTimer();
		autoFlowing = true;
		handler.postDelayed(autoFlow, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlowing = false;
		handler.removeCallbacks(autoFlow);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoFlow);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlowing) startAutoFlowTimer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (current != null) {
			current.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (current != null) current.layout(0, 0, right - left, bottom - top);
	}

	/** A swipe wider than the touch slop turns the page; the list around it does not take it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
		boolean swiping = event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		if (swiping) getParent().requestDisallowInterceptTouchEvent(true);
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null && adapter.getCount() > 0) {
			float moved = event.getX() - downX;
			if (Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				int count = adapter.getCount();
				setSelection(((moved < 0 ? position + 1 : position - 1) % count + count) % count);
			}
		}
		return true;
	}
}
