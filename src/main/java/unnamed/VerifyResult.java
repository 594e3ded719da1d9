package unnamed;

/**
 * A package that passed {@link ServiceVerifier}, with the scores that rank it against the others.
 */
public class VerifyResult implements Comparable<VerifyResult> {
    public final String packageName;
    public final int priority;
    public final int fromAllowList;
    public final int fromVendor;
    public final int inAllowList;
    public final int metaScore;

    public VerifyResult(String packageName, int priority, int fromAllowList, int fromVendor, int inAllowList,
                        int metaScore) {
        this.packageName = packageName;
        this.priority = priority;
        this.fromAllowList = fromAllowList;
        this.fromVendor = fromVendor;
        this.inAllowList = inAllowList;
        this.metaScore = metaScore;
    }

    /**
     * Best first: in the caller's package list, more matching meta-data, the device's vendor, higher priority.
     */
    @Override
    public int compareTo(VerifyResult other) {
        if (inAllowList != other.inAllowList) {
            return other.inAllowList - inAllowList;
        }
        if (metaScore != other.metaScore) {
            return other.metaScore - metaScore;
        }
        if (fromVendor != other.fromVendor) {
            return other.fromVendor - fromVendor;
        }
        return Integer.compare(other.priority, priority);
    }
}
