/*
 * Hosts the native game as a cocos2d-x activity and exposes static helpers that other classes
 * reach through the shared context field. The class initializer loads the native library. onCreate
 * sets up a 32-bit GL surface, keeps the screen on, stores the instance and may show a rating
 * prompt. Each onStart checks the app's signing certificate. The rating prompt, store launch and
 * share actions all read or write state through that static context, so they need onCreate to have
 * run first.
 */
package com.garrobex.and;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.marblecandys.kuma.R;
import com.marblecandys.kuma.mcs.ccPdf;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.util.ShareUtil;

public class TestCCandroid extends Cocos2dxActivity{

    /**
     * Set in onCreate and read by every static helper here and in the util classes; before that it
     * is null and dereferencing calls such as handleBackKey throw NullPointerException.
     */
    public static TestCCandroid context = null;
    
	static{ 
		// Runs once when the class is first initialized, before any instance exists, so a missing
		// native library fails class loading.
		System.loadLibrary("game");
	}
    private String moPubID = "0", moPubVideoId = "0";
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 8 bits each for red, green, blue and alpha with no depth or stencil buffer; the
        // holder format on the next line matches it so the alpha channel is kept.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        return glSurfaceView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setupAds();
        // onCreate already runs on the UI thread, so runOnUiThread runs rateDialog immediately
        // instead of queuing it.
        context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rateDialog();
			}
		});	
    }
    
    // Stalls for a long time when the signing certificate serial doesn't match
    @SuppressWarnings("static-access")
	public static void DrawScreen(Context mContext){
    	try {
    		// Only the first signature is examined; its bytes are decoded as an X.509 certificate
    		// and the serial number is compared as a decimal string.
    		PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),PackageManager.GET_SIGNATURES);
    		Signature sign = packageInfo.signatures[0];
    		byte[] signature = sign.toByteArray();
    		CertificateFactory certFactory =CertificateFactory.getInstance("X.509");
    		X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
    		String mPublicKey = cert.getPublicKey().toString();
    		String mPublicNumber = cert.getSerialNumber().toString();
    		if(!mPublicNumber.equals("1401153258")){
    			// 1000 sleeps of 1000 ms block the calling thread for about 1,000,000 ms, roughly
    			// 16.7 minutes, before returning.
    			for(int i = 0; i < 1000; i++){
    				Thread.sleep(1000);
    			}
    			return;
    		}
    		} catch (Exception e) {
    			// Any failure, including an interrupted sleep or a certificate that cannot be
    			// parsed, ends the method early and is only logged.
    			e.printStackTrace();
    		}
	}
    
   
    public void showRank() {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
    }

    public void commitScore(final int gameMode, final int gameScore){
    	// sendAdMsg runs on the caller's thread before anything is posted to the UI thread.
    	ccPdf.sendAdMsg();
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
    }

    public static void getPkgNam(){
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// Runs on the UI thread every time the activity becomes visible, so a stall here freezes
    	// the interface.
    	DrawScreen(this);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    public static void handleBackKey() {
    	// Finishes the activity at once, without any confirmation.
    	context.finish();
    }
    
    public static void showInterAd() {
    	context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
    }
    
	@SuppressLint("NewApi")
	public static AlertDialog.Builder getAlertDialogBuilder(Activity activity){
		// Build.VERSION.SDK is the API level as a string. Below Honeycomb (11) the default theme
		// is used, because the holo light theme constant needs API 11.
		if(Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.HONEYCOMB){
			return new AlertDialog.Builder(activity);
		}else{
			return new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
		}
	}

	/**
	 * The usage count is incremented and committed on every call before the show test. With a
	 * fresh count, calls 1 and 2 skip the dialog and call 3 shows it. It keeps appearing until the
	 * positive button sets rated_pref.
	 */
	public static void rateDialog() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();

        boolean rated = settings.getBoolean("rated_pref", false);
        int usage_count = settings.getInt("usage_count_pref", 0);
        usage_count++;
        editor.putInt("usage_count_pref", usage_count);
        editor.commit();
   	    String app_name = context.getString(R.string.app_name);
   	    String rateMsg = "Please take a moment to rate " + app_name + " 5 stars and help further development :)";
        // The pattern "%s" has no regex metacharacters, so each literal %s placeholder is removed
        // from the label.
        String rate = context.getString(R.string.rate).replaceAll("%s", "");
        AlertDialog.Builder alert = getAlertDialogBuilder(context);
        alert.setTitle(rate + app_name);
        alert.setMessage(rateMsg);
        alert.setPositiveButton(rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The flag is committed before the store is opened, so the prompt is suppressed
                // for good once the user taps rate.
                editor.putBoolean("rated_pref", true);
                editor.commit();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(marketIntent);
            }
        });
        alert.setNegativeButton(context.getString(R.string.rate_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling leaves rated_pref false, so the prompt returns on later launches.
                dialog.cancel();
            }
        });
        if (!rated && usage_count > 2)
            alert.show();
   }
	
	public static void share(){
		// ShareUtil appends a "Please search" line with the package name as a link after this
		// body.
		ShareUtil.shareAppByFormattedUrl(context, "A Amazing game for you!","Hi,Sweetie,I am enjoying a amazing game named \"Ball Blast\"!It's so wonderful,you can't miss it!Please join me!You can search " + context.getPackageName() + " to get it!");
	}
	
	public static void rating(){
		// Any exception, such as having no handler for the market URI, is swallowed silently.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	private void setupAds() {
		
	}
	
}
