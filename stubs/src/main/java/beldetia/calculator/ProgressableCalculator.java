package beldetia.calculator;

import beldetia.license.LicenseException;
import beldetia.struc.Molecule;
import beldetia.util.MProgressMonitor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * Stand-in for the chemistry toolkit's calculator base, which is not here: the running and
 * cancelled state of a calculation, its "Progress" events and its licence check.
 */
public abstract class ProgressableCalculator {

	/**
	 * The licence environment handed on to the plug-ins a calculation uses.
	 */
	protected String licenseEnvironment;

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private volatile boolean running;
	private volatile boolean cancelled;

	/**
	 * @param mol The molecule to check
	 * @return The CalculatorErrors that keep the molecule from being calculated
	 */
	public abstract List check(Molecule mol);

	/**
	 * @param mol The molecule to calculate
	 * @return The result, or null when the calculation was cancelled
	 */
	public abstract Object calculate(Molecule mol);

	/**
	 * @return The formatter of the results for text output
	 */
	public abstract CalculatorFormatter getFormatter();

	/**
	 * @return The name of the licensed product the calculator belongs to
	 */
	public abstract String getProductName();

	/**
	 * Marks a calculation running and not cancelled.
	 */
	protected void startCalculation() {
		cancelled = false;
		running = true;
	}

	/**
	 * Marks the calculation ended.
	 */
	protected void finishCalculation() {
		running = false;
	}

	/**
	 * Ends a calculation that saw it was cancelled.
	 */
	protected void cancelCalculation() {
		finishCalculation();
	}

	/**
	 * @return Whether a calculation is running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Asks the running calculation to give up.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * @return Whether the calculation was asked to give up
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Fires the "Progress" property with the given fraction.
	 * @param progress The progress, from 0 to 1
	 */
	protected void sendProgress(float progress) {
		changeSupport.firePropertyChange("Progress", null, Float.valueOf(progress));
	}

	/**
	 * @param propertyName The property to listen to, such as "Progress"
	 * @param listener The listener
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Stands in for the toolkit's licence manager, which is not here, so no licence is ever
	 * found.
	 * @throws LicenseException always
	 */
	protected void checkLicense() {
		throw new LicenseException("No valid license found for " + getProductName() + ".");
	}

	/**
	 * @param errors CalculatorErrors
	 * @return Their messages, joined
	 */
	protected String getErrorMessage(List errors) {
		StringBuilder message = new StringBuilder();
		for (Object error : errors) {
			if (message.length() > 0) {
				message.append("; ");
			}
			message.append(((CalculatorInputValidator.CalculatorError) error).getMessage());
		}
		return message.toString();
	}

	/**
	 * A progress monitor that maps its task's 0..100 % into a part of the calculator's progress.
	 */
	public static class CalculatorMProgressMonitor implements MProgressMonitor {

		private final ProgressableCalculator calculator;
		private final int from;
		private final int to;

		/**
		 * @param calculator The calculator to report to
		 * @param from Where the task starts in the calculator's progress, in %
		 * @param to Where the task ends in the calculator's progress, in %
		 */
		public CalculatorMProgressMonitor(ProgressableCalculator calculator, int from, int to) {
			this.calculator = calculator;
			this.from = from;
			this.to = to;
		}

		@Override
		public void setProgress(int percent) {
			calculator.sendProgress((from + (to - from) * percent / 100f) / 100f);
		}

		@Override
		public boolean isCanceled() {
			return calculator.isCancelled();
		}
	}
}
