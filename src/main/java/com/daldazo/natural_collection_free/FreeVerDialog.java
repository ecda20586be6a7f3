/*
 * Shows a three-button alert dialog as soon as this layout-less activity is created, and finishes
 * the activity whichever way the dialog closes. The positive button opens the URL in the trial_url
 * string resource. The neutral button opens a market search URI. The negative button and a cancel
 * just close. Button labels depend on the device language, while the title and message come from
 * string resources.
 */
package com.daldazo.natural_collection_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

public class FreeVerDialog extends Activity {
			@Override
			public void onCreate(Bundle icicle) {
				super.onCreate(icicle);
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(getString(R.string.app_name));
				// ダイアログの内容を設定
				String menuPaid;
				String menuDev;
				String menuCancel;
				String text = getString(R.string.dialog_message);
		        // Only a language code of exactly "ja" picks the Japanese labels; every other
		        // locale gets the English ones.
		        if (Locale.getDefault().getLanguage().equals("ja")){
		        	menuPaid = "有料版";
		        	menuDev = "他のアプリ";
		        	menuCancel = "キャンセル";
		        }else{
		        	menuPaid = "Paid ver.";
		        	menuDev = "Other apps";
		        	menuCancel = "Cancel";
		        }


				alertDialogBuilder.setMessage(text);
				
				// 肯定的な答えをした時のリスナを登録
				alertDialogBuilder.setPositiveButton(menuPaid
					, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(getString(R.string.trial_url));
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(i);
							// The activity finishes after launching the viewer, so going back from
							// the viewer does not return to an empty dialog host.
							FreeVerDialog.this.finish();
						}
					});
				
				// 第3のボタンを設定
				alertDialogBuilder.setNeutralButton(menuDev
					, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("market://search?q=pub:sample-studio.example");
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							// If no installed app handles the market URI, the exception is
							// swallowed and the activity still finishes below.
							try {
								startActivity(i);
							} catch (ActivityNotFoundException e) {
							}
							FreeVerDialog.this.finish();
						}
					});
				
				// 否定的な答えをした時のリスナを登録
				alertDialogBuilder.setNegativeButton(menuCancel
					, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FreeVerDialog.this.finish();
						}
					});
				// A cancel, such as the back key, never reaches a button listener, so this
				// listener is what finishes the activity in that case; without it an empty
				// activity would stay open.
				alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						FreeVerDialog.this.finish();
					}
				});

				// Create and show the alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
