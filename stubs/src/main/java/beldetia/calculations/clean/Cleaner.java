package beldetia.calculations.clean;

import beldetia.struc.Molecule;
import beldetia.util.MProgressMonitor;

import com.actelion.research.chem.StereoMolecule;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;

import org.openmolecules.chem.conf.gen.ConformerGenerator;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;

/**
 * Stand-in for the chemistry toolkit's coordinate cleaner, which is not here: makes 3D coordinates
 * through OpenChemLib's conformer generator.
 */
public class Cleaner {

	/**
	 * Seed of the conformer generator, so that runs repeat.
	 */
	private static final long SEED = 12345L;

	/**
	 * Gives every atom new 3D coordinates from one conformer, keeping the atom order.
	 * @param mol The molecule to clean
	 * @param dim The dimension of the clean; only 3 is done
	 * @param options The clean options; not read here
	 * @param monitor Receives the progress and tells when to give up
	 * @return false when no conformer could be made
	 */
	public static boolean clean(Molecule mol, int dim, String options, MProgressMonitor monitor) {
		IAtomContainer container = mol.getContainer();
		StereoMolecule ocl = new StereoMolecule();
		// OpenChemLib moves hydrogens to the end, so each atom carries its index as map number.
		// The drawing's coordinates and wedges give the double bond and stereo centre
		// configurations; OpenChemLib's y axis points down.
		for (IAtom atom : container.atoms()) {
			Point2d p = drawnPosition(container, atom);
			int index = ocl.addAtom(p.x, -p.y);
			ocl.setAtomicNo(index, atom.getAtomicNumber());
			ocl.setAtomCharge(index, atom.getFormalCharge() == null ? 0 : atom.getFormalCharge());
			ocl.setAtomMapNo(index, index + 1, false);
		}
		for (IBond bond : container.bonds()) {
			int type = bond.getStereo() == IBond.Stereo.UP ? StereoMolecule.cBondTypeUp
					: bond.getStereo() == IBond.Stereo.DOWN ? StereoMolecule.cBondTypeDown
					: StereoMolecule.bondOrderToType(bond.getOrder().numeric(), false);
			ocl.addBond(bond.getBegin().getIndex(), bond.getEnd().getIndex(), type);
		}
		monitor.setProgress(0);
		ConformerGenerator generator = new ConformerGenerator(SEED, true);
		generator.setThreadMaster(monitor::isCanceled);
		StereoMolecule conformer;
		try {
			conformer = generator.getOneConformerAsMolecule(ocl);
		} catch (NullPointerException e) {
			// OpenChemLib fails this way when it is stopped: then no conformer is made.
			if (!monitor.isCanceled()) {
				throw e;
			}
			return false;
		}
		if (conformer == null) {
			return false;
		}
		for (int i = 0; i < conformer.getAllAtoms(); i++) {
			int mapNo = conformer.getAtomMapNo(i);
			if (mapNo > 0) {
				container.getAtom(mapNo - 1).setPoint3d(new Point3d(conformer.getAtomX(i), conformer.getAtomY(i), conformer.getAtomZ(i)));
			}
		}
		monitor.setProgress(100);
		return true;
	}

	/**
	 * An atom left out of the drawing, such as an added hydrogen, goes opposite its parent's
	 * drawn bonds, where a drawing leaves room for it.
	 */
	private static Point2d drawnPosition(IAtomContainer container, IAtom atom) {
		if (atom.getPoint2d() != null) {
			return atom.getPoint2d();
		}
		for (IAtom parent : container.getConnectedAtomsList(atom)) {
			if (parent.getPoint2d() != null) {
				Point2d p = new Point2d(parent.getPoint2d());
				for (IAtom neighbour : container.getConnectedAtomsList(parent)) {
					if (neighbour.getPoint2d() != null) {
						Vector2d bond = new Vector2d(neighbour.getPoint2d());
						bond.sub(parent.getPoint2d());
						bond.normalize();
						p.sub(bond);
					}
				}
				return p;
			}
		}
		return new Point2d();
	}
}
