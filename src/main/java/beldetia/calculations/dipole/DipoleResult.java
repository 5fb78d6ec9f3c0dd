package beldetia.calculations.dipole;

import beldetia.marvin.modelling.linalg.JLinAlg;
import beldetia.struc.Molecule;

/**
 * The Dipole calculation result. The dipole moment vector
 * and magnitude value can be given with unit character.
 */

public class DipoleResult {
				
	/**
     * Dipole vector.
     */
    private double[] vector = new double[3];

	/**
     * Dipole magnitude value.
     */
    private double magnitude;
    
    /**
     * Target Molecule
     */
    private Molecule molecule;
    
    /**
     * Unit of measurement
     */
    private Unit unit;
    
    /**
     * Physical constant
     */
    protected static final double DEBYE_TO_EA = 0.20822678;
    
    /**
	 * Enumeration class for allowed units
	 */
	public static enum Unit {
		Debye,
		eA
	}
	
	/**
	 * Creates a Dipole Result instance
	 * @param x The x coordinate of the dipole vector
	 * @param y The y coordinate of the dipole vector
	 * @param z The z coordinate of the dipole vector
	 * @param mol The target molecule
	 */
	public DipoleResult(final double x, final double y, final double z, final Molecule mol) {
		// The unit defaults to Debye, which is the unit DipoleCalculator.calculate produces.
		this(x, y, z, DipoleResult.Unit.Debye, mol);
	}
    
	/**
	 * Creates a Dipole Result instance
	 * @param x The x coordinate of the dipole vector
	 * @param y The y coordinate of the dipole vector
	 * @param z The z coordinate of the dipole vector
	 * @param unit The unit of measurement
	 * @param mol The target molecule
	 */
	public DipoleResult(final double x, final double y, final double z, final DipoleResult.Unit unit, final Molecule mol) {
		this.vector[0] = x;
		this.vector[1] = y;
		this.vector[2] = z;
		// The magnitude is computed once here. setUnit rescales it together with the vector, so
		// both stay in the same unit.
		this.magnitude = JLinAlg.VLength(this.vector);
		this.unit = unit;
		this.molecule = mol;
	}
	
	/**
     * Get the computed dipole vector.
     * @return The computed dipole vector.
     */
	public double[] getDipoleVector() {
		// This returns the stored array itself, so writes to it change the components but not the
		// magnitude.
		return this.vector;
	}
	
	/**
     * Returns the calculated Dipole Moment value
     *
     * @return The Dipole Moment value
     */
	public double getDipole() {
		return this.magnitude;
	}
	
	/**
     * Returns the Dipole Moment x component value
     *
     * @return The Dipole Moment x component value
     */
	public double getDipoleX() {
		return this.vector[0];
	}
	
	/**
     * Returns the Dipole Moment y component value
     *
     * @return The Dipole Moment y component value
     */
	public double getDipoleY() {
		return this.vector[1];
	}
	
	/**
     * Returns the Dipole Moment z component value
     *
     * @return The Dipole Moment z component value
     */
	public double getDipoleZ() {
		return this.vector[2];
	}
	
	/**
     * Returns the molecule on which the calculation was performed
     *
     * @return Target molecule on which the dipole calculation was performed
     */
	public Molecule getMolecule() {
		return this.molecule;
	}

	/**
     * Set the Dipole result unit
     *
     * @param unit Dipole result unit
     */
	public void setUnit(Unit unit) {
		// Setting the current unit again changes nothing. Example: 2 D becomes 2 × 0.20822678 ≈
		// 0.416 e·Å, and dividing brings it back to 2 D.
		if (this.unit.equals(Unit.eA) && unit.equals(Unit.Debye)) {
			// eA -> Debye
			for (int i = 0; i < vector.length; i++) {
				vector[i] = vector[i] / DEBYE_TO_EA;
			}
			magnitude = magnitude / DEBYE_TO_EA;
		} else if (this.unit.equals(Unit.Debye) && unit.equals(Unit.eA)) {
			// Debye -> eA
			for (int i = 0; i < vector.length; i++) {
				vector[i] = vector[i] * DEBYE_TO_EA;
			}
			magnitude = magnitude * DEBYE_TO_EA;
		}
		// The unit is recorded only after rescaling, because the branches above compare against
		// the old unit.
		this.unit = unit;
	}
	
	/**
     * Returns the current Dipole result unit
     *
     * @return Current Dipole result unit
     */
	public Unit getUnit() {
		return this.unit;
	}
	
}
