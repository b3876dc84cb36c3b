/*
 * Shows one vehicle's details, fills the views from a GetCarModelListResult and loads its image
 * over REST. onCreate starts getCarImage, which does a binary GET of
 * "/GetVehicleImage/{session}/{id}/{screen width}", rounds the corners of the result and keeps the
 * bitmap for when the view is rebuilt. If the app's car-updated flag is set, onCreateView clears
 * it and fetches "/GetVehicle/…" as JSON, then refills the views and reloads the image. Clicks on
 * the activity's shared header buttons open reservation or edit screens or navigate back. The
 * image and gallery button start a gallery load, at most once per resume.
 */
package com.pelvatix.autodesktop.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.GetImagesForGalleryAsync;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.helpers.RoundConeredImage;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

public class BilerListDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Replaced by the refetched record when the car-updated flag triggers a reload.
	 */
	private GetCarModelListResult mVehicle;
	private View mView;

	private Button mRightButton;
	private Button mLeftButton;
	public RelativeLayout mainCarBackgroundImage;
	private TextView mTitleTextView;
	private TextView mCarName;
	private TextView mCarYear;
	private TextView mCarPrice;
	private TextView mCarDistanceTraveled;
	private TextView mCarManufacturer;
	private TextView mCarInformation;

	/**
	 * Placeholder shown by fillViews until an image arrives, and passed on to the reservation
	 * screen. It falls back to the no_car drawable when null.
	 */
	private Drawable mDrawable;
	/**
	 * One-shot gate: startGallery clears it and onResume sets it again, so repeated taps start one
	 * gallery load per resume.
	 */
	public boolean isStartGallery = false;
	private Button mShowCarGallery;
	private TextView mRegistrationNumber;
	private TextView mStaticKm;
	private TextView mStaticDkk;
	private BaseActivity mContext;

	/**
	 * A value of 100 hides both the reserve and edit buttons in setTopbar.
	 */
	private int mNavigationflag;
	public Customer mCustomer;
	private String mButtonText;
	private int mLeftButtonLayoutid;
	private TextView mCarDetailStatus;

	public ProgressBar imageLoading;

	public BilerListDetailFragment(BaseActivity context, GetCarModelListResult mVehicle, Customer customer, int mNavigationflag, int mLeftButtonLayoutid, String sButton,
			Drawable drawable) {
		this.mVehicle = mVehicle;
		this.mContext = context;
		this.mNavigationflag = mNavigationflag;
		this.mDrawable = drawable;
		this.mCustomer = customer;
		this.mLeftButtonLayoutid = mLeftButtonLayoutid;
		this.mButtonText = sButton;
		// Set before attach, so the screen is tracked
		screenName = "Detaljer";
	}

	/**
	 * Last successfully downloaded image. onCreateView reuses it when the view is rebuilt, without
	 * waiting for a new download.
	 */
	private Bitmap mCarBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The image request starts before the view exists. Its callbacks use imageLoading and
		// mainCarBackgroundImage, which setupViews assigns during onCreateView.
		getCarImage();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_biler_list_detail, null);
		setupViews();
		fillViews();
		// The shown vehicle's id is published globally each time the view is created.
		Global.VehicleId = mVehicle.getVehicleId();
		if (mCarBitmap != null) {

			// Uses the arguments 10 and 5, while setCarBackground uses 20 and 5 for a fresh
			// download.
			RoundConeredImage roundConeredImage = new RoundConeredImage(mCarBitmap, 10, 5, getActivity());
			Drawable drawable = new BitmapDrawable(roundConeredImage.getRoundedCornerImage());

			mainCarBackgroundImage.setBackgroundDrawable(drawable);

		}
		if (mContext.mApp.isCarUpdated()) {
			// The flag is cleared before the request, so one update triggers exactly one refetch.
			// For session "abc" and vehicle 42 the URL is "/GetVehicle/abc/42".
			mContext.mApp.setCarUpdated(false);
			String url = "/GetVehicle/" + sessionId + "/" + mVehicle.getVehicleId();

			AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
				public void onStart() {
					mainCarBackgroundImage.setBackgroundDrawable(null);
					super.onStart();
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onSuccess(int statusCode, String content) {
					NewCarSearchModel newCarSearchModel = gson.fromJson(content, NewCarSearchModel.class);
					mVehicle = newCarSearchModel.getGetVehicleResult();
					// After a refetch, the views and the image are rebuilt from the new vehicle
					// record, while the screen is still shown.
					if (isAdded()) {
						fillViews();
						getCarImage();
					}

					super.onSuccess(statusCode, content);
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onFailure(Throwable error, String content) {
					// On failure mVehicle keeps its old record and only an error dialog is shown.
					mContext.dialogInternalError();
					super.onFailure(error, content);
				}
			};
			AutoItRestClient.get(url, null, asyncHttpResponseHandler);
		}
		return mView;
	}

	private void getCarImage() {
		String sessionId = mContext.mApp.getSessionId();
		// For session "abc", vehicle 42 and a screen width of 1080, the URL is
		// "/GetVehicleImage/abc/42/1080".
		String url = "/GetVehicleImage/" + sessionId + "/" + mVehicle.getVehicleId() + "/" + Global.WidthofScreen;

		BinaryHttpResponseHandler binaryHttpResponseHandler = new BinaryHttpResponseHandler() {
			@Override
			public void onStart() {
				imageLoading.setVisibility(View.VISIBLE);
				mainCarBackgroundImage.setBackgroundDrawable(null);
				super.onStart();
			}

			@Override
			public void onSuccess(byte[] fileData) {
				imageLoading.setVisibility(View.GONE);
				Bitmap mPhoto;
				// An empty body produces the no_car placeholder instead of a decoded image.
				if (fileData != null) {
					mPhoto = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
				} else {
					mPhoto = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_car);
				}

				// Stored before drawing so that a rebuilt view can show it again.
				mCarBitmap = mPhoto;
				setCarBackground(mCarBitmap);

				super.onSuccess(fileData);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] fileData, Throwable error) {

				// The placeholder is drawn but mCarBitmap is left unchanged, so an earlier
				// successful image still wins when the view is rebuilt.
				Bitmap mPhoto = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_car);
				setCarBackground(mPhoto);
				imageLoading.setVisibility(View.GONE);
				super.onFailure(statusCode, headers, fileData, error);
			}
		};
		AutoItRestClient.get(url, null, binaryHttpResponseHandler);
	}

	protected void setCarBackground(Bitmap mPhoto) {
		RoundConeredImage roundConeredImage = new RoundConeredImage(mPhoto, 20, 5, mContext);
		BitmapDrawable mCarDrawable = new BitmapDrawable(roundConeredImage.getRoundedCornerImage());

		mainCarBackgroundImage.setBackgroundDrawable(mCarDrawable);
	}

	private void setupViews() {
	    Global.HighLightedTab=0;
		// The header buttons and title belong to the activity and are shared by all screens, so
		// the listeners set in fillViews override those of the screen beneath.
		mRightButton = (Button) getActivity().findViewById(R.id.right_button);
		mLeftButton = (Button) getActivity().findViewById(R.id.left_button);
		mStaticKm = (TextView) mView.findViewById(R.id.textView1);
		mStaticDkk = (TextView) mView.findViewById(R.id.textView4);
		mTitleTextView = (TextView) getActivity().findViewById(R.id.titleTextView);
		mCarInformation = (TextView) mView.findViewById(R.id.biler_information);
		mShowCarGallery = (Button) mView.findViewById(R.id.startgallery);
		mShowCarGallery.setOnClickListener(this);
		mCarName = (TextView) mView.findViewById(R.id.biler_name);
		mCarYear = (TextView) mView.findViewById(R.id.biler_year);
		mCarPrice = (TextView) mView.findViewById(R.id.biler_price);
		mCarDistanceTraveled = (TextView) mView.findViewById(R.id.kilometer);
		mCarManufacturer = (TextView) mView.findViewById(R.id.biler_manufactor);
		mRegistrationNumber = (TextView) mView.findViewById(R.id.registration_number);
		mainCarBackgroundImage = (RelativeLayout) mView.findViewById(R.id.biler_image1);
		mCarDetailStatus = (TextView) mView.findViewById(R.id.car_detail_status);
		imageLoading = (ProgressBar) mView.findViewById(R.id.car_image_prgrs_bar);

	}

	private void fillViews() {
		setTopbar();
		// The background is reset to the placeholder each time, including after a refetch, until
		// getCarImage draws the new image.
		mainCarBackgroundImage.setBackgroundDrawable((mDrawable != null) ? mDrawable : getResources().getDrawable(R.drawable.no_car));
		imageLoading.setVisibility(View.GONE);
		// Make and model are joined with a space. A null part is dropped, so make "Ford" with a
		// null model gives "Ford ".
		mCarName.setText(((mVehicle.getMakeName() != null ? mVehicle.getMakeName() + " " : "") + (mVehicle.getModelName() != null ? mVehicle.getModelName() : "")));
		mCarYear.setText(mVehicle.getRegistrationModelYear());
		// The number is turned into a string and then formatted by Utils.danishFormatedString. The
		// same is done for kilometres.
		String price = Utils.danishFormatedString(mVehicle.getPrice() + "");
		mCarPrice.setText(price);
		String km = Utils.danishFormatedString(mVehicle.getKM() + "");
		mCarDistanceTraveled.setText(km);
		mCarManufacturer.setText((mVehicle.getVariantDescription() != null ? mVehicle.getVariantDescription() : ""));
		String info = getString(R.string.info_not_available);
		mCarInformation.setText((mVehicle.getFeatureSets() != null ? mVehicle.getFeatureSets() : info));
		// If this throws, the error is printed and the field keeps its previous text.
		try {
			mRegistrationNumber.setText(mVehicle.getRegistrationNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Drawable carDrawable = mContext.getResources().getDrawable(R.drawable.old_car_detail_tag);
		String carStatus = "Brugt";
		// Either of the two flags equal to 1 marks the car "Ny" with the new-car tag. Otherwise it
		// stays "Brugt".
		if (mVehicle.getNy_Burget() == 1) {

			carDrawable = mContext.getResources().getDrawable(R.drawable.new_car_detail_tag);
			carStatus = "Ny";
		}
		if (mVehicle.getNyBurget() == 1) {
			carDrawable = mContext.getResources().getDrawable(R.drawable.new_car_detail_tag);
			carStatus = "Ny";

		}

		mCarDetailStatus.setBackgroundDrawable(carDrawable);
		mCarDetailStatus.setText(carStatus);
		mCarYear.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarPrice.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarDistanceTraveled.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarManufacturer.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mStaticKm.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mStaticDkk.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarYear.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mRegistrationNumber.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		// All three header buttons route to this fragment's onClick while it is shown.
		mRightButton.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
		mContext.secondRightButton.setOnClickListener(this);
	}

	private void setTopbar() {
		screenName = "Detaljer";
		mTitleTextView.setText(screenName);
		mContext.secondRightButton.setVisibility(View.VISIBLE);
		mContext.secondRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_blank_button));
		mContext.secondRightButton.setText("Ret");
		mLeftButton.setGravity(Gravity.CENTER);
		// Navigation flag 100 hides reserve and edit. Any other value shows reserve with the title
		// "Reservér".
		if (mNavigationflag == 100) {
			mRightButton.setVisibility(View.INVISIBLE);
			mContext.secondRightButton.setVisibility(View.INVISIBLE);
		} else {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_normal_size_button));
			mRightButton.setText("Reserv\u00e9r");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image registers as a click target in onResume, and both it and the gallery button
		// lead to the same gated gallery load.
		case R.id.startgallery:
		case R.id.biler_image1:
			startGallery();
			break;
		case R.id.right_button:
			if (Global.getInstance().isConnected(mContext)) {
				FragmentHelper.openNewFragment(mContext, new BilerListReservationFragment(mContext, mVehicle, mCustomer, mDrawable));
			} else {
				mContext.showNetworkError();
			}

			break;
		case R.id.left_button:
			mContext.navigateBackFragment(this);

			break;
		case R.id.second_right_btn:
			// The edit screen is stored on the activity as well as opened, so other code can reach
			// it through createCarFragment.
			mContext.createCarFragment = new CreateCarFragment(mVehicle);
			FragmentHelper.openNewFragment(mContext, mContext.createCarFragment);
			break;

		}
	}

	private void startGallery() {
		if (Global.getInstance().isConnected(mContext)) {
			// Taps while disconnected leave the gate set, so a later tap can still start the load.
			if (isStartGallery) {
				isStartGallery = false;
				long carId = mVehicle.getVehicleId();
				GetImagesForGalleryAsync getImagesForGalleryAsync = new GetImagesForGalleryAsync(this, carId);
				getImagesForGalleryAsync.execute();
			}
		} else {
			mContext.showNetworkError();
		}

	}

	@Override
	public void onResume() {
		// The gate is re-armed before super.onResume. setTopbar runs last, so this screen's header
		// state wins over the screen that was on top before.
		isStartGallery = true;
		mainCarBackgroundImage.setOnClickListener(this);
		super.onResume();
		setTopbar();
	}

	@Override
	public void onDestroy() {
		// Closed for good: the left button again does what it does on the screen beneath
		mLeftButton.setOnClickListener(mContext.leftButtonBeneath());
		super.onDestroy();
	}

}
