/*
 * Activity that only runs the superclass onCreate, setting no layout or state of its own.
 */
package com.fenrorel.phonecn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CommandDebuggingActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
