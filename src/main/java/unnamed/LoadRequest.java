package unnamed;

/**
 * The image load that a result answers.
 */
public class LoadRequest {
	public final String url;

	LoadRequest(String url) {
		this.url = url;
	}
}
