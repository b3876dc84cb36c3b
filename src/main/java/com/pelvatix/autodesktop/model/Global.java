/*
 * Holds process-wide state in two layers: public static fields that any class reads and writes
 * directly, and a lazily created single instance. The instance owns the two SOAP client objects, a
 * signature kept both as a bitmap and as Base64 text, the cpr value and a location list. Callers
 * reach the instance only through getInstance, while the static fields need no instance at all.
 * Only the instance lookup is guarded by a lock, so a value written to any other field on one
 * thread is shared with every caller in the process.
 */
package com.pelvatix.autodesktop.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvatix.autodesktop.webservices.soap.IAutoItLogin;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

import java.util.ArrayList;
import java.util.List;

public class Global {
    /**
     * Final and initialised to null, so it stays null for the life of the process; the mutable
     * Drawable field below is a separate field.
     */
    public static final Drawable mDrawable = null;
    public static Bitmap MBitMap;
    public static int[] CalenderIds;
    public static int NumCalenderAccount;
    public static String[] CalenderName;
    public static String[] possibleEmails;
    public static int WidthofScreen;
    public static int HeightofScreen;
    public static Drawable Drawable;
    public static Drawable DialogDrawable;
    public static Customer TestCustomer;
    public static int userId;
    public static int VehicleId;
    public static String customerId;
    public static String userName;
    public static int userRatingClicked;
    public static boolean showText = false;
    public static boolean ReloadList;
    /**
     * Created eagerly so callers can add to it without a null check; nothing in this class clears
     * it.
     */
    public static ArrayList<Integer> arrayforTitle = new ArrayList<>();
    public static String mFromDate = null;
    public static int HighLightedTab = 0;
    public static boolean setImageNotFound = false;
    public static boolean retainState = true;
    public static int fragmentCounter = 0;
    public static int NewReserverFalg;
    public static String fromTimeString = null, toTimeString = null, fromDateString = null, toDateString = null;
    public static String liscenceNumber = null;
    public static String startDateTime = null, endDateTime = null, liscenceNumberId = null;
    public static String customerName = null;
    public static int BilerFlag=0;
    public static int CheckToggle;
    public static int CheckToggleDato;
    public static String CustomerFirstName,CustomerLastName,SearchCustomerName,CreateCustomerFullPath,SearchCustomerNumber,addresandNumber;
    public static String CalenderNote;
    public static String CalenderEmail;
    public static String CalenderTelephone;
    public static String selectedMail;
    public static int userSelectedCalender;
    /**
     * Stays null until the first getInstance call creates the single instance.
     */
    private static Global obj;
    private List<LocationObject> mLocationList;
    private Bitmap mSignature;
    private String mBase64Signature;
    private String cpr;

    private Global() {

    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * every later call returns the same object.
     */
    public static synchronized Global getInstance() {

        if (obj == null) {
            obj = new Global();
        }
        return obj;
    }

    /**
     * Created together with the singleton, so every caller of getWebService shares this one client
     * object; the login client below works the same way.
     */
    IAutoItMobile iAutoItMobile = new IAutoItMobile();
    public IAutoItMobile getWebService() {
        return iAutoItMobile;
    }

    private IAutoItLogin mAutoItLogin = new IAutoItLogin();

    public IAutoItLogin getLoginWebService() {
        return mAutoItLogin;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check comes first;
     * the result is true only when an active network exists and reports itself connected.
     */
    public boolean isConnected(Context cnt) {

        ConnectivityManager connectivityManager = (ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();

    }

    public Bitmap getmSignature() {
        return mSignature;
    }

    public void setmSignature(Bitmap mSignature) {
        this.mSignature = mSignature;
    }

    public String getmBase64Signature() {
        return mBase64Signature;
    }

    public void setmBase64Signature(String mBase64Signature) {
        this.mBase64Signature = mBase64Signature;
    }

    public String getCpr() {
        return cpr;
    }

    public void setCpr(String cpr) {
        this.cpr = cpr;
    }

    public void setLocationList(List<LocationObject> locationList){
        this.mLocationList = locationList;
    }

    public List<LocationObject> getLocationList(){
        return mLocationList;
    }
}
