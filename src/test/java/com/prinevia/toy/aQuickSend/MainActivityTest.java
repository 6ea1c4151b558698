package com.prinevia.toy.aQuickSend;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsThreeListsEachWithItsNewRow() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		for (int id : new int[] {R.id.list0, R.id.list1, R.id.list2}) {
			ListView list = (ListView) activity.findViewById(id);
			assertEquals(1, list.getCount());
			assertEquals(0, ((ItemOfRow) list.getItemAtPosition(0)).getFlag());
		}
		assertEquals(ItemOfSendto.class, MainActivity.mList0.get(0).getClass());
		assertEquals(ItemOfMsg.class, MainActivity.mList1.get(0).getClass());
		assertEquals(ItemOfSendtoAndMsg.class, MainActivity.mList2.get(0).getClass());
	}
}
