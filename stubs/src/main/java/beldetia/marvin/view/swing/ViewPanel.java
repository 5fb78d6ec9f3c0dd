package beldetia.marvin.view.swing;

import beldetia.struc.Molecule;

import java.awt.Color;
import java.awt.Container;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * Stand-in for the toolkit's molecule renderer, which is not here and is not rebuilt: a plain panel
 * that keeps what it is given and paints no molecule.
 */
public class ViewPanel extends JPanel {

	private final int dim;
	private Properties properties;
	private int borderWidth;
	private Color molbg;
	private int editable;
	private boolean detachable;
	private Molecule[] molecules;

	/**
	 * @param parent The parent of the renderer, or null
	 * @param dim The dimension of the molecules shown
	 * @param params The renderer's parameters, or null
	 */
	public ViewPanel(Container parent, int dim, Properties params) {
		this.dim = dim;
		this.properties = params;
	}

	/**
	 * @param properties The view properties
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/**
	 * @param borderWidth The border width of a cell
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * @param molbg The background of the molecules
	 */
	public void setMolbg(Color molbg) {
		this.molbg = molbg;
	}

	/**
	 * @param editable The edit mode, 0 for none
	 */
	public void setEditable(int editable) {
		this.editable = editable;
	}

	/**
	 * @param detachable Whether a cell can be detached
	 */
	public void setDetachable(boolean detachable) {
		this.detachable = detachable;
	}

	/**
	 * @param molecules The molecules to show
	 * @param id The load's identifier
	 */
	public void molLoaded(Molecule[] molecules, long id) {
		this.molecules = molecules;
	}
}
