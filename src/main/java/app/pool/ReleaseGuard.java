/*
 * The create method always returns a FlagGuard, which flips a volatile flag, while DebugGuard
 * records a stack trace at release time. FactoryPool sets the state on acquire and release. Once
 * an object is marked released, assertNotReleased throws IllegalStateException.
 */
package app.pool;

import androidx.annotation.NonNull;

/**
 * Tracks whether a pooled object has already been released.
 **/
public abstract class ReleaseGuard {
    public static final boolean ENABLED = false;

    /**
     * The private constructor limits subclasses to the nested guards.
     */
    private ReleaseGuard() {
    }

    @NonNull
    public static ReleaseGuard create() {
        return new FlagGuard();
    }

    public abstract void setReleased(boolean released);

    public abstract void assertNotReleased();

    public static class FlagGuard extends ReleaseGuard {

        private volatile boolean released;

        @Override
        public void assertNotReleased() {
            boolean notReleased;

            if (released) {
                notReleased = false;
            } else {
                notReleased = true;
            }

            // Throws whenever the flag is set; acquiring the object again from the pool clears it.
            if (!notReleased) {
                throw new IllegalStateException("Already released".toString());
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }

    // Keeps the stack trace of the release so a second use can report where it happened.
    public static class DebugGuard extends ReleaseGuard {

        private volatile RuntimeException releaseTrace;

        @Override
        public void assertNotReleased() {
            if (releaseTrace != null) {
                throw new IllegalStateException("Already released", releaseTrace);
            }
        }

        @Override
        public void setReleased(boolean released) {
            if (released) {
                // A new exception is built on each release, so the trace reported is that of the
                // latest release; acquiring sets it back to null.
                releaseTrace = new RuntimeException("Released");
            } else {
                releaseTrace = null;
            }
        }
    }
}
