package beldetia.marvin.sketch.swing;

import beldetia.calculations.ui.dipole.DipolePrediction;
import beldetia.struc.Molecule;

import java.io.FileReader;
import java.io.Reader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.MDLRXNV2000Reader;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.silent.AtomContainer;
import org.openscience.cdk.silent.Reaction;
import org.openscience.cdk.tools.manipulator.ReactionManipulator;

/**
 * Example host that stands in for the sketcher, which is not here: it reads the MDL molfile or rxn
 * file named on the command line, shows a window holding a SketchPanel and asks the dipole
 * plug-in to predict that molecule.
 */
public class SketchExample {

	/**
	 * @param args The molfile or rxn file to predict
	 * @throws Exception when the file cannot be read
	 */
	public static void main(String[] args) throws Exception {
		IAtomContainer container;
		try (Reader in = new FileReader(args[0])) {
			if (args[0].endsWith(".rxn")) {
				container = ReactionManipulator.toMolecule(new MDLRXNV2000Reader(in).read(new Reaction()));
			} else {
				container = new MDLV2000Reader(in).read(new AtomContainer());
			}
		}
		Molecule mol = new Molecule(container);
		SwingUtilities.invokeLater(() -> {
			SketchPanel sketch = new SketchPanel();
			JFrame frame = new JFrame("Sketch: " + args[0]);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(sketch);
			frame.setSize(400, 300);
			frame.setVisible(true);
			new DipolePrediction(sketch).predict(mol);
		});
	}
}
