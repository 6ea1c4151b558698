/*
 * Models a message made of a first text, a second text, an option type and an option text, and
 * converts it to and from a JSONObject under fixed keys. The option type drives most of the
 * output: it picks the icon, whether the second text is shown, which label and sample are read
 * from string resources, and how getAllMsg joins the parts. Those resource lookups go through the
 * static mContext. The constructor, jsonArray2List or insertItemToJSONArray must therefore have
 * set a non-null context before getText3 or getSampleText is called.
 */
package com.prinevia.toy.aQuickSend;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOfMsg extends ItemOfSendto
{
	private static final String TAG = Tools.getTag();
	private static final boolean DEBUG = false;
	
	/**
	 * This is static and separate from ItemOfRow's context. The constructor, jsonArray2List and
	 * insertItemToJSONArray set it, so getText3 and getSampleText read the last context given.
	 */
	private static Context mContext = null;
	
	private String msg1;
	private String msg2;
	/**
	 * Type 0 uses msg1 alone. Types 1, 2 and 3 each have their own label, sample and icon, and
	 * they combine msg1 with msg2. Any other value gives empty labels and icon 0.
	 */
	private int option_type;
	private String option_text;
	/**
	 * Separator placed between msg1 and msg2 in the second display line.
	 */
	private static String DERIM = " ... ";

	/**
	 * Constructor
	 * @param Context
	 */
	public ItemOfMsg(Context context) 
	{
		super(context);
		mContext = context;
		this.msg1 = "";
		this.msg2 = "";
		this.option_type = 0;
		this.option_text = "";
	}
	
	
	/**
	 * Clone
	 */
	@Override
	public ItemOfMsg clone()
	{
		ItemOfMsg item;
		item = new ItemOfMsg(this.getContext());
		try
		{
			// setIcon receives the icon that getIcon derives from option_type, because getIcon is
			// overridden below. If a setter throws, the partial copy is still returned.
			item.setIcon(this.getIcon());
			item.setDate(this.getDate());
			item.setFlag(this.getFlag());
			item.setMsg1(this.getMsg1());
			item.setOptionType(this.getOptionType());
			item.setOptionText(this.getOptionText());
			item.setMsg2(this.getMsg2());
		}
		catch(Exception e)
        {
        	e.printStackTrace();
        }
		return item;
	}
	

	public static JSONObject getJSONObject(Context context, ItemOfMsg item)
	{
		// The icon written is derived from option_type, not a stored value. option_text goes
		// through getOptionText, so a null is saved as "". These keys match the ones setJSONObject
		// reads.
		item.setContext(context);
		JSONObject jsonObj;
		jsonObj = new JSONObject();
		try
		{
			jsonObj.put("icon", item.getIcon());
			jsonObj.put("msg1", item.getMsg1());
			jsonObj.put("msg2", item.getMsg2());
			jsonObj.put("option_type", item.getOptionType());
			jsonObj.put("option_text", item.getOptionText());
			jsonObj.put("date", item.getDate());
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
		// Each key is read on its own, so a missing or wrong-typed key keeps that field's prior
		// value while the others still load. For a new item, the prior values are "" for the texts
		// and 0 for the option type.
		try 
		{
			setIcon(obj.getInt("icon"));
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	
		try 
		{
			setDate(obj.getLong("date"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			setMsg1(obj.getString("msg1"));
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		try
		{
			setMsg2(obj.getString("msg2"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			setOptionText(obj.getString("option_text"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			setOptionType(obj.getInt("option_type"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			setDate(obj.getLong("date"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			setFlag(obj.getInt("flag"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public String getText1()
	{
		// Clears the stored first line and returns "", so this row shows no first line.
		super.setText1("");
		return "";
	}
	
	//* 第 2 隻顯示文字
	@Override
	public String getText2()
	{
		String st;		
		// Type 0 shows msg1 alone. Any other type joins msg1 and msg2 with DERIM, so "Wait" and
		// "min" give "Wait ... min". option_text does not appear in this line.
		if(getOptionType() == 0)
			st = this.getMsg1();
		else
			st = this.getMsg1() + DERIM + this.getMsg2();
		return st;
	}
	
	//* 第 3 隻顯示文字
	@Override
	public String getText3()
	{
		// Types 0 to 3 read their label from resources through the static mContext, and the result
		// is also stored with setText3. Any other type stores and returns "". If mContext is null,
		// the lookup for types 0 to 3 throws.
		int type = getOptionType();
		String st = "";
		if(type == 0)			st = mContext.getString(R.string.st_op_type_0);
		else if(type == 1)		st = mContext.getString(R.string.st_op_type_1);			
		else if(type == 2)		st = mContext.getString(R.string.st_op_type_2);			
		else if(type == 3)		st = mContext.getString(R.string.st_op_type_3);			
		this.setText3(st);
		return st;
	}

	public String getSampleText()
	{
		// Uses the same type mapping as getText3 but reads the sample strings and stores nothing.
		int type = getOptionType();
		String st = "";
		if(type == 0)			st = mContext.getString(R.string.st_op_type_0_sample);
		else if(type == 1)		st = mContext.getString(R.string.st_op_type_1_sample);			
		else if(type == 2)		st = mContext.getString(R.string.st_op_type_2_sample);			
		else if(type == 3)		st = mContext.getString(R.string.st_op_type_3_sample);
		return st;
	}
	
	public String getMsg1() {return msg1;}
	public void setMsg1(String msg1) 
	{
		// Null becomes "", so getText2 and getAllMsg never concatenate the word null.
		this.msg1 = (msg1 != null)?msg1:"";
	}

	public String getMsg2() {return msg2;}
	public void setMsg2(String msg2) 
	{
		this.msg2 = (msg2 != null)?msg2:"";
	}
	

	@Override
	public int getIcon()
	{
		// The icon depends only on option_type. Types 0 to 3 map to the four drawables and
		// anything else returns 0, whatever value setIcon stored.
		if(this.option_type == 0) 			return R.drawable.icon_text;
		if(this.option_type == 1) 			return R.drawable.icon_number;
		else if(this.option_type == 2) return R.drawable.icon_clock;
		else if(this.option_type == 3) return R.drawable.icon_calendar;
		return 0;
	}
	
	@Override
	public int getMsgIcon()
	{
		// Uses the same mapping as getIcon.
		if(this.option_type == 0) 			return R.drawable.icon_text;
		else if(this.option_type == 1) 	return R.drawable.icon_number;
		else if(this.option_type == 2) 	return R.drawable.icon_clock;
		else if(this.option_type == 3) 	return R.drawable.icon_calendar;
		return 0;
	}

	public int getOptionType() {return this.option_type;}
	public void setOptionType(int option_type) { this.option_type = option_type; }
	
	/**
	 * Stores null as it is; getOptionText is what turns null into "".
	 */
	public void setOptionText(String st) {this.option_text = st;}
	public String getOptionText() 
	{
		return (this.option_text != null)?this.option_text:""; 
	}
	
	
	public String getAllMsg()
	{
		// Type 0 gives msg1 alone. Other types join msg1, option_text and msg2 with no separator,
		// so "A", "5" and "B" give "A5B".
		return (this.getOptionType() == 0)?
				//* text
				this.getMsg1():
				//* 數值、時間、日期
				this.getMsg1() + this.getOptionText() + this.getMsg2();
	}
	
	
	
	public static List jsonArray2List(JSONArray jsonArray, Context context)
	{
		mContext = context;
		List<ItemOfMsg> itemList;
		itemList = new ArrayList<ItemOfMsg>();	
		
		// Entries that are not JSON objects are skipped, so the list can be shorter than the
		// array. Each new item also resets the static mContext to the given context.
		for (int i = 0; i < jsonArray.length(); i++)
		{
			ItemOfMsg item = new ItemOfMsg(context);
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
	 * @param ItemOfMsg item
	 * @param int index
	 * @param JSONArray jsonArray
	 * @return JSONArray
	 */ 
	public static JSONArray insertItemToJSONArray(ItemOfMsg item, int index, JSONArray jsonArray, Context context)
	{
		mContext = context;
		JSONArray mArray;
		mArray = new JSONArray();
		
		try 
		{
			JSONObject jsonObj = getJSONObject(context, item);
			// With [A,B,C]: an index of 3 or more appends the item to the passed array and returns
			// that array as [A,B,C,item]. An index of 1 returns a new array [A,item,B,C]. A
			// negative index returns a copy without the item. If reading an element throws, the
			// array built so far is returned.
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
