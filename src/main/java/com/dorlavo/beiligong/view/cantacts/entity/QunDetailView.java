/*
 * Holds the four views of one pinned row, set once in the constructor, so they are looked up once
 * and reused.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

import android.view.View;
import android.widget.TextView;

/**
 * 一行置顶：整行、类型、文字和它下面的线
 */
public class QunDetailView {
	public final View view;
	public final TextView style;
	public final TextView content;
	public final TextView line;

	public QunDetailView(View view, TextView style, TextView content, TextView line) {
		this.view = view;
		this.style = style;
		this.content = content;
		this.line = line;
	}
}
