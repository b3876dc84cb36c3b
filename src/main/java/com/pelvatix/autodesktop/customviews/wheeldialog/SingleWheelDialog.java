/*
 * A single-wheel picker that reuses the dual-wheel layout with the second wheel hidden. It shows
 * display texts while keeping a parallel array of values. mOption decides what Save writes: 100
 * sets the car search fragment's car value type, and 600 sets the create fragment's mCarLocation.
 * With option 100, finishing a scroll clears the search fragment's text fields and passes the
 * value under the wheel to the activity's getCarMakesList.
 */
package com.pelvatix.autodesktop.customviews.wheeldialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CarSearchFragment;
import com.pelvatix.autodesktop.fragments.CreateCarFragment;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SingleWheelDialog extends Dialog implements View.OnClickListener {

	public boolean scrolling = false;

	private BaseActivity mContext;

	private Button mBtnSave;
	private TextView mTextView;

	/**
	 * These two arrays run in parallel: Save and the scroll listener index both with the same
	 * current item, so they need matching lengths.
	 */
	private String[] mWheelText, mWheelValues;

	private int mSelectedIndex;

	/**
	 * Option 100 needs a CarSearchFragment and 600 a CreateCarFragment, because the constructor
	 * keeps only the fragment matching the type passed. Any fragment that is not a
	 * CarSearchFragment is cast to CreateCarFragment, which throws for other types.
	 */
	private int mOption;

	private CarSearchFragment mCarSearchFragment;
	private CreateCarFragment mCarCreateFragment;

	private WheelView mWheelView;

	public SingleWheelDialog(int option, Fragment context, TextView textview,
			ArrayList<String> wheelTexts, ArrayList<String> values,
			String selectVal) {

		super(context.getActivity());

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mOption = option;

		if (context instanceof CarSearchFragment) {
			mCarSearchFragment = (CarSearchFragment) context;
		} else {
			mCarCreateFragment = (CreateCarFragment) context;
		}

		mContext = (BaseActivity) context.getActivity();
		mTextView = textview;
		mWheelText = new String[wheelTexts.size()];
		wheelTexts.toArray(mWheelText);
		// The start index is looked up among the values, not the texts, so selectVal must be a
		// value. It is -1 when absent.
		mSelectedIndex = values.indexOf(selectVal);
		mWheelValues = new String[values.size()];
		values.toArray(mWheelValues);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The title feature is requested before setContentView, and setupViews runs after it so
		// that findViewById can find the layout's views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dual_wheel);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		setupViews();

		super.onCreate(savedInstanceState);
	}

	/**
	 * Initial Setup and configuration
	 */
	private void setupViews() {

		mBtnSave = (Button) findViewById(R.id.btnSave);

		mWheelView = (WheelView) findViewById(R.id.wheelView_1);
		(findViewById(R.id.wheelView_2)).setVisibility(View.GONE);

		ArrayWheelAdapter<String> wheel_adapter = new ArrayWheelAdapter<String>(
				mContext, mWheelText);
		wheel_adapter.setTextSize(20);
		findViewById(R.id.btnCancel).setOnClickListener(SingleWheelDialog.this);

		// With an empty text list no adapter, scroll listener or Save handler is attached, so only
		// Cancel responds.
		if (mWheelText.length > 0) {
			mWheelView.setViewAdapter(wheel_adapter);
			mWheelView.setCurrentItem(mSelectedIndex);
			mWheelView.addScrollingListener(mScrollListener);

			mBtnSave.setOnClickListener(SingleWheelDialog.this);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		onButtonSelection(id);

	}

	private void onButtonSelection(final int id) {
		switch (id) {
		case R.id.btnSave:

			// Save always writes the display text into the TextView. The matching value is then
			// stored only for options 100 and 600.
			String textString = mWheelText[mWheelView.getCurrentItem()];
			mTextView.setText(textString);

			switch (mOption) {
			// car search
			case 100:
				mCarSearchFragment.selectedVal.setCarValType(mWheelValues[mWheelView
						.getCurrentItem()]);
				break;

			// car create
			case 600:
				mCarCreateFragment.mCarLocation = mWheelValues[mWheelView
						.getCurrentItem()];
				break;

			default:
				break;
			}

			dismiss();

			break;

		case R.id.btnCancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Wheel View Listener
	 */
	private OnWheelScrollListener mScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
			mSelectedIndex = 0;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

			switch (mOption) {
			// car search
			case 100:
				// The progress dialog and the value under the wheel are passed to the activity's
				// getCarMakesList together with 0.
				final ProgressDialog pD = mContext
						.showProgress(mCarSearchFragment.getActivity());

				// Changing this selection clears the body, fuel, year, model, brand and
				// horsepower-field texts of the search fragment before the makes are reloaded.
				mCarSearchFragment.carBodyText.setText("");
				mCarSearchFragment.carFuelText.setText("");
				mCarSearchFragment.carYearText.setText("");
				mCarSearchFragment.carModelText.setText("");
				mCarSearchFragment.carBrandText.setText("");
				mCarSearchFragment.carHkText.setText("");
				mCarSearchFragment.carFuelText.setText("");

				mContext.getCarMakesList(
						mWheelValues[wheel.getCurrentItem()], pD, 0);
				scrolling = false;
				break;

			default:
				scrolling = false;
				break;
			}
		}
	};
}
