package app.jvm.internal;

import b.e.b_2;
import b.e.e;

/**
 * Reference to a property of one receiver, named by its owner, name and getter signature.
 */
public class m implements e {

    private final b_2 owner;
    private final String name;
    private final String signature;

    public m(b_2 owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
