package unnamed;

/**
 * How a request uses its stored reply.
 */
public enum CacheType {
	/** The last stored reply first, then the network's. */
	ShowCacheAndNet
}
