package beldetia.calculations.ui.dipole;

import beldetia.calculations.dipole.DipoleCalculator;
import beldetia.calculations.dipole.DipoleResult;
import beldetia.license.LicenseException;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.struc.Molecule;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Runs a dipole calculation on a worker thread and hands the result to the DipolePrediction. A
 * modal progress dialog opens only if the calculation is still running after PROGRESS_CHECK_DELAY.
 */
public class DipoleCalculatorDisplay {
	
	private static final String DIALOG_TITLE = "Dipole Moment Prediction";

	protected JPanel mainPanel = null;
	protected JProgressBar progressBar = null;
	protected JButton closeButton = null;
	protected ProgressDialog dialog = null;
	protected final SketchPanel sketch;
	protected boolean runMode = true;
	/**
	 * Written from the Swing event thread and read from the worker and dialog threads.
	 */
	protected volatile boolean canceled = false;
	
	/**
	 * Two seconds, so short calculations finish without a dialog ever appearing.
	 */
	protected static final int PROGRESS_CHECK_DELAY = 2 * 1000;
    protected static final int PROGRESS_CHECK_INTERVAL = 500;

	protected Runnable dialogDisplayerRunnable = null;
	
	/**
	 * Assigned by the worker thread, and read from the dialog and Swing event threads.
	 */
	private volatile DipoleCalculator calculator;
	
	private final DipolePrediction prediction;
	
	/**
	 * Creates an instance of the Dipole Prediction Calculator
	 * Display
	 * 
	 * @param sketch The window's SketchPanel
	 * @param prediction The DipolePrediction
	 */
	
	public DipoleCalculatorDisplay(SketchPanel sketch, DipolePrediction prediction) {
		this.sketch = sketch;
		this.prediction = prediction;
	}
	
	/**
	 * Starts the calculation with the given target molecule
	 * @param mol The target molecule
	 */
	public synchronized void start(final Molecule mol) {
		canceled = false;
		setRunMode(true);
        getProgressBar().setValue(0);
        // Each run uses two threads: one waits and may show the dialog, the other calculates.
        new Thread(getDialogDisplayerRunnable()).start();
		new Thread(createRunnable(mol)).start();
	}
	
	
	private Runnable createRunnable(final Molecule molecule) {
		return new Runnable() {
			@Override
			public void run() {
				calculateAndDisplay(molecule);
			}
		};
	}
	
	
	/**
	 * Switches the close button and the progress bar between the running
	 * and the finished state
	 */
	protected void setRunMode(boolean isRunning) {
		runMode = isRunning;
		getCloseButton().setText(isRunning ? "Cancel" : "Close");
		getProgressBar().setVisible(isRunning);
	}
	
	/**
	 * Stops the calculator 
	 */
	protected synchronized void stop() {
		if (getCalculator() != null && getCalculator().isRunning()) {
			getCalculator().cancel();
		}
		hideDialog();
	}
	
