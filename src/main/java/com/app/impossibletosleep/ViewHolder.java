/*
 * Caches one radio row's play button and title view, kept as that row view's tag.
 */
package com.app.impossibletosleep;

import android.widget.ImageButton;
import android.widget.TextView;

public class ViewHolder {

	ImageButton playButton;
	TextView nameView;
}
