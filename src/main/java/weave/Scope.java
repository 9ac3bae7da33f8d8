package weave;

/**
 * Which classes a hook reaches: SELF only the named class, ALL the named class and every class
 * that extends or implements it.
 */
public enum Scope {
    SELF,
    ALL
}
