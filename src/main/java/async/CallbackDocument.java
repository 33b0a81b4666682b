/*
 * Receives a Document together with the URL it came from.
 */
package async;

import org.w3c.dom.Document;

public interface CallbackDocument
{
	abstract void docLoaded(Document d, String docUrl);
}
