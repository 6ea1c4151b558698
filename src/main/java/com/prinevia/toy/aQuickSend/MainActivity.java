package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen. It lists the recipients ("sendto"), the messages ("msg") and the
 * recipient-plus-message entries and sent-message log entries ("log"), and opens the editor of a
 * tapped row. The editors work on the static lists and arrays here.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String KEY_SENDTO = "sendto";
	private static final String KEY_MSG = "msg";
	private static final String KEY_LOG = "log";

	public static List mList0, mList1, mList2;
	public static JSONArray jsonArray0, jsonArray1, jsonArray2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	/**
	 * The editors change the items in place and a delete replaces the editor's own copy of the
	 * array, so all three are loaded again whenever this screen shows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// ItemOfSendto's list comes first: it sets the context that ItemOfLog's rows read.
		jsonArray0 = load(KEY_SENDTO);
		if (needsNewRow(jsonArray0)) {
			jsonArray0 = ItemOfSendto.insertItemToJSONArray(newRow(new ItemOfSendto(this)), jsonArray0.length(), jsonArray0, this);
			Tools.saveJSON(this, KEY_SENDTO, jsonArray0);
		}
		mList0 = ItemOfSendto.jsonArray2List(jsonArray0, this);

		jsonArray1 = load(KEY_MSG);
		if (needsNewRow(jsonArray1)) {
			jsonArray1 = ItemOfMsg.insertItemToJSONArray((ItemOfMsg) newRow(new ItemOfMsg(this)), jsonArray1.length(), jsonArray1, this);
			Tools.saveJSON(this, KEY_MSG, jsonArray1);
		}
		mList1 = ItemOfMsg.jsonArray2List(jsonArray1, this);

		jsonArray2 = load(KEY_LOG);
		if (needsNewRow(jsonArray2)) {
			jsonArray2 = ItemOfSendtoAndMsg.insertItemToJSONArray((ItemOfSendtoAndMsg) newRow(new ItemOfSendtoAndMsg(this)), jsonArray2.length(), jsonArray2, this);
			Tools.saveJSON(this, KEY_LOG, jsonArray2);
		}
		// An entry with a message body is a sent-message log entry; any other one is a
		// recipient-plus-message entry.
		mList2 = new ArrayList();
		for (int i = 0; i < jsonArray2.length(); i++) {
			JSONArray one = new JSONArray().put(jsonArray2.opt(i));
			JSONObject obj = jsonArray2.optJSONObject(i);
			mList2.addAll((obj != null && obj.has("msg_text")) ? ItemOfLog.jsonArray2List(one, this)
					: ItemOfSendtoAndMsg.jsonArray2List(one, this));
		}

		show(R.id.list0, mList0);
		show(R.id.list1, mList1);
		show(R.id.list2, mList2);
	}

	private JSONArray load(String key) {
		try {
			return new JSONArray(Tools.loadJSON(this, key));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	// Each list ends with the "New" row, flag 0. An entry without a flag reads as 1, as its item does.
	private static boolean needsNewRow(JSONArray array) {
		JSONObject last = array.optJSONObject(array.length() - 1);
		return last == null || last.optInt("flag", 1) != 0;
	}

	private static ItemOfSendto newRow(ItemOfSendto item) {
		item.setFlag(0);
		return item;
	}

	private void show(int id, List list) {
		ListView listView = (ListView) findViewById(id);
		listView.setAdapter(new MyListAdapter(this, R.layout.list_row, list));
		listView.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		Class editor = (parent.getId() == R.id.list0) ? SendtoActivity.class
				: (parent.getId() == R.id.list1) ? MessageActivity.class
				: (item instanceof ItemOfLog) ? EditViewActivity.class
				: SendtoAndMsgActivity.class;
		startActivity(new Intent(this, editor).putExtra("index", position).putExtra("flag", 1));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Terms of use");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, TermsOfUseActivity.class));
		return true;
	}
}
