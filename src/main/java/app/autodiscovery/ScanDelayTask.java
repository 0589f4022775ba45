package app.autodiscovery;

import android.os.AsyncTask;

/**
 * ScanDelayTask waits two seconds in the background, then clears the cached
 * info, notifies the discoveryService and resets its listener.
 */

class ScanDelayTask extends AsyncTask<RouterProfile, Void, Void> {
	
	final AutoDiscoveryListener discoveryService;
	
	ScanDelayTask(AutoDiscoveryListener discoveryService) {
		super();
		this.discoveryService = discoveryService;
	}
	
	@Override
	protected Void doInBackground(RouterProfile... params) {
		try {
			// The two-second sleep is the scan window during which ENTRY_RESPONSE messages are
			// accepted.
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
    
    @Override 
	protected void onPostExecute(Void result) {
    	// Runs on the UI thread after the sleep; clearing cachedInfo first makes any later
    	// ENTRY_RESPONSE be treated as late before listeners are told.
    	AutoDiscoveryListener.cachedInfo = null;
    	discoveryService.notifyListener();
    	discoveryService.listener.onReset();
		super.onPostExecute(result);
	}
}
