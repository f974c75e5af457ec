package com.dorlavo.beiligong;

/**
 * Keys of page data values.
 */
public class K {
	public static class data {
		public static class editImage {
			/** 1 picks an image from the album, 2 takes a photo. */
			public static final String type_i = "type";
			public static final String catagray_i = "catagray";
		}
	}
}
