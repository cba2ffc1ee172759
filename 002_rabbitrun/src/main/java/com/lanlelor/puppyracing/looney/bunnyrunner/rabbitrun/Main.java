/*
 * Hosts the Unity game and passes its lifecycle events and its view callbacks to an SDK object
 * built in onCreate. Every SDK call checks for null first, because a failed setup leaves the field
 * null and the game keeps running without the SDK. The rate callback opens the store page, and
 * interstitial requests switch between popups and videos using a counter.
 */
package com.lanlelor.puppyracing.looney.bunnyrunner.rabbitrun;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.core.libsdk12.CORESDK;
import com.mobiless.studiog.AcLines;
import com.mobiless.studiog.GoAbs;
import com.unity3d.player.UnityPlayerActivity;

//----------------------------------------------------------------------------//
// Main
//----------------------------------------------------------------------------//

public class Main extends UnityPlayerActivity implements GoAbs{

	//------------------------------------------------------------------------//
	// Fields
	//------------------------------------------------------------------------//
	private CORESDK mCORESDK;
	/**
	 * Counts interstitial requests since the last video, from 0 up to 6, and goes back to 0 when a
	 * video is chosen.
	 */
	int count=0;
	//------------------------------------------------------------------------//
	// Implements
	//------------------------------------------------------------------------//

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(mCORESDK != null) mCORESDK.onDestroySDK();
		

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(mCORESDK != null) mCORESDK.onResumeSDK();

	}
	@Override
	protected void onPause()
	{
		super.onPause();
		if(mCORESDK != null) mCORESDK.onPauseSDK();
  
	}
	
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AcLines.init runs first, so if it throws, the SDK object is never built and stays null.
        try{
        	AcLines.init(this);
        	mCORESDK = new CORESDK(this);
        }catch(Exception ex){
        	// SDK setup failures are ignored; the game runs without it
        }
	}
	/**
	 * Exit.
	 */
	@Override
	public void viewExit(){
		if(mCORESDK != null) mCORESDK.showExit();

	}
	/**
	 * Rate.
	 */
	@Override
	public void viewRate(){
		// Builds the store link from this app's own package name, so no app id is hard-coded.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        
        // If no app handles the market scheme, falls back to the web store page for the same
        // package.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" 
            + this.getPackageName())));
        }   
	}
	
	/**
	 * Game pause.
	 */
	@Override
	public void viewGamePause(){
	
	}
	
	/**
	 * Show Ads interteristial.
	 */
	@Override
	public void viewShowInteristitial(){
		// Calls one to five show a popup; the sixth resets count to 0 and shows a video, so the
		// cycle repeats every six calls.
		count++;
		if(count<=5)
		{
			if(mCORESDK != null) mCORESDK.showPopup();
		}
		else if(count>5)
		{	count=0;
			if(mCORESDK != null) mCORESDK.showVideo();
		}
	}
	
	/**
	 * Show small banner.
	 */
	@Override
	public void viewShowBanner(){
		
	}
	
	/**
	 * Hide small baner.
	 */
	@Override
	public void viewHideBanner(){
	
	}
	
	/**
	 * View more.
	 */
	@Override
	public void viewShowMore(){
		if(mCORESDK != null) mCORESDK.showMore();
	}

	
	/**
	 * Show Ads by type.
	 */
	@Override
	public void viewShowAd(String type){
		
	}
	
	/**
	 * Show Ads video interteristial.
	 */
	@Override
	public void viewShowVideo(){
		if(mCORESDK != null) mCORESDK.showVideo();
	}
}
