package beldetia.marvin.sketch.swing;

import javax.swing.JPanel;

/**
 * Stand-in for the sketcher's drawing panel, which is not here and is not rebuilt: a plain panel.
 */
public class SketchPanel extends JPanel {
}
