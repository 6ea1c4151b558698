package com.prinevia.toy.aQuickSend;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, where Robolectric is its host: starts MainActivity with what the app has
 * stored, prints each list's rows and writes a screenshot to target/main.png. Run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		String[] names = {"sendto", "msg", "log"};
		List[] lists = {MainActivity.mList0, MainActivity.mList1, MainActivity.mList2};
		for (int i = 0; i < lists.length; i++) {
			System.out.println(names[i] + ":");
			for (Object row : lists[i]) {
				ItemOfRow item = (ItemOfRow) row;
				System.out.println("  [flag " + item.getFlag() + "] " + item.getText1() + " | " + item.getText2() + " | " + item.getText3());
			}
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main.png");
	}
}
