package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chemistry toolkit's document, which is not here: the graphic objects drawn with
 * one molecule.
 */
public class MDocument {

	private final List<Object> objects = new ArrayList<>();

	/**
	 * Creates the document of the given molecule.
	 * @param mol The molecule, whose document this becomes
	 */
	public MDocument(Molecule mol) {
		mol.document = this;
	}

	/**
	 * @param object A graphic object to draw with the molecule
	 */
	public void addObject(Object object) {
		objects.add(object);
	}
}
