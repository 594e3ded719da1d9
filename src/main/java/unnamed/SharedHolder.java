/*
 * Holds one NamedToken, created once when the class is initialized.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

public final class SharedHolder{

        public static final NamedToken TOKEN =
        new NamedToken(H1e40f260._se_v1("").intern());
    }
