package unnamed;

/**
 * A unique marker object that carries a name.
 */
public final class NamedToken {

    public final String name;

    public NamedToken(String name) {
        this.name = name;
    }
}
