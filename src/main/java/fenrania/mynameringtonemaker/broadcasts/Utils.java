/*
 * Static strings shared between components; Call_Receiver writes caller_name and
 * Caller_Speak_Service speaks it.
 */
package fenrania.mynameringtonemaker.broadcasts;

public class Utils
{
    public  static String smser_name;
    public static String caller_name;
}
