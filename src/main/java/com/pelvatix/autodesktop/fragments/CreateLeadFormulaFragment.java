/*
 * Collects a customer's details in a form and sends them to the server through CustomerAddAsync.
 * The constructor stores the host activity and an optional CprObject, and picks a back-navigation
 * code from the host's type. onCreateView inflates the layout, binds the inputs in setupViews,
 * then fillViews prefills them from the CprObject and wires the listeners. The upload button
 * checks connectivity and a non-blank first name, then uploadToServer trims every field, checks a
 * non-empty email and starts the task. Tapping the image opens a camera-or-gallery dialog whose
 * requests go through the host activity's startActivityForResult, so results arrive at the
 * activity, not here.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.BilerLIstActivity;
import com.pelvatix.autodesktop.CustomerListActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.CustomerAddAsync;
import com.pelvatix.autodesktop.helpers.AlbumStorageDirFactory;
import com.pelvatix.autodesktop.helpers.BaseAlbumDirFactory;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.CprObject;
import com.pelvatix.autodesktop.model.Global;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is itself the click listener for the upload button and image, and the touch
 * listener for the scroll view.
 */
public class CreateLeadFormulaFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	private BaseActivity mContext;
	private View mView;

	private EditText mFirstNameEditBox;
	private EditText mLastNameEditBox;
	private EditText mPostOfficeEditBox;
	private EditText mByEditBox;
	private EditText mEmailEditBox;
	private EditText mPhoneNumberEditBox;
	private EditText mCellNumberEditBox;
	private EditText mAddressEditBox;
	private EditText mCprNumberEditBox;
	private EditText mLiscenseNumberEditBox;
	private Button mUploadCprData;
	
	private ScrollView mMainLayout;
	
	private CprObject mCprObject;
	
	/**
	 * Set to 200 just before launching the camera and to 400 before launching the gallery, so it
	 * records which dialog choice started the pending request.
	 */
	public int cameraFlag = 0;
	
