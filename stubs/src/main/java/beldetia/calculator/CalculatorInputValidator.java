package beldetia.calculator;

import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.atomtype.CDKAtomTypeMatcher;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IAtomType;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.isomorphism.matchers.IQueryAtom;
import org.openscience.cdk.isomorphism.matchers.IQueryBond;

/**
 * Stand-in for the chemistry toolkit's input validator, which is not here: finds what a calculator
 * cannot take in a molecule.
 */
public class CalculatorInputValidator {

	/**
	 * What a calculator cannot take.
	 */
	public enum CalculatorError {
		/** Query atoms or bonds. */
		QUERY("Query atoms or bonds"),
		/** Pseudo atoms. */
		PSEUDOATOM("Pseudo atoms"),
		/** A reaction. */
		REACTION("Reaction"),
		/** R-group atoms. */
		RGROUP("R-group atoms"),
		/** Atoms with an impossible valence. */
		VALENCE("Valence error");

		private final String message;

		CalculatorError(String message) {
			this.message = message;
		}

		/**
		 * @return A short description of the error
		 */
		public String getMessage() {
			return message;
		}
	}

	/**
	 * @param mol The molecule to check
	 * @param errors The CalculatorErrors to look for
	 * @return Those of the given errors that the molecule has, in the given order
	 */
	public static List getErrorList(Molecule mol, List errors) {
		IAtomContainer container = mol.getContainer();
		List found = new ArrayList();
		for (Object error : errors) {
			boolean has = false;
			if (error == CalculatorError.QUERY) {
				for (IBond bond : container.bonds()) {
					has |= bond instanceof IQueryBond;
				}
			}
			for (IAtom atom : container.atoms()) {
				has |= has(container, atom, (CalculatorError) error);
			}
			if (has) {
				found.add(error);
			}
		}
		return found;
	}

	private static boolean has(IAtomContainer container, IAtom atom, CalculatorError error) {
		boolean query = atom instanceof IQueryAtom;
		boolean pseudo = atom instanceof IPseudoAtom;
		// R-groups are read as pseudo atoms labelled R1, R2, ...
		boolean rgroup = pseudo && ((IPseudoAtom) atom).getLabel().matches("R\\d*");
		switch (error) {
			case QUERY:
				return query;
			case PSEUDOATOM:
				return pseudo && !rgroup;
			case REACTION:
				return atom.getProperty(CDKConstants.REACTION_ROLE) != null;
			case RGROUP:
				return rgroup;
			default:
				return !query && !pseudo && isUntyped(container, atom);
		}
	}

	/**
	 * CDK's atom-type matcher types an atom with an impossible valence "X".
	 */
	private static boolean isUntyped(IAtomContainer container, IAtom atom) {
		try {
			IAtomType type = CDKAtomTypeMatcher.getInstance(container.getBuilder()).findMatchingAtomType(container, atom);
			return type == null || "X".equals(type.getAtomTypeName());
		} catch (CDKException e) {
			return true;
		}
	}
}
