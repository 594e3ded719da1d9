/*
 * Null-fallback and toString-building helpers. ToStringHelper records values in a singly linked
 * list that starts at a sentinel head node and grows at tail, so the add methods append in call
 * order. toString walks that list once, skipping null or empty values as omitNullValues and
 * omitEmptyValues direct. ForcedValueNode entries are never skipped.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class ObjectUtils {

	public static <T> T firstNonNull(@CheckForNull T first, T second) {
		// Returns first when non-null, otherwise second; if both are null, Objects.requireNonNull
		// throws NullPointerException.
		return first != null
				? first
				: Objects.requireNonNull(
						second, StringDecoder._se_v1("").intern());
	}

	/** Returns an instance of {@link ToStringHelper} for {@code reference}. */
	public static ToStringHelper toStringHelper(Object reference) {
		// Uses the simple class name, so a nested class prints without its enclosing class or
		// package.
		return new ToStringHelper(reference.getClass().getSimpleName());
	}

	/** Helper class for {@code toString} methods. */
	public static final class ToStringHelper {

		public final String className;
		/**
		 * head is a sentinel that is never printed. tail always points at the last node, so each
		 * append links one node without walking the list.
		 */
		public final ValueNode head = new ValueNode();
		public ValueNode tail = head;
		public boolean omitNullValues = false;
		public boolean omitEmptyValues = false;

		public ToStringHelper(String className) {
			this.className = Preconditions.checkNotNull(className);
		}

		/** Whether the value is an empty char sequence, collection, map, optional or array. */
		public static boolean isEmpty(Object o) {
			// toString calls this only with non-null values; a null argument would fall through
			// every instanceof test and throw at getClass.
			if (o instanceof CharSequence) {
				return ((CharSequence) o).length() == 0;
			}
			if (o instanceof Collection) {
				return ((Collection<?>) o).isEmpty();
			}
			if (o instanceof Map) {
				return ((Map<?, ?>) o).isEmpty();
			}
			if (o instanceof Optional) {
				return !((Optional<?>) o).isPresent();
			}
			if (o.getClass().isArray()) {
				return Array.getLength(o) == 0;
			}
			return false;
		}

		/** Adds an {@code int}-valued property that always appears in the output. */
		@CanIgnoreReturnValue
		public ToStringHelper addIntValue(String name, int i) {
			// The int is stored as its decimal string in a ForcedValueNode, so the omit flags
			// never drop it.
			return appendForcedValue(name, String.valueOf(i));
		}

		/** Adds an unnamed value to {@code this}. */
		@CanIgnoreReturnValue
		public ToStringHelper addUnnamedValue(@CheckForNull Object value) {
			return appendUnnamedValue(value);
		}

		/** Adds a name/value pair to {@code this}. */
		@CanIgnoreReturnValue
		public ToStringHelper addValue(String name, @CheckForNull Object value) {
			return appendNamedValue(name, value);
		}

		public final ValueNode appendNode() {
			final ValueNode node = new ValueNode();
			tail.next = node;
			return tail = node;
		}

		public final ToStringHelper appendUnnamedValue(@CheckForNull Object value) {
			final ValueNode valueNode = appendNode();
			valueNode.value = value;
			return this;
		}

		public final ToStringHelper appendNamedValue(String name, @CheckForNull Object value) {
			final ValueNode valueNode = appendNode();
			valueNode.value = value;
			valueNode.name = Preconditions.checkNotNull(name);
			return this;
		}

		public final ForcedValueNode appendForcedNode() {
			final ForcedValueNode node = new ForcedValueNode();
			tail.next = node;
			// The cast cannot fail because tail was just assigned the new ForcedValueNode.
			return (ForcedValueNode) (tail = node);
		}

		public final ToStringHelper appendForcedValue(String name, Object value) {
			final ValueNode valueNode = appendForcedNode();
			valueNode.value = value;
			valueNode.name = Preconditions.checkNotNull(name);
			return this;
		}

		@Override
		public String toString() {
			// The flags are read once, so the whole pass uses one setting.
			final boolean omitNullValuesSnapshot = omitNullValues;
			final boolean omitEmptyValuesSnapshot = omitEmptyValues;
			String nextSeparator = "";
			StringBuilder builder = new StringBuilder(32).append(className).append('{');
			for (ValueNode valueNode = head.next; valueNode != null; valueNode = valueNode.next) {
				Object value = valueNode.value;
				// Forced nodes bypass both omit checks. In a normal node, a null is dropped only
				// under omitNullValues and is otherwise printed as null; an empty value is dropped
				// only under omitEmptyValues.
				if (!(valueNode instanceof ForcedValueNode)) {
					if (value == null) {
						if (omitNullValuesSnapshot) {
							continue;
						}
					} else if (omitEmptyValuesSnapshot && isEmpty(value)) {
						continue;
					}
				}
				// nextSeparator starts empty, so nothing precedes the first printed value, and
				// skipped values add no separator.
				builder.append(nextSeparator);
				nextSeparator = StringDecoder._se_v1("").intern();
				if (valueNode.name != null) {
					builder.append(valueNode.name).append('=');
				}
				if (value != null && value.getClass().isArray()) {
					// Wrapping the array lets deepToString handle primitive and nested arrays, and
					// the outer brackets are then cut off. For example, int[]{1, 2} gives [[1, 2]]
					// and prints as [1, 2].
					Object[] objectArray = {value};
					String arrayString = Arrays.deepToString(objectArray);
					builder.append(arrayString, 1, arrayString.length() - 1);
				} else {
					builder.append(value);
				}
			}
			return builder.append('}').toString();
		}

		public static class ValueNode {

			@CheckForNull public String name;
			@CheckForNull public Object value;
			@CheckForNull public ValueNode next;
		}

		/** A value that always appears in the {@code toString()} output. */
		public static final class ForcedValueNode extends ValueNode {}
	}
}
