/*
 * Draws a vertical picker of adapter items around the current index, with two lines framing the
 * middle row, and turns vertical drags into index changes. Finger movement builds up dragOffset,
 * which shifts the drawn rows. Each time the offset passes half a row, setCurrentItem steps the
 * index and notifies listeners, and the offset is cut by one row so the text does not jump.
 * Releasing the finger resets the offset, so the current item snaps back to the centre.
 */
package com.Areapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动逐项滚动，当前项显示在中间一行并加框，改变时通知监听者。
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Pixel shift of the rows during a drag; onTouchEvent keeps it within half a row of zero while
	 * items remain in that direction.
	 */
	private float dragOffset = 0;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final float itemHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Row height is 36dp converted to pixels, used both when measuring and when spacing the
		// rows.
		itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(getResources().getColor(R.color.province_line_border));
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps to the adapter range, so setCurrentItem(-3) selects 0 and an index past the end
		// selects the last item; listeners fire only when the index really changes.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is visibleItems rows, for example 5 × 36dp; resolveSize lets an
		// exact or smaller size from the parent take priority.
		int h = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
		if (adapter == null) {
			return;
		}
		// Draws one extra row beyond each edge so rows sliding in during a drag are already
		// painted; with 5 visible items, i runs from -3 to 3, and indexes outside the adapter draw
		// as empty text.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			float y = center + i * itemHeight + dragOffset;
			textPaint.setAlpha(i == 0 ? 255 : 120);
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(adapter.getItemText(currentItem + i).toString(), getWidth() / 2f,
					y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops parents such as scroll containers from taking over the gesture once it starts
			// here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// 每拖过一行，当前项移动一项
			while (dragOffset > itemHeight / 2 && currentItem > 0) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			// Example with itemHeight 100 px: an offset of -260 steps forward three times (-160,
			// -60, 40) when enough items remain. At the first or last item the loops stop, and the
			// offset keeps growing until release.
			while (dragOffset < -itemHeight / 2 && adapter != null && currentItem < adapter.getItemsCount() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release or cancel the partial offset is dropped, so the current item recentres
			// without any further index change.
			dragOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
