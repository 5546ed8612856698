/*
 * Robolectric tests drive SettingsActivity through its views and dialogs and check the effect on
 * the shared preferences file "save", on the views and on started intents. Each test builds a
 * fresh activity with launch, and a second launch stands for a restart that must read back what
 * the first stored. The helpers idle the main looper so posted work runs, fetch the newest alert
 * dialog, send a single touch-down and read a ColorDrawable background colour.
 */
package com.xyz.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * This is the same preferences file the activity writes to, so tests can read what a click
	 * stored or preset a value before launching. The first-launch test relies on it starting empty
	 * in each test.
	 */
	private final SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE);

	private SettingsActivity launch() {
		// setup() carries the activity through create, start and resume, so its views exist and
		// listeners are attached before the test clicks.
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void touch(View view, float x, float y) {
		// Only a down event is sent. ColorWheelView picks on down alone, so no move or up is
		// needed.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static int background(View view) {
		// Throws ClassCastException if the background is not a plain ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void firstLaunchShowsTheSettingsScreen() {
		SettingsActivity activity = launch();
		assertEquals("Settings", activity.getTitle().toString());
		assertEquals("Font size: 16", ((TextView) activity.findViewById(R.id.textview20)).getText().toString());
		assertTrue(((Switch) activity.findViewById(R.id.switch3)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.defaulty)).isChecked());
		Button theme = activity.findViewById(R.id.theme);
		assertEquals(Color.parseColor("#353535"), background(theme));
		assertEquals(Color.WHITE, theme.getCurrentTextColor());
	}

	@Test
	public void switchesStoreAndRestore() {
		SettingsActivity activity = launch();
		activity.findViewById(R.id.switch2).performClick();
		assertEquals("1", save.getString("openSavesonLaunch", null));
		activity.findViewById(R.id.switch3).performClick();
		assertEquals("0", save.getString("wrap", null));

		activity = launch();
		Switch switch2 = activity.findViewById(R.id.switch2);
		assertTrue(switch2.isChecked());
		assertFalse(((Switch) activity.findViewById(R.id.switch3)).isChecked());
		switch2.performClick();
		assertEquals("0", save.getString("openSavesonLaunch", null));
	}

	@Test
	public void themeDialogPicksStoresAndCancels() {
		SettingsActivity activity = launch();
		Button theme = activity.findViewById(R.id.theme);
		theme.performClick();
		idle();
		AlertDialog dialog = latestDialog();
		ColorWheelView wheel = dialog.findViewById(R.id.colorWheel);
		View color2 = dialog.findViewById(R.id.color2);
		assertEquals(Color.parseColor("#353535"), background(dialog.findViewById(R.id.color1)));
		// Touching the right edge at mid-height gives dx = half the width and dy = 0. That means
		// hue 0 and saturation 1, which at brightness 1 is pure red.
		touch(wheel, wheel.getWidth(), wheel.getHeight() / 2f);
		assertEquals(Color.RED, background(color2));
		((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(50);
		// The expectation rests on progress 50 setting the wheel's brightness to 0.5, with the hue
		// and saturation kept from the touch.
		int halfRed = Color.HSVToColor(new float[] {0, 1, 0.5f});
		assertEquals(halfRed, background(color2));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Masking drops the alpha byte, so the stored string is # followed by six hex digits of
		// the RGB.
		assertEquals(String.format("#%06X", halfRed & 0xFFFFFF), save.getString("color", null));
		assertEquals(halfRed, background(theme));
		assertEquals(Color.WHITE, theme.getCurrentTextColor());

		theme.performClick();
		idle();
		dialog = latestDialog();
		wheel = dialog.findViewById(R.id.colorWheel);
		// The centre touch picks white in the dialog. The neutral button must still leave both the
		// stored colour and the button at the earlier half red.
		touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(String.format("#%06X", halfRed & 0xFFFFFF), save.getString("color", null));
		assertEquals(halfRed, background(theme));

		// A fresh launch reads the colour back from preferences.
		assertEquals(halfRed, background(launch().findViewById(R.id.theme)));
	}

	@Test
	public void colorWheelGivesWhiteAtTheCentreAndTheRimPastIt() {
		ColorWheelView wheel = new ColorWheelView(RuntimeEnvironment.getApplication(), null);
		wheel.layout(0, 0, 200, 200);
		int[] picked = new int[1];
		wheel.setOnColorSelectedListener(color -> picked[0] = color);
		touch(wheel, 100, 100);
		// At the centre dx = dy = 0, so saturation is 0 and the colour is white whatever the hue.
		assertEquals(Color.WHITE, picked[0]);
		touch(wheel, 100, 400);
		// Point (100, 400) is 300 below the centre of a 200 by 200 wheel. atan2 gives 90 degrees,
		// and 300 / 100 caps at saturation 1.
		assertEquals(Color.HSVToColor(new float[] {90, 1, 1}), picked[0]);
	}

	@Test
	public void languageIsStoredAppliedAndRestored() {
		// Clearing the stored default makes the new activity take GERMANY, set on the next line,
		// as the locale to return to.
		ReflectionHelpers.setStaticField(SettingsActivity.class, "defaultLocale", null);
		Locale.setDefault(Locale.GERMANY);
		Spinner spinner = launch().findViewById(R.id.spinner2);
		spinner.setSelection(1);
		idle();
		assertEquals("en", save.getString("language", null));
		assertEquals("en", Locale.getDefault().getLanguage());
		// Position 0 must remove the key and restore the captured default rather than store a
		// code.
		spinner.setSelection(0);
		idle();
		assertFalse(save.contains("language"));
		assertEquals(Locale.GERMANY, Locale.getDefault());

		save.edit().putString("language", "en").commit();
		spinner = launch().findViewById(R.id.spinner2);
		// A preset code selects its entry on launch and stays stored.
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals("en", save.getString("language", null));
	}

	@Test
	public void fontIsStoredAndRestored() {
		SettingsActivity activity = launch();
		activity.findViewById(R.id.lato).performClick();
		assertEquals("lato", save.getString("font2", null));
		activity.findViewById(R.id.inconsolata).performClick();
		// The Inconsolata button stores the value "consolas", not its own name.
		assertEquals("consolas", save.getString("font2", null));
		activity.findViewById(R.id.defaulty).performClick();
		// Default removes the key rather than storing a name.
		assertFalse(save.contains("font2"));

		save.edit().putString("font2", "consolas").commit();
		assertTrue(((RadioButton) launch().findViewById(R.id.inconsolata)).isChecked());
	}

	@Test
	public void fontSizeIsStoredShownAndRestored() {
		SettingsActivity activity = launch();
		((SeekBar) activity.findViewById(R.id.seekbar1)).setProgress(7);
		// The progress is stored rather than the size, while the label shows size 24 for progress
		// 7.
		assertEquals("7", save.getString("font", null));
		assertEquals("Font size: 24", ((TextView) activity.findViewById(R.id.textview20)).getText().toString());

		activity = launch();
		assertEquals(7, ((SeekBar) activity.findViewById(R.id.seekbar1)).getProgress());
		assertEquals("Font size: 24", ((TextView) activity.findViewById(R.id.textview20)).getText().toString());
	}

	@Test
	public void eachLinkOpensItsOwnPage() {
		SettingsActivity activity = launch();
		int[] links = {R.id.textview45, R.id.button15, R.id.button16, R.id.button17};
		String[] pages = {
			"https://developer.example/shadownote",
			"https://play.google.com/store/apps/details?id=com.xyz.notes",
			"https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
			"https://developer.example/privacy-policy"};
		for (int k = 0; k < links.length; k++) {
			activity.findViewById(links[k]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// click it just made.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(pages[k], started.getDataString());
		}
	}

	@Test
	public void contactDialogSendsAndCopies() {
		SettingsActivity activity = launch();
		activity.findViewById(R.id.textview34).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals("contact@developer.example", shadowOf(dialog).getMessage().toString());
		// The negative button opens a mail link to the shown address. The neutral one, below,
		// copies that address to the clipboard.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("mailto:contact@developer.example", started.getDataString());

		activity.findViewById(R.id.textview34).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("contact@developer.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void licencesDialogShowsBothFonts() {
		SettingsActivity activity = launch();
		activity.findViewById(R.id.button9).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals("Licenses", shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message.contains("Lato") && message.contains("Inconsolata") && message.contains("SIL OPEN FONT LICENSE"));
	}

	@Test
	public void upArrowClosesTheScreen() {
		SettingsActivity activity = launch();
		Toolbar toolbar = activity.findViewById(R.id._toolbar);
		// The up arrow has no id, so every ImageButton child of the toolbar is clicked.
		for (int k = 0; k < toolbar.getChildCount(); k++) {
			if (toolbar.getChildAt(k) instanceof ImageButton) {
				toolbar.getChildAt(k).performClick();
			}
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkWithNoAppShowsTheError() {
		SettingsActivity activity = launch();
		// With checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException. The activity must show it in a toast and stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.button15).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
		assertFalse(activity.isFinishing());
	}
}
