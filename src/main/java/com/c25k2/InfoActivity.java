/*
 * Shows an info screen: a styled heading, an HTML asset named by Config.INFO in a transparent
 * WebView over the current skin background, and an exit button that finishes the activity. The
 * screen is kept on according to the sleep setting, the orientation is forced to portrait on
 * configuration changes, and a Flurry session runs between onStart and onStop.
 */
package com.c25k2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.c25k2.skins.SkinsManager;
import com.c25k2.utils.Config;
import com.c25k2.utils.OnClickListenerWithSound;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

public class InfoActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		Utils.setScreenAlwaysOn(Settings.getSleeps(getBaseContext()), this);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DINNeuzeitGroteskStd-BdCond.otf");
		TextView welcome = (TextView) findViewById(R.id.welcome);
		welcome.setTypeface(tf);

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/htmls/" + Config.INFO);
		// A fully transparent background lets the skin background set at the end of onCreate show
		// through the HTML.
		webview.setBackgroundColor(0x00000000);
		
		// The WebView is given a software layer on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    	((WebView) findViewById(R.id.webview)).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }
		
		Button exit = (Button) findViewById(R.id.btnExit);
		exit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DINNeuzeitGroteskStd-BdCond.otf"));
		
		exit.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				finish();
			}
		})); 
		
		findViewById(R.id.background).setBackgroundResource(SkinsManager.getBackground());	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each configuration change requests portrait again, so a rotation does not keep a
		// landscape layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgentManager.startSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgentManager.endSession(this);
	}
}
