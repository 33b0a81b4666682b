/*
 * Receives one map of loaded values with the URL they came from.
 */
package async;

import java.util.HashMap;

public interface CallbackHashMap
{
	abstract void hashLoaded(HashMap<Object,Object> hash, String url);
}
