/*
 * A dialog with two wheels, the first showing one list of strings (sent later as the make) and the
 * second another (sent as the model), each opening on the value passed in. When the first wheel
 * stops scrolling, a GetModelList request refills the second wheel from the server. Save copies
 * both current items into the two TextViews. It then sends GetCarModelList with the fragment's
 * chosen type, stores the parsed result in the fragment's carSearchList, and clears the fragment's
 * other search fields. The wheels are static fields, so every instance shares them and the last
 * dialog to run setupViews owns them.
 */
package com.pelvatix.autodesktop.customviews.wheeldialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BaseFragment;
import com.pelvatix.autodesktop.fragments.CarSearchFragment;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DualWheelDialog extends Dialog implements View.OnClickListener {

	/**
	 * Assigned in setupViews and read by the save and request methods. Because these fields are
	 * static, creating a second dialog replaces the views the first one reads.
	 */
	public static WheelView WHEELVIEW_1;
	public static WheelView WHEELVIEW_2;

	public boolean scrolling = false;

	private BaseFragment mContext;

	private Button btnSave;
	private TextView mTextView;
	private TextView mTextView_2;

	private String[] mWheelOneText;
	private String[] mWheelTwoText;
	private BaseActivity mActivityContext;
	private int mFirstSelectedIndex;
	private int mSecondSelectedIndex;
	private ProgressDialog mProgressDialog;

	/**
	 * 0 - Idle, 100 - Scrolling, 200 - Scrolling finished
	 */
	private int mSelectedBtn = 0;

	public DualWheelDialog(TextView textview, TextView textview_2,
			CarSearchFragment context, ArrayList<String> wheelVals,
			ArrayList<String> wheelSecondVals, String selectedVal,
			String selectedSecondVal) {

		super(context.getActivity());

		mContext = context;
		mActivityContext = (BaseActivity) context.getActivity();
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mTextView = textview;
		mTextView_2 = textview_2;

		// indexOf gives -1 when the selected value is not in the list, and that -1 is passed
		// unchanged to setCurrentItem in updateWheel.
		mFirstSelectedIndex = wheelVals.indexOf(selectedVal);
		mSecondSelectedIndex = wheelSecondVals.indexOf(selectedSecondVal);

		mWheelOneText = new String[wheelVals.size()];
		wheelVals.toArray(mWheelOneText);
		mWheelTwoText = new String[wheelSecondVals.size()];
		wheelSecondVals.toArray(mWheelTwoText);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setupViews runs before super.onCreate because requestWindowFeature must be called before
		// setContentView.
		setupViews();
		super.onCreate(savedInstanceState);
	}

	private void setupViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dual_wheel);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Initialize Buttons
		btnSave = (Button) findViewById(R.id.btnSave);

		// Initialize wheelviews
		WHEELVIEW_1 = (WheelView) findViewById(R.id.wheelView_1);
		WHEELVIEW_2 = (WheelView) findViewById(R.id.wheelView_2);

		// Assign click action
		btnSave.setOnClickListener(DualWheelDialog.this);
		findViewById(R.id.btnCancel).setOnClickListener(DualWheelDialog.this);

		updateWheel(WHEELVIEW_1, mWheelOneText, mFirstSelectedIndex);
		updateWheel(WHEELVIEW_2, mWheelTwoText, mSecondSelectedIndex);

		WHEELVIEW_1.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
				// Scrolling the first wheel resets the second selection to 0, so the refilled
				// second wheel opens on its first model. State 100 blocks saving until scrolling
				// ends.
				mSecondSelectedIndex = 0;
				mSelectedBtn = 100;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;

				// The request is asynchronous, so mSelectedBtn becomes 200 and Save is enabled
				// again before the new models have reached the second wheel.
				updateSearchCriteria();
				mSelectedBtn = 200;
			}
		});
	}

	private void updateWheel(WheelView wheelView, String[] strings, int defIndex) {
		ArrayWheelAdapter<String> wheel_adapter = new ArrayWheelAdapter<String>(
				mContext.getActivity(), strings);
		wheel_adapter.setTextSize(20);

		wheelView.setViewAdapter(wheel_adapter);
		wheelView.setCurrentItem(defIndex);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnSave:
			// Save applies the selection only when the first wheel is idle (0) or has finished
			// scrolling (200). During scrolling (100) it just dismisses. An exception from
			// onSaveButtonAction is printed, and the dialog still closes.
			if (mSelectedBtn == 0 || mSelectedBtn == 200) {
				
				try {
					onSaveButtonAction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mSelectedBtn = 0;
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
	 * Updates the views with the selected values and calls the webservice.
	 * The webservice response updates the car list of the search fragment.
	 */
	private void onSaveButtonAction() {
		// Both arrays are indexed by the wheels' current items. mWheelTwoText may already have
		// been replaced by updateSearchCriteria, so the second text comes from the latest model
		// list.
		mTextView.setText(mWheelOneText[WHEELVIEW_1.getCurrentItem()]);
		mTextView_2.setText(mWheelTwoText[WHEELVIEW_2.getCurrentItem()]);

		if (mContext instanceof CarSearchFragment) {
			CarSearchFragment searchFragment = (CarSearchFragment) mContext;

			/*
			 * Webservice Call
			 */
			String selectedType = searchFragment.selectedVal.getCarValType();
			// When the search fragment has no chosen type, the key of the first entry in the
			// activity's newCarTypeList is used instead.
			loadCarList(selectedType == null ? mActivityContext.newCarTypeList
					.get(0).getKey() : selectedType);

			/*
			 * If the user changes the search values, the additional search
			 * criteria should be reset.
			 */
			searchFragment.carYearText.setText("");
			searchFragment.carBodyText.setText("");
			searchFragment.carFuelText.setText("");
			searchFragment.carHkText.setText("");
			searchFragment.carSearchEditBox.setText("");
		}
	}

	private void loadCarList(String type) {
		String sessionId = mActivityContext.mApp.getSessionId();
		String make = mWheelOneText[WHEELVIEW_1.getCurrentItem()];
		String model = mWheelTwoText[WHEELVIEW_2.getCurrentItem()];

		// For example, session "s1", type "P", make "A" and model "B" give
		// "/GetCarModelList/s1/P/A/B".
		String url = "/GetCarModelList/" + sessionId + "/" + type + "/" + make
				+ "/" + model;
		// The progress dialog is shown here and again in onStart. It is cancelled on both success
		// and failure.
		final ProgressDialog pd = mActivityContext
				.showProgress(mContext.getActivity());
		pd.show();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Gson gson = new Gson();
				NewCarSearchModel tempObj = gson.fromJson(response,
						NewCarSearchModel.class);

				if (mContext instanceof CarSearchFragment) {
					CarSearchFragment searchFragment = (CarSearchFragment) mContext;
					// The parsed list replaces the fragment's carSearchList only when mContext is
					// a CarSearchFragment. The progress dialog is cancelled either way.
					searchFragment.carSearchList = (ArrayList) tempObj
							.getGetCarModelListResult();
				}
				pd.cancel();
				super.onSuccess(statusCode, response);
			}

			@Override
			public void onFailure(Throwable throwable) {
				pd.cancel();

				// After hiding the progress, the activity's internal-error dialog reports the
				// failure.
				mActivityContext.dialogInternalError();
				super.onFailure(throwable);
			}

		};

		AutoItRestClient.get(url, null, responseHandler);
	}

	private void updateSearchCriteria() {
		// A new progress dialog is created on every call and kept in a field so the handler
		// callbacks below can show and cancel it.
		mProgressDialog = mActivityContext.showProgress(mContext.getActivity());

		// The request is sent only when the first wheel's index lies inside mWheelOneText.
		// Otherwise the progress dialog created above is never shown.
		if (mWheelOneText.length > WHEELVIEW_1.getCurrentItem()) {
			String sessionId = mActivityContext.mApp.getSessionId();
			// This method always sends type "P", while loadCarList uses the fragment's chosen
			// type.
			String carType = "P";
			String carMake = mWheelOneText[WHEELVIEW_1.getCurrentItem()];

			String url = "/GetModelList/" + sessionId + "/" + carType + "/"
					+ carMake;

			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					mProgressDialog.show();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Gson gson = new Gson();
					NewCarSearchModel modelObj = gson.fromJson(response,
							NewCarSearchModel.class);

					// The model list is stored on the activity and copied into mWheelTwoText, so
					// later saves and loadCarList read the new models. The second wheel is rebuilt
					// at mSecondSelectedIndex, which a scroll has reset to 0.
					mActivityContext.newCarModelList = (ArrayList<String>) modelObj
							.getGetModelListResult();

					mWheelTwoText = mActivityContext.newCarModelList
							.toArray(new String[mActivityContext.newCarModelList
									.size()]);
					updateWheel(WHEELVIEW_2, mWheelTwoText, mSecondSelectedIndex);

					mProgressDialog.cancel();
					super.onSuccess(response);
				}

				@Override
				public void onFailure(Throwable throwable) {
					// On failure the second wheel keeps its previous models, and no error dialog
					// is shown.
					mProgressDialog.cancel();
					super.onFailure(throwable);
				}

			};

			AutoItRestClient.get(url, null, responseHandler);
		}

	}
}
