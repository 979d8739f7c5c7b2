package b.e;

/**
 * Reference to a property.
 */
public interface e {
}
