package com.dalnera.lite;

import android.app.Activity;

/**
 * The app's main screen; a notification opens it with the push's "ig" payload as an extra.
 */
public class IgLiteActivity extends Activity {
}
