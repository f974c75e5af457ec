package unnamed;

/**
 * How an image load ended: a, the image loaded; b, it failed.
 */
public enum LoadResult {
	a, b
}
