/*
 * Replacement for the kankan wheel widget's ArrayWheelAdapter: the items of an array as the
 * wheel's texts, in a given text size.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
