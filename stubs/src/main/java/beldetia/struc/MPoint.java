package beldetia.struc;

/**
 * Stand-in for the chemistry toolkit's point, which is not here.
 */
public class MPoint {

	private final double x;
	private final double y;
	private final double z;

	/**
	 * Creates a point.
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param z The z coordinate
	 */
	public MPoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
