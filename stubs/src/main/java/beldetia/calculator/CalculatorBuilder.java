package beldetia.calculator;

/**
 * Stand-in for the chemistry toolkit's calculator builder, which is not here.
 */
public interface CalculatorBuilder {

	/**
	 * @return A new calculator
	 */
	ProgressableCalculator build();

	/**
	 * @param logger The logger of the calculators built
	 * @return This builder
	 */
	CalculatorBuilder setLogger(CalculatorLogger logger);
}
