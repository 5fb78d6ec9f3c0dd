/*
 * Tests DipoleCalculator through a subclass whose licence check does nothing, so each test reaches
 * the calculation itself; DipoleResultViewTest reuses licensed() and read() for the same reason.
 * Bad input is checked twice per molecule: the error that check() reports and the message that
 * calculate() throws. Real runs check the progress events, the size and axis of known dipoles,
 * that the caller's 2D molecule is left as drawn while the returned one is placed at its centre of
 * mass on its principal axes, that cancelling gives null, unit conversion, and that a built
 * calculator fails its licence check. File paths are relative to the working directory.
 */
package beldetia.calculations.dipole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.calculator.CalculatorInputValidator.CalculatorError;
import beldetia.license.LicenseException;
import beldetia.marvin.plugin.PluginException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point2d;

import org.junit.jupiter.api.Test;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.silent.AtomContainer;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesParser;
import org.openscience.cdk.tools.manipulator.ReactionManipulator;

/**
 * The dipole calculation, behind the licence check.
 */
public class DipoleCalculatorTest {

	/**
	 * One parser serves every test; parsing keeps no state between calls.
	 */
	private static final SmilesParser SMILES = new SmilesParser(SilentChemObjectBuilder.getInstance());

	/** A calculator whose licence check passes, as a licensed toolkit's would. */
	public static DipoleCalculator licensed() {
		// ProgressableCalculator.checkLicense always throws LicenseException, so emptying it is
		// what lets calculate go on past the licence check.
		return new DipoleCalculator() {
			@Override
			protected void checkLicense() {
			}
		};
	}

	/** Reads a molfile as the example host does. */
	public static Molecule read(String file) throws Exception {
		// The try closes the reader and with it the FileReader, even when reading fails.
		try (MDLV2000Reader reader = new MDLV2000Reader(new FileReader(file))) {
			return new Molecule(reader.read(new AtomContainer()));
		}
	}

	private static Molecule smiles(String smiles) throws Exception {
		return new Molecule(SMILES.parseSmiles(smiles));
	}

