/*
 * Matches a request's host, path, suffix and tags against this rule's patterns and scores the
 * result, with empty patterns acting as wildcards. Boolean options are kept as ints where -1 means
 * unset, 0 false and 1 true. Score and rank each have a separate set flag, which their getters
 * check, throwing IllegalStateException when the value is unset.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MatchRule {

	public String host = "";
	public String path = "";
	public Set<String> tags = Collections.emptySet();
	public String suffix = "";

	public String label = null;

	public int score;
	public boolean scoreSet = false;
	public int rank;
	public boolean rankSet = false;
	public float scale;

	public int ownFlag = -1;
	public int reverseFlag = -1;
	public int ownMode = -1;
	public int sharedFlag = -1;

	public boolean enabled = false;

	public int depth = -1;
	public int weight = -1;

	/** Adds {@code bitmask} when the pattern matches, yields -1 on a mismatch; empty patterns are ignored. */
	public static int scoreComponent(int current, String pattern, String value, int bitmask) {
		// An empty pattern adds nothing, and a -1 from an earlier call passes through unchanged. A
		// null value simply fails equals and mismatches, but the pattern itself must be non-null,
		// so setHost, setPath and setSuffix must not be given null.
		if (pattern.length() == 0 || current == -1) {
			return current;
		}
		if (pattern.equals(value)) {
			return (current + bitmask);
		}
		return -1;
	}

	@CanIgnoreReturnValue
	public MatchRule setReverseFlag(boolean reverseFlag) {
		this.reverseFlag = reverseFlag ? 1 : 0;
		return this;
	}

	public boolean isReverseFlag() {
		return reverseFlag == 1;
	}

	public boolean hasScore() {
		return scoreSet;
	}

	public int getScore() {
		if (!scoreSet) {
			throw new IllegalStateException(StringDecoder._se_v1("").intern());
		}
		return score;
	}

	@CanIgnoreReturnValue
	public MatchRule setScore(int score) {
		this.score = score;
		scoreSet = true;
		return this;
	}

	public boolean isOwnFlag() {
		return ownFlag == 1;
	}

	@CanIgnoreReturnValue
	public MatchRule setOwnMode(boolean ownMode) {
		this.ownMode = ownMode ? 1 : 0;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@CanIgnoreReturnValue
	public MatchRule setEnabledFlag(boolean enabledFlag) {
		this.enabled = enabledFlag;
		return this;
	}

	public boolean hasRank() {
		return rankSet;
	}

	public int getRank() {
		if (!rankSet) {
			throw new IllegalStateException(StringDecoder._se_v1("").intern());
		}
		return rank;
	}

	@CanIgnoreReturnValue
	public MatchRule setRank(int rank) {
		this.rank = rank;
		rankSet = true;
		return this;
	}

	public String getLabel() {
		return label;
	}

	@CanIgnoreReturnValue
	public MatchRule setLabel(String label) {
		this.label = (label == null) ? null : TextSanitizer.normalize(label);
		return this;
	}

	public float getScale() {
		return scale;
	}

	@CanIgnoreReturnValue
	public MatchRule setScale(float scaling) {
		this.scale = scaling;
		return this;
	}

	public int getDepth() {
		return depth;
	}

	@CanIgnoreReturnValue
	public MatchRule setDepth(int depth) {
		this.depth = depth;
		return this;
	}

	public int getModeMask() {
		// Bit 0 reflects ownMode and bit 1 sharedFlag; -1 only when both are unset. So ownMode
		// true with sharedFlag unset gives 1, both true give 3, and ownMode false alone gives 0.
		if (ownMode == -1 && sharedFlag == -1) {
			return -1;
		}
		return (ownMode == 1 ? 1 : 0) | (sharedFlag == 1 ? 2 : 0);
	}

	@CanIgnoreReturnValue
	public MatchRule setSharedFlag(boolean sharedFlag) {
		this.sharedFlag = sharedFlag ? 1 : 0;
		return this;
	}

	public int getWeight() {
		return weight;
	}

	@CanIgnoreReturnValue
	public MatchRule setWeight(int weight) {
		this.weight = weight;
		return this;
	}

	/** Generates a matching score for this rule against the given identifiers. */
	public int matches(String host, String path, Set<String> tags, String ssid) {
		// A rule with no patterns matches only when the path argument is null or empty, returning
		// 1; otherwise it returns 0.
		if (this.host.isEmpty() && this.path.isEmpty() && this.tags.isEmpty() && this.suffix.isEmpty()) {
			return TextUtils.isEmpty(path) ? 1 : 0;
		}

		int score = 0;
		// Host adds 1<<30, path 2 and suffix 4, so a host match far outweighs the rest. For
		// example, a rule with host a, suffix s and tags {t}, checked against host a, ssid s and
		// tags {t, u}, gives 1073741824 + 4 + 4 = 1073741832.
		score = scoreComponent(score, this.host, host, 1 << 30);
		score = scoreComponent(score, this.path, path, 1 << 1);
		score = scoreComponent(score, this.suffix, ssid, 1 << 2);

		// A mismatch returns 0 before the request tags are touched; otherwise the request tags
		// must contain every rule tag.
		if (score == -1 || !tags.containsAll(this.tags)) {
			return 0;
		}

		// Each rule tag adds 4, so a matching tag-only rule scores at least 4. Every match
		// therefore stays above 0, which keeps it apart from the no-match result.
		score += (this.tags.size() * (1 << 2));

		return score;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTags(String[] tags) {
		// Copied into a HashSet, so duplicate tags count once in the score and later changes to
		// the array have no effect.
		this.tags = new HashSet<>(Arrays.asList(tags));
	}

	public void setSuffix(String ssid) {
		this.suffix = ssid;
	}
}
