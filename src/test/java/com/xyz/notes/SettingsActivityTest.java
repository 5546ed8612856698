package com.xyz.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void firstLaunchShowsTheSettingsScreen() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("Settings", activity.getTitle().toString());
		assertEquals("Font size: 16", ((TextView) activity.findViewById(R.id.textview20)).getText().toString());
		assertTrue(((Switch) activity.findViewById(R.id.switch3)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.defaulty)).isChecked());
		Button theme = activity.findViewById(R.id.theme);
		assertEquals(Color.parseColor("#353535"), ((ColorDrawable) theme.getBackground()).getColor());
		assertEquals(Color.WHITE, theme.getCurrentTextColor());
	}
}
