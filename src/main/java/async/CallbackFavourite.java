/*
 * Receives favourite rows as a list, each row a map of fields.
 */
package async;

import java.util.ArrayList;
import java.util.HashMap;

public interface CallbackFavourite
{
	abstract void favouriteLoaded(ArrayList<HashMap<Object,Object>> data );
}
