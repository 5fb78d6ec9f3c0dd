package beldetia.struc;

import java.io.IOException;

import javax.vecmath.Point3d;

import org.openscience.cdk.config.Isotopes;
import org.openscience.cdk.interfaces.IAtom;

/**
 * Stand-in for the chemistry toolkit's atom, which is not here: a view of one CDK atom and its 3D
 * point.
 */
public class MolAtom {

	private final IAtom atom;

	MolAtom(IAtom atom) {
		this.atom = atom;
	}

	/**
	 * @return The average natural mass of the atom's element
	 */
	public double getMass() {
		try {
			return Isotopes.getInstance().getNaturalMass(atom.getAtomicNumber());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return The x coordinate in Å
	 */
	public double getX() {
		return atom.getPoint3d().x;
	}

	/**
	 * @return The y coordinate in Å
	 */
	public double getY() {
		return atom.getPoint3d().y;
	}

	/**
	 * @return The z coordinate in Å
	 */
	public double getZ() {
		return atom.getPoint3d().z;
	}

	/**
	 * Moves the atom to the given point.
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param z The z coordinate
	 */
	public void setXYZ(double x, double y, double z) {
		atom.setPoint3d(new Point3d(x, y, z));
	}

	/**
	 * @param x The new x coordinate
	 */
	public void setX(double x) {
		setXYZ(x, getY(), getZ());
	}
}
