package beldetia.marvin.calculations;

import beldetia.marvin.plugin.PluginException;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

import org.openscience.cdk.charges.GasteigerMarsiliPartialCharges;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.tools.StructureResonanceGenerator;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

/**
 * Stand-in for the chemistry toolkit's partial charge plug-in, which is not here: Gasteiger-Marsili
 * partial charges through CDK.
 */
public class ChargePlugin {

	private String licenseEnvironment;
	private Molecule molecule;
	private boolean takeResonantStructures;
	private double[] charges;

	/**
	 * @param licenseEnvironment The licence environment of the caller
	 */
	public void setLicenseEnvironment(String licenseEnvironment) {
		this.licenseEnvironment = licenseEnvironment;
	}

	/**
	 * @param molecule The molecule to calculate; it is not changed
	 */
	public void setMolecule(Molecule molecule) {
		this.molecule = molecule;
	}

	/**
	 * @param takeResonantStructures Whether the charges are averaged over the resonance structures
	 */
	public void setTakeResonantStructures(boolean takeResonantStructures) {
		this.takeResonantStructures = takeResonantStructures;
	}

	/**
	 * Calculates the partial charges.
	 * @throws PluginException when the charges cannot be calculated
	 */
	public void run() throws PluginException {
		try {
			// A copy is typed, so the caller's molecule is not.
			IAtomContainer copy = molecule.getContainer().clone();
			AtomContainerManipulator.percieveAtomTypesAndConfigureAtoms(copy);
			List<IAtomContainer> structures = new ArrayList<>();
			if (takeResonantStructures) {
				for (IAtomContainer structure : new StructureResonanceGenerator().getStructures(copy).atomContainers()) {
					structures.add(structure);
				}
			}
			if (structures.isEmpty()) {
				structures.add(copy);
			}
			charges = new double[copy.getAtomCount()];
			for (IAtomContainer structure : structures) {
				AtomContainerManipulator.percieveAtomTypesAndConfigureAtoms(structure);
				new GasteigerMarsiliPartialCharges().calculateCharges(structure);
				for (int i = 0; i < charges.length; i++) {
					charges[i] += structure.getAtom(i).getCharge() / structures.size();
				}
			}
		} catch (Exception e) {
			throw new PluginException(e);
		}
	}

	/**
	 * @param i The atom index
	 * @return The partial charge of atom i, in e
	 */
	public double getTotalCharge(int i) {
		return charges[i];
	}
}