	/**
	 * Returns a runnable that shows the progress dialog if the calculation
	 * is still running after a delay
	 * 
	 * @return A runnable to display the progress dialog
	 */
	protected Runnable getDialogDisplayerRunnable() {
		if (dialogDisplayerRunnable == null) {
			dialogDisplayerRunnable = new Runnable() {
				public void run() {
					// The wait runs under this object's lock, the same lock that start and stop take.
					synchronized (DipoleCalculatorDisplay.this) {
						try {
							Thread.sleep(PROGRESS_CHECK_DELAY);
						} catch (final InterruptedException e) {
						} finally {
							// An interrupted wait still reaches this check. It and the modal dialog
							// run on the event thread, outside the lock that the Cancel button's stop
							// takes, and before the hide that the worker queues there once the run
							// has ended.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (getCalculator() != null && getCalculator().isRunning() && !isCanceled()) {
										getDialog().setVisible(true);
									}
								}
							});
						}
					}
				}
			};
		}
		return dialogDisplayerRunnable;
	}
		
	/**
	 * Hides the dialog for this run
	 */
	protected void hideDialog() {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
			// Clearing the field makes the next getDialog build a new dialog for the next run.
			dialog = null;
		}
	}
		
	/**
     * @return The new dialogs title
     */
	protected String getDialogTitle() {
		return DIALOG_TITLE;
	}

	/**
     * Creates the JDialog for the current run
     * @return The created JDialog for the current run
     */
	protected JDialog getDialog() {
		if (dialog == null) {
			final Window w = SwingUtilities.getWindowAncestor(sketch);
			dialog = new ProgressDialog(w, getDialogTitle());
			dialog.setContentPane(getMainPanel());
			dialog.packDialog();
			dialog.setLocationRelativeTo(SwingUtilities.getWindowAncestor(sketch));
			// A modal setVisible(true) blocks its calling event thread task, not the worker.
			dialog.setModal(true);
			dialog.addWindowListener(new WindowAdapter() {
				@Override				
				public void windowClosing(WindowEvent we) {
					// Closing the window marks the run canceled, so a result that arrives
					// afterwards is not displayed.
					canceled = true;
				}
			});
		}
		return dialog;
	}
		
	private DipoleCalculator getCalculator() {
		return calculator;
	}

	/**
	 * @return The main panel for the dialog
	 */
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			mainPanel.add(getProgressBar());
			mainPanel.add(Box.createVerticalStrut(10));
			mainPanel.add(getCloseButton());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		return mainPanel;
	}

	/**
	 * @return The progress bar of the dialog
	 */
	protected JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar(0, 100);
			progressBar.setValue(0);
			progressBar.setAlignmentX(0.5f);
			progressBar.setStringPainted(true);
		}
		return progressBar;
	}

	/**
	 * @return The Cancel JButton for the current run, or the Close JButton for the last run's result
	 */
	protected JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// In run mode the button cancels the run; otherwise it only closes the dialog.
					if (runMode) {
						canceled = true;
					}
					stop();
					hideDialog();
				}
			});
			closeButton.setAlignmentX(0.5f);
		}
		return closeButton;
	}

	/**
	 * Updates the progress bar, or stops when the calculator is no longer running
	 * 
	 * @param progress The progress of the current calculation
	 */
	protected void progressResult(final Float progress) {
			if (getCalculator() != null) {
				if (getCalculator().isRunning()){
					// Progress arrives as 0..1, so 0.9 becomes 90 on the 0..100 bar.
					final int value = (int) (progress * 100);
					getProgressBar().setValue(value);
				} else {
					// A progress event that arrives after the calculator has stopped just hides
					// the dialog.
					stop();
				}
			}
	}
	
	/**
	 * 
	 * @return The canceled state of this DipoleCalculatorDisplay
	 */
	public boolean isCanceled() {
		return canceled;
	}

	
	/**
	 * Calculates the dipole and displays the result unless canceled
	 * @param mol The target molecule
	 * @return {@code false} on a license error, {@code true} otherwise
	 */
	private boolean calculateAndDisplay(final Molecule mol) {
		try {
			// Each run gets a fresh calculator.
			calculator = new DipoleCalculator.Builder().build();
			calculator.addPropertyChangeListener("Progress", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					progressResult((Float) evt.getNewValue());
				}
			});
			DipoleResult result = calculator.calculate(mol);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					hideDialog();
				}
			});
			// A canceled run still returns from calculate, but its result, if any, is dropped.
			if (!isCanceled()) {
				prediction.displayResult(result);
			}
		} catch (LicenseException ex) {
			JOptionPane.showMessageDialog(sketch, ex.getLocalizedMessage(), "License error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Checks if the given molecule can be calculated
	 * @param mol The target molecule
	 * @return A list of errors listing the causes of an error
	 */
	public List check(Molecule mol) {
		// A calculator of its own, so a running calculation stays in the calculator field.
		return new DipoleCalculator.Builder().build().check(mol);
	}
	
	/**
	 * 
	 * The default implementation of a {@link javax.swing.JDialog} to display the progress
	 * of the current calculation.
	 *
	 */
	static class ProgressDialog extends JDialog {
		
		/**
		 * Creates the {@code ProgressDialog}
		 * @param window The parent window of the dialog
		 * @param title The title of the dialog
		 */
        public ProgressDialog(Window window, String title) {
            super(window);
            setTitle(title);
        }

        /**
         * Packs the dialog
         */
        public void packDialog() {
        	super.pack();
        }
    }

}
