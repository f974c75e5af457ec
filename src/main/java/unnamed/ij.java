package unnamed;

/**
 * How an image load ended.
 */
public enum ij {
	a, b
}
