package beldetia.marvin.modelling.linalg;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Stand-in for the chemistry toolkit's linear algebra, which is not here: hands on to
 * commons-math3.
 */
public class JLinAlg {

	/**
	 * A real matrix.
	 */
	public static class Matrix {

		private final double[][] data;

		/**
		 * The eigenvectors as rows, filled by {@link #diagonalize()}.
		 */
		public Matrix aREV;

		/**
		 * @param data The rows of the matrix
		 */
		public Matrix(double[][] data) {
			this.data = data;
		}

		/**
		 * @return The number of rows
		 */
		public int getRowCount() {
			return data.length;
		}

		/**
		 * Diagonalizes this symmetric matrix, putting its eigenvectors as rows into {@link #aREV}.
		 */
		public void diagonalize() {
			RealMatrix vectors = new EigenDecomposition(new Array2DRowRealMatrix(data)).getVT();
			double[][] rows = vectors.getData();
			// A reflection would mirror the molecule: turning the last axis keeps a rotation.
			if (new LUDecomposition(vectors).getDeterminant() < 0) {
				for (int j = 0; j < rows[0].length; j++) {
					rows[rows.length - 1][j] = -rows[rows.length - 1][j];
				}
			}
			aREV = new Matrix(rows);
		}
	}

	/**
	 * @param m A matrix
	 * @param v A vector as long as a row of m
	 * @return m times v
	 */
	public static double[] mVMultiply(Matrix m, double[] v) {
		double[] result = new double[m.data.length];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < v.length; j++) {
				result[i] += m.data[i][j] * v[j];
			}
		}
		return result;
	}

	/**
	 * @param v A vector
	 * @return The Euclidean length of v
	 */
	public static double VLength(double[] v) {
		double sum = 0.0;
		for (double x : v) {
			sum += x * x;
		}
		return Math.sqrt(sum);
	}
}
