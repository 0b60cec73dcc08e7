/*
 * Empty Activity; the test checks that the link notification's content intent targets it.
 */
package com.dw.ht;

import android.app.Activity;

public class BTActivity extends Activity {
}
