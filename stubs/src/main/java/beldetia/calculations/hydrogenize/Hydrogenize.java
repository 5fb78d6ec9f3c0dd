package beldetia.calculations.hydrogenize;

import beldetia.struc.Molecule;

import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

/**
 * Stand-in for the chemistry toolkit's hydrogen tool, which is not here: hands on to CDK.
 */
public class Hydrogenize {

	/**
	 * Turns implicit hydrogens into atoms bonded to their parents. The new atoms get no
	 * coordinates; atoms without a hydrogen count, such as query atoms, get none.
	 * @param mol The molecule to change
	 */
	public static void convertImplicitHToExplicit(Molecule mol) {
		AtomContainerManipulator.convertImplicitToExplicitHydrogens(mol.getContainer());
	}
}