public ImageView licenseImageView;
	
	/**
	 * Stays null until fillViews runs, and getAlbumDir dereferences it, so taking a photo needs
	 * the view to have been created.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * Passed unchanged to CustomerAddAsync; nothing in this class assigns it, so it stays empty
	 * unless set from outside.
	 */
	public String imageBase64Format = "";
	
	/**
	 * 1000 when hosted by CustomerListActivity, 2000 for BilerLIstActivity, otherwise the int
	 * default 0; only forwarded to CustomerAddAsync.
	 */
	private int mBackNavigation;
	
	/**
	 * result may be null, as CreateLeadFragment passes, and the form then opens empty.
	 */
	public CreateLeadFormulaFragment(BaseActivity context,CprObject result){
		mContext=context;
		this.mCprObject=result;	
		
		if( mContext instanceof CustomerListActivity){
			mBackNavigation = 1000;
		} else if(mContext instanceof BilerLIstActivity) {
			mBackNavigation = 2000;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Assigned before super.onAttach so that fillViews can show it as the title later.
		screenName = "Kunde formular";
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_lead_formula, null);
		// setupViews must come first, because fillViews and fillCprFields use the views it binds.
		setupViews();
		fillViews();
		return mView;
	}
	private void fillViews(){
		 mAlbumStorageDirFactory = new BaseAlbumDirFactory();

		 // This title lasts only until onResume, which runs after onCreateView and replaces it.
		 mContext.mtitleTextView.setText(screenName);
		 if(mCprObject!=null){
				fillCprFields();
			}
			mUploadCprData.setOnClickListener(this);
			licenseImageView.setOnClickListener(this);
			mMainLayout.setOnTouchListener(this);
		}
	
	@Override
	public void onDestroy() {
		// The title view belongs to the host activity and is shared across screens, so its padding
		// is reset here.
		mContext.mtitleTextView.setPadding(0, 0, 0, 0);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		mContext.rightButton.setVisibility(View.INVISIBLE);
		mContext.mtitleTextView.setText("Lead formular");
		super.onResume();
	}

	private void setupViews() {
		mMainLayout = (ScrollView) mView.findViewById(R.id.mainscroll);
		mCprNumberEditBox = (EditText) mView
				.findViewById(R.id.formula_cpr_number);
		mFirstNameEditBox = (EditText) mView.findViewById(R.id.first_name);
		mLastNameEditBox = (EditText) mView.findViewById(R.id.last_name);
		mPostOfficeEditBox = (EditText) mView.findViewById(R.id.post_office);
		mByEditBox = (EditText) mView.findViewById(R.id.by_who);
		mAddressEditBox = (EditText) mView.findViewById(R.id.adress);
		mEmailEditBox = (EditText) mView.findViewById(R.id.give_email);
		mPhoneNumberEditBox = (EditText) mView.findViewById(R.id.phone_number);
		mCellNumberEditBox = (EditText) mView.findViewById(R.id.mobile_number);
		mLiscenseNumberEditBox = (EditText) mView.findViewById(R.id.give_lisence_number);
		mUploadCprData = (Button) mView.findViewById(R.id.upload_cpr_data);
		mUploadCprData.setTypeface( mContext.setFont("OpenSans-Bold.ttf"));
		licenseImageView=(ImageView) mView.findViewById(R.id.background_image);
		
	}

	/**
	 * Prefills eight inputs; license number and mobile number are never prefilled.
	 */
	private void fillCprFields() {
		mCprNumberEditBox.setText(mCprObject.getCprNumber());
		mFirstNameEditBox.setText(mCprObject.getFirstname());
		mLastNameEditBox.setText(mCprObject.getLastname());
		mPostOfficeEditBox.setText(mCprObject.getPostalcode());
		mByEditBox.setText(mCprObject.getCity());
		mAddressEditBox.setText(mCprObject.getAddress());
		mEmailEditBox.setText(mCprObject.getEmail());
		mPhoneNumberEditBox.setText(mCprObject.getPhonenumber());
		
	}
	
	@Override
	public void onDetach() {
		// Clears all ten inputs, including the two that fillCprFields leaves alone.
		mCprNumberEditBox.setText("");
		mFirstNameEditBox.setText("");
		mLastNameEditBox.setText("");
		mPostOfficeEditBox.setText("");
		mByEditBox.setText("");
		mAddressEditBox.setText("");
		mLiscenseNumberEditBox.setText("");
		mEmailEditBox.setText("");
		mPhoneNumberEditBox.setText("");
		mCellNumberEditBox.setText("");
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.background_image:
			showSourceDialog();
			break;
			
		case R.id.upload_cpr_data:
			// Connectivity is checked first, so when offline the network error appears even if the
			// first name is blank.
			if(Global.getInstance().isConnected(mContext))
			{
				// First name is the only required field; because it is trimmed, an input of only
				// spaces counts as blank.
				if(mFirstNameEditBox.getText().toString().trim().equals("")){
					mContext.showOneButtonDialog("Fejl", "Giv nødvendige oplysninger!!", getString(R.string.network_button_text));
					
				} else {
				uploadToServer();
				}
			} else {
				mContext.showNetworkError();
			}
			break;

		case  R.id.left_button:
			mContext.navigateBackFragment(CreateLeadFormulaFragment.this);
			break;
		}
	}
	
	/**
	 * Every field follows the same pattern, and either branch yields the trimmed text, for example
	 * "  12 B " becomes "12 B" and "   " becomes "".
	 */
	private void uploadToServer() {
		String cpr = "";
		if( mCprNumberEditBox.getText().toString().trim().equals("") ){
			cpr=  "";
		} else {
			cpr = mCprNumberEditBox.getText().toString().trim();
		}
		
		String firstName = "";
		if( mFirstNameEditBox.getText().toString().trim().equals("") ){
			firstName=  "";
		} else {
			firstName = mFirstNameEditBox.getText().toString().trim();
		}
		
		String lastName = "";
		if( mLastNameEditBox.getText().toString().trim().equals("") ){
			lastName=  "";
		} else {
			lastName = mLastNameEditBox.getText().toString().trim();
		}
		
		String postOffice = "";
		if( mPostOfficeEditBox.getText().toString().trim().equals("") ){
			postOffice=  "";
		} else {
			postOffice = mPostOfficeEditBox.getText().toString().trim();
		}
		
		String address = "";
		if( mAddressEditBox.getText().toString().trim().equals("") ){
			address=  "";
		} else {
			address = mAddressEditBox.getText().toString().trim();
		}
		
		String by= "";
		if( mByEditBox.getText().toString().trim().equals("") ){
			by=  "";
		} else {
			by = mByEditBox.getText().toString().trim();
		}
		
		String liscenseNumber = "";
		if( mLiscenseNumberEditBox.getText().toString().trim().equals("") ){
			liscenseNumber=  "";
		} else {
			liscenseNumber = mLiscenseNumberEditBox.getText().toString().trim();
		}
		
		String email = "";
		if( mEmailEditBox.getText().toString().trim().equals("") ){
			email=  "";
		} else {
			email = mEmailEditBox.getText().toString().trim();
		}
		
		String phoneNumber = "";
		if( mPhoneNumberEditBox.getText().toString().trim().equals("") ){
			phoneNumber=  "";
		} else {
			phoneNumber = mPhoneNumberEditBox.getText().toString().trim();
		}
		
		String mobileNumber = "";
		if( mCellNumberEditBox.getText().toString().trim().equals("") ){
			mobileNumber=  "";
		} else {
			mobileNumber = mCellNumberEditBox.getText().toString().trim();
		}
		
		// Email is checked only when non-empty: "" skips Utils.isEmailValid, while "abc" fails it,
		// shows the dialog and sends nothing.
		if( !email.equals("") && !Utils.isEmailValid(email)){
			showValidationDialog("Ugyldig Email");
		} else {
		
		// Arguments are positional strings, so their order must match the CustomerAddAsync
		// constructor.
		CustomerAddAsync addCustomerService = new CustomerAddAsync(this,cpr,
				firstName,lastName,postOffice,address,by,liscenseNumber,email,phoneNumber,mobileNumber,
				imageBase64Format,mBackNavigation);
		// All data goes in through the constructor, so execute gets an empty array.
		addCustomerService.execute(new String[]{});
		}
	}
	private void showValidationDialog(String message) {
		mContext.showOneButtonDialog("", message, getString(R.string.ok));
	}
	
	private void showSourceDialog() {
		// The array index is the value of which below: 0 is the camera, 1 the gallery and 2
		// cancel.
		final CharSequence[] items = { "Nyt billede fra Kamera", "Vælg fra mappe","Annuller" };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("Vælg Image Source");
		alertDialog.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					cameraFlag = 200;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// If the file cannot be made, the exception is printed and the camera is still
					// launched without EXTRA_OUTPUT, leaving currentPhotoPath at its previous
					// value.
					try {
						File f = setUpPhotoFile();
						currentPhotoPath = f.getAbsolutePath();
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(f));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Request codes differ by API level, 100 or 600 for the camera here and 200 or
					// 700 for the gallery, and the host activity tells the cases apart by them.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						getActivity().startActivityForResult(intent, 100);
					} else {
						getActivity().startActivityForResult(intent, 600);
					}
					break;
				case 1:
					cameraFlag = 400;
					Intent galleryIntent = new Intent(Intent.ACTION_PICK);
					galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
					galleryIntent.setType("image/*");
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						getActivity().startActivityForResult(galleryIntent,
								200);
					} else {
						getActivity().startActivityForResult(galleryIntent,
								700);
					}
					break;
				case 2:
					dialog.cancel();
					break;
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * Also records the path in currentPhotoPath, which the caller then sets again to the same
	 * value.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		currentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * Absolute path of the most recent camera output file, kept public so it can be read outside
	 * this class.
	 */
	public String currentPhotoPath;

	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	private File createImageFile() throws IOException {
		// The name is "IMG_" plus a timestamp plus "_"; createTempFile then adds unique characters
		// and ".jpg" so two shots in the same second don't clash.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		// May be null, and File.createTempFile then falls back to the default temporary directory.
		File albumF = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);
		return imageF;
	}

	/**
	 * Returns null when external storage isn't mounted or the album folder can't be created.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs also returns false when the folder already exists, so exists() separates
				// that case from a real failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("AutoDesktopCamera", "failed to create directory");
						storageDir = null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return "AutoDesktopCamera";
	}

	/**
	 * Any touch on the scroll view hides the keyboard for every input; returning false lets the
	 * scroll view still handle the touch and scroll.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mContext.hideSoftKeyboard(mAddressEditBox);
		mContext.hideSoftKeyboard(mByEditBox);
		mContext.hideSoftKeyboard(mCprNumberEditBox);
		mContext.hideSoftKeyboard(mFirstNameEditBox);
		mContext.hideSoftKeyboard(mLastNameEditBox);
		mContext.hideSoftKeyboard(mPostOfficeEditBox);
		mContext.hideSoftKeyboard(mEmailEditBox);
		mContext.hideSoftKeyboard(mPhoneNumberEditBox);
		mContext.hideSoftKeyboard(mCellNumberEditBox);
		mContext.hideSoftKeyboard(mLiscenseNumberEditBox);

		return false;
	}

}
