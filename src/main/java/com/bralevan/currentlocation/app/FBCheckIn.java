/*
 * Declares an empty activity that has no behaviour of its own.
 */
package com.bralevan.currentlocation.app;

import android.app.Activity;

public class FBCheckIn extends Activity{
}
