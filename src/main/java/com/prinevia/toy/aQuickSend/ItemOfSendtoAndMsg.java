/*
 * Extends a message item with a destination and a message made of msg1, an optional option text
 * and msg2, and converts it to and from JSON. option_type picks the message icon, label and sample
 * string, and it decides whether the option text and msg2 are joined after msg1. The JSON keys are
 * the destination keys plus msg1, msg2, option_type and option_text. The static helpers work like
 * those of the destination item but keep their own static Context.
 */
package com.prinevia.toy.aQuickSend;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOfSendtoAndMsg extends ItemOfMsg{
	
	private final static String TAG = com.prinevia.toy.aQuickSend.Tools.getTag();
	private final static boolean DEBUG = false;
    
	private String msg1 = "";
	private String msg2 = "";
	private String option_text = "";
	/**
	 * Values 0 to 3 select the icon, label and sample strings; 0 also means the message is msg1
	 * alone.
	 */
	private int option_type = 0;
	private static Context mContext = null;
	
	/**
	 * Joins msg1 and msg2 only in the getText2 preview; getAllMsg does not use it.
	 */
	private static String DERIM = " ... ";
	
	public ItemOfSendtoAndMsg(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public ItemOfSendtoAndMsg clone() {
		// Copies every field through its setter, so the message setters turn null into "".
		ItemOfSendtoAndMsg item = new ItemOfSendtoAndMsg(getContext());
		try{
			item.setIcon(getIcon());
			item.setFlag(getFlag());
			item.setDate(getDate());
			item.setSendType(getSendType());
			item.setTo(getTo());
			item.setCc(getCc());
			item.setTel(getTel());
			item.setName(getName());
			item.setSubject(getSubject());
			item.setMsg1(getMsg1());
			item.setOptionType(getOptionType());
			item.setOptionText(getOptionText());
			item.setMsg2(getMsg2());
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}
	
	// --- Static ----------------------------------------
	public static JSONObject getJSONObject(Context context, ItemOfSendtoAndMsg item){
		item.setContext(context);
		JSONObject jsonObj = new JSONObject();

		try {
			// The destination fields each have their own try, while the last six share one, so a
			// failure there skips the keys after it.
			jsonObj.put("icon", item.getIcon());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObj.put("send_type", item.getSendType());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			jsonObj.put("to", 		item.getTo());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			jsonObj.put("cc", 		item.getCc());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			jsonObj.put("tel", 		item.getTel());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			jsonObj.put("name", 	item.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			jsonObj.put("subject", 	item.getSubject());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {		
			jsonObj.put("msg1", 	item.getMsg1());
			jsonObj.put("msg2", 	item.getMsg2());
			jsonObj.put("option_type", 	item.getOptionType());
			jsonObj.put("option_text", 	item.getOptionText());
			jsonObj.put("date", 	item.getDate());
			jsonObj.put("flag", 	item.getFlag());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return jsonObj;
	}

	@Override
	public void setJSONObject(JSONObject obj) {			
		// Each key is read in its own try; a missing key leaves that field at its current value.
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
			setFlag(		obj.getInt("flag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setDate(		obj.getLong("date"));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		try {
			setMsg1(		obj.getString("msg1"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setMsg2(		obj.getString("msg2"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setOptionText(		obj.getString("option_text"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		try {
			setOptionType(		obj.getInt("option_type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	
	}
	
	@Override
	public String getText1() {
		// The first text line is the header text from the superclass.
		return getHeaderText();
	}

	@Override
	public String getText2() {
		String st = "";
		// With option type 2, msg1 "Meet at" and msg2 "noon" give "Meet at ... noon"; the option
		// text is not shown.
		if(option_type == 0){
			st = getMsg1();
		}else{
			st = getMsg1() + DERIM + getMsg2();
		}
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
		// Caches the label in the superclass before returning it.
		setText3(st);
		return st;
	}

	/**
	 * Returns "" for an option type outside 0 to 3, and unlike getText3 it caches nothing.
	 */
	public String getMsgText3() {
		String st = "";
		int type = getOptionType();
		if(type == 0)
			st = mContext.getString(R.string.st_op_type_0);
		else if(type == 1)
			st = mContext.getString(R.string.st_op_type_1);
		else if(type == 2){
			st = mContext.getString(R.string.st_op_type_2);
		}else if(type == 3)
			st = mContext.getString(R.string.st_op_type_3);
		return st;
	}
	
	@Override
	public String getSampleText(){
		String st = "";
		if(option_type == 0)
			st = mContext.getString(R.string.st_op_type_0_sample);
		else if(option_type == 1)
			st = mContext.getString(R.string.st_op_type_1_sample);
		else if(option_type == 2)
			st = mContext.getString(R.string.st_op_type_2_sample);
		else if(option_type == 3)
			st = mContext.getString(R.string.st_op_type_3_sample);
		return st;
	}
	
	@Override
	public String getMsg1() {
		return msg1;
	}
	@Override
	public void setMsg1(String st) {
		// Stores "" instead of null, so getText2 and getAllMsg never join the text "null" from
		// msg1.
		this.msg1 = (st == null) ? "" : st;
	}
	@Override
	public String getMsg2() {
		return msg2;
	}
	@Override
	public void setMsg2(String st) {
		this.msg2 = (st == null) ? "" : st;
	}
	
	@Override
	public int getIcon() {
		// Derived from send_type, in the same way as the destination item's icon.
		int send_type = getSendType();
		return (send_type == 0)	?	R.drawable.icon_mail
				:	(send_type == 1) 	?	R.drawable.icon_sms
				:	(send_type == 2) 	?	R.drawable.icon_share
				:	0;	
	}
	@Override
	public int getMsgIcon() {
		return (option_type == 0) ? R.drawable.icon_text
				: (option_type == 1) ? R.drawable.icon_number
				: (option_type == 2) ? R.drawable.icon_clock
				: (option_type == 3) ? R.drawable.icon_calendar
				: 0;
	}
	
	@Override
	public int getOptionType() {
		return option_type;
	}
	@Override
	public void setOptionType(int i) {
		option_type = i;
	}
	@Override
	public void setOptionText(String st){
		option_text = st;
	}
	@Override
	public String getOptionText(){
		// Null option text is returned as "", which keeps getAllMsg from joining "null".
		return (option_text != null) ? option_text : "";
	}
	@Override
	public String getAllMsg(){
		// Parts are joined with no separator: "Call at ", "10:00" and " please" give "Call at
		// 10:00 please".
		return (getOptionType() == 0) ? getMsg1() : getMsg1() + getOptionText() + getMsg2();
	}
	
    // --- JSON -------------------------------------------------
    public static List jsonArray2List(JSONArray jsonArray, Context context){
    	// This mContext is this class's own static, separate from ItemOfSendto's. getText3,
    	// getMsgText3 and getSampleText read it, and the constructor, this method and
    	// insertItemToJSONArray set it.
    	mContext = context;
    	List<ItemOfSendtoAndMsg> itemList = new ArrayList<ItemOfSendtoAndMsg>();
    	for(int i = 0 ; i < jsonArray.length()  ; i++){
    		ItemOfSendtoAndMsg item = new ItemOfSendtoAndMsg(context);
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
	
    public static JSONArray insertItemToJSONArray(ItemOfSendtoAndMsg item, int index, JSONArray jsonArray, Context context){
    	mContext = context;
    	JSONArray mArray = new JSONArray();
		try{
    		JSONObject jsonObj = getJSONObject(context, item);
			// At or past the end, the passed array is appended to and returned; otherwise a new
			// array is built with the item placed before the element at index.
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
			e.printStackTrace();
		}
    	return mArray;
    }		

}
