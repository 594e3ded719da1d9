package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public class ObjectDescriber {

	public static void appendDescription(Object obj, StringBuilder dest) {
		if (obj == null) {
			dest.append(StringDecoder._se_v1("").intern());
		} else {
			// Anonymous classes have no simple name, so fall back to the full class name.
			String className = obj.getClass().getSimpleName();
			if (className.length() <= 0) {
				className = obj.getClass().getName();
				final int classNameSeparator = className.lastIndexOf('.');
				if (classNameSeparator > 0) {
					// Omit the package name if there was one.
					className = className.substring(classNameSeparator + 1);
				}
			}
			dest.append(className);
			dest.append('{');
			dest.append(Integer.toHexString(System.identityHashCode(obj)));
		}
	}
}
