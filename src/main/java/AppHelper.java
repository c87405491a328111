/**
 * Holds no state; its constructor takes the MIDlet and ignores it.
 */
public final class AppHelper
{
	AppHelper(AxeTeaserMIDlet midlet)
	{
	}
}
