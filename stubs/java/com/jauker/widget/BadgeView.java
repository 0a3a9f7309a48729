// Stand-in for the BadgeView library, which no package registry serves: a small round count badge.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BadgeView extends TextView {
	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setTextSize(10);
		setGravity(Gravity.CENTER);
	}
}
