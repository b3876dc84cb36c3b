/*
 * Shows a three-wheel picker dialog that filters a fragment's vehicle list by car status, make and
 * location. The make and location wheels share one slot, and their buttons swap which one is
 * visible. When a scroll ends on the status or location wheel, the fragment's vehicle list is
 * cleared and, if online, the fragment is asked to reload vehicles or manufacturers for the new
 * choice. The make button then fills its wheel from the fragment's makeArray. Save reads all three
 * wheel positions, requests the matching vehicle list, stores the positions in the fragment's v
 * and closes the dialog.
 */
package kankan.wheel.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.model.Global;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TripleWheelDialog extends Dialog implements View.OnClickListener {

	private Button btnSave, btnCancel, mButtonMake, mButtonLocation;
	/**
	 * Static, so each onCreate replaces the wheels that any earlier dialog instance set here.
	 */
	public static WheelView locationWheel, makeWheel, carStatusWheel;
	private String[] wheelOneValues, wheelTwoValues, wheelThreeText;
	private BilerTabFragment mContext;
	public boolean scrolling = false;
	private int firstSelectedIndex, secondSelectedIndex, thirdSelectedIndex;
	/**
	 * Set by either scroll listener once a scroll starts; from then on the make button loads the
	 * fragment's makeArray instead of wheelOneValues.
	 */
	private boolean initialWheelTwoValues;
	private int[] carTagWheelValues;

	/**
	 * The start indices go to the status, make and location wheels in that order, the same order
	 * Save writes back through setFirstItem, setSecondItem and setThirdItem.
	 */
	public TripleWheelDialog(BilerTabFragment context, String[] wheelOne,
			String[] wheelTwo, int firstSelected, int secondSelected,
			int thirdSelected) {
		super(context.getActivity());
		mContext = context;
		wheelOneValues = wheelOne;
		wheelTwoValues = wheelTwo;
		firstSelectedIndex = firstSelected;
		secondSelectedIndex = secondSelected;
		thirdSelectedIndex = thirdSelected;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_triple_wheel);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mButtonMake = (Button) findViewById(R.id.btnMake);
		mButtonLocation = (Button) findViewById(R.id.btnLocation);
        btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		mButtonMake.setOnClickListener(this);
		mButtonLocation.setOnClickListener(this);

		makeWheel = (WheelView) findViewById(R.id.wheelView_make);
        locationWheel = (WheelView) findViewById(R.id.wheelView_location);
		carStatusWheel = (WheelView) findViewById(R.id.wheelView_car_status);

		// The make wheel gets no listener, so only status and location scrolls trigger a reload.
		locationWheel.addScrollingListener(mLocationScrollListener);
		carStatusWheel.addScrollingListener(mCarStatusScrollListener);

		ArrayWheelAdapter<String> makeAdapter =
				new ArrayWheelAdapter<String>(mContext.getActivity(), wheelOneValues);
		ArrayWheelAdapter<String> locationAdapter =
				new ArrayWheelAdapter<String>(mContext.getActivity(), wheelTwoValues);

		wheelThreeText = new String[] { "Alle", "Ny", "Brugt" };
		// Car status codes matching the entries of wheelThreeText
		carTagWheelValues = new int[] {0, 1, 2};
		ArrayWheelAdapter<String> carStatusAdapter =
				new ArrayWheelAdapter<String>(mContext.getActivity(), wheelThreeText);

		initializeWheel(carStatusWheel, carStatusAdapter, firstSelectedIndex);
		initializeWheel(makeWheel, makeAdapter, secondSelectedIndex);
		initializeWheel(locationWheel, locationAdapter, thirdSelectedIndex);
		super.onCreate(savedInstanceState);
	}

	private OnWheelScrollListener mCarStatusScrollListener =
			new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
			initialWheelTwoValues = true;
		}

		// The make selection is reset to 0 because the fragment refills makeWheel for the new
		// status and location. Location position 0 sets alleFlag.
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			mContext.mVehicleList.clear();

			secondSelectedIndex = 0;

			makeWheel.setCurrentItem(0);
			boolean alleFlag = false;
            if (locationWheel.getCurrentItem() == 0){
                alleFlag = true;
            }

            if (Global.getInstance().isConnected(mContext.getActivity())) {
				// Maps the wheel position to its code, e.g. position 2 ("Brugt") gives code 2. The
				// location list must line up index for index with the location wheel.
				int carStatus = carTagWheelValues[carStatusWheel.getCurrentItem()];
				String companyId =
						Global.getInstance().getLocationList().get(locationWheel.getCurrentItem()).getItem2();

				mContext.getTempVehicleList(companyId, carStatus, alleFlag, makeWheel);
			} else {
				((BaseActivity) mContext.getActivity()).showNetworkError();
			}
		}
	};

	private OnWheelScrollListener mLocationScrollListener =
			new OnWheelScrollListener() {

				private boolean alleFlag;

				public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
			initialWheelTwoValues = true;
		}

		// Both saved indices are reset to 0, so a later make button press selects the first make.
		// The company id must be numeric, or parseInt throws NumberFormatException.
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			mContext.mVehicleList.clear();

			firstSelectedIndex = 0;
			secondSelectedIndex = 0;

			makeWheel.setCurrentItem(1);

			alleFlag = false;
			if (locationWheel.getCurrentItem() == 0) {
				alleFlag = true;
			}

			if (Global.getInstance().isConnected(mContext.getActivity())) {
                String companyId = Global.getInstance().getLocationList().get(locationWheel.getCurrentItem()).getItem2();

                int compId = Integer.parseInt(companyId);
                int carType = carTagWheelValues[carStatusWheel.getCurrentItem()];


                mContext.getManufactureByTypeScroll(compId, carType, alleFlag);
			} else {
				((BaseActivity) mContext.getActivity()).showNetworkError();
			}
		}
	};

	/**
	 * Text size is set before the adapter is attached, so the wheel renders with it from the
	 * start.
	 */
	private void initializeWheel(WheelView wheelView,
								 ArrayWheelAdapter<String> adapter,
								 int currentItem) {
		adapter.setTextSize(20);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItem);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			
			if (Global.getInstance().isConnected(mContext.getActivity())) {
				mContext.mVehicleList.clear();
				// The list layout is shown only when the fragment already holds at least one make.
				// Otherwise it is left as it was.
				if (mContext.makeArray.length > 0) {
					mContext.carListLayoutVisible.setVisibility(View.VISIBLE);
					mContext.emptyListTextView.setVisibility(View.GONE);
				}

				// Location 0 takes the enterprise path, which needs no company id. The raw status
				// position is passed here, which matches the code because carTagWheelValues is {0,
				// 1, 2}.
				if (locationWheel.getCurrentItem() == 0){
					String makeName;
					// Any exception from manufactureList makes this fall back to
					// updatedManufactureList at the same index.
					try{
						makeName = mContext.manufactureList
								.get(makeWheel.getCurrentItem()).getMakeName();
					} catch (Exception e){
						e.printStackTrace();
						makeName = mContext.updatedManufactureList
								.get(makeWheel.getCurrentItem()).getMakeName();
					}
					mContext.getEnterpriseVehicleList(makeName, carStatusWheel.getCurrentItem());
				} else {
					// When updatedManufactureList is non-null it takes precedence over
					// manufactureList.
					if (mContext.updatedManufactureList == null) {
						String companyId =
								Global.getInstance().getLocationList().get(locationWheel.getCurrentItem()).getItem2();
						String makeName =  mContext.manufactureList
								.get(makeWheel.getCurrentItem()).getMakeName();

						mContext.getVehicleList(Integer.parseInt(companyId), makeName, carStatusWheel.getCurrentItem());
					} else {
						String companyId =
								Global.getInstance().getLocationList().get(locationWheel.getCurrentItem()).getItem2();
						String makeName = mContext.updatedManufactureList
								.get(makeWheel.getCurrentItem()).getMakeName();

						mContext.getVehicleList(Integer.parseInt(companyId), makeName, carStatusWheel.getCurrentItem());
					}
				}

				// Runs only when online, so an offline Save keeps the previously stored positions.
				mContext.v.setFirstItem(carStatusWheel.getCurrentItem());
				mContext.v.setSecondItem(makeWheel.getCurrentItem());
				mContext.v.setThirdItem(locationWheel.getCurrentItem());
			} else {
				((BaseActivity) mContext.getActivity()).showNetworkError();
			}
			// Dismisses whether or not the request was sent.
			dismiss();
			break;
		case R.id.btnMake:
			mButtonMake.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wheel_button_pressed));
			mButtonLocation.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wheel_button));
			ArrayWheelAdapter<String> makeAdapter;

			// After any status or location scroll, the fragment's freshly loaded makeArray is
			// used. Before that, the constructor's wheelOneValues are used.
			if (initialWheelTwoValues) {
				makeAdapter = new ArrayWheelAdapter<String>(mContext.getActivity(), mContext.makeArray);
			} else {
				makeAdapter = new ArrayWheelAdapter<String>(mContext.getActivity(), wheelOneValues);
			}

			// Restores secondSelectedIndex, which is 0 after any scroll.
			initializeWheel(makeWheel, makeAdapter, secondSelectedIndex);

			locationWheel.setVisibility(View.GONE);
			makeWheel.setVisibility(View.VISIBLE);
			break;
			
		// Only swaps highlight and visibility. The location wheel keeps its adapter and position.
		case R.id.btnLocation:
			mButtonLocation.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wheel_button_pressed));
			mButtonMake.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wheel_button));
			makeWheel.setVisibility(View.GONE);
			locationWheel.setVisibility(View.VISIBLE);
			
			break;
		
		// Closes without clearing or reloading anything in the fragment.
		case R.id.btnCancel:
			this.dismiss();
			break;

		default:
			break;
		}
	}

}
