package com.selvidor.transport.color;

import android.app.Activity;

/**
 * Base of the drawing screens.
 */
public class GraphicsActivity extends Activity {
}
