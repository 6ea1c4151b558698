/*
 * Holds one send record (send type, to, cc, tel, name, subject, date, message text and flag) and
 * converts it to and from a JSONObject under fixed keys. getJSONObject writes the same keys that
 * setJSONObject reads, so an item written by one is restored by the other. jsonArray2List rebuilds
 * items from an array of such objects, and insertItemToJSONArray places one item's object into an
 * array. In a list, the header text is the first display line and the message text is the second.
 */
package com.prinevia.toy.aQuickSend;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOfLog extends ItemOfSendto
{
	private static final String TAG = Tools.getTag();
	private static final boolean DEBUG = false;
	
	private static Context mContext = null;  
	/**
	 * Never null: the constructor starts it at "" and setMsgText turns null into "".
	 */
	private String msg_text;   //  訊息內容
	
	
	/**
	 * Constructor
	 * @param Context
	 */ 
	public ItemOfLog(Context context)
	{
		super(context);
		this.msg_text = "";
	}
	

	@Override
	public ItemOfLog clone()
	{
		ItemOfLog item;
		item = new ItemOfLog(this.getContext());
		try
		{
			// Each field is copied through its setter onto a new item that has the same context.
			// If a setter throws, the error is printed and the partly filled copy is still
			// returned.
			item.setIcon(this.getIcon());
			item.setSendType(this.getSendType());
			item.setTo(this.getTo());
			item.setCc(this.getCc());
			item.setTel(this.getTel());
			item.setName(this.getName());		
			item.setSubject(this.getSubject());
			item.setDate(this.getDate());
			item.setMsgText(this.getMsgText());
			item.setFlag(this.getFlag());
		}
		catch(Exception e)
        {
        	e.printStackTrace();
        }
		return item;
	}
	
	
	public static JSONObject getJSONObject(Context context, ItemOfLog item)
	{	
		// Resets the item's context before reading it. Each key written below is one that
		// setJSONObject reads back, so the object round-trips. If a put throws, the object is
		// returned with only the keys written before it.
		item.setContext(context);
		JSONObject jsonObj;
		jsonObj = new JSONObject();
		try
		{
			jsonObj.put("icon", item.getIcon());
			jsonObj.put("send_type", item.getSendType());
			jsonObj.put("to", item.getTo());
			jsonObj.put("cc", item.getCc());
			jsonObj.put("tel", item.getTel());
			jsonObj.put("name", item.getName());
			jsonObj.put("subject", item.getSubject());
			jsonObj.put("date", item.getDate());		
			jsonObj.put("msg_text", item.getMsgText());
			jsonObj.put("flag", item.getFlag());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	@Override
	public void setJSONObject(JSONObject obj)
	{		
		new ItemOfLog(this.getContext());
				
		// Each key is read in its own try, so a missing or wrong-typed key leaves only that field
		// unchanged while the rest still load.
		try {setIcon(obj.getInt("icon"));} 
		catch (JSONException e) {e.printStackTrace();}

		try {setSendType(obj.getInt("send_type"));} 
		catch (JSONException e) {e.printStackTrace();}

		try {setTo(obj.getString("to"));} 
		catch (JSONException e) {e.printStackTrace();}
		
		try {setCc(obj.getString("cc"));} 
		catch (JSONException e) {e.printStackTrace();}
		
		try {setTel(obj.getString("tel"));}
		catch (JSONException e) {e.printStackTrace();}
		
		try {setName(obj.getString("name"));} 
		catch (JSONException e) {e.printStackTrace();}
		
		try {setSubject(obj.getString("subject"));}
		catch (JSONException e) {e.printStackTrace();}

		try {setDate(obj.getLong("date"));}
		catch (JSONException e) {e.printStackTrace();}
		
		try {setMsgText(obj.getString("msg_text"));}
		catch (JSONException e) {e.printStackTrace();}
		
		try {setFlag(obj.getInt("flag"));}
		catch (JSONException e) {e.printStackTrace();}
	}
	
	public String getMsgText() { return msg_text;}
	public void setMsgText(String st){ this.msg_text = (st != null)?st:"";}
	
	/**
	 * The first display line reuses the stored header text, and the second line is the message
	 * text.
	 */
	@Override
	public String getText1(){return this.getHeaderText();}
	
	@Override
	public String getText2(){return this.msg_text;}
	

	public static List jsonArray2List(JSONArray jsonArray, Context context)
	{
		mContext = context;
		List<ItemOfLog> itemList;
		itemList = new ArrayList<ItemOfLog>();	
		
		// An entry that is not a JSON object makes getJSONObject throw and is skipped, so the list
		// can be shorter than the array. Every kept item is built on the given context.
		for (int i = 0; i < jsonArray.length(); i++)
		{
			ItemOfLog item = new ItemOfLog(context);
			try {

				JSONObject jsonObj = jsonArray.getJSONObject(i);
				item.setJSONObject(jsonObj);
				itemList.add(item);
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return itemList;
	}
	
	/**
	 * insertItemToJSONArray
	 * @param ItemOfLog item
	 * @param int index
	 * @param JSONArray jsonArray
	 * @return JSONArray
	 */ 
	public static JSONArray insertItemToJSONArray(ItemOfLog item, int index, JSONArray jsonArray, Context context)
	{
		mContext = context;
		JSONArray mArray;
		mArray = new JSONArray();
		
		try 
		{
			JSONObject jsonObj = getJSONObject(context, item);
			// Worked example with [A,B,C]: an index of 3 or more appends the item to the passed
			// array itself and returns that same array as [A,B,C,item]. An index of 1 returns a
			// new array [A,item,B,C], because the item is put just before the element at the
			// index. A negative index matches no position, so the result is a copy without the
			// item.
			if(index >= jsonArray.length()) 
			{
				mArray = jsonArray;
				mArray.put(jsonObj);
			}
			else
			{
				for(int i=0; i<jsonArray.length(); i++)
				{
					if(i == index) mArray.put(jsonObj);
					mArray.put(jsonArray.get(i));
				}
			}
		} catch (JSONException e) {e.printStackTrace();}

		return mArray;
	}
}
