/*
 * Covers the screens the editor tests leave out: the button bar swap in DetectableSoftKeyLayout
 * when its height changes, the terms-of-use page and its choice by locale, the number picker
 * activity, and SendtoFragment. The only state changed outside the activities is the default
 * locale, saved when each test instance is made and put back after each test.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.NumberPicker;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The soft-keyboard swap, the terms of use, the number picker and the recipient fragment. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void softKeyboardSwapsTheButtonBars() {
		MessageActivity editor = new MainScreen().tap(R.id.list1, 0, MessageActivity.class);
		DetectableSoftKeyLayout layout = (DetectableSoftKeyLayout) editor.findViewById(R.id.outside);
		// The first layout at full height gives a height to compare with; dropping to 400 is read
		// as the soft keyboard opening.
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 400);
		// With the keyboard up the inner bar shows and the bottom bar hides; growing back to 800
		// reverses both.
		assertTrue(shown(editor, R.id.inner_bottom_layout));
		assertFalse(shown(editor, R.id.bottom_layout));
		layout.layout(0, 0, 480, 800);
		assertFalse(shown(editor, R.id.inner_bottom_layout));
		assertTrue(shown(editor, R.id.bottom_layout));
	}

	@Test
	public void termsOfUseOpenFromTheMenuInTheUsersLanguageAndClose() {
		MainScreen main = new MainScreen();
		// Menu item 0 starts TermsOfUseActivity, which open checks and builds from the queued
		// intent.
		shadowOf(main.activity).clickMenuItem(0);
		TermsOfUseActivity terms = main.open(TermsOfUseActivity.class);
		assertEquals("file:///android_asset/term_of_use.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		terms.findViewById(R.id.button_close).performClick();
		// The close button finishes the activity.
		assertTrue(terms.isFinishing());

		// The default locale picks the asset, so under Japanese the _ja page loads; restoreLocale
		// undoes this after the test.
		Locale.setDefault(Locale.JAPAN);
		terms = Robolectric.setupActivity(TermsOfUseActivity.class);
		assertEquals("file:///android_asset/term_of_use_ja.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void numberPickerOpensWithItsLayout() {
		NumberPickerDialogActivity activity = Robolectric.setupActivity(NumberPickerDialogActivity.class);
		// The picker must be the first child of the content view.
		assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof NumberPicker);
	}

	@Test
	public void sendtoFragmentShowsItsLayoutAndToastsItsId() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		SendtoFragment fragment = SendtoFragment.newInstance(3);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// The commit is queued on the main looper, so it is idled before the fragment's view and
		// toast are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(fragment.getView().findViewById(R.id.outside) instanceof DetectableSoftKeyLayout);
		// The toast carries the id given to newInstance.
		assertEquals("> Fragment id=3", ShadowToast.getTextOfLatestToast());
	}
}
