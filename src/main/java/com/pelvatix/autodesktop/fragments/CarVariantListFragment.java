/*
 * Shows the car variants that CarSearchFragment passes in, from either a plate lookup or a
 * make-and-model search. onCreateView inflates the list layout, then setupViews sets the title,
 * hides the right button, fills in missing company ids and binds a CarVariantAdaptor over the
 * list.
 */
package com.pelvatix.autodesktop.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.CarVariantAdaptor;
import com.pelvatix.autodesktop.model.GetCarModelListResult;

import java.util.ArrayList;

public class CarVariantListFragment extends BaseListFragment {

    private View mView;
    private BaseActivity mContext;
    private ArrayList<GetCarModelListResult> mCarModelResult;
    private CarVariantAdaptor mCarVariantAdaptor;

    /**
     * Keeps the caller's list itself, so company ids filled in by setupViews also show in the
     * caller's objects.
     */
    public CarVariantListFragment(ArrayList<GetCarModelListResult> carSearchList) {

        this.mCarModelResult = carSearchList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_car_variant_list, container,
                false);
        setupViews();

        return mView;
    }

    private void setupViews() {
        mContext = (BaseActivity) getActivity();
        screenName = "Varianter";
        mContext.mtitleTextView.setText(screenName);
        mContext.rightButton.setVisibility(View.GONE);

        // Results without a company id take the app's company id as text before the adapter reads
        // them.
        for (GetCarModelListResult model : mCarModelResult) {
            if (model.getCompanyId() == null) {
                model.setCompanyId(mContext.mApp.getCompanyId() + "");
            }
        }
        mCarVariantAdaptor = new CarVariantAdaptor(mContext, mCarModelResult);
        setListAdapter(mCarVariantAdaptor);
    }

}
