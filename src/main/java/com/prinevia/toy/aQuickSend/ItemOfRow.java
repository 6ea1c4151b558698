/*
 * Defines a row with an id, two icons, a flag, three text lines, a header text and a date, and
 * converts it to JSON under the keys icon, text1, text2, text3, date and flag. getJSONObject
 * writes through the getters and setJSONObject reads the same keys back, so a row round-trips. id,
 * msg_icon and headerText are not saved. The context is one static field shared by every row: each
 * constructor and each setContext call replaces it, and jsonArray2List builds its rows on whatever
 * context was set last.
 */
package com.prinevia.toy.aQuickSend;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOfRow 
{
	private static final String TAG = Tools.getTag();
	
	/**
	 * Static, so setContext on any instance changes it for all rows and for the static getContext.
	 */
	private static Context mContext = null;
	
	private int id; 
	private int icon;      	//* 圖示編號
	private int msg_icon;   //* 內容圖示
	private int flag;    	//* 狀態
	private String text1;   //* 文字, 第一排
	private String text2;   //* 文字, 第二排
	private String text3;	//* 文字
	private String headerText;  //* 處理過後 text1 no cc tel , for Log 用	
	private long date;    	//* 日期
	
	/**
	 * Constructor
	 * @param Context
	 */ 
	public ItemOfRow(Context context) 
	{
		super();
		this.id = 0; 
		this.icon = 0;
		this.msg_icon = 0;
		this.flag = 1;   
		this.text1 = "";  
		this.text2 = "";   
		this.text3 = ""; 
		this.headerText = "";
		this.date = 0; 
		// Runs after the fields are set and replaces the shared context, so the most recently
		// constructed row decides what getContext returns.
		this.setContext(context);
	}
	
	/**
	 * set jsonObject
	 * @param JSONObject obj
	 * @return void
	 */ 
	public void setJSONObject(JSONObject obj)
	{
		// Each key has its own try, so a missing or wrong-typed key keeps that field's constructor
		// default (flag 1, other numbers 0, texts "") while the remaining keys still load.
		try {setIcon(obj.getInt("icon"));} 
		catch (JSONException e) {e.printStackTrace();}
		
		try {setText1(obj.getString("text1"));} 
		catch (JSONException e) {e.printStackTrace();}
		
		try {setText2(obj.getString("text2"));} 
		catch (JSONException e) {e.printStackTrace();}
		
		try {setText3(obj.getString("text3"));}
		catch (JSONException e) {e.printStackTrace();}
		
		try {setDate(obj.getLong("date"));}
		catch (JSONException e) {e.printStackTrace();}

		try {setFlag(obj.getInt("flag"));} 
		catch (JSONException e) {e.printStackTrace();}				
	}
	
	
	/**
	 * getJSONObject
	 * @param Context context
	 * @param ItemOfRow item
	 * @return JSONObject
	 */ 
	public static JSONObject getJSONObject(Context context, ItemOfRow item)
	{		
		// Resets the shared context before reading the item. Values come from the getters, so a
		// row whose class overrides them is saved with the overridden results.
		item.setContext(context);
		JSONObject jsonObj;
		jsonObj = new JSONObject();
				
		try 
		{
			jsonObj.put("icon", item.getIcon());
			jsonObj.put("text1", item.getText1());
			jsonObj.put("text2", item.getText2());
			jsonObj.put("text3", item.getText3());
			jsonObj.put("date", item.getDate());
			jsonObj.put("flag", item.getFlag());
		}
		catch (JSONException e) {e.printStackTrace();}
		
		return jsonObj;
	}
	
	public JSONObject getJSONObject()
	{		
		JSONObject obj;
		obj = new JSONObject();
		
		return obj;
	}
	
	/**
	 * jsonArray2List
	 * @param JSONArray jsonArray
	 * @return List<ItemOfRow>
	 */ 
	public static List<ItemOfRow> jsonArray2List(JSONArray jsonArray)
	{
		List<ItemOfRow> itemList;
		itemList = new ArrayList<ItemOfRow>();	
		
		JSONObject jsonObj = null;
		
		for (int i = 0; i < jsonArray.length(); i++)
		{
			// Every row gets the shared static context as it stands, which is null if no context
			// has been set yet.
			ItemOfRow item = new ItemOfRow(getContext());
			try {
				
				jsonObj = jsonArray.getJSONObject(i);
				item.setJSONObject(jsonObj);
				itemList.add(item);
			}
			catch (JSONException e) 
			{
				// Logs the failing index and the raw entry. Such entries are skipped, so the list
				// can be shorter than the array.
				Log.d(TAG, "JSONException! i=" + i + ", jsonObj="+jsonArray.opt(i));
				e.printStackTrace();
			}
			
		}
		return itemList;
	}
	
	//* ---------------- Setter & Getter --------------------------
	public void setContext(Context context){mContext = context;}
	public static Context getContext(){return mContext;}
	
	public int getFlag() { return flag;}
	public void setFlag(int i) {this.flag = i;}
	
	public String getText1() { return text1;}
	/**
	 * No null check: a null is stored and returned as it is.
	 */
	public void setText1(String st) {this.text1 = st;}
	
	public String getText2() { return text2;}
	public void setText2(String st) {this.text2 = st;}
	
	public String getText3() { return text3;}
	public void setText3(String st) {this.text3 = st;}
	
	public String getHeaderText() { return headerText;}
	public void setHeaderText(String st) {this.headerText = st;}
	
	public int getIcon() { return icon;}
	public int getMsgIcon() { return msg_icon;}
	public void setIcon(int i) {this.icon = i;}
	
	public int getId() { return id;}
	public void setId(int i) {this.id = i;}
	
	public long getDate() { return date;}
	public void setDate(long i) {this.date = i;}	
	/**
	 * Stores the current time in epoch milliseconds, the unit that setJSONObject reads back from
	 * "date".
	 */
	public void setDateCurrentTime() {this.date = System.currentTimeMillis();}		
}
