/*
 * Timer callback that dismisses the given splash screen when its delay fires.
 */
import java.util.TimerTask;

class DismissTask extends TimerTask
{
	private final ScrSplash splashScreen;

	DismissTask(ScrSplash splashScreen)
	{
		this.splashScreen = splashScreen;
	}

	public void run()
	{
		splashScreen.dismiss();
	}
}
