package beldetia.calculations;

import beldetia.marvin.modelling.linalg.JLinAlg;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

/**
 * Stand-in for the chemistry toolkit's geometry calculation, which is not here: distances and
 * angles between the atoms of a 3D molecule.
 */
public class Geometry {

	private Molecule molecule;

	/**
	 * @param molecule The molecule to measure
	 */
	public void setMolecule(Molecule molecule) {
		this.molecule = molecule;
	}

	/**
	 * @param i The first atom
	 * @param j The second atom
	 * @return The distance between the two atoms, in Å
	 */
	public double distance(int i, int j) {
		return JLinAlg.VLength(difference(i, j));
	}

	/**
	 * @param i An outer atom
	 * @param j The middle atom
	 * @param k The other outer atom
	 * @return The angle i-j-k at atom j, in degrees
	 */
	public double angle(int i, int j, int k) {
		double[] a = difference(i, j);
		double[] b = difference(k, j);
		double cos = (a[0] * b[0] + a[1] * b[1] + a[2] * b[2]) / (JLinAlg.VLength(a) * JLinAlg.VLength(b));
		return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
	}

	private double[] difference(int i, int j) {
		MolAtom a = molecule.getAtom(i);
		MolAtom b = molecule.getAtom(j);
		return new double[] {a.getX() - b.getX(), a.getY() - b.getY(), a.getZ() - b.getZ()};
	}
}
