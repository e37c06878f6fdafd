/*
 * Builds Android intents for email-style sharing, feedback, file attachments and store links, then
 * hands them to the system chooser or the market handler. The formatted variants convert HTML with
 * Html.fromHtml, so the package name appears as a link in the text. jniShareAppByFormattedUrl
 * takes no arguments and instead uses the static subject, body and TestCCandroid.context. Store
 * launches catch failures and show a toast, while the share methods let exceptions from
 * startActivity propagate.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import com.garrobex.and.TestCCandroid;

import java.io.File;

public class SNSUtil {
	
    /**
     * Fixed subject and body read only by jniShareAppByFormattedUrl.
     */
    static String sShareSubject = "Marble Blast!";
    static String sShareBody = "Hey, \n  I am enjoying amazing Bejeweled like match three game called \"Marble Blast\"!\n Get it now from :\n";
    
	public static void share(Context mContext,String subject,String body){
		Uri mUri = Uri.parse("mailto:");
	    Intent intent = new Intent(Intent.ACTION_SEND,mUri);
	    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
	    // setType clears the mailto data URI set in the constructor, so the chooser offers any app
	    // accepting text/plain sends, not only email clients.
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    intent.putExtra(Intent.EXTRA_CC, new String[] {""});
	    mContext.startActivity(Intent.createChooser(intent, "Choose Email Client"));
	}
	
	
	public static boolean isPackageInstalled(Context context, String packageName) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean r = false;
	    try {
	        // Flags 0 fetch only basic info; a missing package raises NameNotFoundException, which
	        // maps to false.
	        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
	        if (packageInfo != null) {
	            r = true;
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    	r = false;
	    }
	    return r;

	}
	
	public static void feedBack(Context mContext,String subject,String body,String fbAddress){
		Uri mUri = Uri.parse("mailto:");
	    Intent intent = new Intent(Intent.ACTION_SEND,mUri);
	    // Same as share except the single recipient is fbAddress.
	    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {fbAddress});
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    intent.putExtra(Intent.EXTRA_CC, new String[] {""});
	    mContext.startActivity(Intent.createChooser(intent, "Choose Email Client"));

	}
	
	
	public static void shareAttachment(Context mContext,String attachmentName){
		File file = new File(attachmentName);
		Intent intent = new Intent(Intent.ACTION_SEND);
		Uri u = Uri.fromFile(file);
		intent.putExtra(Intent.EXTRA_STREAM, u);
		// The MIME type follows the final suffix only, for example "log.txt.gz" becomes
		// application/x-gzip and "notes.csv" becomes application/octet-stream.
		if (file.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip");
		} else if (file.getName().endsWith(".txt")) {
			intent.setType("text/plain");
		} else {
			intent.setType("application/octet-stream");
		}
		mContext.startActivity(Intent.createChooser(intent, "Choose Share Client"));
	}

	public static void doRating(Context mContext,String pkgName){
		try {
			Uri marketUri = Uri.parse("market://details?id=" + pkgName);
			Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
			// BROWSABLE limits matching to handlers that accept links from a browser; if none
			// exists the exception shows a toast instead of crashing.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "Can't find any Market Client", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	public static void getMoreApp(Context mContext,String devName){
		try {
			Uri marketUri = Uri.parse("market://search?q=pub:" + devName);
			Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "Can't find any Market Client", Toast.LENGTH_SHORT)
					.show();
		}
	}

    public static void shareAppByFormattedUrl(Context mContext,String subject,String body) {
    	
        Uri mUri = Uri.parse("mailto:");
        Intent intent = new Intent(Intent.ACTION_SEND, mUri);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ""});
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        
        intent.putExtra(Intent.EXTRA_TEXT, formatMarketUrl(mContext, body));
        intent.putExtra(Intent.EXTRA_CC, new String[] { ""});
        mContext.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }
    
    public static void jniShareAppByFormattedUrl() {
        Uri mUri = Uri.parse("mailto:");
        Intent intent = new Intent(Intent.ACTION_SEND, mUri);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ""});
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sShareSubject);
        
        // Requires TestCCandroid.context to be set; both the package name and the startActivity
        // call go through it.
        intent.putExtra(Intent.EXTRA_TEXT, jniFormatMarketUrl(TestCCandroid.context,sShareBody));
        intent.putExtra(Intent.EXTRA_CC, new String[] { ""});
        TestCCandroid.context.startActivity(Intent.createChooser(intent, "Choose Share Client"));
    }

    /**
     * The body is not escaped, so any HTML in it is parsed. With body "Hi! " and package
     * "com.example.game" the HTML is "Hi! Please search <a
     * href='com.example.game'>com.example.game</a> to get it!", which renders as plain text with
     * the package name as a link span.
     */
    private static Spanned formatMarketUrl(Context mContext,String body) {
    	String pleaseSearch = "Please search ";
    	String toGetIt = "to get it!";
        String packageName = mContext.getPackageName();
        String packageLink = "<a href='" + packageName + "'>" + packageName + "</a>";
        return Html.fromHtml(body + pleaseSearch + packageLink + " " +toGetIt);
    }

    private static Spanned jniFormatMarketUrl(Context mContext,String body) {
        String packageName = mContext.getPackageName();
        String packageLink = "<a href='" + packageName + "'>" + packageName + "</a>";
        // Unlike formatMarketUrl there is no "Please search" prefix; the link follows the body
        // directly and ends with " !".
        return Html.fromHtml(body + packageLink + " !");
    }
    
    public static void showTopAds(){
    }
    
    public static void showBottomAds(){
    }
}
