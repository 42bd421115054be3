/*
 * Runnable that handles one queued URL of a SyncService; processNextUrl starts the next thread
 * itself.
 */
package com.lorlalia.costco;

final class SyncServiceRunner implements Runnable
{
	private SyncService service;
	
        SyncServiceRunner(SyncService svc)
        {
                this.service = svc;
        }
        
        @Override
        public final void run()
        {
        	service.processNextUrl();
        }
}
