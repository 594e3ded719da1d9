/*
 * Stand-in for the hidden-string runtime under its second name: the same as H1e40f260.
 */
package apkmanager.stringen.v1;

public class StringDecoder extends H1e40f260 {
}
