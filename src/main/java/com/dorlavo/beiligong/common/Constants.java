package com.dorlavo.beiligong.common;

public class Constants {
	/** 是否第一次启动 */
	public static boolean IS_FIRSTLOG = true;
	/** 1 while a page's polling thread may run */
	public static int IS_THREAD_RUN = 0;
	/** What a page reloads when it comes back; 0 is nothing */
	public static int IF_REFRESH = 0;
}
