/*
 * Immutable pair of an enabled flag and a timeout, compared by value so that two configs with the
 * same fields are equal and hash alike.
 */
package app.data;

public final class TimeoutConfig {

    private final boolean enabled;
    private final long timeout;


    public TimeoutConfig(boolean enabled, long timeout) {
        this.enabled = enabled;
        this.timeout = timeout;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final long getTimeout() {
        return this.timeout;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimeoutConfig) {
                TimeoutConfig that = (TimeoutConfig) other;
                if (this.enabled == that.enabled && this.timeout == that.timeout) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.enabled ? 1 : 0;
        // XOR with the shifted copy folds the long's high half into its low half before the int
        // cast, so enabled true with timeout 5000 gives 1*31+5000 = 5031.
        return result * 31 + (int) (this.timeout ^ this.timeout >>> 32);
    }


    @Override
    public String toString() {
        return "Config(enable=" + this.enabled + ", timeout=" + this.timeout + ")";
    }


}
