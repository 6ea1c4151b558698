package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
 * tapped row. A long press on a saved row sends it after a check in EditViewActivity and logs it.
 * The editors work on the static lists and arrays here.
 */
public class MainActivity extends Activity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String KEY_SENDTO = "sendto";
	private static final String KEY_MSG = "msg";
	private static final String KEY_LOG = "log";
	private static final int EDIT_REQUEST_CODE = 1;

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
		jsonArray0 = load(KEY_SENDTO);
		if (needsNewRow(jsonArray0)) {
			jsonArray0 = ItemOfSendto.insertItemToJSONArray(newRow(new ItemOfSendto(this)),
					jsonArray0.length(), jsonArray0, this);
			Tools.saveJSON(this, KEY_SENDTO, jsonArray0);
		}
		mList0 = ItemOfSendto.jsonArray2List(jsonArray0, this);

		jsonArray1 = load(KEY_MSG);
		if (needsNewRow(jsonArray1)) {
			jsonArray1 = ItemOfMsg.insertItemToJSONArray(newRow(new ItemOfMsg(this)),
					jsonArray1.length(), jsonArray1, this);
			Tools.saveJSON(this, KEY_MSG, jsonArray1);
		}
		mList1 = ItemOfMsg.jsonArray2List(jsonArray1, this);

		jsonArray2 = load(KEY_LOG);
		if (needsNewRow(jsonArray2)) {
			jsonArray2 = ItemOfSendtoAndMsg.insertItemToJSONArray(newRow(new ItemOfSendtoAndMsg(this)),
					jsonArray2.length(), jsonArray2, this);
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

	// Each list ends with the "New" row, flag 0. An entry without a flag reads as 1, as its item
	// does.
	private static boolean needsNewRow(JSONArray array) {
		JSONObject last = array.optJSONObject(array.length() - 1);
		return last == null || last.optInt("flag", 1) != 0;
	}

	private static <T extends ItemOfRow> T newRow(T item) {
		item.setFlag(0);
		return item;
	}

	private void show(int id, List list) {
		ListView listView = (ListView) findViewById(id);
		listView.setAdapter(new MyListAdapter(this, R.layout.list_row, list));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		Class editor = (parent.getId() == R.id.list0) ? SendtoActivity.class
				: (parent.getId() == R.id.list1) ? MessageActivity.class
				: (item instanceof ItemOfLog) ? EditViewActivity.class
				: SendtoAndMsgActivity.class;
		startActivity(new Intent(this, editor).putExtra("index", position).putExtra("flag", 1));
	}

	/**
	 * Hands a saved row to EditViewActivity (flag 2), which gives the checked message back.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ItemOfSendto item = (ItemOfSendto) parent.getItemAtPosition(position);
		if (item.getFlag() == 0) {
			return false;
		}
		String msgText = (item instanceof ItemOfMsg) ? ((ItemOfMsg) item).getAllMsg()
				: (item instanceof ItemOfLog) ? ((ItemOfLog) item).getMsgText() : "";
		Intent intent = new Intent(this, EditViewActivity.class).putExtra("flag", 2)
				.putExtra("icon", item.getIcon()).putExtra("send_type", item.getSendType())
				.putExtra("to", item.getTo()).putExtra("cc", item.getCc()).putExtra("tel", item.getTel())
				.putExtra("name", item.getName()).putExtra("subject", item.getSubject())
				.putExtra("msg_text", msgText);
		startActivityForResult(intent, EDIT_REQUEST_CODE);
		return true;
	}

	/**
	 * Sends the checked message by mail, SMS or share and puts it at the top of the log.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != EDIT_REQUEST_CODE || resultCode != RESULT_OK) {
			return;
		}
		ItemOfLog log = new ItemOfLog(this);
		log.setIcon(data.getIntExtra("icon", 0));
		log.setSendType(data.getIntExtra("send_type", 0));
		log.setTo(data.getStringExtra("to"));
		log.setCc(data.getStringExtra("cc"));
		log.setTel(data.getStringExtra("tel"));
		log.setName(data.getStringExtra("name"));
		log.setSubject(data.getStringExtra("subject"));
		log.setMsgText(data.getStringExtra("msg_text"));
		log.setDateCurrentTime();

		Intent send;
		if (log.getSendType() == 0) {
			send = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + log.getTo()))
					.putExtra(Intent.EXTRA_SUBJECT, log.getSubject())
					.putExtra(Intent.EXTRA_TEXT, log.getMsgText());
		} else if (log.getSendType() == 1) {
			send = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + log.getTel()))
					.putExtra("sms_body", log.getMsgText());
		} else {
			send = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, log.getMsgText());
		}
		startActivity(send);

		jsonArray2 = ItemOfLog.insertItemToJSONArray(log, 0, jsonArray2, this);
		Tools.saveJSON(this, KEY_LOG, jsonArray2);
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
