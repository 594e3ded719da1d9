package unnamed;

/**
 * The part of Kotlin's string functions that {@link StringUtilsKt__StringUtilsKt} extends; it holds nothing that is called.
 */
public class StringUtilsBase {
}
