package unnamed;

/**
 * The image load that a result answers.
 */
public class nh {
	public final String a;

	nh(String url) {
		a = url;
	}
}
