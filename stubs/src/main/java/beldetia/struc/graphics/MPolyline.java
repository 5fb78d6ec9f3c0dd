package beldetia.struc.graphics;

import beldetia.struc.MPoint;

import java.awt.Color;

/**
 * Stand-in for the chemistry toolkit's polyline graphic, which is not here: a line that keeps what
 * it is given.
 */
public class MPolyline {

	private final MPoint[] points;
	private boolean arrow;
	private final double[] arrowLength = new double[2];
	private final double[] arrowWidth = new double[2];
	private Color color;
	private double thickness;

	/**
	 * Creates a line between two points.
	 * @param start The first point
	 * @param end The last point
	 */
	public MPolyline(MPoint start, MPoint end) {
		this.points = new MPoint[] {start, end};
	}

	/**
	 * @param arrow Whether the line ends in an arrowhead
	 */
	public void setArrow(boolean arrow) {
		this.arrow = arrow;
	}

	/**
	 * @param end The end, 0 or 1
	 * @param length The arrowhead length at that end
	 */
	public void setArrowLength(int end, double length) {
		arrowLength[end] = length;
	}

	/**
	 * @param end The end, 0 or 1
	 * @param width The arrowhead width at that end
	 */
	public void setArrowWidth(int end, double width) {
		arrowWidth[end] = width;
	}

	/**
	 * @param color The line colour
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @param thickness The line thickness
	 */
	public void setThickness(double thickness) {
		this.thickness = thickness;
	}
}
