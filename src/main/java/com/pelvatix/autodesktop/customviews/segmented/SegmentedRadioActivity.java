/*
 * Shows the dummy layout and registers itself as checked-change listener on the image segmented
 * group, but its handler is empty, so selection changes do nothing; segmentText is never assigned
 * here.
 */
package com.pelvatix.autodesktop.customviews.segmented;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.pelvatix.autodesktop.R;

public class SegmentedRadioActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	SegmentedRadioGroup segmentText, segmentImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);

		segmentImg = (SegmentedRadioGroup) findViewById(R.id.segment_img);
		segmentImg.setOnCheckedChangeListener(this); 
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
	}
}
