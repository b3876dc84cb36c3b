/*
 * Shows a car's images in a grid, downloads the ones the server already holds and uploads new ones
 * as Base64 JPEG inside JSON. setupViews reads the car id and, unless the screen was opened from
 * the car list, fetches the stored image ids; getCarImages then downloads them one at a time, each
 * success starting the next. The add button offers gallery or camera, launched on the activity
 * with request codes 900 and 800. The public imageProcessing encodes the bitmap held in
 * mContext.largeBitmap and posts it. While a request runs, accessNavigation hides the save and add
 * buttons.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.ImageAdaptor;
import com.pelvatix.autodesktop.helpers.AlbumStorageDirFactory;
import com.pelvatix.autodesktop.helpers.BaseAlbumDirFactory;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.CarImage;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.model.PostCarImages;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class CarAddImagesFragment extends BaseFragment implements
		View.OnClickListener {

	private View mView;
	private GridView mGridView;
	private Button mSaveButton;
	private PostCarImages mPostImg;
	private int mCarId;

	/**
	 * Handed to the adapter; each network step appends a counter here, so its size is the number
	 * of grid entries.
	 */
	public ArrayList<Integer> bitmapArrayList;
	/**
	 * Bitmaps in the order they were downloaded or uploaded.
	 */
	public ArrayList<Bitmap> bitmapList;

	/**
	 * Server ids of the car's images, from the stored-id fetch and from each successful upload.
	 */
	public ArrayList<Integer> mImageIdList;

	private List<Integer> mCarImagesList;
	public ProgressDialog progressDialog;

	private AlbumStorageDirFactory mAlbumStorageDirFactory;

	public String currentPhotoPath;

	private AlertDialog.Builder builder;

	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	private ImageAdaptor mImageAdaptor;
	/**
	 * Position in mCarImagesList of the next image to download; starts at 0 and only grows.
	 */
	private int listIndex;

	/**
	 * Counts uploads started here; its value becomes the new grid entry.
	 */
	private int startedUploads;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_add_images, container, false);
		setupViews();
		implementListener();
		return mView;
	}

	private void implementListener() {
		mContext.rightButton.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
	}

	private void setupViews() {

		screenName = "Ret billeder";
		mContext.mtitleTextView.setText(screenName);

		mAlbumStorageDirFactory = new BaseAlbumDirFactory();

		mContext.rightButton.setText("");
		mContext.rightButton.setVisibility(View.VISIBLE);
		mContext.rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_add));

		mGridView = (GridView) mView.findViewById(R.id.car_image);
		mSaveButton = (Button) mView.findViewById(R.id.save_images_btn);

		bitmapArrayList = new ArrayList<Integer>();
		bitmapList = new ArrayList<Bitmap>();
		mImageIdList = new ArrayList<Integer>();

		// Created here but only shown when an image download starts.
		progressDialog = mContext.showProgress(getActivity());

		mCarId = mContext.mApp.getCreatedCarId();

		// Coming from the car list skips loading stored images, so the grid starts empty.
		if (!mContext.mApp.isFromCarListFragment()) {
			getSavedCarImageIds();
		}

		mPostImg = new PostCarImages();
		mPostImg.setAuthenticationToken(sessionId);

		// The adapter is built over bitmapArrayList, so every change to that list is followed by
		// notifyDataSetChanged.
		mImageAdaptor = new ImageAdaptor(this, bitmapArrayList);
		mGridView.setAdapter(mImageAdaptor);
	}

	// Loads the ids of the images already stored for the car

	private void getSavedCarImageIds() {

		// Session id and car id are path segments of the request.
		String imageUrl = "/GetImagesForVehicle" + "/" + sessionId
				+ "/" + mCarId;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				NewCarSearchModel tempModel = gson.fromJson(response,
						NewCarSearchModel.class);
				mCarImagesList = tempModel.getGetImagesForVehicleResult();

				int carIdSize = mCarImagesList.size();

				// The download chain starts before the ids are copied below; it reads
				// mCarImagesList directly, so the copy order does not matter to it.
				if (carIdSize > 0) {

					getCarImages();
				}

				for (int i = 0; i < carIdSize; i++) {

					mImageIdList.add(mCarImagesList.get(i));
				}

				super.onSuccess(response);

			}

			@Override
			public void onFailure(Throwable error) {
				mContext.dialogInternalError();
				super.onFailure(error);

			}
		};

		AutoItRestClient.get(imageUrl, null, responseHandler);
	}

	protected void getCarImages() {
		// With three ids: fetch index 0, listIndex becomes 1, 1 < 3 so fetch index 1, and so on;
		// after the third, listIndex is 3 and the chain ends, cancelling the dialog.
		int imageId = mCarImagesList.get(listIndex);
		String imageUrl = "/GetVehicleImageFromImageId" + "/"
				+ sessionId + "/" + imageId + "/240";

		BinaryHttpResponseHandler responseHandler = new BinaryHttpResponseHandler() {

			@Override
			public void onStart() {
				// Runs for every request in the chain, so the dialog stays up and navigation stays
				// hidden until the last image.
				progressDialog.show();
				accessNavigation(View.GONE);
				super.onStart();
			}

			@Override
			public void onSuccess(byte[] binaryData) {
				Bitmap photo = BitmapFactory.decodeByteArray(binaryData, 0,
						binaryData.length);
				// Incremented before adding, so entries from a full chain read 1 to n.
				listIndex++;
				bitmapArrayList.add(listIndex);
				bitmapList.add(photo);
				mImageAdaptor.notifyDataSetChanged();
				if (mCarImagesList.size() > listIndex) {
					getCarImages();
				} else {
					progressDialog.cancel();
					accessNavigation(View.VISIBLE);
				}
				super.onSuccess(binaryData);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				// A failed download ends the chain; later images in the list are never requested.
				progressDialog.cancel();
				accessNavigation(View.VISIBLE);
				super.onFailure(statusCode, headers, binaryData, error);
			}

		};

		AutoItRestClient.get(imageUrl, null, responseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_images_btn:

			FragmentManager fm = getActivity().getSupportFragmentManager();

			// Number of back stack entries to pop: 16 when opened from the car list, otherwise 4.
			int numFrag = 0;

			if (mContext.mApp.isFromCarListFragment()) {
				numFrag = 16;
			} else {
				numFrag = 4;
			}

			// Both flags are cleared before popping so the screens returned to see them reset.
			mContext.mApp.setFromCarImagesBack(false);
			mContext.mApp.setFromCarListFragment(false);

			for (int i = 0; i < numFrag; i++) {

				fm.popBackStack();
			}

			break;
		case R.id.right_button:
			showSourceDialog();
			break;
		}
	}

	private void showSourceDialog() {
		builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		builder.setTitle("V\u00e6lg Billedkilde");
		// Index 0 is the gallery and index 1 the camera, matching the switch below.
		String[] array = { "Fra billede arkiv", "Brug kamera" };
		builder.setItems(array, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					takePhotoFromGallery();
					break;
				case 1:
					takeImageFromCamera();
					break;
				}
			}
		});

		builder.show();
	}

	protected void takePhotoFromGallery() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK);
		galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		galleryIntent.setType("image/*");
		// Started on the activity, so the result arrives in the activity with request code 900,
		// not in this fragment.
		getActivity()
				.startActivityForResult(galleryIntent,
						900);
	}

	protected void takeImageFromCamera() {
		Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// If the file cannot be made, the camera is still launched without EXTRA_OUTPUT and
		// currentPhotoPath is null.
		try {

			File f = setUpPhotoFile();

			currentPhotoPath = f.getAbsolutePath();

			camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		} catch (Exception e) {

			e.printStackTrace();

			currentPhotoPath = null;
		}

		getActivity().startActivityForResult(camIntent,
				800);
	}

	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		// Same value takeImageFromCamera assigns again after this returns.
		currentPhotoPath = f.getAbsolutePath();

		return f;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// createTempFile adds a unique part between this prefix and the .jpg suffix, so two shots
		// in the same second do not collide.
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		// A null album directory makes createTempFile use the system temporary directory.
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);
		return imageF;
	}

	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(
					getAlbumName());

			if (storageDir != null) {
				// mkdirs also returns false when the directory already exists, so the exists check
				// tells that case from a real failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			// Storage not mounted leaves storageDir null, which is returned.
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return "AutoDesktopCamera";
	}

	public void imageProcessing() {

		StringBuilder base64EncImg = image2Base64Builder();
		if (base64EncImg != null) {
			CarImage carImage = new CarImage();

			// A pixel count, not a byte size: an 800 by 600 bitmap gives 480000.
			int bitmapSize = mContext.largeBitmap.getWidth()
					* mContext.largeBitmap.getHeight();
			// One past the current grid entries: with 3 entries the image gets sort index 4 and
			// file name "4.jpg".
			int sortingindex = bitmapArrayList.size() + 1;

			carImage.setFileSize(bitmapSize);
			carImage.setWidth(mContext.largeBitmap.getWidth());
			carImage.setFileType(JPEG_FILE_SUFFIX);
			carImage.setImageBytes(base64EncImg.toString());
			carImage.setCarId(mContext.mApp.getCreatedCarId());
			carImage.setSortIndex(sortingindex);

			carImage.setHeight(mContext.largeBitmap.getHeight());
			carImage.setFileName(sortingindex + JPEG_FILE_SUFFIX);

			mPostImg.setImage(carImage);

			String imgJsonStr = gson.toJson(mPostImg);
			StringEntity entity = Utils.String2Entity(imgJsonStr, "UTF-8");

			// When not connected nothing is posted and no message is shown.
			if (entity != null) {

				if (Global.getInstance().isConnected(mContext)) {
					uploadImage(entity, false);
				}
			} else {
				mContext.dialogInternalError();
			}
		}

	}

	private StringBuilder image2Base64Builder() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail and gives the largest payload; Base64.DEFAULT inserts
		// line breaks into the encoded text.
		mContext.largeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageBytes = baos.toByteArray();

		StringBuilder encoded = new StringBuilder();
		encoded.append(Base64.encodeToString(imageBytes, Base64.DEFAULT));

		return encoded;

	}

	private void uploadImage(StringEntity entity, final boolean retry) {

		// Posted as a JSON body built from PostCarImages with the session token set in setupViews.
		final String url = "/InsertImage";
		String contentType = "application/json";

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// INVISIBLE keeps the buttons' layout space, unlike GONE used during downloads.
				accessNavigation(View.INVISIBLE);
				// A grid entry is added as soon as the upload starts, before the server answers;
				// startedUploads counts the uploads started by this fragment.
				startedUploads++;
				bitmapArrayList.add(startedUploads);
				mImageAdaptor.notifyDataSetChanged();
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				NewCarSearchModel model = gson.fromJson(response,
						NewCarSearchModel.class);
				int imageId = model.getInsertImageResult();

				mImageIdList.add(imageId);
				Log.d("", "Image List " + mImageIdList);

				bitmapList.add(mContext.largeBitmap);
				mImageAdaptor.notifyDataSetChanged();

				accessNavigation(View.VISIBLE);
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				// Buttons come back before the cleanup so the user can retry even if removal
				// throws.
				accessNavigation(View.VISIBLE);

				try {

					if (bitmapArrayList.size() > 0) {

						// The entry that onStart added is the last one
						bitmapArrayList.remove(bitmapArrayList.size() - 1);
						mImageAdaptor.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mContext.dialogInternalError();
				System.out.println("Error Occured");
				super.onFailure(error);

			}
		};

		AutoItRestClient.post(mContext, url, contentType, entity,
				responseHandler);
	}

	/**
	 * Takes a View visibility constant and applies it to both the save and add buttons.
	 */
	private void accessNavigation(int visible) {
		mSaveButton.setVisibility(visible);
		mContext.rightButton.setVisibility(visible);
	}

}
