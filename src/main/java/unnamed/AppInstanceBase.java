package unnamed;

/** An app instance bound to one set of options. */
public abstract class AppInstanceBase {

    public abstract AppOptions getOptions();
}
