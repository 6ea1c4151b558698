package com.prinevia.toy.aQuickSend;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

// 「アプリ設定のバックアップ」機能を実装するためのクラス。
// Handles backup of Aクイックsendの設定 values.
public class MyPrefsBackupAgent extends BackupAgentHelper {

	private static final boolean DEBUG = false;

	private static final String TAG = "aQuickSend";

	// A key for the backup preference helper to use
	static final String PREFS_BACKUP_KEY = "prefs"; 

	// SharedPreferences のファイル名
	static final String PREFS = "user_preferences"; 

	private static final String KEY_LOG = "log";			// KEY to log preference
	private static final String KEY_SENDTO = "sendto";		// KEY to sendto preference
	private static final String KEY_MSG = "msg";			// KEY to save encodeded JSON string.
	
	/**
	 * Only the SharedPreferences file named PREFS is backed up, registered under PREFS_BACKUP_KEY.
	 * Keys stored elsewhere are not included.
	 */
	@Override
	public void onCreate() {
		
		// 1. SharedPreferences をバックアップするヘルパーを用意します。
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS); 

		// 2. ヘルパーをキーに結び付けて登録します。
		addHelper(PREFS_BACKUP_KEY, helper); 
	}

}
