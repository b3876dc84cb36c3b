/*
 * Shows a car's images as tiles, one per entry in the integer list given to the constructor. Each
 * tile's picture is read from the fragment's bitmapList at the same position. Tapping a tile whose
 * spinner is hidden opens a one-item dialog. Choosing that item sends a DeleteImage request
 * through AutoItRestClient with the fragment's sessionId and the image id at that position. On
 * success the adapter's list, bitmapList and mImageIdList each drop that entry and the tiles
 * redraw; on failure the activity shows its internal-error dialog.
 */
package com.pelvatix.autodesktop.adapters;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CarAddImagesFragment;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class ImageAdaptor extends BaseAdapter {

	private ArrayList<Integer> mBitmapArrayList;
	private CarAddImagesFragment mContext;
	/**
	 * Shared holder field, the last bound row; the click handler keeps its own row's holder.
	 */
	public ViewHolder holder;

	public ImageAdaptor(CarAddImagesFragment context, ArrayList<Integer> tempArrayList) {
		this.mContext = context;
		this.mBitmapArrayList = tempArrayList;
	}

	@Override
	public int getCount() {
		return mBitmapArrayList.size();
	}

	@Override
	public Integer getItem(int position) {
		return mBitmapArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) this.mContext.getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_adaptor, null);
			holder = new ViewHolder();

			holder.mImageBG = (RelativeLayout) convertView.findViewById(R.id.car_image_view);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.image_loading);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener captures this row's holder, because the holder field is overwritten by the
		// next getView call and would then point at another row.
		final ViewHolder rowHolder = holder;
		holder.mImageBG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rowHolder.mProgressBar.isShown()) {
					showDeleteImageDialog(position);
				}
			}
		});

		// Each bind resets the tile to the addbox placeholder with the spinner visible. If
		// bitmapList has no entry at this position, get throws and the catch leaves that state in
		// place, so the click handler ignores taps on the tile.
		holder.mProgressBar.setVisibility(View.VISIBLE);
		holder.mImageBG.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.addbox));

		try {
			Bitmap bmp = mContext.bitmapList.get(position);
			Drawable d = new BitmapDrawable(bmp);
			holder.mImageBG.setBackgroundDrawable(d);
			holder.mProgressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private AlertDialog.Builder builder;

	protected void showDeleteImageDialog(final int position) {
		builder = new AlertDialog.Builder(mContext.getActivity());

		builder.setCancelable(true);
		builder.setTitle("Vælg Billedkilde");
		
		String[] array = { "Slet billede" };

		builder.setItems(array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteImage(position);
			}
		});

		builder.show();
	}

	protected void deleteImage(final int position) {
		// The same position indexes mImageIdList, bitmapList and the adapter's list, so these
		// three lists must stay aligned for the delete to hit the right image.
		int imageId = mContext.mImageIdList.get(position);
		String url = "/DeleteImage?authenticationToken=" + mContext.sessionId + "&imageId=" + imageId;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				// This is List.remove(Object): it drops the first Integer equal to this row's
				// value, which is this row only when the values are unique. The two fragment lists
				// are removed by index.
				mBitmapArrayList.remove(getItem(position));
				mContext.bitmapList.remove(position);
				mContext.mImageIdList.remove(position);
				
				changeSortingOrder();
				// The tiles are redrawn only after all three lists have shrunk, so no tile is
				// bound against lists of different lengths.
				notifyDataSetChanged();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				((BaseActivity)mContext.getActivity()).dialogInternalError();
				super.onFailure(error);
			}
		};
		AutoItRestClient.get(url, null, responseHandler);
	}

	protected void changeSortingOrder() {
	}

	public static class ViewHolder {
		public RelativeLayout mImageBG;
		public ProgressBar mProgressBar;
	}
}
