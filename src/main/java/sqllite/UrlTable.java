/*
 * Declares the public class UrlTable in the sqllite package, with no members.
 */
package sqllite;

public class UrlTable {
}
