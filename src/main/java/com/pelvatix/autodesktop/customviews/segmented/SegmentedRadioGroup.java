package com.pelvatix.autodesktop.customviews.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.pelvatix.autodesktop.R;

/**
 * A row of radio buttons drawn as one segmented control: the first and last buttons get the
 * rounded end segments, the others the middle one.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once after inflation, so buttons added later keep their own backgrounds. A single
		// button gets the left segment.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			int segment = i == 0 ? R.drawable.segment_radio_left
					: i == count - 1 ? R.drawable.segment_radio_right : R.drawable.segment_radio_middle;
			getChildAt(i).setBackgroundResource(segment);
		}
	}
}
