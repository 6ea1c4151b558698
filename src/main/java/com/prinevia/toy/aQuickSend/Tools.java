/*
 * Keeps JSON strings in one private SharedPreferences file, turns JSON arrays into ItemOfRow
 * lists, and offers copy-based remove and move helpers for lists and JSONArrays, plus a
 * display-width measure and a time-based id. loadJSON and saveJSON both store the given context in
 * the static mContext, which jsonArray2List later hands to each ItemOfRow, so one of them must run
 * before parsing or items get a null context. Each save commits synchronously and then tells
 * BackupManager that data changed.
 */
package com.prinevia.toy.aQuickSend;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	/**
	 * ANDing with false makes DEBUG always false, whatever the build type.
	 */
	public static final boolean DEBUG = (BuildConfig.DEBUG & false);
	private static final String PREFS = "user_preferences";
	private static final String KEY_SENDTO = "sendto";
	private static final String KEY_MSG = "msg";
	private static final String KEY_LOG = "log";
	private static final int MIN_TICKER_LENGTH = 4;
	private static final String TAG = "aQuickSend";
	private static final boolean isFreeApp = true;
	
    private static SharedPreferences.Editor editor;
	private static BackupManager backupManager;
	private static Context mContext=null;
	public static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	public Tools(){

	}
	public static String loadJSON(Context context, String filename){
		mContext = context;
        backupManager = new BackupManager(mContext);
        SharedPreferences prefs =
                mContext.getSharedPreferences(PREFS, mContext.MODE_PRIVATE);

        String JSONString;
        // The three known keys fall back to string resources when nothing is stored yet; any other
        // key falls back to an empty string.
        if (filename.equals(KEY_SENDTO)) {
            //sendToをもらう
            JSONString = prefs.getString(KEY_SENDTO, mContext.getString(R.string.default0));
        } else if (filename.equals(KEY_MSG)) {
             JSONString = prefs.getString(KEY_MSG, mContext.getString(R.string.default1));
        } else if (filename.equals(KEY_LOG)) {
            JSONString = prefs.getString(KEY_LOG, mContext.getString(R.string.default2));
        } else {
            JSONString = prefs.getString(filename, "");
        }
		return JSONString;
	}

    public static void saveJSON(Context context, String filename, String JSONString){
        mContext = context;
		SharedPreferences prefs =
				mContext.getSharedPreferences(PREFS, mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// 値を入れる
		editor.putString(filename, JSONString);

		// コミット
		editor.commit();
		// APIレベルの確認
		int sdk = android.os.Build.VERSION.SDK_INT;
		// BackupManagerの通知はAPI 8以降の場合のみ処理
		if (sdk >= 8) {
			backupManager = new BackupManager(mContext);
			backupManager.dataChanged();
		}
		return;
	}
	
	public static void saveJSON(Context context, String filename, JSONArray JSONObj){
		String JSONString = JSONObj.toString();
		saveJSON(context, filename, JSONString);
	}

	public static List<ItemOfRow> json2List(String str){
		
		// If parsing fails, this empty array is kept, so bad input yields an empty list rather
		// than an exception.
		JSONArray myJSONArray = new JSONArray();
				
		// JSONオブジェクト作成
		
		try {
			myJSONArray = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray2List(myJSONArray);
	}
	public static List<ItemOfRow> jsonArray2List(JSONArray jarray){
		List<ItemOfRow> ItemList = new ArrayList<ItemOfRow>();
		JSONObject jsonObj = null;
		for(int i=0;i<jarray.length();i++){
			ItemOfRow item = new ItemOfRow(mContext);
			// When an element is not an object, jsonObj keeps the previous element's object (null
			// at index 0) and that item is still added, so the result always has one entry per
			// array element.
			try {
				jsonObj = jarray.getJSONObject(i);
			} catch (JSONException e) {
				Log.d(TAG,"JSONException! i=" + i + ", jsonObj=" + jsonObj);
				e.printStackTrace();
			}
			item.setJSONObject(jsonObj);
			ItemList.add(item);
		}
		return ItemList;
	}
	
	public static List removeItem(List List1, int position){
		List List2 = new ArrayList();
		
		// A position equal to size passes this check but matches no index, so a full copy comes
		// back; other out-of-range positions return the same list instance, not a copy.
		if(position <= List1.size() && position >= 0){
			int len = List1.size();

			for(int i=0; i<len; i++){
				if(i != position){
					try {
						List2.add(List1.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			List2 = List1;
		}
		return List2;
	}
	
	/**
	 * Puts item at position, or adds it at the end when position is outside the list, as for a
	 * new item. Returns the position the item now holds.
	 */
	public static int setItem(List List1, int position, Object item){
		if(position >= 0 && position < List1.size()){
			List1.set(position, item);
		}else{
			position = List1.size();
			List1.add(item);
		}
		return position;
	}
	
	public static List moveItem(List List1, int from, int to){
		
		List List2 = new ArrayList();
		// fromがtoよりも小さい値
		boolean backFlag = false;
		
		int len = List1.size();
		// Invalid or equal indexes return the input list itself. Otherwise the item at from is
		// skipped and reinserted next to to: moving forward puts it after to, moving back puts it
		// before. For [A,B,C,D], from 1 to 3 gives [A,C,D,B]; from 3 to 1 gives [A,D,B,C].
		if(from < len && to < len && from >= 0 && to >= 0 && from != to){
			
			if(from < to){
				backFlag = false;
			}else{
				backFlag = true;
			}
			
			for(int i=0; i<len; i++){
				if(i != from){
					if(i == to){
						if(backFlag){
							List2.add(List1.get(from));
							List2.add(List1.get(i));
						}else{
							List2.add(List1.get(i));
							List2.add(List1.get(from));
						}
					}else{
						List2.add(List1.get(i));
					}
				}
			}
		}else{
			List2 = List1;
		}

		return List2;
	}
	
	public static JSONArray removeJSONArrayItem(JSONArray JSONArray1, int position){
		JSONArray JSONArray2 = new JSONArray();
		
		int len = JSONArray1.length();
		// Same rule as removeItem: position equal to len copies everything, other out-of-range
		// values return the input array itself.
		if(position <= len && position >= 0){
			for(int i=0; i<len; i++){
				if(i != position){
					try {
						JSONArray2.put(JSONArray1.get(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			JSONArray2 = JSONArray1;
		}
		return JSONArray2;
	}
	
	public static JSONArray moveJSONArrayItem(JSONArray JSONArray1, int from, int to){
		JSONArray JSONArray2 = new JSONArray();
		// fromがtoよりも小さい値
		boolean backFlag = false;
		
		int len = JSONArray1.length();
		// Same reordering as moveItem, built into a new JSONArray, with the same [A,B,C,D]
		// results.
		if(from < len && to < len && from >= 0 && to >= 0 && from != to){
			
			if(from < to){
				backFlag = false;
			}else{
				backFlag = true;
			}
			
			for(int i=0; i<len; i++){
				if(i != from){
					if(i == to){
						if(backFlag){
							try {
								JSONArray2.put(JSONArray1.get(from));
								JSONArray2.put(JSONArray1.get(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							try {
								JSONArray2.put(JSONArray1.get(i));
								JSONArray2.put(JSONArray1.get(from));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else{
						try {
							JSONArray2.put(JSONArray1.get(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			JSONArray2 = JSONArray1;
		}
		return JSONArray2;
	}
	
	
	public static int getBytes(String st){
		// ここでStringのバイト数を取得する。
		int byteLength;
		// Null returns the minimum of 4 with no padding added.
		if(st == null) {
			//  nullの場合は最小値を返す
			byteLength = MIN_TICKER_LENGTH;
		}else{
			//  とりあえず文字数だけ取っておく
			byteLength = st.length();

			// An unsupported encoding leaves the character count in place.
			try {
				//  日本語はSJISのバイト数
				if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
					byteLength = st.getBytes("SJIS").length;
				} else if((Locale.KOREA.equals(Locale.getDefault()) || Locale.KOREAN.equals(Locale.getDefault()))){
					//  韓国語はMS949
					byteLength = st.getBytes("MS949").length;
				} else if((Locale.CHINA.equals(Locale.getDefault()) || Locale.CHINESE.equals(Locale.getDefault()))){
					//  中国語はMS950
					byteLength = st.getBytes("MS950").length;
				}
				//  それ以外は文字数のまま
			}catch(UnsupportedEncodingException e2){
			}
			// With a locale outside Japanese, Korean and Chinese, "ab" counts 2 characters, is
			// raised to the minimum 4, then padded to 6.
			if(byteLength < MIN_TICKER_LENGTH){
				byteLength = MIN_TICKER_LENGTH;
			}
			byteLength = byteLength + 2;
		}
		
		return byteLength;
	}
	public static String getTag(){
		return TAG;
	}
	public static int getNewId(){
		// The id is day-of-year, hour, minute and second: day 45 at 13:05:09 gives "045130509",
		// which parses to 45130509. The largest value, 366235959, fits in an int, but ids repeat
		// within the same second and on the same date-time each year.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("DDDHHmmss");
		Log.d(TAG,"new id=" + format.format(date));
		return Integer.parseInt(format.format(date));
	}
	public static boolean isDEBUG(){
		return DEBUG;
	}
	public static boolean isFreeApp(){
		return isFreeApp;
	}
	public static String getAD_UNIT_ID(){
		return AD_UNIT_ID;
	}
}
