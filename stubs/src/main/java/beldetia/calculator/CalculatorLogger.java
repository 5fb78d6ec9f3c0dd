package beldetia.calculator;

/**
 * Stand-in for the chemistry toolkit's calculator logger, which is not here: what a calculator
 * builder is given to log to.
 */
public interface CalculatorLogger {
}
