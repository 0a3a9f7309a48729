/*
 * Displays the anim_intent_activity layout; everything else is inherited from BaseActivity.
 */
package cn.com.zalteno.syh.main;

import android.os.Bundle;

public class AnimActivityIntent extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim_intent_activity);
	}
}
