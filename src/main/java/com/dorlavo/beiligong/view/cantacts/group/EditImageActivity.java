/*
 * Shows a plain page titled 图片 whose text reads 拍照 when the page data's type is 2, and 从相册选择 for
 * any other type.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 图片：拍照或从相册选择
 */
public class EditImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("图片", selfData.getInt(K.data.editImage.type_i) == 2 ? "拍照" : "从相册选择");
	}
}
