/*
 * Lists car variants, one row each, with variant name, price, transmission, model, propellant,
 * body, horsepower and make. The list is untyped, and each element is cast to
 * GetCarModelListResult when its row is bound. The context must be a BaseActivity, because its
 * inflater builds the rows. A row's views are found once and cached in a holder in the plain tag;
 * fillViews then rewrites every field on each bind. The variant itself goes into a keyed tag on
 * the row.
 */
package com.pelvatix.autodesktop.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.GetCarModelListResult;

import java.util.List;

public class CarVariantAdaptor extends BaseAdapter {
	/**
	 * Declared as List<?>, so nothing checks element types until getView casts them; any other
	 * element type throws ClassCastException there.
	 */
	private List<?> mCarVariantList;
	private Context mContext;

	public CarVariantAdaptor(Context context, List<?> privateList) {
		mContext=context;
		mCarVariantList=privateList;
	}

	@Override
	public int getCount() {
		return mCarVariantList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarVariantList.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// The cast fails with ClassCastException if the adapter was built with a context that is
		// not a BaseActivity.
		BaseActivity baseActivity = (BaseActivity)mContext;
		if (convertView == null) {
			// Passing the parent with false lets the layout's parameters apply without attaching
			// the row twice.
			view = baseActivity.getLayoutInflater().inflate(R.layout.car_variant_list_item, parent,false);
			holder = new ViewHolder();
			holder.carVariant = (TextView) view.findViewById(R.id.car_variant);
			holder.staticCarBrand = (TextView) view.findViewById(R.id.static_car_brand);
			holder.carBrand = (TextView) view.findViewById(R.id.car_brand);
			holder.staticCarModel = (TextView) view.findViewById(R.id.static_car_model);
			holder.carModel = (TextView) view.findViewById(R.id.car_model);
			holder.staticCarHK = (TextView) view.findViewById(R.id.static_car_HK);
			holder.carHK = (TextView) view.findViewById(R.id.car_HK);
			holder.staticCarBody = (TextView) view.findViewById(R.id.static_car_body);
			holder.carBody = (TextView) view.findViewById(R.id.car_body);
			holder.staticCarPropellent = (TextView) view.findViewById(R.id.static_car_propellant);
			holder.carPropellent = (TextView) view.findViewById(R.id.textView1);
			holder.staticCarTransmission = (TextView) view.findViewById(R.id.static_car_transmission);
			holder.carTransmission = (TextView) view.findViewById(R.id.car_transmission);
			holder.staticCarPrice = (TextView) view.findViewById(R.id.static_car_price);
			holder.carPrice = (TextView) view.findViewById(R.id.car_price);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		GetCarModelListResult variantModel = (GetCarModelListResult)mCarVariantList.get(position);
		fillViews(baseActivity,holder,variantModel);
		// Uses a keyed tag so the variant does not replace the holder in the plain tag.
		view.setTag(R.id.VIEW_HOLDER_VARIANT_ID, variantModel);
		return view;
	}

	/**
	 * Every displayed field is written on each call, so a recycled row never keeps text from an
	 * earlier variant.
	 */
	private void fillViews(BaseActivity activity, ViewHolder holder, GetCarModelListResult variantModel) {
		String variant = variantModel.getVariantDescription();
		// A null description shows as empty text instead of the recycled row's old text.
		holder.carVariant.setText(variant == null ? "" : variant);
		holder.carPrice.setText(Utils.danishFormatedString(variantModel.getPrice()));
		// A price of 0 or less replaces the formatted value with "-"; for example, price 0 shows
		// "-".
		if(variantModel.getPrice()<=0)
			holder.carPrice.setText("-");
		holder.carTransmission.setText(variantModel.getTransmissionType());
		holder.carModel.setText(variantModel.getModelName());
		holder.carPropellent.setText(variantModel.getDrivmiddeltypeId());
		holder.carBody.setText(variantModel.getBodyTypeName());
		holder.carHK.setText(Utils.danishFormatedString(variantModel.getHoursePower()));
		holder.carBrand.setText(variantModel.getMakeName());
	}

	/**
	 * Caches the row's text views, both the static labels and the value fields, so findViewById
	 * runs only when a row is inflated.
	 */
	static class ViewHolder{
		private  TextView carVariant,staticCarBrand,carBrand,staticCarModel,carModel,staticCarHK,carHK,staticCarBody
		,carBody,staticCarPropellent,carPropellent,staticCarTransmission,carTransmission,staticCarPrice,carPrice;
	}
}
