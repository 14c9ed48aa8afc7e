/*
 * Declares an empty Activity with only the platform's default behaviour.
 */
package com.garteto.app.modules.home.ui;

import android.app.Activity;

public class HelpGaoDeMapActivity extends Activity {

}
