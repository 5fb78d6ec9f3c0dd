package beldetia.marvin.plugin;

/**
 * Stand-in for the chemistry toolkit's plug-in exception, which is not here: a calculation plug-in
 * failed.
 */
public class PluginException extends Exception {

	/**
	 * @param cause The failure of the calculation
	 */
	public PluginException(Throwable cause) {
		super(cause);
	}
}
