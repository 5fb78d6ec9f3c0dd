package beldetia.struc;

import java.util.List;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.aromaticity.Aromaticity;
import org.openscience.cdk.aromaticity.ElectronDonation;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.sgroup.Sgroup;
import org.openscience.cdk.sgroup.SgroupType;

/**
 * Stand-in for the chemistry toolkit's molecule, which is not here: a CDK atom container with the
 * members the dipole plug-in calls.
 */
public class Molecule {

	private final IAtomContainer container;

	/** The document made for this molecule, or null; set by {@link MDocument}. */
	MDocument document;

	/**
	 * Wraps a CDK atom container.
	 * @param container The atoms and bonds of the molecule
	 */
	public Molecule(IAtomContainer container) {
		this.container = container;
	}

	/**
	 * @return The wrapped CDK atom container
	 */
	public IAtomContainer getContainer() {
		return container;
	}

	/**
	 * @return The number of atoms
	 */
	public int getAtomCount() {
		return container.getAtomCount();
	}

	/**
	 * @param i The atom index
	 * @return A view of atom i
	 */
	public MolAtom getAtom(int i) {
		return new MolAtom(container.getAtom(i));
	}

	/**
	 * @return Views of all atoms, in atom order
	 */
	public MolAtom[] getAtomArray() {
		MolAtom[] atoms = new MolAtom[getAtomCount()];
		for (int i = 0; i < atoms.length; i++) {
			atoms[i] = getAtom(i);
		}
		return atoms;
	}

	/**
	 * @return A deep copy of this molecule, without its document
	 */
	public Molecule cloneMolecule() {
		try {
			return new Molecule(container.clone());
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Drops the abbreviation (superatom) groups, so the molecule stands as its full atoms.
	 */
	public void expandSgroups() {
		List<Sgroup> sgroups = container.getProperty(CDKConstants.CTAB_SGROUPS);
		if (sgroups != null) {
			sgroups.removeIf(sgroup -> sgroup.getType() == SgroupType.CtabAbbreviation);
		}
	}

	/**
	 * Marks the aromatic atoms and bonds.
	 */
	public void aromatize() {
		try {
			Aromaticity.apply(ElectronDonation.daylight(), container);
		} catch (IllegalArgumentException e) {
			// Query atoms have no element, so such a molecule stays as it is.
		}
	}

	/**
	 * @return 3 when every atom has 3D coordinates, 2 when every atom has 2D ones, else 0
	 */
	public int getDim() {
		boolean all3d = getAtomCount() > 0;
		boolean all2d = all3d;
		for (IAtom atom : container.atoms()) {
			all3d &= atom.getPoint3d() != null;
			all2d &= atom.getPoint2d() != null;
		}
		return all3d ? 3 : all2d ? 2 : 0;
	}

	/**
	 * @return The document made for this molecule, or null
	 */
	public MDocument getDocument() {
		return document;
	}
}
