package b;

/**
 * A value computed when it is first needed.
 */
public interface b_2<T> {

    T a();
}
