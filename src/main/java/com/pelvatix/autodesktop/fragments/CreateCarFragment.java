package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.customviews.wheeldialog.SingleWheelDialog;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.CarEquipments;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.GetEquipmantsForCarResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.LocationObject;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.model.PostCarCreateUpdate;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 
 * This fragment is used to display the Car details and to fill more information
 * regarding the car. On the car creation of this fragment
 * it displays the CarEquipmentsFragment with the equipment list provided by the server
 * using the GetEquipmentsByEnterpriseId API
 * .
 * 
 */

public class CreateCarFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	private ArrayList<String> mLocationWheelText;
	private ArrayList<String> mLocationWheelValues;
	
	// Entity of Variant list
    private GetCarModelListResult mVariantModel;
    
    // EditTexts
   	private EditText mCarModelEdit,mCarVariantEdit, mRegisterNumberEdit, mPriceEdit, mYearEdit, 
   		mMakeEdit, mGearEdit, mFuelEdit, mKmEditText, mTypeEdit, mBodyTypeEdit, mColorEdit, mCommentEdit;

	public String mCarLocation;
	private TextView mCarLocationText;
	private RelativeLayout mCarLocationLayout;
	private CheckBox mStatusCheckBox;

	//Button Save;
	private Button mSaveButton;

	public CarEquipmentsFragment carEquipFragment;
	private View mView;
	private String mCurrentLocation;
	private ProgressDialog mProgressDialog;
	private boolean mIsUpdate;
	
	// Default value for new or return car
	private int mIsNewCar = 2;

	// Constructor
	public CreateCarFragment(GetCarModelListResult variantModel) {
		super();
		this.mVariantModel = variantModel;
	}


	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	/**
	 * Location task
	 * Add the locations to the wheel and search the particular location
	 * of the car and show it in the car location text
	 */
	private void locationTask() {
		// Temp wheel values
		mLocationWheelText = new ArrayList<String>();
		mLocationWheelValues = new ArrayList<String>();

		// Global location object
		Log.d("Loc list ", "Loc size "
				+ Global.getInstance().getLocationList().size());
		ArrayList<LocationObject> locList = (ArrayList<LocationObject>) Global
				.getInstance().getLocationList();
		for (LocationObject loc : locList) {
			// Exclude all from the wheel list
			if (!loc.getItem1().equals("Alle")) {
				mLocationWheelText.add(loc.getItem1());
				mLocationWheelValues.add(loc.getItem2());

				// search the particular location of the car and show it in the
				// car location text
				if (loc.getItem2().equals(mVariantModel.getCompanyId())) {
					mCarLocation = mVariantModel.getCompanyId();
					mCurrentLocation = loc.getItem1();
					// Assign the location
					mCarLocationText.setText(mCurrentLocation);
				}
			}
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_create_car, container, false);
		setupViews();
		// Runs after setupViews, which needs mCarLocationText, and before fillViews, which reads
		// mCurrentLocation.
		locationTask();		
		fillViews();
		implementListener();
		return mView;
	}

	/**
	 * Populates the views and sets the action bar title with the corresponding name
	 * while fragment loading
	 */
	private void fillViews() {
		
		screenName = "Opret bil";
		// Populate data from the variant model
		mCarModelEdit.setText((mVariantModel.getModelName() == null) ? ""
				: mVariantModel.getModelName());
		mCarVariantEdit.setText((mVariantModel
				.getVariantDescription() == null) ? ""
				: mVariantModel.getVariantDescription());
		mRegisterNumberEdit.setText((mVariantModel
				.getRegistrationNumber() == null) ? ""
				: mVariantModel.getRegistrationNumber());
		mTypeEdit.setText((mVariantModel.getTypeName() == null) ? ""
				: mVariantModel.getTypeName());
		mMakeEdit.setText((mVariantModel.getMakeName() == null) ? ""
				: mVariantModel.getMakeName());
		mBodyTypeEdit.setText((mVariantModel
				.getBodyTypeName() == null) ? ""
				: mVariantModel.getBodyTypeName());
		mFuelEdit.setText((mVariantModel
				.getDrivmiddelTypeName() == null) ? ""
				: mVariantModel.getDrivmiddelTypeName());
		mGearEdit.setText((mVariantModel
				.getTransmissionType()));
		// locationTask already set this text when a match was found; with no match
		// mCurrentLocation is null, which leaves the text empty.
		mCarLocationText.setText(mCurrentLocation);
		
		// Load the component of car already created and edit now
		if(mVariantModel.getVehicleId() > 0){
			screenName = "Ret bil";
			String carPrice = Utils.checkZero(mVariantModel.getPrice());
			mPriceEdit.setText(carPrice);
			String regYear = mVariantModel
					.getRegistrationModelYear();
			
			String gearText =  Utils.checkNull(mVariantModel
					.getTransmissionType());
			mGearEdit.setText(gearText);
			
			mYearEdit.setText(regYear);
			String color = Utils.checkNull(mVariantModel.getColour());
			mColorEdit.setText(color);
			String carKm = Utils.checkZero(mVariantModel.getKM());
			mKmEditText.setText(carKm);
			String carDescription = Utils.checkNull(mVariantModel.getDescription());
			mCommentEdit.setText(carDescription);
			// For an existing car, price, year, colour, km and comment come from the model; for a
			// new car they stay empty for the user to fill in.
			if(mVariantModel.getNyBurget() == 1)
				mStatusCheckBox.setChecked(true);
			
			// Either of the two model flags equal to 1 ticks the box; neither one clears it, so
			// the checkbox default stands otherwise.
			if(mVariantModel.getNy_Burget() == 1)
				mStatusCheckBox.setChecked(true);
			
		}
		mContext.mtitleTextView.setText(screenName);
		
	}

	/** 
	 * All the component in the screen are implemented here 
	 */
	private void implementListener() {
		mSaveButton.setOnClickListener(proceedListener);
		mYearEdit.setOnTouchListener(this);
		mColorEdit.setOnTouchListener(this);
		mRegisterNumberEdit.setOnTouchListener(this);
		mColorEdit.setOnTouchListener(this);
		mKmEditText.setOnTouchListener(this);
		mPriceEdit.setOnTouchListener(this);
		mCommentEdit.setOnTouchListener(this);
		mStatusCheckBox.setOnClickListener(this);
		mYearEdit.setOnTouchListener(this);		
		mCarLocationLayout.setOnClickListener(this);
	}

	/** 
	 * Initialize the view components and set the member variables
	 * assigned in the component 
	 */
	private void setupViews() {
		
		// The progress dialog is created here but only shown when the first request starts, in
		// onStart.
		mProgressDialog = mContext.showProgress(getActivity());
		mContext.rightButton.setVisibility(View.GONE);
		mContext.secondRightButton.setVisibility(View.GONE);
		mSaveButton = (Button) mView.findViewById(R.id.save_car);
		mCarModelEdit = (EditText) mView
				.findViewById(R.id.model_edit);
		mCarVariantEdit = (EditText) mView
				.findViewById(R.id.variant_edit);

		mRegisterNumberEdit = (EditText) mView
				.findViewById(R.id.registration_number_edit);
		mTypeEdit = (EditText) mView.findViewById(R.id.type_edit);
		
		mPriceEdit = (EditText) mView.findViewById(R.id.model_price);
		mYearEdit = (EditText) mView
				.findViewById(R.id.model_year);
		mColorEdit = (EditText) mView
				.findViewById(R.id.model_color);
		mKmEditText = (EditText) mView
				.findViewById(R.id.model_driven_km);
		
		mMakeEdit = (EditText) mView
				.findViewById(R.id.model_brand);
		mGearEdit = (EditText) mView
				.findViewById(R.id.model_geartype);
		mBodyTypeEdit = (EditText) mView.findViewById(R.id.model_body);
		mFuelEdit = (EditText) mView.findViewById(R.id.model_fuel);		

		// Location
		mCarLocationLayout = (RelativeLayout) mView.findViewById(R.id.car_location);
		
		mCarLocationText = (TextView) mCarLocationLayout
				.findViewById(R.id.serviceValue);
		
		// Status check box
		mStatusCheckBox = (CheckBox) mView.findViewById(R.id.car_status_chkbx);	
		
		// Comment for the car creation
		mCommentEdit = (EditText) mView.findViewById(R.id.car_creation_comment);		
		
		// If it is ADP user disable the components in the screen 
		if(mContext.mApp.getIsAdpUser()){
			mRegisterNumberEdit.setEnabled(false);			
			mYearEdit.setEnabled(false);
			mColorEdit.setEnabled(false);
			mKmEditText.setEnabled(false);
			mPriceEdit.setEnabled(false);
			mStatusCheckBox.setEnabled(false);
			mCommentEdit.setEnabled(false);
			mCarLocationLayout.setEnabled(false);	
		}			
		
	}

	@Override
	public void onClick(View v) {
		// Any interaction with the form resets the save button caption.
		mSaveButton.setText(getString(R.string.save_and_proceed));
		switch (v.getId()) {
		case R.id.car_location:
			showLocationWheel();
			break;

		default:
			break;
		}
	}

	/**
	 * Location wheel dialog show action 
	 */
	private void showLocationWheel() {
		// The dialog gets the fragment as owner, the text view to update and both parallel lists,
		// with mCarLocation as the current value.
		SingleWheelDialog wheelDialog = new SingleWheelDialog(600, this,
				mCarLocationText, mLocationWheelText, mLocationWheelValues,
				mCarLocation);
		wheelDialog.setCancelable(true);
		wheelDialog.setCanceledOnTouchOutside(true);
		wheelDialog.show();
	}

	private View.OnClickListener proceedListener = new View.OnClickListener() { 

        // Method implementation for the button click
        @Override
        public void onClick(View v) {
        	// The year is read before the branch but only checked on the create path.
        	int modelYear = Utils.string2Int(mYearEdit.getText().toString());			
			
			// A car that already has an id is always sent as an update, without checking the model
			// year.
			if(mVariantModel.getVehicleId() > 0 ){		
				mContext.mApp.setFromCarListFragment(false);
				// Car is already updated no need to read data from server
				mContext.mApp.setCarUpdated(true);
				mIsUpdate = true;
				// Car is already available just update this in the server
				createAndUpdateCar(mVariantModel.getVehicleId(), mIsUpdate);    	
			}
			// Check the range of the modelyear
        	else if(modelYear > 1900){
				mContext.mApp.setCarUpdated(false);
				mContext.mApp.setFromCarListFragment(true);
				mIsUpdate = false;
				createAndUpdateCar(0, mIsUpdate);
			}
			else{
				changeBackground(mYearEdit, R.drawable._hdpi_dropdown_red);		
			}
				
        }
  
    };
	/**
	 * This method is to create and update the car, this method initiates the
	 * values to the Entity class <code>PostCarCreateUpdate</code> and post it
	 * to the respective API's
	 * 
	 * @param carId
	 * @param isUpdate
	 */
	private void createAndUpdateCar(int carId, boolean isUpdate) {
		
		String carModel = mCarModelEdit.getText().toString();
		String variant = mCarVariantEdit.getText().toString();
		String registerNumber = mRegisterNumberEdit.getText().toString();
		String carType = mTypeEdit.getText().toString();
		String registerYear = mYearEdit.getText().toString();
		int km = Utils.string2Int(mKmEditText.getText().toString());
		String carMake = mMakeEdit.getText().toString();
		int price = Utils.string2Int(mPriceEdit.getText().toString());
		String gearType = mGearEdit.getText().toString();
		String bodyType = mBodyTypeEdit.getText().toString();
		String description = mCommentEdit.getText().toString();
		String color = mColorEdit.getText().toString();
		// Creating an entity of post content
		PostCarCreateUpdate postContent = new PostCarCreateUpdate();		
		
		// Assigning values to the entity
		postContent.setAuthenticationToken(sessionId);
		postContent.vehicle.setModelName(carModel);
		postContent.vehicle.setVariantDescription(variant);
		postContent.vehicle.setRegistrationNumber(registerNumber);
		postContent.vehicle.setTypeName(carType);		
		postContent.vehicle.setRegistrationModelYear(registerYear);
		// The model year and the registration model year are sent with the same text.
		postContent.vehicle.setModelYear(registerYear);
		postContent.vehicle.setKM(km);		
		postContent.vehicle.setMakeName(carMake);
		postContent.vehicle.setPrice(price);
		postContent.vehicle.setTransmissionType(gearType);
		postContent.vehicle.setBodyTypeName(bodyType);
		// The fuel type id is passed from the variant model because the fuel field is display-only
		// and never read back.
		postContent.vehicle.setDrivmiddeltypeId(mVariantModel.getDrivmiddeltypeId());
		
		// Company id for the car
		postContent.vehicle.setCompanyId(mCarLocation);
		// Entry condition for car
		postContent.vehicle.setSalesCar("true");
	
		//Default values for car status
		mIsNewCar = 2;
		// The status is recomputed on every save; checked sends 1, unchecked sends 2, the only two
		// values this screen produces.
		if(mStatusCheckBox.isChecked()){
			mIsNewCar = 1;
		}
		
		// Return or available car
		postContent.vehicle.setNyBurget(mIsNewCar);
		
		// Car comment description by the dealer user
		postContent.vehicle.setDescription(description);
		
		//  Creation date taken from the variant model
		postContent.vehicle.setDateCreated(mVariantModel.getDateCreated());
		
		// Color of the car
		postContent.vehicle.setColour(color);
		
		String url = "/CreateCar";
		// The endpoint and the vehicle id depend on isUpdate; a create leaves the id unset so the
		// server assigns one.
		if (isUpdate){
			postContent.vehicle.setVehicleId(carId);
			url = "/UpdateCar";
		}
		
        // Instantiate the Gson class, which converts the entity to JSON   
        Gson gson = new Gson();
        
        // Get the JSON formatted StringEntity using the GSON library.
        // Updating the content using GSON
        String serializeContent = gson.toJson(postContent);
        String contentType = "application/json";
        StringEntity entity;
        try {
			entity = new StringEntity(serializeContent, "UTF-8");
			// To post the values to the server
			if(Global.getInstance().isConnected(getActivity()))
				postValues(url, contentType, entity, isUpdate);
			else{
				mProgressDialog.cancel();
				mContext.showNetworkError();
			}
			
		} catch (Exception e) {
			mProgressDialog.cancel();
			mContext.dialogInternalError();
			e.printStackTrace();
		}
		

	}

	/** 
	 * This method is used to post the values/object/entity which needs to be posted 
	 * to the server and get the response.
	 * 
	 * @param url the API name
	 * @param contentType content type of the json
	 * @param entity Data to be posted to the json
	 * @param isUpdate is the current call is for update or create a car
	 */
	private void postValues(String url,String contentType,StringEntity entity, final boolean isUpdate) {
		
        
        // Send the post to the server with the given url
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                mProgressDialog.show();
                super.onStart();
            }

            // Servers response will be handled in this method
            @Override
            public void onSuccess(int statusCode, String responce) {	            	
                NewCarSearchModel obj = gson.fromJson(responce, NewCarSearchModel.class);
                if (isUpdate) {
                	
                	int carId = obj.UpdateCarResult.getVehicleId();
                	
                	if (carId > 0) {
                		// An update first fetches the car's saved equipment and then chains into
                		// loadEquipments, so the equipment screen opens with both lists; the
                		// progress dialog stays up across both calls.
                		getEquipmentByCarId(carId);
                		// Car added or updated and saved to the server
    					mContext.mApp.setCarAddedUpdated(true);                		
                		// Data collected from the UpdateResult field from the Model object
                		mContext.mApp.setCreatedCarId(carId);
                		// Car is already updated no need to read data from server
                		mContext.mApp.setCarUpdated(true);
                	}
                	else{
                		mProgressDialog.cancel();
                		mContext.dialogInternalError();
                	}
                	
				} else {
					
					int carId = obj.CreateCarResult.getVehicleId();

					if (carId > 0) {
						
						// Replacing the variant model with the server's copy gives it a vehicle id
						// above zero, so a later save on this fragment goes to /UpdateCar.
						mVariantModel = obj.CreateCarResult;						
						// Car added or updated and saved to the server
    					mContext.mApp.setCarAddedUpdated(true);
						// Data collected from the CreateResult field from the Model object
						mContext.mApp.setCreatedCarId(carId);
						// To load the equipments in the server for the particular car or ent
						loadEquipments(null);
					}
					else{
						mProgressDialog.cancel();
						mContext.dialogInternalError();
					}
				}
                // Only the branch matching isUpdate is read (UpdateCarResult or CreateCarResult);
                // a response lacking it makes the getVehicleId call throw before the dialog is
                // cancelled.
                super.onSuccess(statusCode,responce);
            }

            // When error occured
            @Override
            public void onFailure(Throwable arg0) {
            	mProgressDialog.cancel();
            	mContext.dialogInternalError();
                super.onFailure(arg0);
            }

        };

        AutoItRestClient.post(getActivity(), url, contentType, entity, responseHandler);
		
	}

	/** 
	 * This method is used to get the list of equipment available for the particular company and particular car
	 * 
	 * @param carId The id of the recently added or updated car
	 */
	protected void getEquipmentByCarId(int carId) {
		// Web service call for getting equipements
        final String url = "/GetEquipmentsForCar/"+sessionId+"/"+carId;
       
        // Response handler for handling API responce
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String responce) {
				NewCarSearchModel tempObj = gson.fromJson(
						responce,
						NewCarSearchModel.class);
				ArrayList<GetEquipmantsForCarResult> equipmentById = 
						(ArrayList<GetEquipmantsForCarResult>)tempObj
							.getGetEquipmentsForCarResult();
				loadEquipments(equipmentById);
                super.onSuccess(responce);
            }

            @Override
            public void onFailure(Throwable arg0) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
                super.onFailure(arg0);
            }

        };

        AutoItRestClient.get(url, null, responseHandler);		
	}

    /**
	 * This method is used to get the list of equipment available for the enterprise
	 * and open the equipment fragment with it
	 * 
	 * @param equipmentById The equipments of the updated car, or null for a new car
	 */
	protected void loadEquipments(final ArrayList<GetEquipmantsForCarResult> equipmentById) {
		final String equipUrl = "/GetEquipmentsByEnterpriseId/"+sessionId+"/"+enterpriseId;
		// Response handler for handling API response
		
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String responce) {
				// This is the last call of the chain, so the progress dialog is dismissed here
				// whether or not any equipment came back.
				mProgressDialog.cancel();
				NewCarSearchModel tempObj = gson.fromJson(
						responce,
						NewCarSearchModel.class);							
				
				// The result is held as a JSON string inside the response model, so it is parsed a
				// second time with an explicit list type.
				Type listType = new TypeToken<List<CarEquipments>>() {}.getType();
				
				ArrayList<CarEquipments> carEquipmentList = (ArrayList<CarEquipments>)gson.fromJson(tempObj
						.getEquipmentsByEnterpriseIdResult() , listType); 
				// An empty catalogue is reported as an internal error instead of opening an empty
				// equipment screen.
				if(carEquipmentList.size()>0){
					mContext.mApp.setCarUpdated(true);
					
					carEquipFragment = new CarEquipmentsFragment(carEquipmentList,equipmentById);
					FragmentHelper.openNewFragment(mContext, carEquipFragment);
				}
				else 
					mContext.dialogInternalError();
				super.onSuccess(responce);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(arg0);
			}
			
		};
		
		AutoItRestClient.get(equipUrl, null, responseHandler);
	}

	private void changeBackground(EditText editText, int draw){
		editText.setBackgroundDrawable(getResources().getDrawable(draw));
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mSaveButton.setText(getString(R.string.save_and_proceed));
		// Touching a field puts back the normal background, clearing the red mark set by a failed
		// year check; returning false lets the EditText still take focus and show the keyboard.
		changeBackground((EditText)v, R.drawable._hdpi_dropdown);
		// Not consuming the event keeps the field's normal touch handling.
		return false;
	}

}
