/*
 * Replacement for the kankan wheel widget's WheelView: a vertical picker that shows the adapter's
 * texts around the current item; dragging moves the current item one row per row height and
 * tells the scroll listeners when a drag starts and ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Draws the rows around the current item and moves one row for each row height of drag; unlike the
 * kankan library's WheelView, it has no fling or smooth scrolling, so a scroll ends as soon as the
 * finger lifts.
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item, kept within the adapter's items. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		currentItem = Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float rowHeight() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (adapter == null ? 24 : adapter.getTextSize()) * 1.8f,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		float row = rowHeight();
		float middle = getHeight() / 2f;
		paint.setColor(Color.rgb(220, 230, 245));
		canvas.drawRect(0, middle - row / 2, getWidth(), middle + row / 2, paint);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
				getResources().getDisplayMetrics()));
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			CharSequence text = adapter.getItemText(currentItem + i);
			if (text == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text.toString(), getWidth() / 2f, middle + i * row + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
			break;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((touchY - event.getY()) / rowHeight());
			if (rows != 0) {
				setCurrentItem(currentItem + rows);
				touchY -= rows * rowHeight();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingFinished(this);
			break;
		}
		return true;
	}
}
