/*
 * Hosts the native engine in one activity. onCreate sets up licensing and billing, builds a
 * GSSurfaceView and gives a new GSAPI two locations before attaching it to the view: the app files
 * directory as an encrypted "@app/" alias keyed by the installation ID, and the APK as an
 * encrypted archive. Static methods reach the running instance through activity_context to start
 * purchases, license checks, name dialogs, analytics and URLs. Results return through GSAPI's
 * static native events, and licensing results and dialogs are posted to the UI thread. Lifecycle
 * callbacks suspend and resume the engine with the view, and a timer re-hides the system bars
 * every 2.5 seconds.
 */
package com.calsalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class GSActivity extends Activity {

	private static final String TAG = "GSViewer";
	private static GSLicenseCheckerCallback license_checker_callback;
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final String BASE64_PUBLIC_KEY = "BASE64_PUBLIC_KEY_PLACEHOLDER";	
	
	static {
		// The static initializer loads openal and then gsviewer when the class is first
		// initialized, before any GSAPI native method can be called.
		System.loadLibrary("openal");
		System.loadLibrary("gsviewer");
	}
	
    /**
     * Empty here, so analyticsServeFullscreenAd and analyticsLogEvent do nothing unless a subclass
     * overrides serveAd and logAnalytics.
     */
    public void initAds() {
    }
    
    public void serveAd(String ad_name) {
    }

    /**
     * Requires onCreate to have run first; otherwise activity_context is null and this throws a
     * NullPointerException.
     */
    public static void analyticsServeFullscreenAd(String ad_name) {
    	activity_context.serveAd(ad_name);
    }

    public void initAnalytics() {
    }
    
    public void logAnalytics(String event) {
    }

    // Event logging
    public static void analyticsLogEvent(String event) {
    	activity_context.logAnalytics(event);
    }
    
	// Billing
	private AbstractBillingObserver mBillingObserver;
	
	protected void onBillingChecked(boolean success) {
	}	
	
    public static boolean isBillingSupported() {
    	// Any status other than SUPPORTED yields false.
    	return BillingController.checkBillingSupported(activity_context) == BillingController.BillingStatus.SUPPORTED;
    }
   
    public static void confirmPurchase(String item_id) {
    	Log.i(TAG,"Received an event confirmation for item: "+item_id);
    	BillingController.confirmNotifications(activity_context, item_id);
    }
    
    public static void requestPurchase(String item_id) {
    	Log.i(TAG,"Received a purchase request for item: "+item_id);
    	BillingController.requestPurchase(activity_context, item_id);
    }

    public static void restorePurchases() {
    	Log.i(TAG,"Restore purchases request.");
    	BillingController.restoreTransactions(activity_context);
    }
    
    // License checking
	protected static LicenseChecker license_checker;
	
	// Application Unique ID
    private static final String PREF_UNIQUE_ID = "GS_GUINSTID_UUID";
    static private String installationID = null;
    /**
     * Synchronized on the class, so two first calls cannot both create an ID. On first use the
     * value is read from a private preferences file; if none is stored, a random UUID is generated
     * and saved with a synchronous commit. Later calls return the cached static value, and later
     * launches read the stored one. Example: first launch returns a new UUID, and every launch
     * after that returns the same UUID until the app data is cleared.
     */
    public synchronized static String installationId(Context context) {
        if (installationID == null) {  
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);  
            installationID = sharedPrefs.getString(PREF_UNIQUE_ID, null);  
            if (installationID == null) {  
            	installationID = UUID.randomUUID().toString();  
                SharedPreferences.Editor editor = sharedPrefs.edit();  
                editor.putString(PREF_UNIQUE_ID, installationID);  
                editor.commit();  
            }  
        }  
        return installationID;
    }
    
    public static void doLicenseCheck() { 
		// license_checker and its callback are created in onCreate, so calling this earlier throws
		// a NullPointerException.
		license_checker.checkAccess(license_checker_callback);
    }

	private GSSurfaceView gsview;		
	private GSAPI api;
	private Timer system_timer;
	/**
	 * Overwritten by each onCreate; every static helper uses whichever instance last ran onCreate.
	 */
	static GSActivity activity_context;

    // Fullscreen hack
    public void hideTaskbar() 
    {   
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        // Needs gsview to exist; both callers, onResume and the timer's posted task, run only
        // after onCreate has created it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        	gsview.setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE); // dim system bars
    }
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		// Set before anything else in onCreate, so static helpers reached during setup already see
		// this instance.
		activity_context = this;
		
		super.onCreate(savedInstanceState);
		
        // Initialize builtin SDKs
        initAds();
        initAnalytics();
		
		// Initialize Google Play Licensing
		license_checker_callback = new GSLicenseCheckerCallback();
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		license_checker = new LicenseChecker(this,
			new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId)),
			BASE64_PUBLIC_KEY  // Your public licensing key.
		);
		
		// Google Play Billing
        mBillingObserver = new AbstractBillingObserver(this) {
            @Override
            public void onBillingChecked(boolean supported) {
            }
            @Override
            public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
                Log.i(TAG, "PurchaseStateChanged: "+itemId+", state: "+state.toString());
            	// PURCHASED maps to "Purchased" and REFUNDED to "Refunded"; every other state is
            	// reported to the engine as "Failed".
            	if (state == Transaction.PurchaseState.PURCHASED)
            		GSAPI.onBillingEvent("Purchased", itemId);
            	else
            	if (state == Transaction.PurchaseState.REFUNDED)
            		GSAPI.onBillingEvent("Refunded", itemId);
            	else
                    GSAPI.onBillingEvent("Failed", itemId);
            }
            @Override
            public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
            }            
        };
        // Unregistered in onDestroy.
        BillingController.registerObserver(mBillingObserver);
        // Billing uses the same salt and public key as the license checker.
        BillingController.setConfiguration(new BillingController.IConfiguration() {
			@Override
			public byte[] getObfuscationSalt() {
				return SALT;
			}
			@Override
			public String getPublicKey() {
				return BASE64_PUBLIC_KEY;
			}
        });
        // The result is not kept here; isBillingSupported checks again each time it is asked.
        BillingController.checkBillingSupported(this);		
		
		// Create this activity's main view
        setContentView(R.layout.main);
        LinearLayout rootLayout = this.findViewById(R.id.rootLayout);
        gsview = new GSSurfaceView(this);
        rootLayout.addView(gsview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		
        // Initialize native engine, send assets & internal storage paths
        try {
			// sourceDir is the installed APK path, which is mounted below as an encrypted archive
			// at the virtual path of the assets file.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), 0);

	        api = new GSAPI();
	        
	        api.addCryptoPathAlias(getFilesDir().getAbsolutePath(),"@app/",installationId(this));
			
			api.setSourceArchive(ai.sourceDir, "@package/assets/000.gsa", true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
  
        // All locations are registered on api before it is handed to the view.
        gsview.setGSAPI(api);
        
        // Better honeycomb life cycle management
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			gsview.setPreserveEGLContextOnPause(true);

        // Fullscreen
		// Runs at once, then every 2500 ms, on the Timer thread, until onDestroy cancels it.
		system_timer = new Timer();
		system_timer.schedule(new SystemTask(), 0, 2500); 
	}

    @Override
    protected void onPause() {
    	// The engine is suspended before the view pauses its render thread, and onResume resumes
    	// the engine before the view restarts rendering.
    	api.suspend();
    	gsview.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    	api.resume();
	    gsview.onResume();
	    // The bars are hidden again on every return to the foreground as well as by the timer.
	    hideTaskbar();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's setup: it removes the billing observer, releases the license checker
        // and stops the timer so no further hideTaskbar tasks are posted.
        BillingController.unregisterObserver(mBillingObserver);
        license_checker.onDestroy();
        system_timer.cancel();
        super.onDestroy();
    }	
	
    /**
     * LicenseChecker may call this off the UI thread, so each result is posted to the UI thread as
     * one of four strings: "Licensed", "ServiceError", "NoLicense" or "ApplicationError".
     */
    private class GSLicenseCheckerCallback implements LicenseCheckerCallback {
    	@Override
    	public void allow(int policyReason) {
			activity_context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GSAPI.onLicensingEvent("Licensed");
				}
			});
    	}

    	@Override
    	public void dontAllow(int policyReason) {
    		
    		// RETRY means the licensing server could not give an answer, which becomes
    		// "ServiceError"; every other reason becomes "NoLicense".
    		if (policyReason == Policy.RETRY) {
				activity_context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
		    			GSAPI.onLicensingEvent("ServiceError");
					}
				});
    		} else {
				activity_context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
		    			GSAPI.onLicensingEvent("NoLicense");
					}
				});
    		}
    	}

    	@Override
    	public void applicationError(int errorCode) {
			activity_context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
	    			GSAPI.onLicensingEvent("ApplicationError");
				}
			});
    	}
    }

    /**
     * Builds the dialog on the UI thread with a default name taken from resources. Only OK reports
     * the text; dismissing the dialog with the back key sends no event at all.
     */
    public static synchronized void requestPlayerName() {
    	activity_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity_context);
                builder.setTitle(R.string.request_name_title)
                	.setMessage(R.string.request_name_message);
                final EditText input = new EditText(activity_context);
                input.setSingleLine();
                input.setText(R.string.request_name_default_name);
                builder.setView(input);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	GSAPI.onSetPlayerName(input.getText().toString());
                    }
                });
                builder.create().show();
			}
		});
    }
    
    /**
     * Holds the default arcade name for the text field. Unlike the player dialog, Cancel sends
     * onCancelArcadeName, but dismissing with the back key still sends nothing.
     */
    private static class requestArcadeNameRunnable implements Runnable {
    	
    	private String default_name;

    	@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity_context);
            builder.setTitle(R.string.request_arcade_name_title)
            	.setMessage(R.string.request_arcade_name_message);
            final EditText input = new EditText(activity_context);
            input.setSingleLine();
            input.setText(default_name);
            builder.setView(input);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	GSAPI.onSetArcadeName(input.getText().toString());
                }
            });
            builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GSAPI.onCancelArcadeName();
				}});
            builder.create().show();
    	}
    	
    	requestArcadeNameRunnable(String _default_name) {
    		default_name = _default_name;
    	}
    }


    public static synchronized void requestArcadeName(String _default_name) {
    	activity_context.runOnUiThread(new requestArcadeNameRunnable(_default_name));
    }
    
    public static String getLocale() {
    	// Returns the three-letter country code of the default locale, for example "USA" for
    	// en_US.
    	return Locale.getDefault().getISO3Country();
    }
    
    // Force the taskbar hidden every 2500ms
    public class SystemTask extends TimerTask { 
      /**
       * Runs on the Timer thread, but hideTaskbar changes the window and view, so it is posted to
       * the UI thread.
       */
      public void run() { 
    	  activity_context.runOnUiThread(new Runnable() {
      		@Override
      		public void run() {
      			hideTaskbar();
      		}
      	});
      } 
    } 
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Android calls this only for configuration changes the app declares it handles; otherwise
    	// the activity is recreated and onCreate runs again.
    	super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to the engine; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 2 is the engine's back button id
            api.onHardwareButtonPressed(2);
        	return true;
        }
        else
        	return super.onKeyDown(keyCode, event);
    }
    
	public static void openBrowserURL(String url) 
    {
		Intent browserIntent = 
				new Intent(Intent.ACTION_VIEW, 
						Uri.parse(url));
		// startActivity throws ActivityNotFoundException if no installed app can view the URI.
		activity_context.startActivity(browserIntent);
    }
    
    /**
     * Empty, so a request for the app rater does nothing.
     */
    public static void showAppRater()
    {
    }
    
}
