package beldetia.calculations.ui.dipole;

import beldetia.calculations.dipole.DipoleResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JTextPane;

public class DipoleResultView extends JPanel {
	
	private DipoleMoleculeView moleculeView;
    private JTextPane textPane;

    /**
     * Two decimals with grouping in the default locale: in an English locale 1234.5 formats as
     * "1,234.50" and 0.004 as "0.00".
     */
    private final DecimalFormat formatter = new DecimalFormat("#,##0.00");

    /**
     * Creates a Dipole result view, with a molecule and result text view
     */
    public DipoleResultView() {
        this.setLayout(new BorderLayout());
        this.add(getMoleculeView(), BorderLayout.CENTER);
        this.add(getTextPane(), BorderLayout.SOUTH);
    }

    /**
     * 
     * @return The text pane containing the result info
     */
    private JTextPane getTextPane() {
        if (textPane == null) {
            textPane = new JTextPane();
            textPane.setContentType("text/html");
            // 150 pixels high, sitting below the 500 by 500 molecule view.
            textPane.setPreferredSize(new Dimension(500, 150));
        }
        return textPane;
    }
    
    /**
     * @return The molecule view displaying the molecule with the
     * dipole moment vector
     */
    private DipoleMoleculeView getMoleculeView() {
        if (moleculeView == null) {
            moleculeView = new DipoleMoleculeView();
        }
        return moleculeView;
    }

    /**
     * Sets the result of the Dipole calculation to display
     * @param res The result to display
     */
    public void setDipoleResult(DipoleResult res) {
        // The molecule view is filled first so that the background of its new view panel can be
        // copied below.
        getMoleculeView().setDipoleResult(res);
        this.setBackground(getMoleculeView().getBackground());
        this.getTextPane().setBackground(this.getBackground());
        this.getTextPane().setText(buildHtml(res));
    }


    /**
     * Builds the HTML text for the Dipole result
     * @param result The result to build HTML from
     * @return The HTML document describing the result
     */
    private String buildHtml(final DipoleResult result) {
        // The black background and white text match the molecule view's black panel.
        StringBuilder b = new StringBuilder("<html><head><style type=\"text/css\">body {background-color:black; color:white;}" + "p {color:white;}</style></head><body><b>Dipole Moment information:</b>");


        b.append("<br/><b>Dipole: </b>");
        b.append(formatter.format(result.getDipole()));
        b.append(" ");
        // The unit prints as its enum name, "Debye" or "eA".
        b.append(result.getUnit());

        b.append("<br/><b>Dipole X: </b>");
        b.append(formatter.format(result.getDipoleX()));
        b.append(" ");
        b.append(result.getUnit());

        b.append("<br/><b>Dipole Y: </b>");
        b.append(formatter.format(result.getDipoleY()));
        b.append(" ");
        b.append(result.getUnit());

        b.append("<br/><b>Dipole Z: </b>");
        b.append(formatter.format(result.getDipoleZ()));
        b.append(" ");
        b.append(result.getUnit());

        b.append("</body></html>");
        return b.toString();
    }
 
}
