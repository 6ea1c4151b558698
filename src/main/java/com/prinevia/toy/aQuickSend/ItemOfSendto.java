/*
 * Holds one send destination, either a mail address, a phone number or a share target chosen by
 * send_type, and converts it to and from JSON. The display getters (text lines, header, icon)
 * derive their output from send_type and the stored fields, and the text getters cache what they
 * return through the superclass setters. Parsing in setTo and setTel can split a "Name <value>"
 * string into name and value. The static helpers build item lists from a JSONArray and insert an
 * item at an index. Every instance shares one static Context, which the constructor and the static
 * helpers set and the string lookups read.
 */
package com.prinevia.toy.aQuickSend;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOfSendto extends ItemOfRow{
	
	private final static String TAG = "aQuickSend";
	private final static boolean DEBUG = false;
    
	/**
	 * 0 selects the to/subject fields, 1 the tel field and 2 a fixed string resource; any other
	 * value gives empty text, "?" in getText2 and icon 0.
	 */
	private int send_type = 0;	
	private String to = "";	
	private String cc = "";
	private String tel = "";
	private String name = "";
	private String subject = "";
	
	/**
	 * Static, so each new instance or static helper call replaces it for every existing item.
	 */
	private static Context mContext = null;
	
	public ItemOfSendto(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public ItemOfSendto clone() {
		// Copies through the setters, so to and tel go through parsing again; setName runs after
		// them, so the copied name wins over any name parsed out of to or tel.
		ItemOfSendto item = new ItemOfSendto(getContext());
		try{
			item.setIcon(getIcon());
			item.setSendType(getSendType());
			item.setTo(getTo());
			item.setCc(getCc());
			item.setTel(getTel());
			item.setName(getName());
			item.setSubject(getSubject());
			item.setDate(getDate());
			item.setFlag(getFlag());
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	
	}
	
	// --- Static ----------------------------------------
	public static JSONObject getJSONObject(Context context, ItemOfSendto item){
		// The context is set on the item before any getter runs.
		item.setContext(context);
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("icon", item.getIcon());
			jsonObj.put("send_type", item.getSendType());
			jsonObj.put("to", 		item.getTo());
			jsonObj.put("cc", 		item.getCc());
			jsonObj.put("tel", 		item.getTel());
			jsonObj.put("name", 	item.getName());
			jsonObj.put("subject", 	item.getSubject());
			jsonObj.put("date", 	item.getDate());
			jsonObj.put("flag", 	item.getFlag());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return jsonObj;
	}

	@Override
	public void setJSONObject(JSONObject obj) {			
		// Each key has its own try, so a missing or mistyped key only skips that field and keeps
		// its current value. name is read after to and tel, so a stored name overrides one parsed
		// from them.
		try {
			setIcon(		obj.getInt("icon"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			setSendType(	obj.getInt("send_type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			setTo(			obj.getString("to"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setCc(			obj.getString("cc"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setTel(			obj.getString("tel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setName(		obj.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setSubject(		obj.getString("subject"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setDate(		obj.getLong("date"));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			setFlag(		obj.getInt("flag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}
	
	@Override
	public int getIcon() {
		// Computed from send_type rather than stored, so a value passed to setIcon does not change
		// what this returns.
		return (send_type == 0)	?	R.drawable.icon_mail
				:	(send_type == 1) 	?	R.drawable.icon_sms
				:	(send_type == 2) 	?	R.drawable.icon_share
				:	0;	// 0はアイコンなし（便宜上）
	}
	public int getIcon2() {
		return (send_type == 0)	?	R.drawable.icon_mail
				:	(send_type == 1) 	?	R.drawable.icon_sms
				:	(send_type == 2) 	?	R.drawable.icon_share
				:	0;	// 0はアイコンなし（便宜上）
	}

	public int getSendType() {
		return send_type;
	}
	public void setSendType(int i) {
		this.send_type = i;
		// Refreshes the cached third text line, which reads mContext; the constructor sets
		// mContext before any call here.
		getText3();
	}
	
	public String getTo() {
		return (to == null) ? null : to.trim();
	}
	public void setTo(String st) {
		if(st != null && st.indexOf("<") > 0 && st.indexOf(">") > 0){
			// Gmaili形式の場合
			int op1 = st.indexOf("<");
			int atN = st.indexOf("@");
			int op2 = st.indexOf(">");
			// The first '@' must sit between the first '<' and the first '>'; otherwise the whole
			// string is kept, trimmed.
			if(op1 < atN && atN < op2){
				String[] opS = st.split("<");
				String opName = opS[0];
				String[] names = opS[1].split(">");
				String opTo = names[0].trim();
				opName = (opName == null) ? "" : opName;
				setName(opName.trim());
				to = opTo;
			}else{
				to = (st != null && st.length() > 0) ?  st.trim() : st; // 前後の不可欠な空白は除去
			}
		}else{
			// Null becomes an empty string here, so to is not set to null on this path.
			st = (st != null && st.length() > 0) ? st.trim() : ""; // 前後の不可欠な空白は除去
			to = st;
		}
	}
	
	public String getCc() {
		return (cc == null) ? null : cc.trim();
	}
	public void setCc(String st) {
		cc = st;
	}
	
	public String getTel() {
		return tel;
	}
	public void setTel(String st) {
		// Unlike setTo there is no '@' check; any text between '<' and '>' becomes the number.
		if(st != null && st.indexOf("<") > 0 && st.indexOf(">") > 0){
			// Gmailiの場合
			int op1 = st.indexOf("<");
			int op2 = st.indexOf(">");
			if(op1 < op2){
				String[] opS = st.split("<");
				String opName = opS[0];
				String[] opT = opS[1].split(">");
				String opTo = "";
				// With nothing between the brackets, as in "Home <>", tel becomes "".
				if(opT != null && opT.length > 0 && opT[0] != null && opT[0].length() > 0)
					opTo = opT[0].trim();
				opName = (opName == null) ? "" : opName;
				setName(opName.trim());
				tel = opTo.trim();
			}else{
				tel = (st != null && st.length() > 0) ? st.trim().replaceAll(" ", "").replaceAll("　","") : st; 
			}
		}else{
			// Removes ASCII and full-width spaces, so "090 1234 5678" becomes "09012345678"; null
			// stays null.
			tel = (st != null && st.length() > 0) ? st.trim().replaceAll(" ", "").replaceAll("　","") : st; 
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String st) {
		st = (st != null && st.length() > 0) ? st.trim(): st;
		this.name = st;
	}
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String st) {
		this.subject = st;
	}
	
	/**
	 * Returns "" for any send_type other than 0, 1 or 2.
	 */
	public String getSendto(){
		String sendto ="";
		int type = getSendType();
		if(type == 0)
			sendto = getTo();
		else if(type == 1)
			sendto = getTel();
		else if(type == 2){
			sendto = mContext.getString(R.string.st_sendtype_2);
		}
		return sendto;
	}

	@Override
	public String getText1() {
		String st = "";
		int type = getSendType();
		if(type == 0){
			st = getSubject();
			if(st == null || st.length() == 0)
				st = "(No Subject)";
		}else if(type == 1){
			st = getName();
			if(st == null || st.length() == 0)
				st = "(No Name)";

		}else if(type == 2){
			st = mContext.getString(R.string.st_sendtype_2);
		}
		// Cached in the superclass before returning.
		setText1(st);
		return st;
	}

	@Override
	public String getText2() {
		String name,st = "";
		int type = getSendType();
		if(type == 0){
			st = getTo();
			name = getName();
			if(name != null && name.length() > 0)
				st = name + "<" + st + ">";
			else if(st == null || st.length() == 0)
				st = "(No Address)";
		}else if(type == 1){
			st = getTel();
			if(st == null || st.length() == 0)
				st = "(No Number)";
		}else if(type == 2){
			st = "(Twitter, Facebook, etc...)";
		}else{
			st = "?";
		}
		setText2(st);
		return st;
	}

	@Override
	public String getText3() {
		String st = "";
		int type = getSendType();
		if(type == 0)
			st = mContext.getString(R.string.st_sendtype_0);
		else if(type == 1)
			st = mContext.getString(R.string.st_sendtype_1);
		else if(type == 2)
			st = mContext.getString(R.string.st_sendtype_2);

		setText3(st);
		return st;
	}

	@Override
	public String getHeaderText(){
		String st1 = "";
		String st2 = "";
		int type = getSendType();
		if(type == 0){
			st1 = getSubject();
			st1 = (st1 == null) ? "" : st1;
			st2 = getTo();
			String name = getName();
			if(name != null && name.length() > 0)
				st2 = name + "<" + st2 + ">";
			else if(st2 == null)
				st2 = "(No Address)";
			if(st1.length() == 0 && st2.length() > 0){
				setHeaderText(st2);
			}else if(st1.length() > 0 && st2.length() == 0){
				setHeaderText(st1); st2 = st1;
			}else if(st1.length() > 0 && st2.length() > 0){
				setHeaderText(st1 + " / " + st2);
				st2 = st1 + " / " + st2;
			}else{
				setHeaderText("(No Address)");
				st2 = "(No Address)";
			}
		}else if(type == 1){
			st1 = getName();
			st1 = (st1 == null) ? "": st1;
			st2 = getTel();
			st2 = (st2 == null) ? "": st2;
			if(st1.length() == 0 && st2.length() > 0){
				setHeaderText(st2);
			}else if(st1.length() > 0 && st2.length() == 0){
				setHeaderText(st1); st2 = st1;
			}else if(st1.length() > 0 && st2.length() > 0){
				// Name "Ann" and number "123" give "Ann<123>".
				setHeaderText(st1 + "<" + st2 + ">"); 
				st2 = st1 + "<" + st2 + ">";
			}else{
				setHeaderText("(No Number)");
				st2 = "(No Number)";
			}
		}else if(type == 2){
			st1 = mContext.getString(R.string.st_sendtype_2);
			setHeaderText(st1);
			st2 = st1;
		}
		return st2;
	}
	
    // --- JSON -------------------------------------------------
    public static List jsonArray2List(JSONArray jsonArray, Context context){
    	// mContext is static and shared by every ItemOfSendto, so the last context passed in wins.
    	mContext = context;
    	List<ItemOfSendto> itemList = new ArrayList<ItemOfSendto>();
    	// Any entry that is not a JSON object is logged and left out, so the list can be shorter
    	// than the array.
    	for(int i = 0 ; i < jsonArray.length()  ; i++){
    		ItemOfSendto item = new ItemOfSendto(context);
			try {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				item.setJSONObject(jsonObj);
	    		itemList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return itemList;
    }
	
    /**
     * With index at or past the end, the item is appended to the passed array itself, which is
     * returned. Otherwise a new array is built: for [A,B,C] and index 1 the result is
     * [A,item,B,C].
     */
    public static JSONArray insertItemToJSONArray(ItemOfSendto item, int index, JSONArray jsonArray, Context context){
    	JSONArray mArray = new JSONArray();
    	mContext = context;
    	JSONObject jsonObj = null;
		try{
    		jsonObj = getJSONObject(context, item);
			if(index >= jsonArray.length()){
				mArray = jsonArray;
				mArray.put(jsonObj);
			}else{
				for(int i = 0 ; i < jsonArray.length() ; i++){
					if(i == index)
						mArray.put(jsonObj);
					mArray.put(jsonArray.get(i));
				}
			}
		}catch(JSONException e){
			Log.d(TAG, "JSONException! @ ItemOfSendto#insertItemToJSON"
							+ "  index=" + index + ", jsonObj=" + jsonObj.toString());
			e.printStackTrace();
		}
    	return mArray;
    }	

}
