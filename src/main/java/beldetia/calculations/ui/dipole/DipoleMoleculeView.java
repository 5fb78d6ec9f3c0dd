package beldetia.calculations.ui.dipole;

import beldetia.calculations.dipole.DipoleResult;
import beldetia.marvin.view.swing.ViewPanel;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.Molecule;
import beldetia.struc.graphics.MPolyline;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * Panel that shows the result molecule with its dipole drawn as a yellow polyline from the origin.
 */
public class DipoleMoleculeView extends JPanel {

	private ViewPanel viewPanel;

	private static final Color DIPOLE_COLOR = Color.yellow;

	/**
	 * Creates a new view for the Dipole
	 */
	public DipoleMoleculeView() {
		this.setPreferredSize(new Dimension(500, 500));
		this.setLayout(new BorderLayout());
	}

	/**
	 * Sets the Dipole result
	 * @param res The Dipole result to display
	 */
	public void setDipoleResult(final DipoleResult res) {
		// The arrow is added to the result molecule's own document, so each call on the same
		// result adds another line.
		final Molecule mol = res.getMolecule();
		addDipoleArrow(mol, res.getDipoleVector(), res.getDipole());
		viewPanel = createViewPanel(mol);
		this.add(viewPanel, BorderLayout.CENTER);
	}

	/**
	 * Adds a Dipole vector to the molecule
	 * @param mol The molecule
	 * @param vector The Dipole vector
	 * @param magnitude The value of the magnitude of the vector
	 */
	private void addDipoleArrow(Molecule mol, final double[] vector, final double magnitude) {
		MDocument doc = mol.getDocument();
		// A molecule without a document gets a new one, so the arrow has a document to be added
		// to.
		if (doc == null) {
			doc = new MDocument(mol);
		}
		// Below 0.0001 in the result's current unit there is no direction to show, so a
		// zero-length line without an arrowhead is drawn instead.
		if (Math.abs(magnitude) < 0.0001) {
			MPolyline line = new MPolyline(new MPoint(0,0,0), new MPoint(0,0,0));
			line.setArrow(false);
			line.setColor(DIPOLE_COLOR);
			line.setThickness(0.1);
			doc.addObject(line);
		} else {
			// The arrow starts at the origin, which is the center of mass after orientation. Its
			// length equals the vector in the current unit, so 1.85 D is drawn 1.85 coordinate
			// units long.
			MPolyline line = new MPolyline(new MPoint(0,0,0), new MPoint(vector[0], vector[1], vector[2]));
			line.setArrow(true);
			line.setArrowLength(1, 0.3);
			line.setArrowWidth(1, 0.1);
			line.setColor(DIPOLE_COLOR);
			line.setThickness(0.05);
			doc.addObject(line);
		}
	}

	@Override
	public Color getBackground() {
		// Lets containers copy the view panel's black background once the panel exists.
		if (viewPanel != null) {
			return viewPanel.getBackground();
		}
		return super.getBackground();
	}

	/**
	 * Creates a ViewPanel for the molecule to display it with the Dipole
	 * vector
	 * @param molecule The molecule
	 * @return The ViewPanel for the given molecule
	 */
	protected ViewPanel createViewPanel(final Molecule molecule) {
		int dim = molecule.getDim();
		Color bgc = Color.black;
		String bg = "#000000";

		ViewPanel viewPanel = new ViewPanel(null, dim, null);

		Properties viewProperties = new Properties();
		viewProperties.put("rendering", "ballstick");
		viewProperties.put("extrabonds", "arom,wedge");
		viewProperties.put("molbg", bg);
		viewProperties.put("viewmolbg2d", bg);
		viewProperties.put("viewmolbg3d", bg);
		viewProperties.put("rows", "1");
		viewProperties.put("cols", "1");
		viewProperties.put("visibleCols", "1");
		String layout = ":1:1:M:0:0:1:1:c:b:1:1";
		String param = ":M:1:1";
		viewProperties.put("layout", layout);
		viewProperties.put("param", param);

		viewPanel.setProperties(viewProperties);

		viewPanel.setBorderWidth(1);
		viewPanel.setBackground(bgc);
		viewPanel.setMolbg(bgc);
		viewPanel.setEditable(0);
		viewPanel.setDetachable(false);
		Molecule[] mols = new Molecule[]{molecule};
		viewPanel.molLoaded(mols, 0L);

		return viewPanel;
	}



}
