/*
 * Receives a parsed Document, which may be null, with its source URL.
 */
package async;

import org.w3c.dom.Document;

public interface CallbackDoc
{
	abstract void docLoaded(Document d, String docUrl);
}
