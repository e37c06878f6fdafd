/*
 * Sends share intents through the system chooser, with an optional HTML-formatted body that adds a
 * "Please search" line linking the app's package name. Each public method fills the same
 * mailto/ACTION_SEND intent and differs only in where the subject and body come from.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

public class ShareUtil
{

	/**
	 * The body is sent unchanged, with no package link appended.
	 */
	public static void shareApp(Context mContext,String subject, String body)
	{
		Uri mUri = Uri.parse("mailto:");
		Intent intent = new Intent(Intent.ACTION_SEND, mUri);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_CC, new String[] { "" });
		mContext.startActivity(Intent.createChooser(intent,"Choose Email Client"));
	}

	public static void shareAppByFormattedUrl(Context mContext, String subject, String body)
	{
		Uri mUri = Uri.parse("mailto:");
		Intent intent = new Intent(Intent.ACTION_SEND, mUri);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// Passes a Spanned, so the link span reaches receivers that read EXTRA_TEXT as a
		// CharSequence.
		intent.putExtra(Intent.EXTRA_TEXT, formatMarketUrl(mContext, body));
		intent.putExtra(Intent.EXTRA_CC, new String[] { "" });
		mContext.startActivity(Intent.createChooser(intent,"Choose Email Client"));
	}

	/**
	 * Uses the fixed subject "subject" and body "Hello the world!!" instead of caller-supplied
	 * text.
	 */
	public static void shareAppByFormattedUrl(Context mContext)
	{
		Uri mUri = Uri.parse("mailto:");
		Intent intent = new Intent(Intent.ACTION_SEND, mUri);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "subject");

		intent.putExtra(Intent.EXTRA_TEXT, formatMarketUrl(mContext,
				"Hello the world!!"));
		intent.putExtra(Intent.EXTRA_CC, new String[] { "" });
		mContext.startActivity(Intent.createChooser(intent,"Choose Email Client"));
	}

	private static Spanned formatMarketUrl(Context mContext, String body)
	{
		String pleaseSearch = "Please search ";
		String toGetIt = "to get it!";
		String packageName = mContext.getPackageName();
		String packageLink = "<a href='" + packageName + "'>" + packageName
				+ "</a>";
		// For package "com.example.game" and body "Hi " this yields "Hi Please search
		// com.example.game to get it!" with the package name as a link.
		return Html.fromHtml(body + pleaseSearch + packageLink + " " + toGetIt);
	}

}
