// A small stand-in for LitePal's LitePalSupport (org.litepal), written for this app.
// It holds no state, so Gson writes only the bean's own fields into a backup; an object
// counts as saved or loaded when its id field is not 0.
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.Collections;

public class LitePalSupport {

    // Inserts the object, or replaces its row when it has an id; sets the id. False on failure.
    public boolean save() {
        return LitePal.saveAll(Collections.singletonList(this));
    }
}
