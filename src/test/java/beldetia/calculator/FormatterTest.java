package beldetia.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import beldetia.calculations.dipole.DipoleCalculator;
import beldetia.calculations.dipole.DipoleResult;

import org.junit.jupiter.api.Test;

/**
 * The dipole calculator's text output.
 */
class FormatterTest {

	@Test
	void formatsResults() {
		// getFormatter needs no licence, unlike calculate.
		CalculatorFormatter formatter = new DipoleCalculator.Builder().build().getFormatter();
		assertEquals("", formatter.convertSingle(new DipoleResult(1.0, 2.0, 3.0, null)));
		assertEquals("42", formatter.convertSingle(42));
		assertFalse(formatter.needHeader());
	}
}
