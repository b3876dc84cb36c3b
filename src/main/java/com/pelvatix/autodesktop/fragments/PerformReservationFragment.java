/*
 * Collects a contact choice and a drawn signature for a car reservation, then submits them with
 * the vehicle, customer, license number and start and end times given to the constructor. Tapping
 * the signature area opens the FingerPaint activity, and on each resume the signature bitmap held
 * in Global, if any, becomes that area's background. Submit needs a network connection and a
 * Base64 signature in Global before CreateTestDriveAsync starts; otherwise a dialog is shown.
 * setupViews also copies the customer's email and phone number into Global.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.CreateTestDriveAsync;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;

import nt.finger.paint.FingerPaint;

public class PerformReservationFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TextView mSignatureTextView;
    private View mShowDialogText, mView;
    private Button mSubmitData;
    private RelativeLayout mSwitcher;
    private CheckBox mContactCheckBox;
    /**
     * Set only by the full constructor, like the reservation fields below; setupViews and
     * setUpTopBar dereference it.
     */
    private BaseActivity mContext;
    /**
     * Sent as the contact flag when the reservation is submitted.
     */
    private boolean mCanContact;
    private GetCarModelListResult mVehicle;
    private Customer mCustomer;
    private String mStartDateTime;
    private String mEndDateTime;
    private String mLiscenseNumber;

    public PerformReservationFragment() {
        super();
    }

    public PerformReservationFragment(final BaseActivity context,
                                      final String liscenseNumber,
                                      final GetCarModelListResult vehicle,
                                      final Customer customer,
                                      final String startDateTime, final String endDateTime) {
        super();
        mContext = context;
        mLiscenseNumber = liscenseNumber;
        mVehicle = vehicle;
        mCustomer = customer;
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
    }

    @Override
    public void onAttach(final Activity activity) {

        // Read by setUpTopBar, which runs on every onResume.
        screenName = "Udfør Reservation";
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated with no parent, so layout parameters on the layout's root element are not
        // applied.
        mView = inflater.inflate(R.layout.fragment_biler_perform_reservation, null);
        // setupViews must come first, because listeners uses the views it finds.
        setupViews();
        listeners();

        return mView;
    }

    private void setUpTopBar() {
        mContext.rightButton.setVisibility(View.INVISIBLE);
        mContext.mtitleTextView.setText(screenName);
    }

    private void listeners() {

        mContactCheckBox.setOnCheckedChangeListener(this);
        // Ticked once the listener is set, so mCanContact follows the box from the start
        mContactCheckBox.setChecked(true);
        mSwitcher.setOnClickListener(this);
        mShowDialogText.setOnClickListener(this);
        mSubmitData.setOnClickListener(this);
    }

    private void setupViews() {

        mContactCheckBox = (CheckBox) mView.findViewById(R.id.email_notification);
        mSwitcher = (RelativeLayout) mView.findViewById(R.id.viewSwitcher1);
        mShowDialogText = mView.findViewById(R.id.print_agreement);
        mSubmitData = (Button) mView.findViewById(R.id.submit_car_reservation);
        mSubmitData.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
        mSignatureTextView = (TextView) mView.findViewById(R.id.signatureTextView);

        // A missing email or phone number is stored as the literal text (null) rather than as
        // null.
        Global.CalenderEmail = mCustomer.getC_Email() != null ? mCustomer.getC_Email() : "(null)";
        Global.CalenderTelephone = mCustomer.getC_PhoneNumber() != null ? mCustomer
                .getC_PhoneNumber() : "(null)";
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.viewSwitcher1:

                // No result comes back through this call; onResume reads whatever signature Global
                // holds once this fragment is in front again.
                final Intent intent = new Intent(getActivity(), FingerPaint.class);
                getActivity().startActivity(intent);
                break;
            case R.id.print_agreement:
                // Only shows a one-button notice; nothing is printed.
                mContext.showOneButtonDialog("", "Du skal gemme aftalen før du kan udskrive", "OK");
                break;
            case R.id.submit_car_reservation:

                if (Global.getInstance().isConnected(mContext)) {

                    // The Base64 form is what gets sent, while onResume uses the bitmap form for
                    // display.
                    if (Global.getInstance().getmBase64Signature() != null) {

                        // The vehicle id becomes a string by concatenation, and the comment
                        // argument is a fixed text.
                        final CreateTestDriveAsync asyncTask = new CreateTestDriveAsync(
                                this, mVehicle.getVehicleId() + "",
                                mCustomer.getCustomerID(), mStartDateTime, mEndDateTime,
                                "Some hard Comment", mCanContact, Global.getInstance()
                                .getmBase64Signature(), mLiscenseNumber);
                        asyncTask.execute();
                    } else {
                        mContext.showOneButtonDialog("", "Underskriv før du gemmer", "Ok");
                    }

                } else {
                    mContext.showNetworkError();
                }

                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the prompt; onResume blanks it again when a signature bitmap is present.
        mSignatureTextView.setText("Tryk her for at underskrive");
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the title and hidden right button are applied on every
        // return to this screen.
        setUpTopBar();
        // A stored bitmap becomes the signature area's background and blanks the prompt; without
        // one the prompt is shown.
        if (Global.getInstance().getmSignature() != null) {
            final Drawable drawable = new BitmapDrawable(getResources(), Global.getInstance()
                    .getmSignature());
            mSwitcher.setBackgroundDrawable(drawable);
            mSignatureTextView.setText("");
        } else {
            mSignatureTextView.setText("Tryk her for at underskrive");
        }
        super.onResume();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {

        // This is the only place that sets mCanContact, so its value follows the box.
        mCanContact = isChecked;
    }

}
