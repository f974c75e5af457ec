/*
 * Caches the four views of one education info row for `EditEducationInfoAdapter`, stored as the
 * row view's tag.
 */
package com.dorlavo.beiligong.view.me;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view holder.
 */
class EditEducationInfoHolder {
	TextView tv_name;
	TextView tv_text;
	EditText et_text;
	ImageView arrow;
}
