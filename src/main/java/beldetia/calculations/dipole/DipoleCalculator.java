package beldetia.calculations.dipole;

import beldetia.calculations.Geometry;
import beldetia.calculations.clean.Cleaner;
import beldetia.calculations.hydrogenize.Hydrogenize;
import beldetia.calculator.CalculatorBuilder;
import beldetia.calculator.CalculatorFormatter;
import beldetia.calculator.CalculatorInputValidator;
import beldetia.calculator.CalculatorLogger;
import beldetia.calculator.ProgressableCalculator;
import beldetia.marvin.calculations.ChargePlugin;
import beldetia.marvin.modelling.linalg.JLinAlg;
import beldetia.marvin.plugin.PluginException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

/**
 * The Dipole Moment calculation. The input {@code Molecule} is copied,
 * hydrogenized and aromatized. Molecules without 3D coordinates are cleaned
 * in 3D first; dipole vector evaluation is based on Cartesian coordinate
 * triplets and partial charges.
 */

public class DipoleCalculator extends ProgressableCalculator {

	
	
	/**
	 * Coordinate arrays hold one x, y, z triplet per atom.
	 */
	private static final int DIMENSIONS = 3;
	
	
	/**
     * Orients the molecule to the principal axes while aligning the atom-chain.
     * Then translates the center of mass to the origin.
     * @param mol The molecule to orient.
     */
    private void orientMolecule(Molecule mol) {
        // Only calculate calls this, after its early return for fewer than two atoms, so atoms 0
        // and 1 always exist for the fallback branch.
        int count = mol.getAtomCount();
        double[][] coords = new double[count][DIMENSIONS];
        double[] mass = new double[count];
        double totalMass = 0.0;
        for (int i = 0; i < count; i++) {
            MolAtom atom = mol.getAtom(i);
            mass[i] = atom.getMass();
            totalMass += mass[i];
            coords[i][0] = atom.getX();
            coords[i][1] = atom.getY();
            coords[i][2] = atom.getZ();
        }

        // Calculate center of mass
        double[] centerOfMass = new double[DIMENSIONS];
        // This is the mass-weighted mean position. Example: masses 1 and 3 at x = 0 and x = 4 give
        // (1·0 + 3·4) / 4 = 3.
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < DIMENSIONS; j++) {
                centerOfMass[j] += mass[i] * coords[i][j];
            }
        }
        for (int i = 0; i < DIMENSIONS; i++) {
            centerOfMass[i] /= totalMass;
        }

        // Translate the molecule to its center of mass
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < DIMENSIONS; j++) {
                coords[i][j] -= centerOfMass[j];
            }
        }

        // Calculate moment of inertia
        double[][] inertia = new double[DIMENSIONS][DIMENSIONS];
        // The diagonal terms are I_xx = Σ m(y² + z²), and likewise for y and z. They use the
        // centred coordinates, so the tensor is about the center of mass.
        for (int i = 0; i < count; i++) {
            inertia[0][0] += mass[i] * (Math.pow(coords[i][1], 2) + Math.pow(coords[i][2], 2));
            inertia[1][1] += mass[i] * (Math.pow(coords[i][0], 2) + Math.pow(coords[i][2], 2));
            inertia[2][2] += mass[i] * (Math.pow(coords[i][0], 2) + Math.pow(coords[i][1], 2));
        }
        // The products of inertia are negative sums, I_xy = −Σ m·x·y. The lower triangle is
        // mirrored so the tensor stays symmetric.
        for (int i = 0; i < DIMENSIONS; i++) {
            for (int j = i + 1; j < DIMENSIONS; j++) {
                for (int k = 0; k < count; k++) {
                    inertia[i][j] -= mass[k] * coords[k][i] * coords[k][j];
                }
                inertia[j][i] = inertia[i][j];
            }
        }

        // Diagonalize
        JLinAlg.Matrix matrix = new JLinAlg.Matrix(inertia);
        matrix.diagonalize();
        JLinAlg.Matrix trans = matrix.aREV;
        // The rotation is applied only when aREV has as many rows as the inertia tensor. Otherwise
        // the molecule is laid along the x axis using its first two atoms.
        if (trans.getRowCount() == matrix.getRowCount()) {
            // Apply transformation, move with origin
            for (int i = 0; i < count; i++) {
                // Rotating coordinates that are already centred keeps the center of mass at the
                // origin.
                double[] rotated = JLinAlg.mVMultiply(trans, coords[i]);
                mol.getAtom(i).setXYZ(rotated[0], rotated[1], rotated[2]);
            }
        } else {
            // Use 1st and 2nd atoms for orientation
            Molecule linearMol = mol.cloneMolecule();
            Geometry geom = new Geometry();
            geom.setMolecule(linearMol);
            mol.getAtom(0).setXYZ(0.0, 0.0, 0.0);
            mol.getAtom(1).setXYZ(geom.distance(0, 1), 0.0, 0.0);
            for (int j = 2; j < mol.getAtomCount(); j++) {
                MolAtom atom = mol.getAtom(j);
                double r = geom.distance(0, j);
                double alpha = geom.angle(1, 0, j);
                // This is the angle at atom 0 between atom 1 and atom j. Within 0.1 of 180 the
                // atom goes on the negative x side, within 0.1 of 0 on the positive side, at
                // distance r.
                if (alpha > 179.9) {
                    atom.setXYZ(-r, 0.0, 0.0);
                } else if (alpha < 0.1) {
                    atom.setXYZ(r, 0.0, 0.0);
                }
            }
            // Calculate center of mass
            centerOfMass[0] = 0.0;
            MolAtom[] atoms = mol.getAtomArray();
            for (MolAtom atom : atoms) {
                centerOfMass[0] += atom.getMass() * atom.getX();
            }
            centerOfMass[0] /= totalMass;
            // Translate the molecule to its center of mass
            for (MolAtom atom : atoms) {
                atom.setX(atom.getX() - centerOfMass[0]);
            }
        }
    }
	
	/**
     * {@inheritDoc}
     */
	public CalculatorFormatter getFormatter() {
		return new CalculatorFormatter() {
			protected String convertSingle(Object source) {
				return formatObject(source);
			}
			public boolean needHeader() {
				return false;
			}
			private String formatObject(Object obj) {
				if (obj instanceof DipoleResult) {
					return "";
				}
				return obj.toString();
			}

		};
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public List check(Molecule mol) {
		List errors = new ArrayList();
		errors.add(CalculatorInputValidator.CalculatorError.QUERY);
		errors.add(CalculatorInputValidator.CalculatorError.PSEUDOATOM);
		errors.add(CalculatorInputValidator.CalculatorError.REACTION);
		errors.add(CalculatorInputValidator.CalculatorError.RGROUP);
		errors.add(CalculatorInputValidator.CalculatorError.VALENCE);
		return CalculatorInputValidator.getErrorList(mol, errors);
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public DipoleResult calculate(Molecule mol) throws IllegalArgumentException {
		try {
			startCalculation();
			checkLicense();
			// The calculation works on a copy, so the caller's molecule is not hydrogenized or
			// moved. The result holds this copy.
			mol = mol.cloneMolecule();
			// Explicit hydrogens bring their masses and partial charges into the sums.
			Hydrogenize.convertImplicitHToExplicit(mol);
			mol.expandSgroups();
			mol.aromatize();
			boolean is3D = false;
			// A molecule that is already 3D skips the 3D clean below.
			if (mol.getDim() == 3) {
				is3D = true;
			}
			// Validation runs on the prepared copy, after hydrogens are added and S-groups are
			// expanded.
			final List errors = check(mol);
			if (!errors.isEmpty()) {
				throw new IllegalArgumentException(getErrorMessage(errors));
			}
			// Fewer than two atoms give a zero dipole without cleaning or charges.
			if (mol.getAtomCount() < 2) {
				return new DipoleResult(0.0, 0.0, 0.0, mol);
			}
			if (!is3D) {
				boolean cleanResult = Cleaner.clean(mol, 3, "c30", new ProgressableCalculator.CalculatorMProgressMonitor(this, 0, 80));
				if (isCancelled()) {
					cancelCalculation();
					return null;
				}
				// A failed clean returns null instead of throwing, as cancellation does. Callers
				// must handle null.
				if (!cleanResult) {
					return null;
				}
			}
			orientMolecule(mol);
			// Progress is set to 0.9 after a 3D clean and to 0.5 when no clean was needed.
			if (!is3D) {
				sendProgress(0.9f);
			} else {
				sendProgress(0.5f);
			}
			if (isCancelled()) {
				cancelCalculation();
				return null;
			}
			double[] dipole = new double[DIMENSIONS];
			try {
				ChargePlugin charges = new ChargePlugin();
				charges.setLicenseEnvironment(licenseEnvironment);
				charges.setMolecule(mol);
				charges.setTakeResonantStructures(true);
				charges.run();
				// Dipole = Σ q_i·r_i over the oriented coordinates. With charges in e and
				// coordinates in Å the sum is in e·Å.
				for (int i = 0; i < mol.getAtomCount(); ++i) {
					double charge = charges.getTotalCharge(i);
					MolAtom atom = mol.getAtom(i);
					dipole[0] += charge * atom.getX();
					dipole[1] += charge * atom.getY();
					dipole[2] += charge * atom.getZ();
				}
				// Dividing by 0.20822678 converts e·Å to Debye: +1 e at x = 1 Å gives about 4.80
				// D.
				for (int i = 0; i < dipole.length; i++) {
					dipole[i] = dipole[i] / DipoleResult.DEBYE_TO_EA;
				}
				sendProgress(1.0f);
			} catch (PluginException ex) {
				// Charge plugin failures reach the caller as IllegalArgumentException.
				throw new IllegalArgumentException(ex);
			}
			return new DipoleResult(dipole[0], dipole[1], dipole[2], mol);
		} finally {
			// This runs on every exit, including the null returns and thrown exceptions.
			finishCalculation();
		}
	}

	/**
     * {@inheritDoc}
     */
	public String getProductName() {
		return "Charge Plugin Group";
	}
    
    /**
     * {@code DipoleCalculator.Builder} builds {@link DipoleCalculator} instance
     * with the help of the builder pattern. This way initial parameters (for
     * example the {@link CalculatorLogger}) can be set with method calls.
     * 
     * @see CalculatorBuilder
     */
    public static class Builder implements CalculatorBuilder {

        private CalculatorLogger logger;

        /**
         * Constructs the new {@code Builder} {@link DipoleCalculator} instance.
         */
        public Builder() {
        }

        @Override
        public DipoleCalculator build() {
            return new DipoleCalculator();
        }

        @Override
        public Builder setLogger(CalculatorLogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Returns the given builders {@link CalculatorLogger}.
         *
         * @return the given {@code CalculatorLogger}
         */
        public CalculatorLogger getLogger() {
            return logger;
        }
    }

	

}
