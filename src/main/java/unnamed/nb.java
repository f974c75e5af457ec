package unnamed;

/**
 * How a request uses its stored reply.
 */
public enum nb {
	/** The last stored reply first, then the network's. */
	ShowCacheAndNet
}
