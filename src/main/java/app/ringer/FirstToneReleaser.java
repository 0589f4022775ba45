/*
 * Handler task that stops, releases and clears the Ringer's DTMF generator, so startDtmf can
 * create a new one.
 */
package app.ringer;

class FirstToneReleaser implements Runnable {

	final Ringer ringer;

	  FirstToneReleaser( Ringer ringer) {
	    this.ringer = ringer;
	  }

	  @Override
	  public void run() {
	    this.ringer.firstTone.stopTone();
	    this.ringer.firstTone.release();
	    this.ringer.firstTone = null;
	  }
	}
