/*
 * Wraps one EGLDisplay as an immutable value whose equality, hash and text form come from the
 * wrapped display.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.H1e40f260;

public final class EglDisplayHolder {
    public final EGLDisplay display;

    public EglDisplayHolder(final EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {return display;}

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof EglDisplayHolder)) return false;
        final EglDisplayHolder that = (EglDisplayHolder)other;

        return Checks2.equal(display, that.display);
    }

    /**
     * A null display hashes to 0; otherwise the display's own hash is used.
     */
    @Override
    public int hashCode() {return display == null ? 0 : display.hashCode();}

    @Override
    public String toString() {return H1e40f260._se_v1("").intern() + display + "";}
}
