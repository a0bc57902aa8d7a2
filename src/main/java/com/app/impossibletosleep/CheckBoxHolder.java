/*
 * Caches the check box of one recycled day row, kept as that row view's tag.
 */
package com.app.impossibletosleep;

import android.widget.CheckBox;

public class CheckBoxHolder {

	CheckBox checkBox;
}
