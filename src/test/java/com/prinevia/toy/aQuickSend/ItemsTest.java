/*
 * Unit tests of the item classes on their own. They cover splitting names out of addresses and
 * numbers, the row texts and fallbacks for each send type, and icons and labels by type. They also
 * cover joining message parts by option type, JSON round trips through clone and setJSONObject,
 * and list building and insertion on a JSONArray. Each test builds its items from the application
 * context.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * SEND_ICONS and SEND_LABELS are indexed by send type 0 to 2; MSG_ICONS, MSG_LABELS and
	 * SAMPLES are indexed by option type 0 to 3.
	 */
	private static final int[] SEND_ICONS = {R.drawable.icon_mail, R.drawable.icon_sms, R.drawable.icon_share};
	private static final int[] MSG_ICONS = {R.drawable.icon_text, R.drawable.icon_number, R.drawable.icon_clock, R.drawable.icon_calendar};
	private static final int[] SEND_LABELS = {R.string.st_sendtype_0, R.string.st_sendtype_1, R.string.st_sendtype_2};
	private static final int[] MSG_LABELS = {R.string.st_op_type_0, R.string.st_op_type_1, R.string.st_op_type_2, R.string.st_op_type_3};
	private static final int[] SAMPLES = {R.string.st_op_type_0_sample, R.string.st_op_type_1_sample,
			R.string.st_op_type_2_sample, R.string.st_op_type_3_sample};

	/** The classes read their labels through the context that their jsonArray2List sets. */
	@Before
	public void setContexts() {
		// With an empty array each call builds an empty list, so the only lasting effect is the
		// static context it sets.
		ItemOfSendto.jsonArray2List(new JSONArray(), context);
		ItemOfMsg.jsonArray2List(new JSONArray(), context);
		ItemOfSendtoAndMsg.jsonArray2List(new JSONArray(), context);
	}

	@Test
	public void sendtoParsesNamesOutOfAddressesAndNumbers() {
		ItemOfSendto item = new ItemOfSendto(context);
		item.setTo("Ann Lee <ann@example.com>");
		assertEquals("Ann Lee", item.getName());
		assertEquals("ann@example.com", item.getTo());
		// Leading, inner and trailing spaces are all removed, the full-width space U+3000 too,
		// which gives "09012345678".
		item.setTel(" 090 1234\u30005678 ");
		assertEquals("09012345678", item.getTel());
		// Inside angle brackets the number keeps its inner space, "090 1234", while the bare
		// number above lost every space.
		item.setTel("Box <090 1234>");
		assertEquals("Box", item.getName());
		assertEquals("090 1234", item.getTel());
	}

	@Test
	public void sendtoTextsByTypeWithTheirFallbacks() {
		ItemOfSendto item = new ItemOfSendto(context);
		assertEquals("(No Subject)", item.getText1());
		assertEquals("(No Address)", item.getText2());
		assertEquals("(No Address)", item.getHeaderText());
		item.setTo("Ann <a@b.jp>");
		item.setSubject("Hi");
		assertEquals("Hi", item.getText1());
		// text2 drops the space before '<', and the header joins the subject and text2 with " / ".
		assertEquals("Ann<a@b.jp>", item.getText2());
		assertEquals("Hi / Ann<a@b.jp>", item.getHeaderText());

		item = new ItemOfSendto(context);
		// Send type 1 reads the name and the number in place of the subject and the address.
		item.setSendType(1);
		assertEquals("(No Name)", item.getText1());
		assertEquals("(No Number)", item.getText2());
		assertEquals("(No Number)", item.getHeaderText());
		item.setName("Bob");
		item.setTel("0901");
		assertEquals("Bob", item.getText1());
		assertEquals("0901", item.getText2());
		assertEquals("Bob<0901>", item.getHeaderText());

		item.setSendType(2);
		assertEquals(string(R.string.st_sendtype_2), item.getText1());
		assertEquals("(Twitter, Facebook, etc...)", item.getText2());
		assertEquals(string(R.string.st_sendtype_2), item.getHeaderText());
	}

	@Test
	public void iconsAndLabelsFollowTheTypesWhateverSetIconWasGiven() {
		ItemOfSendto sendto = new ItemOfSendto(context);
		ItemOfSendtoAndMsg entry = new ItemOfSendtoAndMsg(context);
		ItemOfMsg msg = new ItemOfMsg(context);
		// setIcon(99) does not change what getIcon returns; the icon follows the send type or
		// option type set afterwards.
		sendto.setIcon(99);
		msg.setIcon(99);
		for (int type = 0; type < 3; type++) {
			sendto.setSendType(type);
			entry.setSendType(type);
			assertEquals(SEND_ICONS[type], sendto.getIcon());
			assertEquals(SEND_ICONS[type], entry.getIcon());
			assertEquals(string(SEND_LABELS[type]), sendto.getText3());
			assertEquals(string(SEND_LABELS[type]), entry.getText3());
		}
		// Send type 5 is outside 0 to 2 and gives icon 0.
		sendto.setSendType(5);
		assertEquals(0, sendto.getIcon());
		for (int type = 0; type < 4; type++) {
			msg.setOptionType(type);
			entry.setOptionType(type);
			assertEquals(MSG_ICONS[type], msg.getIcon());
			assertEquals(MSG_ICONS[type], msg.getMsgIcon());
			assertEquals(MSG_ICONS[type], entry.getMsgIcon());
			assertEquals(string(MSG_LABELS[type]), msg.getText3());
			assertEquals(string(MSG_LABELS[type]), entry.getMsgText3());
			assertEquals(string(SAMPLES[type]), msg.getSampleText());
			assertEquals(string(SAMPLES[type]), entry.getSampleText());
		}
		// Option type 4 is outside 0 to 3 and gives icon 0 and an empty label.
		msg.setOptionType(4);
		assertEquals(0, msg.getIcon());
		assertEquals("", msg.getText3());
	}

	/** As in a new process, where no list has been loaded yet. */
	@Test
	public void aNewItemReadsItsLabelsBeforeAnyListIsLoaded() throws Exception {
		// Reflection sets each class's static mContext to null.
		for (Class<?> type : new Class<?>[] {ItemOfSendto.class, ItemOfMsg.class, ItemOfSendtoAndMsg.class}) {
			Field field = type.getDeclaredField("mContext");
			field.setAccessible(true);
			field.set(null, null);
		}
		ItemOfSendto sendto = new ItemOfSendto(context);
		sendto.setSendType(2);
		// The labels still resolve with mContext null, so a new item does not depend on an earlier
		// jsonArray2List call.
		assertEquals(string(R.string.st_sendtype_2), sendto.getSendto());
		assertEquals(string(R.string.st_op_type_0), new ItemOfMsg(context).getText3());
		assertEquals(string(R.string.st_sendtype_0), new ItemOfSendtoAndMsg(context).getText3());
	}

	@Test
	public void messagesJoinTheirPartsByOptionType() {
		for (ItemOfMsg item : new ItemOfMsg[] {new ItemOfMsg(context), new ItemOfSendtoAndMsg(context)}) {
			// ItemOfSendtoAndMsg is checked alongside ItemOfMsg and must join its parts the same
			// way.
			item.setMsg1("Wait ");
			item.setOptionText("5");
			item.setMsg2(" min");
			// Option type 0 uses msg1 alone, so the option text and msg2 are left out.
			assertEquals("Wait ", item.getAllMsg());
			assertEquals("Wait ", item.getText2());
			item.setOptionType(1);
			// Option type 1 joins the parts: "Wait " + "5" + " min" gives "Wait 5 min". The row
			// text puts " ... " where the option goes, which gives "Wait  ...  min".
			assertEquals("Wait 5 min", item.getAllMsg());
			assertEquals("Wait  ...  min", item.getText2());
		}
	}

	@Test
	public void jsonKeepsEveryFieldAndAMissingKeyKeepsItsValue() throws Exception {
		ItemOfSendto sendto = new ItemOfSendto(context);
		ItemOfMsg msg = new ItemOfMsg(context);
		ItemOfSendtoAndMsg entry = new ItemOfSendtoAndMsg(context);
		ItemOfLog log = new ItemOfLog(context);
		// The recipient fields are set on the three classes that extend ItemOfSendto, and the
		// message fields next on the two ItemOfMsg classes, so every field the JSON holds has a
		// value that is not the default.
		for (ItemOfSendto item : new ItemOfSendto[] {sendto, entry, log}) {
			item.setSendType(1);
			item.setTo("a@b.jp");
			item.setCc("c@d.jp");
			item.setTel("0901");
			item.setName("Ann");
			item.setSubject("Hi");
		}
		for (ItemOfMsg item : new ItemOfMsg[] {msg, entry}) {
			item.setMsg1("m1");
			item.setMsg2("m2");
			item.setOptionType(3);
			item.setOptionText("12/24");
		}
		log.setMsgText("sent");
		for (ItemOfSendto item : new ItemOfSendto[] {sendto, msg, entry, log}) {
			item.setDate(1234L);
			item.setFlag(2);
		}

		JSONObject json = ItemOfSendto.getJSONObject(context, sendto);
		// A clone gives the same JSON text as the item it was cloned from.
		assertEquals(json.toString(), ItemOfSendto.getJSONObject(context, sendto.clone()).toString());
		ItemOfSendto sendtoBack = new ItemOfSendto(context);
		sendtoBack.setJSONObject(json);
		// Reading an empty object after the full one changes nothing, so a missing key keeps the
		// field's current value instead of resetting it.
		sendtoBack.setJSONObject(new JSONObject());
		assertEquals(json.toString(), ItemOfSendto.getJSONObject(context, sendtoBack).toString());

		json = ItemOfMsg.getJSONObject(context, msg);
		assertEquals(json.toString(), ItemOfMsg.getJSONObject(context, msg.clone()).toString());
		ItemOfMsg msgBack = new ItemOfMsg(context);
		msgBack.setJSONObject(json);
		msgBack.setJSONObject(new JSONObject());
		assertEquals(json.toString(), ItemOfMsg.getJSONObject(context, msgBack).toString());

		json = ItemOfSendtoAndMsg.getJSONObject(context, entry);
		assertEquals(json.toString(), ItemOfSendtoAndMsg.getJSONObject(context, entry.clone()).toString());
		ItemOfSendtoAndMsg entryBack = new ItemOfSendtoAndMsg(context);
		entryBack.setJSONObject(json);
		entryBack.setJSONObject(new JSONObject());
		assertEquals(json.toString(), ItemOfSendtoAndMsg.getJSONObject(context, entryBack).toString());

		json = ItemOfLog.getJSONObject(context, log);
		assertEquals(json.toString(), ItemOfLog.getJSONObject(context, log.clone()).toString());
		ItemOfLog logBack = new ItemOfLog(context);
		logBack.setJSONObject(json);
		// The flag is read back from the JSON, here 2.
		assertEquals(2, logBack.getFlag());
		logBack.setJSONObject(new JSONObject());
		assertEquals(json.toString(), ItemOfLog.getJSONObject(context, logBack).toString());
	}

	@Test
	public void listsSkipEntriesThatAreNotObjects() throws Exception {
		// The number 1 is not an object and is skipped; only the object becomes an item.
		JSONArray array = new JSONArray("[1, {\"flag\":2}]");
		assertEquals(1, ItemOfSendto.jsonArray2List(array, context).size());
		assertEquals(1, ItemOfMsg.jsonArray2List(array, context).size());
		assertEquals(1, ItemOfSendtoAndMsg.jsonArray2List(array, context).size());
		assertEquals(1, ItemOfLog.jsonArray2List(array, context).size());
	}

	@Test
	public void insertPutsTheItemBeforeTheIndexOrAppendsToTheSameArray() throws Exception {
		JSONArray array = new JSONArray("[\"a\",\"b\"]");
		ItemOfSendto item = new ItemOfSendto(context);
		item.setName("new");
		// Inserting at 1 returns an array with the item between "a" and "b", while the array
		// passed in keeps its two entries.
		JSONArray inside = ItemOfSendto.insertItemToJSONArray(item, 1, array, context);
		assertEquals("a", inside.get(0));
		assertEquals("new", inside.getJSONObject(1).getString("name"));
		assertEquals("b", inside.get(2));
		assertEquals(2, array.length());
		// An index equal to the length appends to the array passed in and returns that same array.
		assertSame(array, ItemOfSendto.insertItemToJSONArray(item, 2, array, context));
		assertEquals("new", array.getJSONObject(2).getString("name"));
	}
}
