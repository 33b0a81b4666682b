/*
 * Logging entry points whose bodies are empty, so every call does nothing.
 */
package asist;

public class Logs {

	public static void Show(String TAG, String Message) {
	}

	public static void Show(String TAG, String Message, String ClassName) {
	}

}
