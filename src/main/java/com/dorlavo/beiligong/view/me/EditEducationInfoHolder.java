package com.dorlavo.beiligong.view.me;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view holder; owner is the adapter that created it.
 */
class EditEducationInfoHolder {
	final EditEducationInfoAdapter owner;
	TextView tv_name;
	TextView tv_text;
	EditText et_text;
	ImageView arrow;
	
	EditEducationInfoHolder( final EditEducationInfoAdapter owner ) {
		this.owner = owner;
	}
}
