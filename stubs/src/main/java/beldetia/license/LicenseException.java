package beldetia.license;

/**
 * Stand-in for the chemistry toolkit's licence exception, which is not here: no valid licence was
 * found.
 */
public class LicenseException extends RuntimeException {

	/**
	 * @param message What has no licence
	 */
	public LicenseException(String message) {
		super(message);
	}
}
