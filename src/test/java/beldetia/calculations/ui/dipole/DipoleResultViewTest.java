/*
 * Checks that DipoleResultView, given a calculated water result, shows the total dipole and its
 * three components in Debye as text and holds a ViewPanel for the molecule. The view is expected
 * to have a panel holding the renderer as component 0 and the text pane as component 1.
 */
package beldetia.calculations.ui.dipole;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.calculations.dipole.DipoleCalculatorTest;
import beldetia.calculations.dipole.DipoleResult;
import beldetia.marvin.view.swing.ViewPanel;

import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/**
 * The result window's content.
 */
class DipoleResultViewTest {

	@Test
	void showsValuesAndMolecule() throws Exception {
		DipoleResult result = DipoleCalculatorTest.licensed().calculate(DipoleCalculatorTest.read("examples/water.mol"));
		DipoleResultView view = new DipoleResultView();
		view.setDipoleResult(result);
		String text = ((JTextPane) view.getComponent(1)).getText();
		// The format must match the view's: two decimals with grouping, e.g. 1.8549 becomes
		// "1.85".
		DecimalFormat format = new DecimalFormat("#,##0.00");
		for (double value : new double[] {result.getDipole(), result.getDipoleX(), result.getDipoleY(), result.getDipoleZ()}) {
			// The pane's whole text is given as the failure message, so a mismatch shows what was
			// written.
			assertTrue(text.contains(format.format(value) + " Debye"), text);
		}
		assertInstanceOf(ViewPanel.class, ((JPanel) view.getComponent(0)).getComponent(0));
	}
}
