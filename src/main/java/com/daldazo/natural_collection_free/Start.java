/*
 * Launcher entry that shows a long toast asking the user to pick this app's name from the list. It
 * then opens the system live-wallpaper chooser and finishes at once, so nothing of it stays on
 * screen.
 */
package com.daldazo.natural_collection_free;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Locale;

public class Start extends Activity {
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // メッセージ表示
	        if (Locale.getDefault().getLanguage().equals("ja")){
	        	Toast.makeText(Start.this, "リストから「"+getString(R.string.app_name)+"」を選んで下さい", Toast.LENGTH_LONG).show();	
	        }else{
	        	Toast.makeText(Start.this, "Please select from 「"+getString(R.string.app_name)+"」 list.", Toast.LENGTH_LONG).show();
	        }

	        // ライブ壁紙一覧を表示
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        // This action replaces the ACTION_MAIN given to the constructor, so the intent asks
	        // only for the live-wallpaper chooser.
	        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	        startActivity(intent);

	        // 自分は終了
	        finish();
	    }
}
