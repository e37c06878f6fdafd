/*
 * Static entry points forward game requests to the running TestCCandroid activity. Most of them
 * return without doing anything when TestCCandroid.context is still null. ratingApp and openFbPage
 * have no such check, so they need the activity created first.
 */
package org.cocos2dx.util;

import android.content.Intent;
import android.net.Uri;

import com.garrobex.and.TestCCandroid;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HotAppUtil {

	public static void showRank(){
		if(TestCCandroid.context!=null){
			TestCCandroid.context.showRank();
		}
	}

	public static void commitScore(int mode,int score){
		if(TestCCandroid.context!=null){
			TestCCandroid.context.commitScore(mode,score);
		}
	}

	public static void showInterAd(){
		if(TestCCandroid.context!=null){
			TestCCandroid.showInterAd();
		}
	}

	public static void showBackExitDialog(){
		if(TestCCandroid.context!=null){
			TestCCandroid.handleBackKey();
		}
	}

    public static void shareApp(){
		if(TestCCandroid.context!=null){
			TestCCandroid.share();
		}
    }

	public static void ratingApp(){
		// Has no null check, so it throws if called before TestCCandroid.onCreate has set context.
		SNSUtil.doRating(TestCCandroid.context,TestCCandroid.context.getPackageName());
	}
	
	public static void showHotApp(){
	}
	
	public static String getTokenDevice(){
		// Returns the package name of the current cocos2d-x context, not any device-specific
		// value.
		return Cocos2dxActivity.getContext().getPackageName();
	}
	
	public static void openFbPage(){
	
		String url = "";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		TestCCandroid.context. startActivity(i);
	}

}
