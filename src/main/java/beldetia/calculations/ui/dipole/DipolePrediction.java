/*
 * Takes a molecule from predict, checks it through the display, and either lists its errors in an
 * HTML message dialog or hands it to DipoleCalculatorDisplay.start. That display then calls
 * displayResult when a run finishes without being canceled. One DipoleResultView, built in the
 * constructor, is filled with each result and shown inside a frame that is created on first use
 * and kept afterwards.
 */
package beldetia.calculations.ui.dipole;

import beldetia.calculations.dipole.DipoleResult;
import beldetia.calculator.CalculatorInputValidator;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.struc.Molecule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DipolePrediction {

	private final DipoleResultView resultView;
	private final DipoleCalculatorDisplay display;
	private JFrame resultFrame;
	private final SketchPanel sketch;
	
	/**
	 * Creates a Dipole Prediction from a SketchPanel
	 * @param sketch The SketchPanel
	 */
	public DipolePrediction(SketchPanel sketch) {
		this.sketch = sketch;
		this.resultView = new DipoleResultView();
		this.resultView.setSize(new Dimension(500, 650));
		// Passing this instance lets the display's worker thread call displayResult back.
		this.display = new DipoleCalculatorDisplay(sketch, this);
	}

	public void predict(final Molecule mol) {
		// Checking first reports invalid input without starting any threads.
		final List errors = display.check(mol);
		// A null list counts as no errors, so the calculation starts.
		if (errors != null && !errors.isEmpty()) {
			JOptionPane.showMessageDialog(sketch, buildErrorMessage(errors), "Prediction Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		display.start(mol);
	}
	
	/**
	 * Displays the Dipole calculation result
	 * @param result The Dipole result to display
	 */
	public void displayResult(final DipoleResult result) {
		resultView.setDipoleResult(result);
		// Later results reuse the same frame and view rather than opening new windows.
		getResultFrame().setVisible(true);
	}
	
	private JFrame getResultFrame() {
		if (resultFrame == null) {
			resultFrame = new JFrame("Dipole Moment");
			resultFrame.setSize(new Dimension(500, 650));
			resultFrame.setLayout(new BorderLayout());
			resultFrame.add(resultView, BorderLayout.CENTER);
		}
		return resultFrame;
	}
	
	@SuppressWarnings("unchecked")
    private String buildErrorMessage(final List errors) {
		final StringBuilder sb = new StringBuilder("<html>");
		sb.append("Dipole moment calculation is not available for the given molecule.<br/>");
		sb.append("Error list:<br/><ul>");
		for (final Object error : errors) {
			sb.append("<li>");
			// Every entry must be a CalculatorError, or this cast throws ClassCastException.
			final CalculatorInputValidator.CalculatorError ce = (CalculatorInputValidator.CalculatorError) error;
			sb.append(ce.getMessage());
			sb.append("</li>");
		}
		sb.append("</ul></html>");
		return sb.toString();
	}

}
