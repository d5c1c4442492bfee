package com.evvira.rogers.vplugin.grab.a;

import android.app.Activity;

/** Stand-in for the plugin framework's activity base class: a plain Activity. */
public class PluginActivity extends Activity {
}
