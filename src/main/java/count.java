import java.util.TimerTask;

class count extends TimerTask
{
	private final ScrSplash splashScreen;

	count(ScrSplash splashScreen)
	{
		this.splashScreen = splashScreen;
	}

	public void run()
	{
		ScrSplash.access(splashScreen);
	}
}
