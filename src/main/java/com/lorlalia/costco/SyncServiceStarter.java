/*
 * Runnable that runs SyncService.checkForUpdate on its own thread, since that makes a network
 * request.
 */
package com.lorlalia.costco;

final class SyncServiceStarter implements Runnable
{
	private SyncService service;
	
        SyncServiceStarter(SyncService svc)
        {
                service = svc;
        }
        
        @Override
        public final void run()
        {
        	SyncService.checkForUpdate(service);
        }
}
