/*
 * Screen that shows help_layout, adding nothing beyond BaseActivity's onCreate.
 */
package com.zendetro.statussaverforwhatsapp;

import android.os.Bundle;

/** @noinspection NullableProblems*/
public class HelpActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);

	}

}
