/*
 * Preference screen that loads the settings XML into the shared-preferences file named by
 * Action.SHARED_PREFS_NAME. It then switches to the admob_preference layout and adds a full-width
 * banner ad to its admobLayout container.
 */
package com.daldazo.natural_collection_free;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * 設定画面
 */
public class Setting extends PreferenceActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before addPreferencesFromResource, so the loaded preferences
		// read and write that file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(Action.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		
		setContentView(R.layout.admob_preference);
		
		//AdMob
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		
		//広告枠を横幅いっぱいにする
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		adView.setLayoutParams(params);

		LinearLayout layout = (LinearLayout) findViewById(R.id.admobLayout);
		layout.addView(adView);

		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		
}
