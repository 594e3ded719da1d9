package unnamed;

/**
 * Finds a package that a class loader defines.
 */
public interface PackageLookup {
  Package findPackage(ClassLoader loader, String packageName);
}
