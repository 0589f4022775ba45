/*
 * Handler task that stops, releases and clears the Ringer's second DTMF generator, letting
 * startSecondDtmf sound again.
 */
package app.ringer;

class SecondToneReleaser implements Runnable {

	final Ringer ringer;

	  SecondToneReleaser( Ringer ringer) {
	    this.ringer = ringer;
	  }

	  @Override
	  public void run() {
	    this.ringer.secondTone.stopTone();
	    this.ringer.secondTone.release();
	    this.ringer.secondTone = null;
	  }
	}
