/*
 * Background loop that calls ThreadRegistry.tickAll after each one-second sleep until it is
 * interrupted.
 */
package com.callatia.app;

final class TickerThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				while (!this.isInterrupted())
				{
					Thread.sleep(1000);
					ThreadRegistry.tickAll();
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
