package beldetia.calculator;

/**
 * Stand-in for the chemistry toolkit's calculator formatter, which is not here: turns a
 * calculator's results into text output.
 */
public abstract class CalculatorFormatter {

	/**
	 * @param source One result
	 * @return Its text
	 */
	protected abstract String convertSingle(Object source);

	/**
	 * @return Whether the output starts with a header line
	 */
	public abstract boolean needHeader();
}
