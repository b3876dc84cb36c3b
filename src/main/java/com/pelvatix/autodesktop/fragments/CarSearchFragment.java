/*
 * Builds the car search screen, where the user either types a licence plate or picks a type, a
 * make and model, and year, body, fuel and HK filters from wheel dialogs. onCreateView runs
 * setupViews, implementListener and fillViews in that order, because the later two use the views
 * the first one finds. onClick routes each click by view id. A plate search goes to the REST
 * service through getCarByRegNo, and a chosen make and model opens CarVariantListFragment on
 * carSearchList. Each filter row opens a dialog built from the distinct values in carSearchList,
 * and the value TextViews hold the current choices that onClick reads back for its checks.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.customviews.wheeldialog.DualWheelDialog;
import com.pelvatix.autodesktop.customviews.wheeldialog.SingleWheelDialog;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.model.SelectedValue;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.priviren.collections.Queries;
import org.priviren.collections.Selector;

/**
 * The fragment is its own OnClickListener, so one onClick serves the search button and all six
 * filter rows.
 */
public class CarSearchFragment extends BaseFragment implements View.OnClickListener {

    public EditText carSearchEditBox;
    /**
     * Created empty in setupViews; the year, body, fuel and HK wheels draw their choices from it,
     * and a make-and-model search hands this same list to CarVariantListFragment.
     */
    public ArrayList<GetCarModelListResult> carSearchList;
    /**
     * Recreated in setupViews; when its car type value is set, it preselects that entry in the
     * type wheel.
     */
    public SelectedValue selectedVal;
    /**
     * Value views of the filter rows: an empty brand or model text blocks the filter dialogs, and
     * the plate box's watcher blanks all of them except the type.
     */
    public TextView carBrandText, carModelText, carYearText, carBodyText,
            carFuelText, carHkText;
    private View mView;
    private Button mSearchButton;
    private RelativeLayout mCarFilterType;
    private LinearLayout mCarDualSearchFilter;
    private RelativeLayout mCarMakeYearFilter, mBodysearchfilter,
            mCarFuelFilter, mCarHkFilter;
    private TextView carTypeText, staticCarTypeText, staticBrandText,
            staticModelText;
    private TextView staticCarYearText, staticCarBodyText, staticFuelText,
            staticHkText;
    private BaseActivity mContext;
    public CarVariantListFragment carVariantListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_car_search, container, false);
        setupViews();
        implementListener();
        fillViews(savedInstanceState);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, but onCreateView still re-runs
        // setupViews, which replaces selectedVal and carSearchList with fresh objects.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a BaseActivity, whose title view, buttons, lists and
        // app object are used throughout.
        mContext = (BaseActivity) getActivity();
        super.onAttach(activity);
    }

    /**
     * The type row starts on the first entry of newCarTypeList, so that list must be non-empty
     * here or get(0) throws.
     */
    private void fillViews(Bundle bundle) {
        // The title appears in the host activity's title view.
        screenName = "Bil søgning";
        mContext.mtitleTextView.setText(screenName);

        staticCarTypeText.setText("Type:");
        staticBrandText.setText("Mærke:");
        staticModelText.setText("Model:");
        staticCarYearText.setText("Årgang:");
        staticCarBodyText.setText("Karrosseri:");
        staticFuelText.setText("Drivmiddel:");
        staticHkText.setText("HK:");
        carTypeText.setText(mContext.newCarTypeList.get(0).getValue().trim());

    }

    /**
     * Wires the seven clickable views to this fragment's onClick and adds a watcher that keeps a
     * plate search from mixing with browse choices.
     */
    private void implementListener() {
        mSearchButton.setOnClickListener(this);
        mCarFilterType.setOnClickListener(this);
        mCarDualSearchFilter.setOnClickListener(this);
        mCarMakeYearFilter.setOnClickListener(this);
        mBodysearchfilter.setOnClickListener(this);
        mCarFuelFilter.setOnClickListener(this);
        mCarHkFilter.setOnClickListener(this);

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a plate blanks the make, model and every filter value so the search takes
                // the plate path; emptying the box (length 0) leaves them untouched.
                int len = s.length();
                if (len > 0) {
                    carBrandText.setText("");
                    carModelText.setText("");
                    carHkText.setText("");
                    carBodyText.setText("");
                    carFuelText.setText("");
                    carYearText.setText("");

                }
            }
        };

        carSearchEditBox.addTextChangedListener(watcher);

    }

    /**
     * Must run first in onCreateView, since it finds every view that the other steps and onClick
     * use. Filter rows reuse the same child ids, so each child is looked up inside its own row
     * rather than in mView.
     */
    private void setupViews() {
        selectedVal = new SelectedValue();
        // This screen hides both right-hand buttons in the host's title bar.
        mContext.rightButton.setVisibility(View.GONE);
        mContext.secondRightButton.setVisibility(View.GONE);

        carSearchList = new ArrayList<GetCarModelListResult>();

        mSearchButton = (Button) mView.findViewById(R.id.search_car);
        carSearchEditBox = (EditText) mView.findViewById(R.id.searchEditBox);

        mCarFilterType = (RelativeLayout) mView.findViewById(R.id.filter_car_type);
        mCarDualSearchFilter = (LinearLayout) mView.findViewById(R.id.dual_search_filter);
        mCarMakeYearFilter = (RelativeLayout) mView.findViewById(R.id.year_search_filter);
        mBodysearchfilter = (RelativeLayout) mView.findViewById(R.id.body_search_filter);
        mCarFuelFilter = (RelativeLayout) mView.findViewById(R.id.fuel_search_filter);
        mCarHkFilter = (RelativeLayout) mView.findViewById(R.id.hk_search_filter);

        staticCarTypeText = (TextView) mCarFilterType .findViewById(R.id.carListItemDescription);
        carTypeText = (TextView) mCarFilterType .findViewById(R.id.serviceValue);

        staticBrandText = (TextView) mCarDualSearchFilter.findViewById(R.id.carListItemDescription);
        carBrandText = (TextView) mCarDualSearchFilter .findViewById(R.id.serviceValue);
        // The dual row holds a second label/value pair for the model, under its own ids.
        staticModelText = (TextView) mCarDualSearchFilter.findViewById(R.id.textView3);
        carModelText = (TextView) mCarDualSearchFilter.findViewById(R.id.textView4);

        staticCarYearText = (TextView) mCarMakeYearFilter .findViewById(R.id.carListItemDescription);
        carYearText = (TextView) mCarMakeYearFilter .findViewById(R.id.serviceValue);

        staticCarBodyText = (TextView) mBodysearchfilter .findViewById(R.id.carListItemDescription);
        carBodyText = (TextView) mBodysearchfilter .findViewById(R.id.serviceValue);

        staticFuelText = (TextView) mCarFuelFilter .findViewById(R.id.carListItemDescription);
        carFuelText = (TextView) mCarFuelFilter .findViewById(R.id.serviceValue);

        staticHkText = (TextView) mCarHkFilter .findViewById(R.id.carListItemDescription);
        carHkText = (TextView) mCarHkFilter .findViewById(R.id.serviceValue);

    }

    @Override
    public void onClick(View v) {

        // While offline, every click is refused with the network error, including ones that would
        // only open a local wheel.
        if (!Global.getInstance().isConnected(mContext)) // connection is not available
        {

            mContext.showNetworkError();
        }

        else {
            SingleWheelDialog wheelDialog = null;

            String carMake = carBrandText.getText().toString().trim();
            String carModel = carModelText.getText().toString().trim();

            switch (v.getId()) {
            case R.id.search_car:
                // A non-empty plate wins over make and model: plate "AB12345" with a make and
                // model also set still searches by plate.
                String liscenseNumber = carSearchEditBox.getText().toString();
                if (!liscenseNumber.equals("")) // search is from liscense plate
                {

                    getCarByRegNo(liscenseNumber);
                } else if (!carMake.equals("") && !carModel.equals("")) // search should be from browse car
                {
                    carVariantListFragment = new CarVariantListFragment(
                            carSearchList);
                    FragmentHelper.openNewFragment(mContext,
                            carVariantListFragment);
                } else {

                    // Reached when there is neither a plate nor both a make and a model, so the
                    // user is prompted to pick them.
                    dialogSelectModel();
                }
                break;

            case R.id.filter_car_type:

                // Clearing the plate stops a leftover plate from overriding the browse choices
                // when search is pressed.
                carSearchEditBox.setText("");

                ArrayList<String> typeTextList = new ArrayList<String>();
                ArrayList<String> typeValList = new ArrayList<String>();

                // Builds parallel lists, where index i holds entry i's display value and its key,
                // so the wheel shows values but can map a choice back to its key.
                for (int i = 0; i < mContext.newCarTypeList.size(); i++) {
                    typeTextList.add(mContext.newCarTypeList.get(i).getValue());
                    typeValList.add(mContext.newCarTypeList.get(i).getKey());
                }
                String s = "P";

                if (selectedVal.getCarValType() != null) {
                    s = selectedVal.getCarValType();
                }

                // The type wheel is the only one given separate display and value lists.
                wheelDialog = new SingleWheelDialog(100, this, carTypeText, typeTextList, typeValList, s);

                break;

            case R.id.dual_search_filter:

                loadDualwheel();
                break;

            case R.id.year_search_filter: // Årgang
                // Needs a make or a model text; otherwise the click does nothing and no prompt
                // appears.
                if (!carMake.equals("") || !carModel.equals("")) {
                    wheelDialog = showYearCombo(wheelDialog);
                }
                break;

            case R.id.body_search_filter: // Karrosseri

                if (!carMake.equals("") || !carModel.equals("")) {
                    wheelDialog = showBodyCombo(wheelDialog);
                }
                break;

            case R.id.fuel_search_filter: // Drivmiddel

                if (!carMake.equals("") || !carModel.equals("")) {

                    wheelDialog = showFuelCombo(wheelDialog);
                }
                break;

            case R.id.hk_search_filter: // HK

                if (!carMake.equals("") || !carModel.equals("")) {
                    wheelDialog = showHorsePowerCombo(wheelDialog);
                }
                break;
            }

            // wheelDialog stays null for branches that open no single wheel: search, the dual
            // wheel, or filters blocked by the checks above.
            if (wheelDialog != null) {
                wheelDialog.setCancelable(true);
                wheelDialog.setCanceledOnTouchOutside(true);
                wheelDialog.show();
            }
        }
    }

    /**
     * Looks up cars for a plate asynchronously; the progress dialog stays up until onSuccess or
     * onFailure cancels it.
     */
    private void getCarByRegNo(final String liscenseNumber) {

        String sessionId = mContext.mApp.getSessionId();

        // The plate is escaped, so characters such as '/' or spaces in it stay in its path segment.
        String url = "/SearchCarByRegNo/" + sessionId + "/" + Uri.encode(liscenseNumber);

        final ProgressDialog pd = mContext.showProgress(getActivity());
        pd.show();

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                pd.show();
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {

                Gson gson = new Gson();
                // Gson maps the JSON body onto NewCarSearchModel, whose SearchCarByRegNo result
                // holds the matching cars.
                NewCarSearchModel tempObj = gson.fromJson(response, NewCarSearchModel.class);
                ArrayList<GetCarModelListResult> carListByRegNo = (ArrayList<GetCarModelListResult>) tempObj.getSearchCarByRegNoResult();
                // Each result is stamped with the searched plate, and a missing company id takes
                // this fragment's companyId as text.
                for (GetCarModelListResult model : carListByRegNo) {
                    model.setRegistrationNumber(liscenseNumber);
                    if (model.getCompanyId() == null) {
                        model.setCompanyId(companyId + "");
                    }

                }

                // Any results open the variant list; an empty list shows the not-found dialog
                // instead.
                if (carListByRegNo.size() > 0) {
                    carVariantListFragment = new CarVariantListFragment(
                            carListByRegNo);
                    FragmentHelper.openNewFragment(mContext,
                            carVariantListFragment);
                } else {
                    String searchNotFound = getString(R.string.search_not_found);
                    String buttonText = getString(R.string.ok);
                    mContext.showOneButtonDialog("", searchNotFound, buttonText);
                }

                // The keyboard is hidden and the progress closed only after the next screen or
                // dialog is already on its way.
                mContext.hideKeyBoard();
                pd.cancel();

                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Any failed request closes the progress and shows the generic internal error.
                pd.cancel();
                mContext.dialogInternalError();
                super.onFailure(throwable);
            }
        };

        // Sent as a relative path with no query parameters; the handler's callbacks do the rest.
        AutoItRestClient.get(url, null, responseHandler);
    }

    /**
     * A one-button prompt that is used whenever a search or filter lacks the make and model or the
     * data it needs.
     */
    private void dialogSelectModel() {

        String errMsg = getString(R.string.select_brand_nd_model);
        String btnTxt = getString(R.string.ok);
        mContext.showOneButtonDialog("", errMsg, btnTxt);
    }

    /**
     * Builds the HK wheel from the distinct horsepower values in carSearchList, sorted high to
     * low: 150, 110, 150 gives "150", "110". An empty carSearchList prompts for make and model;
     * with no values, the passed dialog comes back unchanged.
     */
    private SingleWheelDialog showHorsePowerCombo(SingleWheelDialog wheelDialog) { // HK
        ArrayList<String> strHk;
        ArrayList<GetCarModelListResult> carListHk = carSearchList;

        if (carListHk != null && carListHk.size() > 0) {
            strHk = new ArrayList<String>();
            ArrayList<Integer> hKSpinner = Queries.query(carListHk)
                    .select(new Selector<GetCarModelListResult, Integer>() {
                        public Integer select(GetCarModelListResult mod) {
                            return mod.getHoursePower();
                        }
                    }).distinct().toArrayList();

            Comparator<Integer> comparator = Collections.reverseOrder();
            Collections.sort(hKSpinner, comparator);

            for (int hk : hKSpinner) {
                strHk.add(hk + "");
            }

            if (hKSpinner.size() > 0) {
                String selectedHK = carHkText.getText().toString();
                // The same strings serve as both labels and values, and the current HK text
                // preselects the wheel.
                wheelDialog = new SingleWheelDialog(500, this, carHkText, strHk, strHk, selectedHK);
            }
        } else {
            dialogSelectModel();
        }
        return wheelDialog;

    }

    /**
     * Follows the HK pattern with fuel type names, but the list is not sorted, so the wheel shows
     * them in the order distinct() returns.
     */
    private SingleWheelDialog showFuelCombo(SingleWheelDialog wheelDialog) { // Drivmiddel
        ArrayList<GetCarModelListResult> carListFuel;
        ArrayList<String> fuelSpinner;

        carListFuel = carSearchList;

        if (carListFuel != null && carListFuel.size() > 0) {

            fuelSpinner = Queries.query(carListFuel).select(
                    new Selector<GetCarModelListResult, String>() {
                        public String select(GetCarModelListResult model) {
                            return model.getDrivmiddelTypeName();
                        }
                    }).distinct().toArrayList();

            if (fuelSpinner.size() > 0) {
                String selectedFuel = carFuelText.getText().toString();
                wheelDialog = new SingleWheelDialog(400, this, carFuelText, fuelSpinner, fuelSpinner, selectedFuel);
            }
        } else {

            dialogSelectModel();
        }
        return wheelDialog;
    }

    /**
     * Builds the body wheel the same way as the fuel wheel, from distinct body type names,
     * unsorted, with the current body text preselected.
     */
    private SingleWheelDialog showBodyCombo(SingleWheelDialog wheelDialog) {
        ArrayList<String> bodySpinner;
        ArrayList<GetCarModelListResult> carListBody;
        carListBody = carSearchList;

        if (carListBody != null && carListBody.size() > 0) {

            bodySpinner = Queries.query(carListBody).select(
                    new Selector<GetCarModelListResult, String>() {
                        public String select(GetCarModelListResult model) {
                            return model.getBodyTypeName();
                        }
                    }).distinct().toArrayList();
            if (bodySpinner.size() > 0) {
                String selectedBody = carBodyText.getText().toString();
                wheelDialog = new SingleWheelDialog(300, this, carBodyText, bodySpinner, bodySpinner, selectedBody);
            }
        } else {
            dialogSelectModel();
        }
        return wheelDialog;
    }

    /**
     * Builds the year wheel from each car's getYearNewSalesLower value, distinct and newest first:
     * 2012, 2015, 2012 gives "2015", "2012".
     */
    private SingleWheelDialog showYearCombo(SingleWheelDialog wheelDialog) {
        ArrayList<Integer> yearSpinner; // Årgang
        ArrayList<String> strYear;
        ArrayList<GetCarModelListResult> carList = carSearchList;

        if (carList != null && carList.size() > 0) {
            try {
                strYear = new ArrayList<String>();
                yearSpinner = Queries.query(carList)
                        .select(new Selector<GetCarModelListResult, Integer>() {
                            public Integer select(GetCarModelListResult mod) {
                                return mod.getYearNewSalesLower();
                            }
                        }).distinct().toArrayList();

                Comparator<Integer> comparator = Collections.reverseOrder();
                Collections.sort(yearSpinner, comparator);

                for (int year : yearSpinner) {
                    strYear.add(year + "");
                }

                if (strYear.size() > 0) {
                    String selectedYear = carYearText.getText().toString();
                    wheelDialog = new SingleWheelDialog(200, this, carYearText, strYear, strYear, selectedYear);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            dialogSelectModel();
        }

        return wheelDialog;
    }

    /**
     * Opens the make-and-model wheel only when the host has makes loaded. It receives both value
     * views and their current texts as the starting selection. It is shown here, not by onClick,
     * so onClick's setCanceledOnTouchOutside is not applied to it.
     */
    private void loadDualwheel() {

        String selectedMake = carBrandText.getText().toString();
        String selectedModel = carModelText.getText().toString();

        if ((mContext.newCarMakeList != null && mContext.newCarMakeList.size() > 0)) { 

            DualWheelDialog dualWheelDialog = new DualWheelDialog(carBrandText, carModelText, this, mContext.newCarMakeList, mContext.newCarModelList,
                    selectedMake, selectedModel);
            dualWheelDialog.setCancelable(true);
            dualWheelDialog.show();
        } else {
            dialogSelectModel();
        }
    }
}
