/*
 * Stand-in for the hidden-string runtime under its third name: the same as H1e40f260.
 */
package apkmanager.stringen.v1;

public class StringDecryptor extends H1e40f260 {
}
