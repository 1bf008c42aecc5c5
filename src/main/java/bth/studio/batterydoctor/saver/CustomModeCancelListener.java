/*
 * Adds nothing to SaverModeCancelListener and only narrows the constructor to the customised mode
 * screen.
 */
package bth.studio.batterydoctor.saver;

/**
 * Cancel of the customised mode screen, as of the other mode screens.
 */
class CustomModeCancelListener extends SaverModeCancelListener {

	CustomModeCancelListener(CustomMode activity) {
		super(activity);
	}
}
