/**
 * Started by startApp. Once the midlet is ready it registers the six-hour alarm, once per thread.
 */
final class FlashLightThread extends Thread
{
	private AxeTeaserMIDlet midlet;

	FlashLightThread(AxeTeaserMIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		// Polls every 100 ms. An interrupt doesn't end the wait; only readiness does.
		while (!AxeTeaserMIDlet.isReady(midlet))
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException ie)
			{
			}
		}
		midlet.setAlarm();
	}
}