	@Test
	void checkFindsEachErrorAndCalculateRefuses() throws Exception {
		// The reaction is flattened into one container, which the check must still report as a
		// reaction.
		IAtomContainer reaction = ReactionManipulator.toMolecule(SMILES.parseReactionSmiles("CC>>CO"));
		// Each molecule has exactly one fault, the error at the same index below; the last is a
		// carbon with five carbon neighbours, an impossible valence.
		Molecule[] mols = {read("src/test/resources/atomlist.mol"), smiles("*C"), smiles("[R1]C"),
				new Molecule(reaction), smiles("C(C)(C)(C)(C)C")};
		CalculatorError[] errors = {CalculatorError.QUERY, CalculatorError.PSEUDOATOM, CalculatorError.RGROUP,
				CalculatorError.REACTION, CalculatorError.VALENCE};
		DipoleCalculator calculator = licensed();
		for (int i = 0; i < mols.length; i++) {
			// A one-element list also proves that no other error is reported, such as VALENCE for
			// the pseudo or R-group atoms.
			assertEquals(List.of(errors[i]), calculator.check(mols[i]));
			// The loop index changes, so the lambda needs this effectively final copy.
			Molecule mol = mols[i];
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> calculator.calculate(mol));
			// With only one error found, the thrown message is that error's own text, with no "; "
			// joins.
			assertEquals(errors[i].getMessage(), e.getMessage());
		}
		// Water passes, so the errors above come from the molecules and not from a check that
		// rejects everything.
		assertEquals(List.of(), calculator.check(read("examples/water.mol")));
	}

	@Test
	void calculatesDipoles() throws Exception {
		List<Float> progress = new ArrayList<>();
		DipoleCalculator calculator = licensed();
		// The listener is added before calculate so that it records every progress value of the
		// run.
		calculator.addPropertyChangeListener("Progress", e -> progress.add((Float) e.getNewValue()));
		// 3D water with its hydrogens is not cleaned: its dipole lies along one principal axis.
		DipoleResult water = calculator.calculate(read("examples/water.mol"));
		// Water already has 3D coordinates and its hydrogens, so exactly two events are fired:
		// half-way and at the end.
		assertEquals(List.of(0.5f, 1.0f), progress);
		assertTrue(water.getDipole() > 1.0);
		// The largest absolute component equals the length only when the other two are zero, e.g.
		// (0, 1.85, 0) gives 1.85 = |d|.
		double axis = Math.max(Math.abs(water.getDipoleX()), Math.max(Math.abs(water.getDipoleY()), Math.abs(water.getDipoleZ())));
		assertEquals(water.getDipole(), axis, 1e-9);
		// Linear CO2 is symmetric, so its bond dipoles cancel; the tolerance covers generated
		// coordinates.
		assertEquals(0.0, calculator.calculate(smiles("O=C=O")).getDipole(), 0.05);
		// A lone ion has one atom and no charge separation, so the dipole is exactly zero.
		assertEquals(0.0, calculator.calculate(smiles("[Na+]")).getDipole());
		// CDK has no Gasteiger-Marsili parameters for selenium.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> calculator.calculate(smiles("C[Se]C")));
		// A charge failure reaches the caller as an IllegalArgumentException whose cause is the
		// PluginException.
		assertInstanceOf(PluginException.class, e.getCause());
	}

	@Test
	void cleansTheDrawingAndOrientsWithoutTouchingTheInput() throws Exception {
		// cis-1,2-dichloroethene, drawn in 2D
		Molecule mol = smiles("ClC=CCl");
		// Atoms 0 to 3 are Cl, C, C, Cl; both chlorines sit at y = 1.13, on the same side of the
		// C=C bond along x, which makes it cis.
		double[][] drawn = {{-0.65, 1.13}, {0, 0}, {1.3, 0}, {1.95, 1.13}};
		for (int i = 0; i < drawn.length; i++) {
			mol.getContainer().getAtom(i).setPoint2d(new Point2d(drawn[i]));
		}
		DipoleResult result = licensed().calculate(mol);
		assertTrue(result.getDipole() > 1.0);
		// The input keeps its four heavy atoms and stays 2D: the calculation works on its own
		// copy.
		assertEquals(4, mol.getAtomCount());
		assertEquals(2, mol.getDim());
		// Drawn trans, the clean keeps it trans, and the bond dipoles cancel.
		mol.getContainer().getAtom(3).setPoint2d(new Point2d(1.95, -1.13));
		assertEquals(0.0, licensed().calculate(mol).getDipole(), 0.05);
		// The result from the cis run is the one checked here, and it is 3D.
		Molecule oriented = result.getMolecule();
		assertEquals(3, oriented.getDim());
		// Centre of mass at the origin, and no products of inertia: the axes are the principal ones.
		double[] centre = new double[3];
		// These are the off-diagonal terms of the inertia tensor, xy, xz and yz; all zero means
		// the tensor is diagonal in these axes.
		double[] products = new double[3];
		for (MolAtom atom : oriented.getAtomArray()) {
			double m = atom.getMass();
			centre[0] += m * atom.getX();
			centre[1] += m * atom.getY();
			centre[2] += m * atom.getZ();
			products[0] += m * atom.getX() * atom.getY();
			products[1] += m * atom.getX() * atom.getZ();
			products[2] += m * atom.getY() * atom.getZ();
		}
		for (int i = 0; i < 3; i++) {
			assertEquals(0.0, centre[i], 1e-9);
			assertEquals(0.0, products[i], 1e-9);
		}
	}

	@Test
	void cancelledRunReturnsNull() throws Exception {
		DipoleCalculator calculator = licensed();
		List<Float> progress = new ArrayList<>();
		calculator.addPropertyChangeListener("Progress", e -> progress.add((Float) e.getNewValue()));
		// A first run that is not cancelled ends with progress 1.
		calculator.calculate(smiles("CCO"));
		assertEquals(1.0f, progress.get(progress.size() - 1));
		// startCalculation clears the cancelled flag, so cancel must be called during the run; the
		// first progress event does this, and the first listener still records.
		calculator.addPropertyChangeListener("Progress", e -> calculator.cancel());
		assertNull(calculator.calculate(smiles("CCO")));
		// A cancelled run ends through cancelCalculation, which also clears the running flag.
		assertFalse(calculator.isRunning());
	}

	@Test
	void unitsConvertBothWays() {
		// The components are in Debye: (3, 0, 4) has length 5, which makes the converted values
		// easy to check.
		DipoleResult result = new DipoleResult(3.0, 0.0, 4.0, null);
		// In eA every value is the Debye value times 0.20822678, e.g. 5 gives 1.0411339.
		result.setUnit(DipoleResult.Unit.eA);
		assertEquals(5.0 * 0.20822678, result.getDipole(), 1e-12);
		assertEquals(4.0 * 0.20822678, result.getDipoleZ(), 1e-12);
		// Switching back gives the exact Debye values again, so conversion does not lose the
		// stored numbers.
		result.setUnit(DipoleResult.Unit.Debye);
		assertEquals(5.0, result.getDipole(), 1e-12);
		assertEquals(3.0, result.getDipoleX(), 1e-12);
	}

	@Test
	void builtCalculatorHasNoLicence() throws Exception {
		// The builder's calculator keeps the base licence check, which always throws.
		DipoleCalculator calculator = new DipoleCalculator.Builder().build();
		assertThrows(LicenseException.class, () -> calculator.calculate(read("examples/water.mol")));
		// The failed licence check leaves no calculation marked as running.
		assertFalse(calculator.isRunning());
	}
}
