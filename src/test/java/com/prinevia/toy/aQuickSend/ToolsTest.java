/*
 * Tests the static helpers in Tools directly: removing or moving one position in a List or
 * JSONArray, parsing text into a list, counting a string's bytes, and loading and saving JSON
 * under a key. Out-of-range cases check that the input instance comes back unchanged.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void removeItemAndRemoveJSONArrayItemDropOnePosition() throws Exception {
		List list = Arrays.asList("a", "b", "c");
		assertEquals(Arrays.asList("a", "c"), Tools.removeItem(list, 1));
		// Index 3 is one past the end of a three-item list and gives an equal list; index 4 gives
		// back the same instance.
		assertEquals(list, Tools.removeItem(list, 3));
		assertSame(list, Tools.removeItem(list, 4));
		JSONArray array = new JSONArray("[\"a\",\"b\",\"c\"]");
		assertEquals("[\"a\",\"c\"]", Tools.removeJSONArrayItem(array, 1).toString());
		// A negative index returns the array itself.
		assertSame(array, Tools.removeJSONArrayItem(array, -1));
	}

	@Test
	public void moveGoesAfterTheTargetForwardAndBeforeItBack() throws Exception {
		List list = Arrays.asList("a", "b", "c", "d");
		// Moving forward puts the item after the target: b from 1 to 3 gives a, c, d, b; moving
		// back puts it before: d from 3 to 1 gives a, d, b, c.
		assertEquals(Arrays.asList("a", "c", "d", "b"), Tools.moveItem(list, 1, 3));
		assertEquals(Arrays.asList("a", "d", "b", "c"), Tools.moveItem(list, 3, 1));
		// Equal positions, a negative source or a target past the end return the input unchanged.
		assertSame(list, Tools.moveItem(list, 2, 2));
		assertSame(list, Tools.moveItem(list, -1, 2));
		JSONArray array = new JSONArray("[\"a\",\"b\",\"c\",\"d\"]");
		assertEquals("[\"a\",\"c\",\"d\",\"b\"]", Tools.moveJSONArrayItem(array, 1, 3).toString());
		assertEquals("[\"a\",\"d\",\"b\",\"c\"]", Tools.moveJSONArrayItem(array, 3, 1).toString());
		assertSame(array, Tools.moveJSONArrayItem(array, 2, 2));
		assertSame(array, Tools.moveJSONArrayItem(array, 1, 5));
	}

	@Test
	public void json2ListGivesAnEmptyListForTextThatIsNotJson() {
		Tools.loadJSON(context, "sendto");
		// Text that is not JSON gives an empty list rather than an exception.
		assertTrue(Tools.json2List("not json").isEmpty());
	}

	@Test
	public void getBytesCountsSjisInJapaneseWithAMinimumAndPadding() {
		Locale locale = Locale.getDefault();
		try {
			// Under the default locale, null counts as 4, "ab" as 6 and "abcde" as 7.
			assertEquals(4, Tools.getBytes(null));
			assertEquals(6, Tools.getBytes("ab"));
			assertEquals(7, Tools.getBytes("abcde"));
			// The Japanese locale is set only for the three-character case, which is expected to
			// count as 8.
			Locale.setDefault(Locale.JAPAN);
			assertEquals(8, Tools.getBytes("\u3042\u3044\u3046"));
		} finally {
			// Restored in finally so a failing assertion cannot leave the Japanese locale for
			// later tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void loadGivesEachKeysDefaultUntilSaveStoresAValue() throws Exception {
		// Each of the three keys falls back to its own default string resource until something is
		// saved; any other key gives empty text.
		assertEquals(string(R.string.default0), Tools.loadJSON(context, "sendto"));
		assertEquals(string(R.string.default1), Tools.loadJSON(context, "msg"));
		assertEquals(string(R.string.default2), Tools.loadJSON(context, "log"));
		assertEquals("", Tools.loadJSON(context, "other"));
		Tools.saveJSON(context, "msg", new JSONArray("[{\"flag\":1}]"));
		// saveJSON stores the array's text form, which loadJSON returns unchanged.
		assertEquals("[{\"flag\":1}]", Tools.loadJSON(context, "msg"));
	}
}
