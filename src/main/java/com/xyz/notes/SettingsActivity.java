/*
 * Shows and edits the notes app's settings: launch behaviour, word wrap, a theme colour, the
 * editor font and size, and the interface language. Every choice goes straight into the private
 * "save" preferences file as a string through a view listener. initialize binds the views and
 * attaches those listeners. initializeLogic then restores each control from the stored values, so
 * a restore that changes a control's state fires its listener and writes the same value back.
 * _language_set applies the stored or original locale to this activity's resources and relabels
 * the visible views, so the screen changes language without being recreated.
 */
package com.xyz.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class SettingsActivity extends AppCompatActivity {
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	
	private LinearLayout margin;
	private ScrollView vscroll4;
	private LinearLayout linear110;
	private LinearLayout linear111;
	private Switch switch2;
	private Switch switch3;
	private Button theme;
	private LinearLayout linear105;
	private RadioGroup radiogroup6;
	private LinearLayout linear30;
	private LinearLayout linear71;
	private Spinner spinner2;
	private LinearLayout linear93;
	private LinearLayout devInfo;
	private LinearLayout linear112;
	private LinearLayout linear113;
	private TextView app_info;
	private TextView section1;
	private LinearLayout linear115;
	private TextView section2;
	private LinearLayout linear106;
	private RadioButton defaulty;
	private RadioButton lato;
	private RadioButton inconsolata;
	private SeekBar seekbar1;
	private TextView textview20;
	private TextView section3;
	private LinearLayout linear72;
	private LinearLayout linear94;
	private ImageView imageview16;
	private LinearLayout links;
	private TextView textview45;
	private TextView textview34;
	private Button button15;
	private Button button16;
	private Button button9;
	private Button button17;
	
	/**
	 * Rows for the language spinner, each a map with a single "text" entry. The order matters: the
	 * spinner handler treats position 1 as English and any other position as the system default.
	 */
	private ArrayList<HashMap<String, Object>> language = new ArrayList<>();
	
	/**
	 * Preferences file "save", shared with the rest of the app; every setting here is stored as a
	 * string ("1"/"0", a number, a colour code or a font key).
	 */
	private SharedPreferences save;
	/**
	 * The builder first made in initialize is replaced by a dark-themed one in initializeLogic.
	 * The click handlers read this field when clicked, so they always use the dark builder.
	 */
	private AlertDialog.Builder contactDialog;
	/**
	 * Static, so it survives across instances of this activity. It is captured once, before
	 * _language_set first calls Locale.setDefault, which lets clearing the "language" key restore
	 * the locale the process started with.
	 */
	private static Locale defaultLocale;
	private AlertDialog.Builder licensesDialog;
	/**
	 * One Intent is reused by every link button; each handler overwrites its action and data
	 * before starting it.
	 */
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.settings);
		// The views must exist before initialize looks them up, and initialize must attach the
		// listeners before initializeLogic restores state, so that restored values go through the
		// same write paths as user changes.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		// setSupportActionBar must come first; otherwise getSupportActionBar on the next lines
		// returns null for this toolbar.
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				// The toolbar's up arrow behaves exactly like the system back action.
				onBackPressed();
			}
		});
		
		margin = findViewById(R.id.margin);
		vscroll4 = findViewById(R.id.vscroll4);
		linear110 = findViewById(R.id.linear110);
		linear111 = findViewById(R.id.linear111);
		switch2 = findViewById(R.id.switch2);
		switch3 = findViewById(R.id.switch3);
		theme = findViewById(R.id.theme);
		linear105 = findViewById(R.id.linear105);
		radiogroup6 = findViewById(R.id.radiogroup6);
		linear30 = findViewById(R.id.linear30);
		linear71 = findViewById(R.id.linear71);
		spinner2 = findViewById(R.id.spinner2);
		linear93 = findViewById(R.id.linear93);
		devInfo = findViewById(R.id.devInfo);
		linear112 = findViewById(R.id.linear112);
		linear113 = findViewById(R.id.linear113);
		app_info = findViewById(R.id.app_info);
		section1 = findViewById(R.id.section1);
		linear115 = findViewById(R.id.linear115);
		section2 = findViewById(R.id.section2);
		linear106 = findViewById(R.id.linear106);
		defaulty = findViewById(R.id.defaulty);
		lato = findViewById(R.id.lato);
		inconsolata = findViewById(R.id.inconsolata);
		seekbar1 = findViewById(R.id.seekbar1);
		textview20 = findViewById(R.id.textview20);
		section3 = findViewById(R.id.section3);
		linear72 = findViewById(R.id.linear72);
		linear94 = findViewById(R.id.linear94);
		imageview16 = findViewById(R.id.imageview16);
		links = findViewById(R.id.links);
		textview45 = findViewById(R.id.textview45);
		textview34 = findViewById(R.id.textview34);
		button15 = findViewById(R.id.button15);
		button16 = findViewById(R.id.button16);
		button9 = findViewById(R.id.button9);
		button17 = findViewById(R.id.button17);
		// MODE_PRIVATE keeps the file readable only by this app; commit() calls below write it
		// synchronously, so later reads in the same handler see the new value.
		save = getSharedPreferences("save", Activity.MODE_PRIVATE);
		contactDialog = new AlertDialog.Builder(this);
		licensesDialog = new AlertDialog.Builder(this);
		
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				// Stored as "1"/"0" rather than a boolean; initializeLogic checks for "1" to
				// restore the switch.
				if (_isChecked) {
					save.edit().putString("openSavesonLaunch", "1").commit();
				}
				else {
					save.edit().putString("openSavesonLaunch", "0").commit();
				}
			}
		});
		
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				// Only a stored "0" is acted on during restore, so a missing key leaves the switch
				// as the layout sets it.
				if (_isChecked) {
					save.edit().putString("wrap", "1").commit();
				}
				else {
					save.edit().putString("wrap", "0").commit();
				}
			}
		});
		
		theme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A fresh builder per click, so the colour dialog's views and listeners never leak
				// between openings.
				final AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsActivity.this);
				dialog.setTitle(getString(R.string.theme));
				View inflatedView = getLayoutInflater().inflate(R.layout.color_dialog, null);
				dialog.setView(inflatedView);
				
				final ColorWheelView colorWheelView = inflatedView.findViewById(R.id.colorWheel);
				final SeekBar seekBar = inflatedView.findViewById(R.id.seekbar1);
				final View color1View = inflatedView.findViewById(R.id.color1);
				final View color2View = inflatedView.findViewById(R.id.color2);
				// The candidate swatch starts at #353535, the same fallback initializeLogic uses.
				// If the user confirms without picking, that colour is saved, not the current one.
				color2View.setBackgroundColor(Color.parseColor("#353535"));
				
				// The cast holds because updateTextColor sets the button's background with
				// setBackgroundColor, which installs a ColorDrawable, and initializeLogic always
				// calls it before any click.
				color1View.setBackgroundColor(((ColorDrawable)theme.getBackground()).getColor());
				
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Maps progress to a 0..1 brightness factor, e.g. progress 50 gives 0.5
						// and 100 gives full brightness.
						float brightness = (float) progress / 100;
						colorWheelView.setBrightness(brightness);
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
				
				colorWheelView.setOnColorSelectedListener(new ColorWheelView.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						// The chosen colour is kept only as the swatch's background; the OK
						// handler reads it back from there.
						color2View.setBackgroundColor(color);
					}
				});
				
				dialog.setNeutralButton(android.R.string.cancel,
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface _di, int _which) {
						
					}
				});
				
				dialog.setPositiveButton(android.R.string.ok,
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface _di, int _which) {
						// Same ColorDrawable reliance as above: color2View only ever gets colours
						// through setBackgroundColor.
						int color = ((ColorDrawable) color2View.getBackground()).getColor();
						updateTextColor(theme, color);
						// The mask drops alpha and %06X pads to six hex digits, so 0xFF1E88E5 is
						// saved as "#1E88E5" and 0xFF00000A as "#00000A", which Color.parseColor
						// reads back as opaque.
						save.edit().putString("color", "#"+String.format("%06X", (0xFFFFFF & color))).commit();
					}
				});
				
				AlertDialog alertDialog = dialog.create();
				
				alertDialog.show();
				
				// getButton only returns the buttons once the dialog is shown, so the colours must
				// be set after show().
				alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.CYAN);
				alertDialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(Color.RED);
			}
		});
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _parent, View _view, int _position, long _id) {
				// Any position other than 1 removes the key, and _language_set then falls back to
				// the captured original locale.
				if (_position == 1) {
					save.edit().putString("language", "en").commit();
				}
				else {
					save.edit().remove("language").commit();
				}
				// Also runs on the spinner's initial selection after layout, so the language is
				// applied a second time after initializeLogic.
				_language_set();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _parent) {
				
			}
		});
		
		defaulty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				// Only the newly checked button writes. The uncheck of the previous button in the
				// radio group arrives with false and is ignored, so one write happens per change.
				if (_isChecked) {
					save.edit().remove("font2").commit();
				}
			}
		});
		
		lato.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				if (_isChecked) {
					save.edit().putString("font2", "lato").commit();
				}
			}
		});
		
		inconsolata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				if (_isChecked) {
					// The stored key is "consolas", and initializeLogic's switch matches that same
					// string to re-check this button.
					save.edit().putString("font2", "consolas").commit();
				}
			}
		});
		
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progress, boolean _fromUser) {
				// Progress is stored as its decimal string; initializeLogic parses it with
				// parseDouble and casts back to int.
				save.edit().putString("font", String.valueOf(_progress)).commit();
				// The "" default is never reached here because the value was committed on the line
				// above; e.g. progress 7 shows 24.
				textview20.setText(getString(R.string.font_size).concat(": ".concat(String.valueOf((long)((Double.parseDouble(save.getString("font", "")) + 5) * 2)))));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		textview45.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// startActivity throws when no app can open the link, and the exception text is
				// handed to the message helper instead of crashing the screen.
				try {
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://developer.example/shadownote"));
					startActivity(i);
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		textview34.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The shared builder is reconfigured on every click, each button replaced, and a
				// new dialog created from it.
				contactDialog.setTitle(getString(R.string.app_name));
				contactDialog.setMessage("contact@developer.example");
				contactDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				// Opens a mailto URI through the shared Intent, with the same failure handling as
				// the link buttons.
				contactDialog.setNegativeButton(getString(R.string.sendEmail), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						try {
							i.setAction(Intent.ACTION_VIEW);
							i.setData(Uri.parse("mailto:contact@developer.example"));
							startActivity(i);
						}
						catch(Exception e) {
							SketchwareUtil.showMessage(getApplicationContext(), e.toString());
						}
					}
				});
				// Copies the shown contact address as plain text with the label "clipboard".
				contactDialog.setNeutralButton(getString(android.R.string.copy), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", "contact@developer.example"));
					}
				});
				contactDialog.create().show();
			}
		});
		
		button15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.xyz.notes"));
					startActivity(i);
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		button16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
					startActivity(i);
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
		
		button9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				licensesDialog.setTitle(getString(R.string.licenses));
				// The license texts of both bundled fonts are held as HTML and rendered by
				// Html.fromHtml into styled text for the message.
				licensesDialog.setMessage(Html.fromHtml("<h2><b>Lato</b></h2>  <p>Copyright (c) 2010-2014 by tyPoland Lukasz Dziedzic (team@latofonts.com) with Reserved Font Name \"Lato\"</p>  <p>   This Font Software is licensed under the SIL Open Font License, Version 1.1. This license is copied below, and is also available with a FAQ at: https://openfontlicense.org </p>  <p>SIL OPEN FONT LICENSE Version 1.1 - 26 February 2007 </p>  <h3>PREAMBLE</h3> <p>   The goals of the Open Font License (OFL) are to stimulate worldwide development of collaborative   font projects, to support the font creation efforts of academic and linguistic communities, and to   provide a free and open framework in which fonts may be shared and improved in partnership with   others. </p>  <p>   The OFL allows the licensed fonts to be used, studied, modified and redistributed freely as long   as they are not sold by themselves. The fonts, including any derivative works, can be bundled,   embedded, redistributed and/or sold with any software provided that any reserved names are not   used by derivative works. The fonts and derivatives, however, cannot be released under any other   type of license. The requirement for fonts to remain under this license does not apply to any   document created using the fonts or their derivatives. </p>  <h3>DEFINITIONS</h3> <p>   \"Font Software\" refers to the set of files released by the Copyright Holder(s) under this license   and clearly marked as such. This may include source files, build scripts and documentation. </p>  <p>\"Reserved Font Name\" refers to any names specified as such after the copyright statement(s).</p>  \"Original Version\" refers to the collection of Font Software components as distributed by the Copyright Holder(s).  <p>   \"Modified Version\" refers to any derivative made by adding to, deleting, or substituting -- in   part or in whole -- any of the components of the Original Version, by changing formats or by   porting the Font Software to a new environment. </p>  <p>   \"Author\" refers to any designer, engineer, programmer, technical writer or other person who   contributed to the Font Software. </p>  <h3>CONDITIONS</h3> <p>   Permission is hereby granted, free of charge, to any person obtaining a copy of the Font Software,   to use, study, copy, merge, embed, modify, redistribute, and sell modified and unmodified copies   of the Font Software, subject to the following conditions: </p>  <ul>   <li>     Neither the Font Software nor any of its individual components, in Original or Modified     Versions, may be sold by itself.   </li>    <li>     Original or Modified Versions of the Font Software may be bundled, redistributed and/or sold     with any software, provided that each copy contains the above copyright notice and this license.     These can be included either as stand-alone text files, human-readable headers or in the     appropriate machine-readable metadata fields within text or binary files as long as those fields     can be easily viewed by the user.   </li>    <li>     No Modified Version of the Font Software may use the Reserved Font Name(s) unless explicit     written permission is granted by the corresponding Copyright Holder. This restriction only     applies to the primary font name as presented to the users.   </li>    <li>     The name(s) of the Copyright Holder(s) or the Author(s) of the Font Software shall not be used     to promote, endorse or advertise any Modified Version, except to acknowledge the contribution(s)     of the Copyright Holder(s) and the Author(s) or with their explicit written permission.   </li>    <li>     The Font Software, modified or unmodified, in part or in whole, must be distributed entirely     under this license, and must not be distributed under any other license. The requirement for     fonts to remain under this license does not apply to any document created using the Font     Software.   </li> </ul>  <h3>TERMINATION</h3> <p>This license becomes null and void if any of the above conditions are not met.</p>  <h3>DISCLAIMER</h3> <p>   THE FONT SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, INCLUDING   BUT NOT LIMITED TO ANY WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND   NONINFRINGEMENT OF COPYRIGHT, PATENT, TRADEMARK, OR OTHER RIGHT. IN NO EVENT SHALL THE COPYRIGHT   HOLDER BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, INCLUDING ANY GENERAL, SPECIAL,   INDIRECT, INCIDENTAL, OR CONSEQUENTIAL DAMAGES, WHETHER IN AN ACTION OF CONTRACT, TORT OR   OTHERWISE, ARISING FROM, OUT OF THE USE OR INABILITY TO USE THE FONT SOFTWARE OR FROM OTHER   DEALINGS IN THE FONT SOFTWARE. </p><h2>---<br><br><b>Inconsolata</b></h2><p>Copyright 2006 The Inconsolata Project Authors</p> <p> This Font Software is licensed under the SIL Open Font License, Version 1.1. This license is copied below, and is also available with a FAQ at: https://openfontlicense.org </p>  <p>SIL OPEN FONT LICENSE Version 1.1 - 26 February 2007</p>  <h3>PREAMBLE</h3> <p> The goals of the Open Font License (OFL) are to stimulate worldwide development of collaborative font projects, to support the font creation efforts of academic and linguistic communities, and to provide a free and open framework in which fonts may be shared and improved in partnership with others. </p>  <p> The OFL allows the licensed fonts to be used, studied, modified and redistributed freely as long as they are not sold by themselves. The fonts, including any derivative works, can be bundled, embedded, redistributed and/or sold with any software provided that any reserved names are not used by derivative works. The fonts and derivatives, however, cannot be released under any other type of license. The requirement for fonts to remain under this license does not apply to any document created using the fonts or their derivatives. </p>  <h3>DEFINITIONS</h3> <p> \"Font Software\" refers to the set of files released by the Copyright Holder(s) under this license and clearly marked as such. This may include source files, build scripts and documentation. </p>  <p>\"Reserved Font Name\" refers to any names specified as such after the copyright statement(s).</p>  \"Original Version\" refers to the collection of Font Software components as distributed by the Copyright Holder(s).  <p> \"Modified Version\" refers to any derivative made by adding to, deleting, or substituting -- in part or in whole -- any of the components of the Original Version, by changing formats or by porting the Font Software to a new environment. </p>  <p> \"Author\" refers to any designer, engineer, programmer, technical writer or other person who contributed to the Font Software. </p>  <h3>PERMISSION & CONDITIONS</h3> <p> Permission is hereby granted, free of charge, to any person obtaining a copy of the Font Software, to use, study, copy, merge, embed, modify, redistribute, and sell modified and unmodified copies of the Font Software, subject to the following conditions: </p>  <ul> <li> Neither the Font Software nor any of its individual components, in Original or Modified Versions, may be sold by itself. </li>  <li> Original or Modified Versions of the Font Software may be bundled, redistributed and/or sold with any software, provided that each copy contains the above copyright notice and this license. These can be included either as stand-alone text files, human-readable headers or in the appropriate machine-readable metadata fields within text or binary files as long as those fields can be easily viewed by the user. </li>  <li> No Modified Version of the Font Software may use the Reserved Font Name(s) unless explicit written permission is granted by the corresponding Copyright Holder. This restriction only applies to the primary font name as presented to the users. </li>  <li> The name(s) of the Copyright Holder(s) or the Author(s) of the Font Software shall not be used to promote, endorse or advertise any Modified Version, except to acknowledge the contribution(s) of the Copyright Holder(s) and the Author(s) or with their explicit written permission. </li>  <li> The Font Software, modified or unmodified, in part or in whole, must be distributed entirely under this license, and must not be distributed under any other license. The requirement for fonts to remain under this license does not apply to any document created using the Font Software. </li> </ul>  <h3>TERMINATION</h3> <p>This license becomes null and void if any of the above conditions are not met.</p>  <h3>DISCLAIMER</h3> <p> THE FONT SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED TO ANY WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND NONINFRINGEMENT OF COPYRIGHT, PATENT, TRADEMARK, OR OTHER RIGHT. IN NO EVENT SHALL THE COPYRIGHT HOLDER BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, INCLUDING ANY GENERAL, SPECIAL, INDIRECT, INCIDENTAL, OR CONSEQUENTIAL DAMAGES, WHETHER IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF THE USE OR INABILITY TO USE THE FONT SOFTWARE OR FROM OTHER DEALINGS IN THE FONT SOFTWARE. </p>"));
				licensesDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				licensesDialog.create().show();
			}
		});
		
		button17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://developer.example/privacy-policy"));
					startActivity(i);
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				}
			}
		});
	}
	
	private void initializeLogic() {
		
		ViewCompat.setOnApplyWindowInsetsListener(vscroll4, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
				// Only the navigation bar's bottom inset is used, padding the scroll content so
				// its last items can scroll clear of the bar; the existing left, top and right
				// padding is kept.
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
				view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), systemBars.bottom);
				// Consuming here stops the scroll view's children from applying the same inset
				// again.
				return WindowInsetsCompat.CONSUMED;
			}
		});
		ViewCompat.setOnApplyWindowInsetsListener(_coordinator, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
				// Side insets include the display cutout, which matters mostly in landscape where
				// bars and notches sit at the left or right.
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				mlp.leftMargin = systemBars.left;
				mlp.rightMargin = systemBars.right;
				view.setLayoutParams(mlp);
				// Unlike the scroll view, the insets are passed on unconsumed so children such as
				// the app bar still receive them.
				return insets;
			}
		});
		// Content now draws behind the system bars, which is why the two listeners above apply the
		// insets by hand.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		app_info.setShadowLayer(10, 0, 0, Color.WHITE);
		_app_bar.setBackgroundColor(Color.BLACK);
		// Vertical gradient from black to 0xFF212121 behind the toolbar, on top of the black app
		// bar.
		_toolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.BLACK,0xFF212121}));
		// Replaces the builders made in initialize; the earlier ones are no longer referenced.
		contactDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		licensesDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Skipped on later creations so an overridden default locale is never mistaken for the
		// original.
		if (defaultLocale == null) {
			defaultLocale = Locale.getDefault();
		}
		// Position 0 is the system default, labelled in the current language; position 1 is a
		// fixed "English" label.
		HashMap<String, Object> map = new HashMap<>();
		map.put("text", getString(R.string.system_default));
		language.add(map);
		HashMap<String, Object> map1 = new HashMap<>();
		map1.put("text", "English");
		language.add(map1);
		// The adapter shares this list rather than copying it.
		spinner2.setAdapter(new Spinner2Adapter(language));
		// Applies the language and labels before restoring controls; the spinner selection below
		// triggers it again through the listener.
		_language_set();
		// Each option is drawn in the font it selects.
		lato.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lato.ttf"), Typeface.NORMAL);
		inconsolata.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/inconsolata.ttf"), Typeface.NORMAL);
		// Any other stored value, or none, leaves position 0.
		if (save.getString("language", "").equals("en")) {
			spinner2.setSelection(1);
		}
		// With no stored size the bar starts at 3. setProgress fires the listener only if the
		// value differs from the current one, which is why _language_set also writes the size
		// label itself.
		seekbar1.setProgress((int)Double.parseDouble(save.getString("font", "3")));
		if (save.getString("openSavesonLaunch", "").equals("1")) {
			switch2.setChecked(true);
		}
		// Unknown or missing keys fall to the default button, whose listener then removes "font2".
		switch (save.getString("font2", "")) {
			case "consolas":
			inconsolata.setChecked(true);
			break;
			case "lato":
			lato.setChecked(true);
			break;
			default:
			defaulty.setChecked(true);
			break;
		}
		if (save.getString("wrap", "").equals("0")) {
			switch3.setChecked(false);
		}
		// Missing colour falls back to #353535; parseColor throws on a malformed string.
		updateTextColor(theme, Color.parseColor(save.getString("color", "#353535")));
	}
	
	// Picks white or black text depending on the perceived brightness of the background
	void updateTextColor(Button button, int backgroundColor) {
		double brightness;
		int textColor;
		// Weighted luma scaled to 0..1, e.g. #353535 gives 53/255 ≈ 0.21, so the text turns white;
		// pure white gives 1.0 and black text. Exactly 0.5 counts as light.
		brightness = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) + 0.114 * Color.blue(backgroundColor)) / 255;
		if (brightness < 0.5) {
			textColor = Color.WHITE;
		} else {
			textColor = Color.BLACK;
		}
		button.setTextColor(textColor);
		// setBackgroundColor installs a ColorDrawable, which the theme dialog casts when it opens.
		button.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * Applies the stored language, or the captured original locale when the key is absent, and
	 * re-reads every visible label that carries a localised string.
	 */
	public void _language_set() {
		Locale lang;
		if (save.contains("language")) {
			// The stored value is a bare language code such as "en", with no country part.
			lang = new Locale(save.getString("language", ""));
		}
		else {
			lang = defaultLocale;
		}
		
		// Changes the JVM default as well as this activity's resources, so later locale-sensitive
		// formatting follows the choice too.
		Locale.setDefault(lang);
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		conf.setLocale(lang);
		// updateConfiguration changes the resources in place. Only views relabelled below switch
		// language immediately; anything else keeps its text until it is re-read.
		res.updateConfiguration(conf, res.getDisplayMetrics());
		
		setTitle(getString(R.string.settings));
		section1.setText(getString(R.string.general));
		section3.setText(getString(R.string.language));
		section2.setText(getString(R.string.font));
		theme.setText(getString(R.string.theme));
		defaulty.setText(getString(R.string.font_default));
		switch2.setText(getString(R.string.open_saves_onlaunch));
		switch3.setText(getString(R.string.word_wrap));
		button15.setText(getString(R.string.rate_app));
		button16.setText(getString(R.string.more_apps));
		button17.setText(getString(R.string.privacy_policy));
		// The shown size is (progress + 5) * 2, so progress 3 gives 16 and progress 0 gives 10.
		// This runs from initializeLogic before seekbar1 is restored, so a missing "font" is read
		// as "3", as it is there.
		textview20.setText(getString(R.string.font_size).concat(": ".concat(String.valueOf((long)((Double.parseDouble(save.getString("font", "3")) + 5) * 2)))));
		
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates come from getLocationInWindow, relative to the window rather than the
		// screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive on both ends, e.g. 1..6 becomes nextInt(6) + 1, giving 1 to 6; if
		// max is less than min the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can hold entries whose value is false, so only true entries are
			// added, each as its position converted to double.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current density, e.g. 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Supplies the language rows to spinner2. BaseAdapter builds the drop-down rows from getView
	 * as well, so both use the same layout.
	 */
	public class Spinner2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Spinner2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// Ids are just positions, so they are stable only while the list is not reordered.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _view, ViewGroup _container) {
			if (_view == null) {
				// A recycled row is reused as is, and only its text is replaced below.
				_view = getLayoutInflater().inflate(R.layout.text, null);
			}
			
			final TextView textview1 = _view.findViewById(R.id.textview1);
			
			// Every row must carry a "text" entry; a missing one would throw here. Both rows built
			// in initializeLogic have it.
			textview1.setText(_data.get(_position).get("text").toString());
			
			return _view;
		}
	}
}
