package com.dorlavo.beiligong.view.cantacts.viewhanlder;

/**
 * 群的共享数据
 */
public class GroupBeanHanlder {
	/** 置顶条目的个数 */
	public static int length;
}
