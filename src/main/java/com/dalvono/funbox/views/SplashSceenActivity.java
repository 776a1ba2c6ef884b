/*
 * Shows a splash screen that waits for a Branch deep-link session and then routes the user either
 * straight to MainActivity or through the billing activity from the mob SDK. onStart starts the
 * Branch session, and its callback stores any deep-link data through processingBranch. The
 * callback then starts navigation once, guarded by navigationStarted. navigateToTheApp checks the
 * network, then either runs a user-status lookup or sends deep-link users to billing. lookupResult
 * chooses billing, a recharge dialog or the main screen, and results from the billing activity
 * come back through onActivityResult, which also ends in sendToTheApp.
 */
package com.dalvono.funbox.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.dalvono.funbox.R;
import com.dalvono.funbox.utils.AppSignatureHelper;
import com.dalvono.funbox.utils.Utility;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.MA_GetOldUserData;
import com.mob.sdk.MA_Lookup;
import com.mob.sdk.MobiboxConfig;
import com.mob.sdk.interfaces.MA_OnGetOldSdkUserData;
import com.mob.sdk.interfaces.MA_OnLookUp;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.utilities.Logcat;
import com.mob.sdk.utilities.MA_PreferenceData;
import com.mob.sdk.utilities.MA_Utility;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashSceenActivity extends AppCompatActivity implements MA_OnLookUp, MA_OnGetOldSdkUserData {
    public static final String tag = "SplashSceenActivity";
    /**
     * Request code for starting MA_BActivity; onActivityResult matches it to leave the splash once
     * billing returns.
     */
    private final int BILLING_CODE = 11;
    private Context mContext;
    private MA_Lookup lookup;
    MA_GetOldUserData getOldUserData;
    /**
     * Set when navigation begins so later Branch callbacks (each onStart inits a session) do not
     * navigate twice; only the no-network branch clears it.
     */
    private boolean navigationStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splashscreen);
            getSupportActionBar().hide();
            this.mContext = this;
            AppSignatureHelper app = new AppSignatureHelper(mContext);

            // Logs the first app signature hash; any exception here, including one from get(0) on
            // an empty list, is only logged, so the splash keeps running.
            String hashKey = app.getAppSignatures(mContext).get(0);
            Log.e(tag, "Hash Key: " + hashKey);
        } catch (Exception ex) {
            Logcat.e(tag, "home error " + ex.toString());
        }
    }

    private void sendToTheApp() {
        Intent mainIntent = new Intent(SplashSceenActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish(); // Close the activity so that user won't be able to come back to the Splash screen when pressing Back button
    }

    @Override
    protected void onResume() {
        super.onResume();

        Adjust.onResume();
        Logcat.e(tag, "onResume: Adjust.onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Adjust.onPause();

    }

    /**
     * The dialog cannot be cancelled, so its OK button, which goes on to MainActivity, is the only
     * way out of it.
     */
    private void showAlertDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendToTheApp();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
        }
    }

    private void navigateToTheApp() {
        Logcat.e(tag, "nav next called , shouldbilling=" + Utility.isDeeplinkUser(this));
        if (Utility.isNetworkAvailable(SplashSceenActivity.this)) {
            // When MA_BInfo.getBStatus is true the server lookup decides the route; otherwise only
            // deep-link users are sent to billing and everyone else goes to the main screen.
            if (MA_BInfo.getBStatus(SplashSceenActivity.this)) {
                callLookup();
            } else {
                if (Utility.isDeeplinkUser(SplashSceenActivity.this))
                    startActivityForResult(new Intent(this, MA_BActivity.class), BILLING_CODE);
                else
                    sendToTheApp();
            }
        } else {
            // Clearing the flag lets the Branch callback after the next onStart try navigation
            // again.
            navigationStarted = false;
            Toast.makeText(SplashSceenActivity.this, R.string.no_internet_connection,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void callGetOldUserDataCheck() {
        // The answer arrives through getOldSdkUserDataResult on this activity, which continues
        // with navigateToTheApp.
        getOldUserData = new MA_GetOldUserData(this);
        getOldUserData.GetOldSdkUserData(this);
    }

    private void callLookup() {
        // Kept in a field so onActivityResult can forward request code 3 to it; its answer arrives
        // in lookupResult.
        lookup = new MA_Lookup(this);
        lookup.LookUpUserStatus(SplashSceenActivity.this);
    }


    @Override
    public void lookupResult(int result, String resultDescription,
                             Boolean Billing, String resultDate, String AutoSignature) {
        Adjust.onPause();
        Logcat.e(tag, "lookupResult: Adjust.onPause()");

        Logcat.e(tag, "User status: " + result + " description: " + resultDescription);
        // When an app update is required the activity just closes, without opening billing or the
        // main screen.
        if (MA_BInfo.isAppNeedsUpdate(SplashSceenActivity.this)) {
            finish();
            return;
        }
        try {
            // Results 2 and 3 both open billing marked FromWhere "InsideApp", 1 shows the recharge
            // dialog, and any other value, for example 0, goes straight to MainActivity.
            switch (result) {
                case 2: {
                    Intent intent = new Intent(this, MA_BActivity.class);
                    intent.putExtra("FromWhere", "InsideApp");
                    startActivityForResult(intent, BILLING_CODE);
                }
                break;
                case 3: {
                    Intent intent = new Intent(this, MA_BActivity.class);
                    intent.putExtra("FromWhere", "InsideApp");
                    startActivityForResult(intent, BILLING_CODE);
                }
                break;

                case 1: {
                    showAlertDialog(getString(R.string.recharge_phone));
                }
                break;
                default:
                    sendToTheApp();
                    break;
            }

        } catch (Exception ex) {
            // Any exception while routing still moves the user on to MainActivity.
            sendToTheApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logcat.e(tag, "onActivityResult");

        Adjust.onPause();
        Logcat.e(tag, "onActivityResult: Adjust.onPause() : " + requestCode + " resultCode: " + resultCode);

        // The billing resultCode is not checked: unless an update is required, the user goes to
        // MainActivity whatever billing returned.
        if (requestCode == BILLING_CODE) {
            if (MA_BInfo.isAppNeedsUpdate(SplashSceenActivity.this)) {
                finish();
                return;
            }
            sendToTheApp();
        } else if (requestCode == 3) {
            Logcat.e(tag, "onActivityResult: requestCode == RC_READ");
            if (lookup != null)
                lookup.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent makes the next onStart pass the new link data from
        // getIntent().getData() to Branch.
        this.setIntent(intent);
    }

    //Getting Data coming by Branch Link
    public void processingBranch(JSONObject referringParams) {
        try {
            // Only links whose OpenPage is "BActivity" mark the user as a deep-link user; any
            // other params, or a JSONException, leave all stored state unchanged.
            if (referringParams.has("OpenPage") && referringParams.get("OpenPage").toString().equals("BActivity")) {
                Utility.setDeeplinkUser(this, true);
                // Stores the whole params object as text, with backslashes removed, under
                // "deeplinkReferrer".
                MA_PreferenceData.setStringPref("deeplinkReferrer", this, referringParams.toString().replace("\\", ""));
                // Locale.toString gives a form such as "en_US", which is passed on as the country
                // code.
                String countryCode = Locale.getDefault().toString();
                boolean fireAD = Utility.getFireAD(referringParams);
                boolean showlogs = Utility.getShowlogs(referringParams);
                try {
                    // A failure reading the widget ID is ignored so the config below is still
                    // built.
                    Utility.setWidgetID(this, Utility.checkWidgetID(referringParams));
                } catch (Exception e) {
                }
                // The new MobiboxConfig is not kept in any field; it is built from showlogs, the
                // locale string and fireAD.
                new MobiboxConfig(this, showlogs, countryCode, fireAD);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    Log.e("BRANCH SDK", referringParams.toString());
                    // processingBranch gets the latest referring params from Branch rather than
                    // the callback's own referringParams.
                    JSONObject sessions_params = Branch.getInstance().getLatestReferringParams();
                    Log.e("sessions params :", sessions_params.toString());
                    JSONObject install_params = Branch.getInstance().getFirstReferringParams();
                    Log.e("install params :", install_params.toString());
                    processingBranch(sessions_params);
                } else {
                    Log.e("BRANCH SDK", error.getMessage());
                }

                // Navigation always waits for Branch init to finish, whether or not it failed.
                // It starts once: back from billing or the lookup, onStart inits again, and
                // onActivityResult goes on. Only a stop for no network lets it start again.
                // Deep-link users who still need old SDK data fetch it first, and
                // getOldSdkUserDataResult then resumes with navigateToTheApp.
                if (navigationStarted)
                    return;
                navigationStarted = true;
                if (Utility.isDeeplinkUser(mContext) && MA_Utility.shouldCallGetOldSdkUserData(SplashSceenActivity.this)) {//Deep link user whose old sdk data should be fetched first
                    callGetOldUserDataCheck();
                } else {
                    navigateToTheApp();
                }
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void getOldSdkUserDataResult() {
        // Runs after the old SDK data is fetched; navigationStarted is already set, so this
        // continues the single navigation already begun.
        navigateToTheApp();
    }


}
